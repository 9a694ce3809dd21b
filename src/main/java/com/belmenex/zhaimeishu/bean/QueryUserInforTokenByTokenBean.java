package com.belmenex.zhaimeishu.bean;

/**
 * The app token that oLoing gives for a one-click login token
 */
public class QueryUserInforTokenByTokenBean {
    /**
     * Zero when the answer carries no code, since Gson leaves the int at its default.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * False when the answer omits the field.
         */
        private boolean firstTime;

        public String getToken() {
            return token;
        }

        public boolean isFirstTime() {
            return firstTime;
        }
    }
}
