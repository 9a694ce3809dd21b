package org.jaltavia.sdk.model.input;

import android.content.Context;

/**
 * What a caller gives to enter a room: the app, the room, the local user and its sign.
 */
public class BRTCConfig {

    public static class BRTCUser {
        /**
         * A numeric id; the reports send it as its decimal string.
         */
        private final int userId;

        public BRTCUser(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }
    }

    public String appId;
    /**
     * The engine sees this as "appId_roomId"; events give back the plain roomId.
     */
    public String roomId;
    public BRTCUser user;
    public String sign;
    public Context context;

    public BRTCConfig(String appId, String roomId, BRTCUser user, String sign, Context context) {
        this.appId = appId;
        this.roomId = roomId;
        this.user = user;
        this.sign = sign;
        this.context = context;
    }
}
