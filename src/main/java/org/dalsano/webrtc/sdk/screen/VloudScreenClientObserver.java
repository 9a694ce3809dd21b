package org.dalsano.webrtc.sdk.screen;

/**
 * The screen client's events, as the native side reports them.
 */
public interface VloudScreenClientObserver extends VloudScreenClientImp.ScreenVideoTrackObserver {
}
