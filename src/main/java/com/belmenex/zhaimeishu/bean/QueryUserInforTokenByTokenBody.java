/*
 * Request body that carries one login token, fixed at construction.
 */
package com.belmenex.zhaimeishu.bean;

/**
 * 通过token获取用户信息参数
 */

public class QueryUserInforTokenByTokenBody
{
    public QueryUserInforTokenByTokenBody(String loginToken)
    {
        this.loginToken = loginToken;
    }
    /**
     * With no getter or setter, the token cannot be read or replaced through ordinary method calls
     * after construction.
     */
    private String loginToken;
}
