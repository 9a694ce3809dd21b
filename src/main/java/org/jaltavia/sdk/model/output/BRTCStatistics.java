/*
 * Pairs one report's connection-wide figures with two lists, for local and remote streams. Entries
 * are told apart by streamType, and remote entries also by userId.
 */
package org.jaltavia.sdk.model.output;

import java.util.List;

/**
 * One statistics period. Bitrates are in kbps, losses in percent, rtt in ms.
 */
public class BRTCStatistics {

    public static class BRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int streamType;
    }

    public static class BRTCRemoteStatistics {
        public String userId;
        public int finalLoss;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int jitterBufferDelay;
        public int streamType;
    }

    public int appCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
    /**
     * The byte counters are long, so large totals do not overflow an int.
     */
    public long sendBytes;
    public long receiveBytes;
    public List<BRTCLocalStatistics> localArray;
    public List<BRTCRemoteStatistics> remoteArray;
}
