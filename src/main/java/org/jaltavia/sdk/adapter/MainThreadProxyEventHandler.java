/*
 * Wraps an IBRTCEventHandler so that each callback, from whatever thread raises it, is captured
 * with its arguments in a small Event lambda. The lambda is posted to the given Handler, which
 * later runs it against the wrapped handler. Each interface method takes the same two steps,
 * capture and deliver. The wrapper therefore holds no state besides its two final references and
 * needs no locking.
 */
package org.jaltavia.sdk.adapter;

import android.os.Handler;

import java.util.ArrayList;

import org.jaltavia.sdk.Constant;
import org.jaltavia.sdk.IBRTCEventHandler;
import org.jaltavia.sdk.model.output.BRTCRoomInfo;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCVolumeInfo;

/**
 * Hands every event to the caller's handler on the main thread, in the order they were raised.
 * A null handler drops the events.
 */
public class MainThreadProxyEventHandler implements IBRTCEventHandler {

    /**
     * One captured callback: its arguments are fixed when the lambda is created, and the target is
     * supplied only at delivery.
     */
    private interface Event {
        void deliverTo(IBRTCEventHandler handler);
    }

    /**
     * Events run on the looper this Handler is bound to; passing ABRTC.mainHandler puts them on
     * the main thread.
     */
    private final Handler mainHandler;
    private final IBRTCEventHandler handler;

    public MainThreadProxyEventHandler(Handler mainHandler, IBRTCEventHandler handler) {
        this.mainHandler = mainHandler;
        this.handler = handler;
    }

    /**
     * post returns at once, so the raising thread never waits for the app's callback. Because
     * handler is final, the null check made at post time still holds when the event runs.
     */
    private void deliver(Event event) {
        if (handler != null) {
            mainHandler.post(() -> event.deliverTo(handler));
        }
    }

    @Override
    public void onError(int errorCode) {
        // Example: an error raised on the engine thread returns here at once. onError then reaches
        // the wrapped handler on a later turn of the looper, after any events posted earlier.
        deliver(target -> target.onError(errorCode));
    }

    @Override
    public void onJoinedRoom(String roomId, int uid, BRTCRoomInfo roomInfo) {
        deliver(target -> target.onJoinedRoom(roomId, uid, roomInfo));
    }

    @Override
    public void onLeaveRoom(Constant.BRTCUserOfflineReason reason) {
        deliver(target -> target.onLeaveRoom(reason));
    }

    @Override
    public void onUserJoined(String roomId, int uid) {
        deliver(target -> target.onUserJoined(roomId, uid));
    }

    @Override
    public void onUserLeave(String roomId, int uid, Constant.BRTCUserOfflineReason reason) {
        deliver(target -> target.onUserLeave(roomId, uid, reason));
    }

    @Override
    public void onEvicted(String roomId, int uid) {
        deliver(target -> target.onEvicted(roomId, uid));
    }

    @Override
    public void onRoomClosed(String roomId) {
        deliver(target -> target.onRoomClosed(roomId));
    }

    @Override
    public void onTokenPrivilegeWillExpire(String roomId, int remainSeconds) {
        deliver(target -> target.onTokenPrivilegeWillExpire(roomId, remainSeconds));
    }

    @Override
    public void onTokenExpire(String roomId) {
        deliver(target -> target.onTokenExpire(roomId));
    }

    @Override
    public void onConnectionChangedToState(int state) {
        deliver(target -> target.onConnectionChangedToState(state));
    }

    @Override
    public void onUserAudioAvailable(int uid, boolean available) {
        deliver(target -> target.onUserAudioAvailable(uid, available));
    }

    @Override
    public void onUserVideoAvailable(int uid, boolean available) {
        deliver(target -> target.onUserVideoAvailable(uid, available));
    }

    @Override
    public void onSendFirstLocalAudioFrame(int uid) {
        deliver(target -> target.onSendFirstLocalAudioFrame(uid));
    }

    @Override
    public void onSendFirstLocalVideoFrame(int uid) {
        deliver(target -> target.onSendFirstLocalVideoFrame(uid));
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid) {
        deliver(target -> target.onFirstRemoteAudioFrame(uid));
    }

    @Override
    public void onFirstVideoFrameRendered(int uid, int width, int height) {
        deliver(target -> target.onFirstVideoFrameRendered(uid, width, height));
    }

    /**
     * The lambda captures the list reference, not a copy, so changes the raiser makes after this
     * call are seen when the main thread reads it.
     */
    @Override
    public void onUserVoiceVolume(ArrayList<BRTCVolumeInfo> volumes, int maxVolume) {
        deliver(target -> target.onUserVoiceVolume(volumes, maxVolume));
    }

    @Override
    public void onStatistics(BRTCStatistics statistics) {
        // Likewise the statistics object is handed over as is and read after this call returns.
        deliver(target -> target.onStatistics(statistics));
    }

    @Override
    public void onScreenCaptureStarted() {
        deliver(target -> target.onScreenCaptureStarted());
    }

    @Override
    public void onScreenCapturePaused() {
        deliver(target -> target.onScreenCapturePaused());
    }

    @Override
    public void onScreenCaptureResumed() {
        deliver(target -> target.onScreenCaptureResumed());
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        deliver(target -> target.onScreenCaptureStopped(reason));
    }
}
