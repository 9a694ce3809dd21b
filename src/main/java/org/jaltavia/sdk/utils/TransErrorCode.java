package org.jaltavia.sdk.utils;

import org.jaltavia.sdk.Constant;

public class TransErrorCode {

    /**
     * The engine answers a refused join with 1001 (token), 1002 (user id) or 1003 (room id); any
     * other failure is unknown.
     */
    public static int TranErrorCodeFromFailedCode(int code) {
        switch (code) {
            case 1001:
                return Constant.ErrorCode.BRTC_ERROR_INVALID_USER_TOKEN;
            case 1002:
                return Constant.ErrorCode.BRTC_ERROR_INVALID_USER;
            case 1003:
                return Constant.ErrorCode.BRTC_ERROR_INVALID_ROOM_ID;
            // Any other code, including 0 and negatives, maps to BRTC_ERROR_UNKNOWN.
            default:
                return Constant.ErrorCode.BRTC_ERROR_UNKNOWN;
        }
    }
}
