package org.dalsano.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/**
 * Sits between a capturer and the stream: each captured frame passes ProcessorVideoFrame, and the
 * capturer's start and stop are reported.
 */
public interface VloudVideoProcessor {
    /**
     * Called for each captured frame; the frame returned is the one that goes on to the stream.
     */
    VideoFrame ProcessorVideoFrame(VideoFrame videoFrame);

    void start();

    void stop();

    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
