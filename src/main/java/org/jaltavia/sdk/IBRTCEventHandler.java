/*
 * Declares the callbacks an engine adapter raises toward the app: room membership, token expiry,
 * connection state, per-user media availability, first frames, volume and statistics reports, and
 * the screen-capture lifecycle. Snapshots return through a separate per-request listener instead.
 */
package org.jaltavia.sdk;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.jaltavia.sdk.model.output.BRTCRoomInfo;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCVolumeInfo;

/**
 * The events of a BRTC engine, delivered on the main thread. User ids are the numeric uids.
 */
public interface IBRTCEventHandler {

    /**
     * Given to snapShotVideo with each request, so each snapshot call can carry its own receiver
     * apart from the engine-wide handler.
     */
    interface BRTCSnapShotListener {
        void onSnapShotVideo(int uid, Bitmap bitmap);
    }

    /**
     * One of Constant.ErrorCode, or -1.
     */
    void onError(int errorCode);

    void onJoinedRoom(String roomId, int uid, BRTCRoomInfo roomInfo);

    void onLeaveRoom(Constant.BRTCUserOfflineReason reason);

    void onUserJoined(String roomId, int uid);

    void onUserLeave(String roomId, int uid, Constant.BRTCUserOfflineReason reason);

    void onEvicted(String roomId, int uid);

    void onRoomClosed(String roomId);

    /**
     * remainSeconds counts the seconds left on the current token; ABRTC.renewToken is the adapter
     * call that takes a replacement.
     */
    void onTokenPrivilegeWillExpire(String roomId, int remainSeconds);

    void onTokenExpire(String roomId);

    /**
     * One of Constant.BRTCConnectionStateType.
     */
    void onConnectionChangedToState(int state);

    void onUserAudioAvailable(int uid, boolean available);

    void onUserVideoAvailable(int uid, boolean available);

    void onSendFirstLocalAudioFrame(int uid);

    void onSendFirstLocalVideoFrame(int uid);

    void onFirstRemoteAudioFrame(int uid);

    void onFirstVideoFrameRendered(int uid, int width, int height);

    /**
     * Levels are 0-100; maxVolume is the highest of them.
     */
    void onUserVoiceVolume(ArrayList<BRTCVolumeInfo> volumes, int maxVolume);

    void onStatistics(BRTCStatistics statistics);

    void onScreenCaptureStarted();

    void onScreenCapturePaused();

    void onScreenCaptureResumed();

    /**
     * reason is a plain int, unlike the enum reasons passed to onLeaveRoom and onUserLeave.
     */
    void onScreenCaptureStopped(int reason);
}
