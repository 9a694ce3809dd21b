/*
 * Static entry point for the client side of the engine. Process-wide setup (logging, Opus
 * redundancy, video adaptation, native globals) goes straight to Logging or VloudNative. A
 * connection object comes from create, which always builds a VloudClientImp around the caller's
 * observer. Its room, stream and message operations are declared abstract here. The shared beauty
 * manager is a single static instance that every stream reaches through getVloudBeautyManager.
 */
package org.dalsano.webrtc.sdk;

import android.content.Context;

import com.baijiayun.Loggable;
import com.baijiayun.Logging;

import org.dalsano.webrtc.sdk.bean.JoinConfig;

/**
 * A connection to the media server for one room member. Create it with create() after
 * initGlobals(); its events reach the observer given there.
 */
public abstract class VloudClient {

    public enum VideoLowQualityType { BALANCED }

    /**
     * One manager for the whole process; streams register their frame processors here, so a beauty
     * setting applies to every camera stream at once.
     */
    private static final VloudBeautyManager beautyManager = new VloudBeautyManager();

    public static VloudBeautyManager getVloudBeautyManager() {
        return beautyManager;
    }

    public static void setLoggable(Loggable loggable, Logging.Severity severity) {
        Logging.injectLoggable(loggable, severity);
    }

    public static void setLoggingStoragePath(String path, int numSaved, Logging.Severity severity) {
        Logging.setLogFile(path, numSaved, severity);
    }

    public static void setOpusEncodeRedundancy(int percent) {
        VloudNative.setOpusEncodeRedundancy(percent);
    }

    public static void setVideoAdapter(VideoLowQualityType type) {
        VloudNative.setVideoAdapter(type);
    }

    public static void initGlobals(Context context) {
        // Passes the application context rather than the one given, so an Activity handed in here
        // is not what reaches the native side.
        VloudNative.initGlobals(context.getApplicationContext());
    }

    public static void uninitGlobals() {
        VloudNative.uninitGlobals();
    }

    public static VloudClient create(String uri, VloudClientObserver observer) {
        return new VloudClientImp(uri, observer);
    }

    /**
     * Only leaves the room; streams that were added stay as they are and need their own release.
     */
    public static void destroy(VloudClient client) {
        client.leaveRoom();
    }

    public abstract void AddDevice(VloudDevice device);

    public abstract void statisticsStatus(boolean enable, int intervalMs, int level);

    public abstract void joinRoom(JoinConfig config, String token);

    public abstract void leaveRoom();

    public abstract void refreshToken(String token);

    /**
     * The token is given again along with a delay in milliseconds before the attempt.
     */
    public abstract void reConnect(String token, int delayMs);

    public abstract void getUserList(int pageSize, int index);

    public abstract void addStream(VloudStream stream);

    public abstract void removeStream(VloudStream stream);

    public abstract void setSystemVolumeType(int type);

    public abstract void dataChannelSendMessage(String message);
}
