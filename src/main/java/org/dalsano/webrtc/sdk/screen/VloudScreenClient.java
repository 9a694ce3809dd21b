package org.dalsano.webrtc.sdk.screen;

import org.dalsano.webrtc.sdk.VloudViewRenderer;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;

/**
 * A client that receives a shared screen on a channel of its own. The native library
 * (libvloudscreen) makes it and holds its state.
 */
public abstract class VloudScreenClient {

    static {
        // Runs on the class's first use, before nativeCreate. A missing library throws
        // UnsatisfiedLinkError there.
        System.loadLibrary("vloudscreen");
    }

    public static VloudScreenClient create() {
        return nativeCreate();
    }

    public abstract void joinChannel(String roomData, String userData, String turnData, VloudStreamConfig streamConfig, int logLevel);

    public abstract void registerObserver(VloudScreenClientObserver observer);

    public abstract void leaveChannel();

    public abstract void addRender(VloudViewRenderer renderer);

    public abstract void removeRender(VloudViewRenderer renderer);

    /**
     * The native side builds the VloudScreenClientImp and holds its state.
     */
    private static native VloudScreenClientImp nativeCreate();
}
