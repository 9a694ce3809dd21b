/*
 * Network error codes; NET_DEAD shares NET_WORK_ERROR's message in ApiException.
 */
package com.belmenex.zhaimeishu.network;

public class ERROR {
    /**
     * 网络异常
     */
    public static final int NET_WORK_ERROR = 1001;
    public static final int NET_DEAD = 1002;
}
