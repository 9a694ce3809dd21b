/*
 * Abstract media stream used for both local capture and remote playback. create always returns a
 * VloudStreamImp built from a config and treated as local. A local stream is usually given a
 * capturer, previewed, then published; a remote one is subscribed. Renders and audio sinks attach
 * for output. release tears the stream down.
 */
package org.dalsano.webrtc.sdk;

import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;

import java.util.List;

import org.dalsano.webrtc.sdk.audio.AudioSink;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;

/**
 * A media stream: a local one made with create() and published through a client, or a remote one
 * that the client's observer receives and subscribes to.
 */
public abstract class VloudStream {

    public static VloudStream create(VloudStreamConfig config) {
        // Uses the config's stream id as the user id and passes no source; a null source is what
        // marks the stream as local.
        return new VloudStreamImp(config, config.getStreamId(), null);
    }

    public abstract String getStreamId();

    public abstract String getUserId();

    public abstract VloudStreamConfig getConfig();

    public abstract void registerObserver(VloudStreamObserver observer);

    public abstract void setVideoCapture(VideoCapturer capturer);

    /**
     * Only stores the list; capture size comes from the config's video info when capture starts.
     */
    public abstract void setCameraCaptureSizeList(List<Size> sizes);

    public abstract void preview();

    public abstract void unPreview();

    /**
     * Starts capture first if it is not running, so no separate preview call is needed.
     */
    public abstract void publish();

    public abstract void unPublish();

    public abstract void subscribe();

    public abstract void unSubscribe();

    /**
     * Stops capture and drops every render, sink and observer, so the stream shows nothing more
     * after this call.
     */
    public abstract void release();

    public abstract void startReportStatus();

    public abstract void stopReportStatus();

    public abstract void addRender(VideoSink sink);

    public abstract void removeRender(VideoSink sink);

    public abstract void addSink(AudioSink sink);

    public abstract void enableAudio(boolean enable);

    public abstract void enableVideo(boolean enable);

    /**
     * 1 selects the big layer; any other value selects the small one.
     */
    public abstract void toggleVideoStream(int layer);

    public abstract void setVideoEncoderMirror(boolean mirror);

    public abstract int getRecordVolume();

    public abstract void setRecordVolume(int volume);
}
