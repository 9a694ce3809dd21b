package org.dalsano.webrtc.sdk.audio;

import java.nio.ByteBuffer;

/**
 * Receives a stream's audio as 16-bit PCM, one 10 ms frame per call.
 */
public interface AudioSink {
    /**
     * At 48000 Hz, a 10 ms frame is 480 samples per channel, which is 960 bytes for mono 16-bit.
     */
    void onData(ByteBuffer data, int bitsPerSample, int sampleRate, int channels, int frames);
}
