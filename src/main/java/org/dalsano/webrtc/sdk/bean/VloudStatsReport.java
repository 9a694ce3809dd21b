/*
 * Figures for one stream's report period, grouped into nested holders for bitrate, packet loss,
 * resolution, byte counts, transport and audio quality. Every holder except transport is created
 * up front. Callers can read report.quality.audio.jitter or report.bitrate.videoUpload without
 * null checks and get zeros until values are filled in.
 */
package org.dalsano.webrtc.sdk.bean;

/**
 * One stream's figures for the last report period. Bitrates are in kbps, losses in percent.
 */
public class VloudStatsReport {

    public static class Bitrate {
        public long audioUpload;
        public long videoUpload;
        public long audioDownload;
        public long videoDownload;
    }

    public static class PacketLoss {
        public float audioUpload;
        public float videoUpload;
        public float audioDownload;
        public float videoDownload;
        public float total;
    }

    public static class Resolution {
        public int width;
        public int height;
    }

    /**
     * Unlike the other holders, its fields are package-private and set in the constructor, so
     * outside code reads them only through the getters.
     */
    public static class StatsStatistics {
        long audioBytesSent;
        long videoBytesSent;
        long audioBytesReceived;
        long videoBytesReceived;

        public StatsStatistics(long audioBytesSent, long videoBytesSent, long audioBytesReceived, long videoBytesReceived) {
            this.audioBytesSent = audioBytesSent;
            this.videoBytesSent = videoBytesSent;
            this.audioBytesReceived = audioBytesReceived;
            this.videoBytesReceived = videoBytesReceived;
        }

        public long getAudioBytesSent() {
            return audioBytesSent;
        }

        public long getVideoBytesSent() {
            return videoBytesSent;
        }

        public long getAudioBytesReceived() {
            return audioBytesReceived;
        }

        public long getVideoBytesReceived() {
            return videoBytesReceived;
        }
    }

    public static class Transport {
        /**
         * Round-trip time of one transport entry.
         */
        public double RTT;
    }

    public static class AudioQuality {
        public double jitter;
    }

    public static class Quality {
        public AudioQuality audio = new AudioQuality();
    }

    public Bitrate bitrate = new Bitrate();
    public PacketLoss packetLoss = new PacketLoss();
    public Resolution resolution = new Resolution();
    public int framerate;
    /**
     * Starts as all zeros rather than null.
     */
    public StatsStatistics statsStatistics = new StatsStatistics(0, 0, 0, 0);
    /**
     * No initializer, so this stays null until an array is assigned; check before looping over it.
     */
    public Transport[] transport_new;
    public Quality quality = new Quality();
}
