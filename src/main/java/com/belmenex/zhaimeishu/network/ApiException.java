/*
 * Exception type for request failures that pairs a numeric code with a readable message. Codes can
 * come from the server, from an HTTP status or from the constants here. The int-only constructor
 * looks its message up with getApiExceptionMessage, and getErrorMessage returns that message or an
 * unknown-error text. An optional data string can be attached through setData.
 */
package com.belmenex.zhaimeishu.network;

/**
 * Carries a numeric code and a message; the String-only constructor leaves code at 0.
 */
public class ApiException extends RuntimeException { //异常类

    public static final int UNKNOWN_ERROR = 8001;

    public static final int API_EXCEPTION_NULL_DATA = -3;//error data是null
    /**
     * Integer.MIN_VALUE + 1 has no case in getApiExceptionMessage, so the int-only constructor
     * would give it the unknown-error text.
     */
    public static final int API_GSON_PARSER_EXCEPTION = Integer.MIN_VALUE+1;//-2147483647 gson解析异常

    public static final int REQUEST_SUCCESS = 1;
    public static final int SERVER_ERROR = 100;//服务器错误
    public static final int REQUEST_NO_CHANGE_ERROR = 202;//无更改
    public static final int REQUEST_ACCESS_ERROR = 405;//禁止访问(未登录或非法登录状态)
    public static final int REQUEST_VERIFICATION_ERROR = 417; //验证错误
    public static final int USER_NO_LOGIN = 3; //用户未登陆
    public static final int REQUEST_DATA_NO_EXIST_ERROR = 550; //数据不存在
    public static final int NOT_FOUND = 400; //请求不存在
    public static final int REQUEST_UNAUTHORIZED_ERROR = 401; //请求未授权
    public static final int REQUEST_SYSTEM_ERROR = 500; //系统错误
    public static final int REQUEST_PARAM_ERROR = 501; //参数错误
    public static final int NET_WORK_ERROR = 1001;//网络异常
    public static final int ALEADY_INUSING = 421;//已在使用中


    /*错误码*/
    private int code;
    /*错误数据*/
    private String data;

    /**
     * Private copy of the message, read by getErrorMessage.
     */
    private String message;

    /**
     * The message is also the exception's own, so getMessage() gives it too.
     */
    public ApiException(int resultCode, String resultMessage) {
        super(resultMessage);
        this.message  =resultMessage;
        this.code = resultCode;
    }

    /**
     * Falls back to "unknown error" when no message was set.
     */
    public String getErrorMessage() {
        if(message != null) {
            return message;
        } else {
            return "未知错误";
        }
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
        this.message = detailMessage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public int getCode() {
        return code;
    }

    /**
     * Looks the message up twice, once for super and once for the field; both calls return the
     * same text for a given code.
     */
    public ApiException(int code) {
        super(getApiExceptionMessage(code));
        this.message = getApiExceptionMessage(code);
        this.code = code;
    }

    /**
     * Maps a code to its fixed Chinese message. Codes without a case, such as REQUEST_SUCCESS (1),
     * ALEADY_INUSING (421) or UNKNOWN_ERROR (8001), fall to the default unknown-error text, so the
     * result is never null.
     */
    public static String getApiExceptionMessage(int code) {

        String message = "";
        switch (code) {
            case REQUEST_VERIFICATION_ERROR:
                message = "验证错误";
                break;

            case SERVER_ERROR:
                message = "服务器错误";
                break;

            case REQUEST_NO_CHANGE_ERROR:
                message = "无更改";
                break;

            case REQUEST_ACCESS_ERROR:
                message = "禁止访问(未登录或非法登录状态)";
                break;

            case REQUEST_SYSTEM_ERROR:
                message = "系统错误";
                break;

            case REQUEST_PARAM_ERROR:
                message = "参数错误";
                break;

            case USER_NO_LOGIN:
                message = "用户未登录或用户信息失效,请重新登陆";
                break;

            case NET_WORK_ERROR:
            // ERROR.NET_DEAD (1002) shares the network-trouble message with NET_WORK_ERROR (1001);
            // the case labels must stay distinct constants, or the switch will not compile.
            case ERROR.NET_DEAD:
                message = "哎呀，网络不通畅，手动刷新一下吧！";
                break;

            case REQUEST_DATA_NO_EXIST_ERROR:
                message = "数据不存在";
                break;

            case NOT_FOUND:
                message = "网页没找到";
                break;
            case REQUEST_UNAUTHORIZED_ERROR:
                message = "当前无用户信息,需重新录入用户信息";
                break;
            case API_EXCEPTION_NULL_DATA:
                message = "获取的数据为NULL";
                break;
                default:
                message = "未知错误";
        }
        return message;
    }
}
