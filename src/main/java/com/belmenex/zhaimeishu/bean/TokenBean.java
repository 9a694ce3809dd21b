package com.belmenex.zhaimeishu.bean;

/**
 * A token, as the body of token calls and as the login page's archive
 */
public class TokenBean {
    /**
     * Gson writes this field as token in a request body.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
