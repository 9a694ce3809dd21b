package com.belmenex.zhaimeishu.bean;

/**
 * The one-click login token sent for the phone number
 */
public class QueryRequestBody {
    /**
     * Gson writes this field as loginToken in the request body.
     */
    private String loginToken;

    public QueryRequestBody(String loginToken) {
        this.loginToken = loginToken;
    }
}
