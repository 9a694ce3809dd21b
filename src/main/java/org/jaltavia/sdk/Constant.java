/*
 * Groups the SDK's shared enums and integer constants: camera facing, log level, system volume
 * type, audio route, video QoS preference, offline reason, stream type, render and mirror mode,
 * connection state and error codes. Every enum except the offline-reason one wraps a fixed int,
 * read through getValue() or getId(). Only the QoS preference enum maps an int back to a constant.
 */
package org.jaltavia.sdk;

public class Constant {


    /**
     * Each facing holds an id (FRONT 0, BACK 1) and a label. toString() returns the label rather
     * than the constant name, though here the two read the same.
     */
    public enum CameraFacing {
        FRONT(0, "FRONT"),


        BACK(1, "BACK");


        private int id;
        private String type;

        CameraFacing(int value, String type) {
            this.id = value;
            this.type = type;
        }

        public String toString() {
            return this.type;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * Set BRTC log output level.
     */
    public enum BRTCLogLevel {
        /**
         * Levels rise with severity, from Verbose 0 to Fatal 5, and None takes 6, above every real
         * level.
         */
        BRTCLogLevelVerbose(0),

        BRTCLogLevelDebug(1),

        BRTCLogLevelInfo(2),

        BRTCLogLevelWarn(3),

        BRTCLogLevelError(4),

        BRTCLogLevelFatal(5),

        BRTCLogLevelNone(6);

        private final int id;

        private BRTCLogLevel(int value) {
            this.id = value;
        }

        public int getValue() {
            return this.id;
        }
    }


    /**
     * 当前操作的系统音量类型 see BRTCSystemVolumeType
     */
    public enum BRTCSystemVolumeType {
        /**
         * Auto is 0, VOIP 1 and Media 2, and getValue() returns these numbers.
         */
        BRTCSystemVolumeTypeAuto(0),

        BRTCSystemVolumeTypeVOIP(1),

        BRTCSystemVolumeTypeMedia(2);

        private final int id;

        private BRTCSystemVolumeType(int value) {
            this.id = value;
        }

        public int getValue() {
            return this.id;
        }
    }

    /**
     * 音频输出设备
     */
    public enum BRTCAudioRouteMode {
        /**
         * 扬声器
         */
        BRTCAudioModeSpeakerphone(0),

        /**
         * 听筒
         */
        BRTCAudioModeEarpiece(1);

        private final int id; // value

        /**
         * Speakerphone is stored as 0 and Earpiece as 1.
         */
        private BRTCAudioRouteMode(int value) {
            this.id = value;
        }

        public int getValue() {
            return this.id;
        }
    }

    /**
     * 网络适应策略参数
     */
    public static class BRTCNetworkQosParam {

        /**
         * 视频的清晰度偏好设置
         */
        public BRTCVideoQosPreference preference;
        /**
         * 网络适应策略的控制方向
         */
        public int controlMode;

        /**
         * Stores both arguments as given, without checks, so preference may be null. controlMode
         * is a plain int with no named values defined here.
         */
        public BRTCNetworkQosParam(BRTCVideoQosPreference preference, int controlMode) {
            this.preference = preference;
            this.controlMode = controlMode;
        }

        /**
         * 视频的清晰度偏好设置
         */
        public enum BRTCVideoQosPreference {
            /**
             * 流畅优先
             */
            BRTCVideoQosPreferenceSmooth(0),

            /**
             * 画质优先
             */
            BRTCVideoQosPreferenceClear(1);

            private final int id; // value

            private BRTCVideoQosPreference(int value) {
                this.id = value;
            }

            public int getValue() {
                return this.id;
            }

            /**
             * Overloads the built-in valueOf(String) with a linear scan over values(). 0 gives
             * Smooth and 1 gives Clear; any other int returns null rather than throwing, so
             * callers must check the result.
             */
            public static BRTCVideoQosPreference valueOf(int value) {
                for (BRTCVideoQosPreference type : BRTCVideoQosPreference.values()) {
                    if (value == type.getValue()) {
                        return type;
                    }
                }
                return null;
            }
        }


    }

    /**
     * Describe the reason why the remote user went offline.
     */
    public enum BRTCUserOfflineReason {

        /**
         * user quit room
         */
        BRtcUserOfflineReasonQuit,

        /**
         * user offline message with timeout
         */
        BRtcUserOfflineReasonDropped,

        /**
         * Switch call to other device
         */
        BRtcUserOfflineReasonEvicted,

        /**
         * user reason rejoin room
         */
        BRtcUserOfflineReasonRejoined,

        /**
         * Token expired
         */
        BRtcUserOfflineReasonTokenExpire,

        /**
         * Room quit
         */
        BRtcUserOfflineReasonRoomClose

    }

    /**
     * Describe the stream data type.
     */
    public enum BRTCVideoStreamType {
        /**
         * Big is 0 and Sub is 1, and BRTCBoomStream starts each new stream as Big.
         */
        BRTCVideoStreamTypeBig(0),

        BRTCVideoStreamTypeSub(1);

        private final int id;

        private BRTCVideoStreamType(int value) {
            this.id = value;
        }

        public int getValue() {
            return this.id;
        }
    }

    /**
     * Describe the scale type of stream data rendering.
     */
    public enum BRTCVideoRenderMode {
        /**
         * Fit is 0 and Fill is 1. BRTCCanvas and BRTCBoomStream both start in Fit, and
         * BRTCBoomCanvas maps Fit to aspect-fit scaling and Fill to aspect-fill.
         */
        BRTCVideoRenderModeFit(0),

        BRTCVideoRenderModeFill(1);

        private final int id;

        private BRTCVideoRenderMode(int value) {
            this.id = value;
        }

        public int getValue() {
            return this.id;
        }
    }

    /**
     * Describe the display image mode of stream data rendered.
     */
    public enum BRTCVideoMirrorMode {
        /**
         * Enabled is 0 and Disabled is 1, the reverse of a false/true reading, so the value cannot
         * be treated as a boolean; compare the constants instead.
         */
        BRTCVideoMirrorModeEnabled(0),

        BRTCVideoMirrorModeDisabled(1);

        private final int id;

        private BRTCVideoMirrorMode(int value) {
            this.id = value;
        }

        public int getValue() {
            return this.id;
        }
    }

    /**
     * Plain int constants rather than an enum, numbered 0 to 4 from Disconnected to Failed, so
     * states are passed and compared as raw ints.
     */
    public static class BRTCConnectionStateType {
        /**
         * Disconnected
         */
        public static final int BRTC_CONNECTION_STATE_DISCONNECTED = 0;

        /**
         * Connecting
         */
        public static final int BRTC_CONNECTION_STATE_CONNECTING = 1;

        /**
         * Connected
         */
        public static final int BRTC_CONNECTION_STATE_CONNECTED = 2;

        /**
         * Reconnecting
         */
        public static final int BRTC_CONNECTION_STATE_RECONNECTING = 3;

        /**
         * Connection failed
         */
        public static final int BRTC_CONNECTION_STATE_FAILED = 4;
    }

    /**
     * Codes are grouped by range: -1 is unknown, 3000 to 3004 are invalid inputs, 4000 is a failed
     * join, 5001 and 5002 are missing permissions, and 6001 is a camera fault.
     */
    public static class ErrorCode {
        /**
         * 未知错误
         */
        public static final int BRTC_ERROR_UNKNOWN = -1;

        /**
         * 无效 handler
         */
        public static final int BRTC_ERROR_INVALID_HANDLER = 3000;

        /**
         * 无效 AppId
         */
        public static final int BRTC_ERROR_INVALID_APPID = 3001;

        /**
         * 无效用户token
         */
        public static final int BRTC_ERROR_INVALID_USER_TOKEN = 3002;

        /**
         * 无效用户
         */
        public static final int BRTC_ERROR_INVALID_USER = 3003;

        /**
         * 无效房间id
         */
        public static final int BRTC_ERROR_INVALID_ROOM_ID = 3004;

        /**
         * 加入房间失败
         */
        public static final int BRTC_ERROR_JOIN_ROOM_FAILED = 4000;

        /**
         * 没有摄像头权限
         */
        public static final int BRTC_ERROR_PURVIEW_NO_VIDEO_PERMISSION = 5001;

        /**
         * 没有麦克风权限
         */
        public static final int BRTC_ERROR_PURVIEW_NO_AUDIO_PERMISSION = 5002;

        /**
         * 摄像头异常
         */
        public static final int BRTC_ERROR_CAMERA_ERROR = 6001;
    }

}
