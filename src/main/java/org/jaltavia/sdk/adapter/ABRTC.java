/*
 * Subclasses supply each engine operation by implementing the abstract methods and share the state
 * set up here: the config, the local user, a main-looper handler, and a dedicated handler thread
 * that the constructor starts and destroy stops. Room ids move between the caller's form and the
 * engine's prefixed form through createInternalConfig and splitRoomId. User ids move between int
 * and String through userIdToUid and uidToUserId. Each report builder produces one data object,
 * mostly a userId plus per-action fields, which getActionData wraps in an envelope with action,
 * room, call id, timestamps and request number.
 */
package org.jaltavia.sdk.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.Constant;
import org.jaltavia.sdk.IBRTCEventHandler;
import org.jaltavia.sdk.model.input.BRTCConfig;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;

/**
 * Base of the engine adapters. Engine work runs on the adapter's own handler thread, events go out
 * on the main thread. Uids are the numeric form of the engine's user ids, and engine room ids are
 * "appId_roomId". The JSON builders make the reports that the adapter sends to the server.
 */
public abstract class ABRTC {

    /**
     * splitRoomId strips config.appId + "_", so this appId must be the one createInternalConfig
     * used to build roomId, or ids will not come back in the caller's form.
     */
    protected final BRTCInternalConfig config;
    protected Context context;
    protected String uri;
    protected BRTCConfig.BRTCUser localUser;
    /**
     * Bound to the main looper at construction, so it works whichever thread builds the adapter.
     */
    protected final Handler mainHandler;
    /**
     * Named by the subclass (TXRTC passes "TXRTC") and started in the constructor, so each adapter
     * owns one thread until destroy.
     */
    protected HandlerThread handlerThread;
    protected Handler handler;

    protected ABRTC(BRTCInternalConfig config, String name) {
        this.config = config;
        context = config.context;
        uri = config.uri;
        localUser = config.user;
        mainHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread(name);
        handlerThread.start();
        // getLooper returns the looper only once the thread is running, so handlerThread.start()
        // must come before this line.
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The engine's form of a caller's config, in the app's own room space. Set its token (and uri)
     * before creating the engine and joining.
     */
    public static BRTCInternalConfig createInternalConfig(BRTCConfig config) {
        // Example: appId "a1" and roomId "r9" give the engine room "a1_r9". This method assigns
        // only internalConfig.roomId; config.roomId keeps the caller's value.
        BRTCInternalConfig internalConfig = new BRTCInternalConfig(config);
        internalConfig.roomId = config.appId + "_" + config.roomId;
        return internalConfig;
    }

    /**
     * Work already posted to the handler thread still runs.
     */
    public void destroy() {
        // destroy is a one-time call: the field is null afterwards, so a second call fails on it.
        handlerThread.quitSafely();
        handlerThread = null;
    }

    /**
     * -1 when the id is not a number that fits an int.
     */
    protected int userIdToUid(String userId) {
        try {
            // Example: "42" gives 42 and "-7" gives -7. "abc", "", null and "3000000000" (above
            // Integer.MAX_VALUE) all fall to -1, so -1 cannot be told apart from a real uid of -1.
            return Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected String uidToUserId(int uid) {
        // Round-trips with userIdToUid only for canonical decimal text: "007" parses to 7 and
        // comes back as "7".
        return String.valueOf(uid);
    }

    protected String splitRoomId(String roomId) {
        String prefix = config.appId + "_";
        // Example: with appId "a1", "a1_r9" gives "r9", while "b2_r9" lacks the prefix and is
        // returned whole. Only one prefix is removed, so "a1_a1_r9" gives "a1_r9".
        return roomId.startsWith(prefix) ? roomId.substring(prefix.length()) : roomId;
    }

    protected boolean hasAudioPurview() {
        // Both permission checks only read the app's current grant; neither asks the user.
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean hasVideoPurview() {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    protected String getJoinCustomConfig() {
        // Only appId is sent, as JSON text, e.g. {"appId":"a1"}.
        JsonObject data = new JsonObject();
        data.addProperty("appId", config.appId);
        return data.toString();
    }

    protected JsonObject getJoinOptionsData() {
        // The local user's int id is converted to its string form, so this report carries userId
        // the same way the per-uid builders do.
        JsonObject data = userData(uidToUserId(localUser.getUserId()));
        data.addProperty("appId", config.appId);
        data.addProperty("platform", "Android");
        return data;
    }

    protected JsonObject getLeaveOptionsData(String reason) {
        JsonObject data = userData(uidToUserId(localUser.getUserId()));
        data.addProperty("reason", reason);
        return data;
    }

    /**
     * Base of most builders: a fresh object holding only userId, to which each caller adds its own
     * fields.
     */
    private JsonObject userData(String uid) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", uid);
        return data;
    }

    /**
     * The four enable and disable builders yield identical data for one uid, so only the envelope
     * around them can tell the reports apart.
     */
    protected JsonObject getAudioEnableOptionsData(String uid) {
        return userData(uid);
    }

    protected JsonObject getAudioDisableOptionsData(String uid) {
        return userData(uid);
    }

    protected JsonObject getVideoEnableOptionsData(String uid) {
        return userData(uid);
    }

    protected JsonObject getVideoDisableOptionsData(String uid) {
        return userData(uid);
    }

    /**
     * hasAudio/hasVideo: what the stream carries; audioOn/videoOn: what is sent now.
     */
    protected JsonObject getPublishOptionsData(String type, String uid, boolean hasAudio, boolean hasVideo,
                                               boolean audioOn, boolean videoOn, int width, int height, int fps,
                                               int videoBitrate, String videoCodec, int audioBitrate, String audioCodec) {
        // Gson keeps insertion order, so userId comes first in the JSON text, then type and the
        // other fields in the order added.
        JsonObject data = userData(uid);
        data.addProperty("type", type);
        data.addProperty("hasAudio", hasAudio);
        data.addProperty("hasVideo", hasVideo);
        data.addProperty("audio", audioOn);
        data.addProperty("video", videoOn);
        data.addProperty("width", width);
        data.addProperty("height", height);
        data.addProperty("fps", fps);
        data.addProperty("videoBitrate", videoBitrate);
        data.addProperty("videoCodec", videoCodec);
        data.addProperty("audioBitrate", audioBitrate);
        data.addProperty("audioCodec", audioCodec);
        return data;
    }

    protected JsonObject getUnPubOptionsData(String uid) {
        return userData(uid);
    }

    protected JsonObject getSubscribeOptionsData(boolean audio, boolean video, String uid) {
        JsonObject data = userData(uid);
        data.addProperty("audio", audio);
        data.addProperty("video", video);
        return data;
    }

    protected JsonObject getUnSubOptionsData(String uid) {
        return userData(uid);
    }

    protected JsonObject getResolutionOptionsData(int width, int height) {
        // Not tied to any user; it carries only the size, e.g. {"width":640,"height":360}.
        JsonObject data = new JsonObject();
        data.addProperty("width", width);
        data.addProperty("height", height);
        return data;
    }

    protected String getActionData(String action, JsonObject data, String roomId, String callId, long sendTs, long recvTs, int reqNo) {
        // Nests one builder's object under "data" beside the envelope fields and returns the
        // serialized text, not a JsonObject.
        JsonObject message = new JsonObject();
        message.addProperty("action", action);
        message.addProperty("roomId", roomId);
        message.addProperty("callId", callId);
        message.addProperty("sendTs", sendTs);
        message.addProperty("recvTs", recvTs);
        message.addProperty("reqNo", reqNo);
        message.add("data", data);
        return message.toString();
    }

    /**
     * A handler passed here can be wrapped in MainThreadProxyEventHandler with mainHandler, so its
     * callbacks run on the main thread.
     */
    public abstract void setEventHandler(IBRTCEventHandler eventHandler);

    public abstract void joinRoom(BRTCConfig config);

    public abstract void leaveRoom();

    public abstract void renewToken(String token);

    public abstract void enableLocalAudio(boolean enabled);

    public abstract void muteLocalAudioStream(boolean mute);

    public abstract void muteLocalVideoStream(boolean mute);

    public abstract void muteRemoteAudioStream(int uid, boolean mute);

    public abstract void muteRemoteVideoStream(int uid, boolean mute);

    public abstract void muteAllRemoteAudioStreams(boolean mute);

    public abstract void muteAllRemoteVideoStreams(boolean mute);

    public abstract void setVideoEncoderConfiguration(BRTCSendVideoConfig config);

    public abstract void setAudioEncoderConfiguration(BRTCSendAudioConfig config);

    public abstract void enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig config);

    public abstract void setVideoEncoderMirror(boolean mirror);

    public abstract void setNetworkQosParam(Constant.BRTCNetworkQosParam qosParam);

    public abstract BRTCCanvas createCanvas(Context context);

    public abstract void startLocalPreview(BRTCCanvas canvas);

    public abstract void stopLocalPreview();

    public abstract void setLocalViewMirror(boolean mirror);

    public abstract void setLocalRenderMode(Constant.BRTCVideoRenderMode mode);

    public abstract void startRemoteView(int uid, BRTCCanvas canvas);

    public abstract void updateRemoteView(int uid, BRTCCanvas canvas, Constant.BRTCVideoStreamType type);

    public abstract void stopRemoteView(int uid);

    public abstract void setRemoteRenderMode(int uid, Constant.BRTCVideoRenderMode mode);

    public abstract void setRemoteVideoStreamType(int uid, Constant.BRTCVideoStreamType type);

    public abstract void setPriorRemoteVideoStreamType(int value);

    public abstract void switchCamera();

    public abstract boolean isCameraZoomSupported();

    public abstract void setZoom(int zoom);

    public abstract boolean isCameraTorchSupported();

    public abstract boolean enableTorch(boolean enabled);

    public abstract void snapShotVideo(int uid, IBRTCEventHandler.BRTCSnapShotListener listener);

    public abstract void setAudioRoute(Constant.BRTCAudioRouteMode route);

    public abstract void setSystemVolumeType(Constant.BRTCSystemVolumeType type);

    public abstract void enableAudioVolumeEvaluation(int intervalMs);

    public abstract int getAudioCaptureVolume();

    public abstract void setAudioCaptureVolume(int volume);

    public abstract int getAudioPlayoutVolume();

    public abstract void setAudioPlayoutVolume(int volume);

    public abstract void setLogLevel(Constant.BRTCLogLevel logLevel);

    public abstract void setLogPath(String path, int numSaved, Constant.BRTCLogLevel level);

    public abstract void startScreenCapture(BRTCSendVideoConfig config, BRTCScreenShareConfig shareConfig);

    public abstract void stopScreenCapture();

    public abstract void pauseScreenCapture();

    public abstract void resumeScreenCapture();

    public abstract void setParameters(String params);
}
