// Stand-in for the WebRTC fork (com.baijiayun) that the RTC library is built on, which is not served:
// a plain stand-in with only the members the library calls. Lists the cameras of the android.hardware.Camera API;
// the capturers it makes deliver no frames.
package com.baijiayun;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            // Bare indices, which facing and getSupportedFormats parse back; the real enumerator's
            // names also carry facing and orientation.
            names[i] = String.valueOf(i);
        }
        return names;
    }

    private int facing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName), info);
        return info.facing;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        List<CameraEnumerationAndroid.CaptureFormat> formats = new ArrayList<>();
        Camera camera = Camera.open(Integer.parseInt(deviceName));
        Camera.Parameters parameters = camera.getParameters();
        int maxFps = 0;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            maxFps = Math.max(maxFps, range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000);
        }
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            formats.add(new CameraEnumerationAndroid.CaptureFormat(size.width, size.height, 0, maxFps));
        }
        camera.release();
        return formats;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler, null);
    }
}
