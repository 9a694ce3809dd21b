/*
 * Media settings for one stream, built by its Builder and shared by reference with the stream that
 * uses it. Video layers are added in order, and the selected stream type decides which layer
 * getVideoInfo returns. That in turn sets the capture size on a local stream. copy makes a new
 * config carrying the id, flags, frame rate and layers, while the layer choice goes back to BIG.
 */
package org.dalsano.webrtc.sdk.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A stream's media settings. Each added video info is one encoded layer, the first being the main
 * one.
 */
public class VloudStreamConfig {

    public enum VideoStreamType { BIG, SUB }

    public enum VloudDegradationPreference { MAINTAIN_FRAMERATE, MAINTAIN_RESOLUTION }

    public static class VideoInfo {
        /**
         * Final fields, so a layer cannot change after it is added.
         */
        public final int width;
        public final int height;
        public final int bitrate;

        /**
         * Package-private, so outside code adds layers only through Builder.addVideoInfo.
         */
        VideoInfo(int width, int height, int bitrate) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
        }
    }

    private String streamId;
    private boolean hasAudio;
    private boolean hasVideo;
    private VloudDegradationPreference degradationPreference;
    /**
     * Stored by reference; later changes to the caller's map show here.
     */
    private Map<String, Boolean> audioProcessConfig;
    private boolean audioNack;
    private boolean audioProcessing;
    private String audioCodec;
    private int audioBandWidth;
    private String videoCodec;
    private int fps;
    private final List<VideoInfo> videoInfos = new ArrayList<>();
    /**
     * BIG until toggleVideoStream or setVideoStreamType changes it.
     */
    private VideoStreamType videoStreamType = VideoStreamType.BIG;

    public String getStreamId() {
        return streamId;
    }

    public boolean getAudioEnable() {
        return hasAudio;
    }

    public boolean getVideoEnable() {
        return hasVideo;
    }

    public int getFps() {
        return fps;
    }

    public int getVideoStreamCount() {
        return videoInfos.size();
    }

    /**
     * The layer a subscriber receives: SUB picks the last (smallest) one when there are several.
     */
    public VideoInfo getVideoInfo() {
        if (videoInfos.isEmpty()) {
            return null;
        }
        // With layers A, B and C, BIG gives A and SUB gives C; with a single layer both give it.
        return videoInfos.get(videoStreamType == VideoStreamType.SUB ? videoInfos.size() - 1 : 0);
    }

    /**
     * The settings as a subscriber receives them, with its own choice of layer.
     */
    public VloudStreamConfig copy() {
        // Degradation preference, audio settings and codecs are not copied and stay at their
        // defaults; the stream type starts again at BIG.
        VloudStreamConfig copy = new VloudStreamConfig();
        copy.streamId = streamId;
        copy.hasAudio = hasAudio;
        copy.hasVideo = hasVideo;
        copy.fps = fps;
        // The new list holds the same VideoInfo objects, which cannot change, so later adds to
        // either list do not reach the other.
        copy.videoInfos.addAll(videoInfos);
        return copy;
    }

    public void setVideoStreamType(VideoStreamType videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    public static class Builder {
        private final VloudStreamConfig config = new VloudStreamConfig();

        /**
         * Same as calling the constructor; each builder owns a fresh config.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setStreamId(String streamId) {
            config.streamId = streamId;
            return this;
        }

        public Builder setHasAudio(boolean hasAudio) {
            config.hasAudio = hasAudio;
            return this;
        }

        public Builder setHasVideo(boolean hasVideo) {
            config.hasVideo = hasVideo;
            return this;
        }

        public Builder setVloudDegradationPreference(VloudDegradationPreference preference) {
            config.degradationPreference = preference;
            return this;
        }

        public Builder setAudioProcessConfig(Map<String, Boolean> audioProcessConfig) {
            config.audioProcessConfig = audioProcessConfig;
            return this;
        }

        public Builder setAudioNack(boolean audioNack) {
            config.audioNack = audioNack;
            return this;
        }

        public Builder setAudioProcessing(boolean audioProcessing) {
            config.audioProcessing = audioProcessing;
            return this;
        }

        public Builder setAudioCodec(String audioCodec) {
            config.audioCodec = audioCodec;
            return this;
        }

        public Builder setAudioBandWidth(int audioBandWidth) {
            config.audioBandWidth = audioBandWidth;
            return this;
        }

        public Builder setVideoCodec(String videoCodec) {
            config.videoCodec = videoCodec;
            return this;
        }

        public Builder setFps(int fps) {
            config.fps = fps;
            return this;
        }

        /**
         * Call order sets layer order: the first call is the main layer and the last is what SUB
         * selects.
         */
        public Builder addVideoInfo(int width, int height, int bitrate) {
            config.videoInfos.add(new VideoInfo(width, height, bitrate));
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called afterwards still
         * change it.
         */
        public VloudStreamConfig getConfig() {
            return config;
        }
    }
}
