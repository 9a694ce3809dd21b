// Stand-in for the WebRTC fork (com.baijiayun) that the RTC library is built on, which is not served:
// a plain stand-in with only the members the library calls. A camera capturer that opens no device:
// while capturing it delivers plain mid-grey frames of the asked size at the asked rate; it keeps
// the chosen camera, switches between the enumerator's cameras, and answers zoom and torch from the
// camera's characteristics when it has them.
package com.baijiayun;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

import java.util.Timer;
import java.util.TimerTask;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private final Context context;
    private String deviceName;
    private CapturerObserver capturerObserver;
    private Timer timer;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler, Context context) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
        this.context = context;
    }

    private CameraCharacteristics characteristics() {
        return context == null ? null : Camera2Enumerator.characteristics(context, deviceName);
    }

    @Override
    public void initialize(CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (timer != null) {
            return;
        }
        // onFirstFrameAvailable is never called here, though a real capturer reports its first
        // frame.
        eventsHandler.onCameraOpening(deviceName);
        capturerObserver.onCapturerStarted(true);
        // Every frame shows the same picture, so one buffer serves the whole capture.
        JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
        for (java.nio.ByteBuffer plane : new java.nio.ByteBuffer[] {buffer.getDataY(), buffer.getDataU(), buffer.getDataV()}) {
            while (plane.hasRemaining()) {
                plane.put((byte) 128);
            }
            plane.rewind();
        }
        timer = new Timer("camera " + deviceName, true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                capturerObserver.onFrameCaptured(new VideoFrame(buffer, 0, System.nanoTime()));
            }
        }, 0, 1000 / Math.max(framerate, 1));
    }

    @Override
    public synchronized void stopCapture() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            capturerObserver.onCapturerStopped();
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /** Moves to the next camera that faces the other way. */
    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        // Picks the first camera facing the other way; upstream WebRTC steps to the next name in
        // the list, whatever its facing.
        boolean front = enumerator.isFrontFacing(deviceName);
        for (String name : enumerator.getDeviceNames()) {
            if (enumerator.isFrontFacing(name) != front) {
                deviceName = name;
                if (handler != null) {
                    handler.onCameraSwitchDone(!front);
                }
                return;
            }
        }
        if (handler != null) {
            handler.onCameraSwitchError("No camera to switch to");
        }
    }

    @Override
    public boolean isCameraZoomSupported() {
        CameraCharacteristics characteristics = characteristics();
        Float maxZoom = characteristics == null ? null : characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return maxZoom != null && maxZoom > 1f;
    }

    @Override
    public void setZoom(int zoom) {
        // No device lens to move.
    }

    @Override
    public boolean isCameraTorchSupported() {
        CameraCharacteristics characteristics = characteristics();
        Boolean flash = characteristics == null ? null : characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return flash != null && flash;
    }

    @Override
    public boolean enableTorch(boolean enabled) {
        return isCameraTorchSupported();
    }
}
