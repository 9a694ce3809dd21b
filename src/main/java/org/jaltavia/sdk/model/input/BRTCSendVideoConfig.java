/*
 * Holds the video send settings as plain public fields that a caller may overwrite; toString
 * renders them on one line.
 */
package org.jaltavia.sdk.model.input;

/**
 * The video a local stream sends. Defaults: H264, 640x360, 15 fps, 400 kbps.
 */
public class BRTCSendVideoConfig {

    public enum VideoCodec { H264, VP8 }

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15(15);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Resolution {
        public int width;
        public int height;

        public Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public Resolution resolution = new Resolution(640, 360);
    /**
     * Stored as a plain int, so any rate may be set even though FRAME_RATE names only 15.
     */
    public int frameRate = FRAME_RATE.FRAME_RATE_FPS_15.getValue();
    /**
     * kbps.
     */
    public int bitrate = 400;
    public VideoCodec codec = VideoCodec.H264;

    @Override
    public String toString() {
        // Example: the defaults print as "H264 640x360 15fps 400kbps".
        return codec + " " + resolution.width + "x" + resolution.height + " " + frameRate + "fps " + bitrate + "kbps";
    }
}
