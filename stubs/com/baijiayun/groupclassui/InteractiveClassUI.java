// Stand-in for the live-class SDK's room entry (com.baijiayun.groupclassui.InteractiveClassUI), a
// live-class service that is not served: a plain stand-in with only the members the app calls. It
// opens no live room; it keeps and logs the room, sign and user it was asked to enter with.
package com.baijiayun.groupclassui;

import android.content.Context;
import android.util.Log;

import com.baijiayun.livecore.context.LPConstants;

public class InteractiveClassUI {

    public static String lastRoomId;
    public static String lastSign;
    public static LiveRoomUserModel lastUser;

    public static void enterRoom(Context context, String roomId, String sign, LiveRoomUserModel user, InteractiveClassEnterRoomListener listener) {
        lastRoomId = roomId;
        lastSign = sign;
        lastUser = user;
        Log.i("InteractiveClassUI", "enter room " + roomId + " as " + user.userName + " (" + user.userNumber + ", " + user.userType + ")");
    }

    public static class LiveRoomUserModel {
        public final String userName;
        public final String userAvatar;
        public final String userNumber;
        public final LPConstants.LPUserType userType;

        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, LPConstants.LPUserType userType) {
            this.userName = userName;
            this.userAvatar = userAvatar;
            this.userNumber = userNumber;
            this.userType = userType;
        }
    }

    public interface InteractiveClassEnterRoomListener {
        void onError(String message);
    }
}
