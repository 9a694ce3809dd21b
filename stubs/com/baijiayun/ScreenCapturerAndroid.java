// Stand-in for the WebRTC fork (com.baijiayun) that the RTC library is built on, which is not served:
// a plain stand-in with only the members the library calls. A screen capturer for a granted MediaProjection
// result; it delivers no frames.
package com.baijiayun;

import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent permissionData;
    private final MediaProjection.Callback callback;
    private boolean capturing;

    public ScreenCapturerAndroid(Intent permissionData, MediaProjection.Callback callback) {
        this.permissionData = permissionData;
        this.callback = callback;
    }

    @Override
    public void initialize(CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    @Override
    public void stopCapture() {
        if (capturing) {
            capturing = false;
            callback.onStop();
        }
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
