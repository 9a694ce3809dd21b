/*
 * Wraps a native screen-sharing client handle and forwards joining, observer registration and
 * leaving to native calls bound to this object. Renderers are wrapped into native video sinks and
 * attached to or detached from the native client. The sinks are tracked by object identity so each
 * renderer gets exactly one sink. That sink map is the state that adding, removing and clearing
 * renderers share.
 */
package org.dalsano.webrtc.sdk.screen;

import com.baijiayun.JniCommon;
import com.baijiayun.Logging;
import com.baijiayun.VideoSink;

import java.util.IdentityHashMap;

import org.dalsano.webrtc.sdk.VloudViewRenderer;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;

public class VloudScreenClientImp extends VloudScreenClient {
    private static final String TAG = "DefaultSCObserver";
    private long nativeClient;

    /**
     * Native observer reference; clear() releases it through JniCommon.nativeReleaseRef and zeroes
     * it, so a second clear does not release it again.
     */
    private long nativeClientObserver;

    /**
     * Keyed by identity, not equals(), so two renderers that compare equal still get separate
     * native sinks; the values are the handles returned by nativeWrapSink.
     */
    private final IdentityHashMap<VideoSink, Long> sinks = new IdentityHashMap<>();

    VloudScreenClientImp(long nativeClient) {
        this.nativeClient = nativeClient;
    }

    long getNativeVloudScreenClient() {
        return this.nativeClient;
    }

    void setNativeVloudScreenClientObserver(long clientObserver) {
        this.nativeClientObserver = clientObserver;
    }

    @Override
    public void joinChannel(String roomData, String userData, String turnData, VloudStreamConfig streamConfig, int logLevel) {
        nativeJoinChannel(roomData, userData, turnData, streamConfig, logLevel);
    }

    @Override
    public void registerObserver(VloudScreenClientObserver observer) {
        nativeRegisterObserver(observer);
    }


    @Override
    public void leaveChannel() {
        nativeDisconnect();
    }

    @Override
    public void addRender(VloudViewRenderer renderer) {
        Logging.d(TAG, "addRender(): [renderer] " + this + "  " + nativeClient + "  " + sinks.size());
        if (renderer == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        }
        // A renderer already in the map is ignored, so adding it twice does not wrap or attach a
        // second sink.
        if (!sinks.containsKey(renderer)) {
            // The sink is wrapped and recorded before being attached, so removeRender can later
            // find and free it by renderer.
            long nativeSink = nativeWrapSink(renderer);
            sinks.put(renderer, nativeSink);
            nativeAddSink(nativeSink);
        }
    }

    @Override
    public void removeRender(VloudViewRenderer renderer) {
        Logging.d(TAG, "removeRender(): [renderer] " + this + "  " + nativeClient + "  " + sinks.size());
        Long nativeSink = sinks.remove(renderer);
        // An unknown or null renderer has no entry and nothing happens; otherwise the sink is
        // detached from the client before its native wrapper is freed.
        if (nativeSink != null) {
            nativeRemoveSink(nativeSink);
            nativeFreeSink(nativeSink);
        }
    }

    private void clear() {
        if (nativeClientObserver != 0) {
            JniCommon.nativeReleaseRef(nativeClientObserver);
            nativeClientObserver = 0;
        }
        clearRender();
    }

    private void clearRender() {
        Logging.d(TAG, "clearRender(): [] " + this + "  " + nativeClient);
        // Each tracked sink is detached and freed in the same order as removeRender, then the map
        // is emptied so no freed handle stays reachable.
        for (Long nativeSink : sinks.values()) {
            if (nativeSink == null) {
                continue;
            }
            nativeRemoveSink(nativeSink);
            nativeFreeSink(nativeSink);
        }
        sinks.clear();
    }

    public enum IceConnectionState {
        Inited,
        Connecting,
        Failed,
        Disconnected,
        Connected,
        Closed;

        static IceConnectionState fromNativeIndex(int index) {
            // Maps the native index by declaration order: 0 gives Inited and 4 gives Connected. An
            // index outside 0..5 throws ArrayIndexOutOfBoundsException, and reordering the
            // constants changes the mapping.
            return values()[index];
        }
    }

    public interface ScreenVideoTrackObserver {

        /**
         * 视频轨道添加
         */
        void onVideoTrackAdded();

        /**
         * 视频轨道移除
         */
        void onVideoTrackRemoved();

        /**
         * 远端用户离开
         */
        void onRemoteLeave();

        void OnIceConnectionChanged(IceConnectionState newState);

        void OnChannelConnected();

        // 失败
        void OnChannelConnectFailed(int reason, String msg);

        void OnChannelDisconnected(boolean remoteOffer);

        void OnChannelReconnectComplete(boolean isSuccess);

        void OnChannelReconnectFailed();

        void onFailed(int code, String msg);
    }

    private native void nativeJoinChannel(String roomData, String userData, String turnData, VloudStreamConfig streamConfig, int logLevel);

    private native void nativeLeaveRoom();

    private native void nativeDisconnect();

    private native void nativeCloseScreen();

    private native void nativeRegisterObserver(VloudScreenClientObserver observer);

    private native void nativeAddSink(long nativeSink);

    private native void nativeRemoveSink(long nativeSink);

    private static native long nativeWrapSink(VideoSink videoSink);

    private static native void nativeFreeSink(long nativeSink);

}
