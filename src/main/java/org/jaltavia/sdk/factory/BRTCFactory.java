package org.jaltavia.sdk.factory;

import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCInternalConfig;
import org.jaltavia.sdk.adapter.boomcore.BoomRTC;

/**
 * Makes the adapter of the chosen engine.
 */
public class BRTCFactory {

    public enum Engine { BoomRTC, TXRTC }

    /**
     * Only BoomRTC is built here; TXRTC answers null.
     */
    public static ABRTC createBRTC(Engine engine, BRTCInternalConfig config) {
        if (engine == Engine.BoomRTC) {
            // engine is compared by identity, so a null engine falls through to null as well.
            return BoomRTC.createBoomRTC(config);
        }
        // Callers must check the result for null: TXRTC and a null engine both end here.
        return null;
    }
}
