/*
 * Audio send settings, defaulting to Opus at 32 kbps.
 */
package org.jaltavia.sdk.model.input;

public class BRTCSendAudioConfig {
    public enum AudioCodec { OPUS }

    /**
     * kbps.
     */
    public int bitrate = 32;
    public AudioCodec codec = AudioCodec.OPUS;
}
