package org.jaltavia.sdk.utils;

import java.nio.ShortBuffer;

/**
 * Turns 16-bit PCM frames into a 0-100 level: the loudest sample over resultLimit frames, as a
 * share of full scale.
 */
public class VolumeUtil {

    public static class VolumeState {
        /**
         * Frames heard since the last level; 0 right after a level is computed.
         */
        public int count;
        /**
         * Frames that make one level.
         */
        public int resultLimit;
        public int currentLevel;
        private int maxAmplitude;
    }

    /**
     * Returns a new state with this frame counted. Samples of other channels than the first are
     * skipped. The previous state may be null.
     */
    public static VolumeState ComputeLevel(ShortBuffer samples, int channels, VolumeState previous) {
        // A new state on every call; previous is read but never changed.
        VolumeState state = new VolumeState();
        if (previous != null) {
            state.count = previous.count;
            state.resultLimit = previous.resultLimit;
            state.currentLevel = previous.currentLevel;
            state.maxAmplitude = previous.maxAmplitude;
        }
        // Steps by channels from index 0 up to limit, reading by absolute index, so the buffer's
        // position is ignored and stays unchanged. channels must be positive, or the loop never
        // ends.
        for (int i = 0; i < samples.limit(); i += channels) {
            // A short is widened to int before abs, so -32768 reads as 32768 instead of staying
            // negative.
            state.maxAmplitude = Math.max(state.maxAmplitude, Math.abs(samples.get(i)));
        }
        state.count++;
        // With resultLimit 0, as in a state started from null, a level is produced on every frame.
        if (state.count >= state.resultLimit) {
            // Example: a peak of 16384 gives 16384*100/32767 = 50; a peak of 32768 would give 100
            // and is clamped to 100.
            state.currentLevel = Math.min(100, state.maxAmplitude * 100 / Short.MAX_VALUE);
            state.count = 0;
            state.maxAmplitude = 0;
        }
        return state;
    }
}
