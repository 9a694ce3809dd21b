/*
 * Local and remote stream implementation kept on the Java side. Capture state, render and sink
 * lists, and the audio and video flags live here; VloudNative is told of every start, stop,
 * publish and flag change. Camera frames reach the renders in onFrameCaptured on the capturer's
 * thread. That is why the render list is copy-on-write and the processor is volatile. startCapture
 * and stopCapture share the capturing flag, so they pair up no matter how often preview, publish
 * or release call them.
 */
package org.dalsano.webrtc.sdk;

import com.baijiayun.CapturerObserver;
import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dalsano.webrtc.sdk.audio.AudioSink;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;
import org.dalsano.webrtc.sdk.video.GPUImageProcessor;

/**
 * Java side of the engine's stream. A local stream captures through its VideoCapturer, whose
 * frames pass the beauty processor on their way to the renders; a remote stream (source set) shows
 * a stream that another member publishes. Events reach the observer through a DefaultVloudStreamObserver.
 */
public class VloudStreamImp extends VloudStream {

    public enum ConnectionState { Connecting, Connected, Disconnected }

    /**
     * Reported to stream observers when the stream goes up or down.
     */
    public enum StreamState { Published, Unpublished }

    final VloudStreamConfig config;
    final String userId;
    /**
     * Null for a local stream; set for a remote one, which never starts capture.
     */
    final VloudStreamImp source;
    final DefaultVloudStreamObserver observer = new DefaultVloudStreamObserver();
    /**
     * Copy-on-write so the capture thread can loop over renders while others add or remove them,
     * without locking or ConcurrentModificationException.
     */
    final List<VideoSink> renders = new CopyOnWriteArrayList<>();
    final List<AudioSink> audioSinks = new CopyOnWriteArrayList<>();
    /**
     * Start from the config's flags and then follow enableAudio and enableVideo.
     */
    volatile boolean audioEnabled;
    volatile boolean videoEnabled;
    /**
     * Only changed from the calling thread, through startCapture and stopCapture.
     */
    boolean capturing;
    private VideoCapturer capturer;
    /**
     * Volatile because the capture thread reads it while release may set it to null.
     */
    private volatile GPUImageProcessor processor;
    private List<Size> captureSizes;
    private boolean encoderMirror;
    /**
     * Only stored and returned; starts at 100.
     */
    private int recordVolume = 100;

    VloudStreamImp(VloudStreamConfig config, String userId, VloudStreamImp source) {
        this.config = config;
        this.userId = userId;
        this.source = source;
        audioEnabled = config.getAudioEnable();
        videoEnabled = config.getVideoEnable();
    }

    @Override
    public String getStreamId() {
        return config.getStreamId();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public VloudStreamConfig getConfig() {
        return config;
    }

    @Override
    public void registerObserver(VloudStreamObserver observer) {
        this.observer.setObserver(observer);
    }

    /**
     * Camera frames go through a GPUImageProcessor that follows the beauty settings.
     */
    @Override
    public void setVideoCapture(VideoCapturer capturer) {
        this.capturer = capturer;
        // The processor is made once per stream, and never for screencast capturers, whose frames
        // then go to the renders unchanged.
        if (processor == null && !capturer.isScreencast()) {
            processor = new GPUImageProcessor(null);
            // Registering with the shared manager makes later beauty settings reach this
            // processor.
            VloudClient.getVloudBeautyManager().addObserver(processor);
        }
        capturer.initialize(new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                if (processor != null) {
                    processor.onCapturerStarted(success);
                }
            }

            @Override
            public void onCapturerStopped() {
                if (processor != null) {
                    processor.onCapturerStopped();
                }
            }

            @Override
            public void onFrameCaptured(VideoFrame frame) {
                // Read once into a local, so release clearing the field mid-frame cannot turn into
                // a null call; that frame still uses the old processor.
                GPUImageProcessor current = processor;
                VideoFrame shown = current == null ? frame : current.ProcessorVideoFrame(frame);
                for (VideoSink render : renders) {
                    render.onFrame(shown);
                }
            }
        });
    }

    @Override
    public void setCameraCaptureSizeList(List<Size> sizes) {
        captureSizes = sizes;
    }

    private void startCapture() {
        // Repeat calls and remote streams return early, so the capturer is started once at most.
        if (capturing || source != null) {
            return;
        }
        capturing = true;
        if (capturer != null) {
            VloudStreamConfig.VideoInfo info = config.getVideoInfo();
            // Size follows the selected layer: with layers 1280x720 and 320x180 and SUB chosen,
            // capture asks for 320x180. With no layer it asks for 0x0.
            capturer.startCapture(info == null ? 0 : info.width, info == null ? 0 : info.height, config.getFps());
        }
        // The native side is told even when no capturer was set.
        VloudNative.startCapture(this);
    }

    private void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        // Native capture is stopped before the capturer, the reverse of the start order.
        VloudNative.stopCapture(this);
        if (capturer != null) {
            capturer.stopCapture();
        }
    }

    @Override
    public void preview() {
        startCapture();
    }

    @Override
    public void unPreview() {
        // A published stream keeps capturing, so hiding the preview does not cut the outgoing
        // video.
        if (!VloudNative.isPublished(this)) {
            stopCapture();
        }
    }

    @Override
    public void publish() {
        startCapture();
        VloudNative.publish(this);
    }

    @Override
    public void unPublish() {
        // Capture keeps running after this; unPreview afterwards stops it.
        VloudNative.unPublish(this);
    }

    @Override
    public void subscribe() {
        VloudNative.subscribe(this);
    }

    @Override
    public void unSubscribe() {
        VloudNative.unSubscribe(this);
    }

    @Override
    public void release() {
        stopCapture();
        // The processor is removed from the shared manager before it is stopped, so no setting
        // reaches a stopped processor.
        if (processor != null) {
            VloudClient.getVloudBeautyManager().removeObserver(processor);
            processor.stop();
            processor = null;
        }
        renders.clear();
        audioSinks.clear();
        observer.setObserver(null);
    }

    @Override
    public void startReportStatus() {
        VloudNative.reportStatus(this, true);
    }

    @Override
    public void stopReportStatus() {
        VloudNative.reportStatus(this, false);
    }

    @Override
    public void addRender(VideoSink sink) {
        renders.add(sink);
    }

    @Override
    public void removeRender(VideoSink sink) {
        renders.remove(sink);
    }

    @Override
    public void addSink(AudioSink sink) {
        audioSinks.add(sink);
    }

    @Override
    public void enableAudio(boolean enable) {
        // Each flag change is pushed to the native side right away.
        audioEnabled = enable;
        VloudNative.avStateChanged(this);
    }

    @Override
    public void enableVideo(boolean enable) {
        videoEnabled = enable;
        VloudNative.avStateChanged(this);
    }

    /**
     * Layer 1 is the big stream and 0 the small one.
     */
    @Override
    public void toggleVideoStream(int layer) {
        // Changes the shared config, so the next capture start and getVideoInfo see the new layer.
        config.setVideoStreamType(layer == 1 ? VloudStreamConfig.VideoStreamType.BIG : VloudStreamConfig.VideoStreamType.SUB);
    }

    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
    }

    @Override
    public int getRecordVolume() {
        return recordVolume;
    }

    @Override
    public void setRecordVolume(int volume) {
        recordVolume = volume;
    }
}
