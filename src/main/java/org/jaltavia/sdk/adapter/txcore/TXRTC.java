package org.jaltavia.sdk.adapter.txcore;

import com.tencent.liteav.beauty.TXBeautyManager;

import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCInternalConfig;

/**
 * The adapter over the LiteAV engine. Only its beauty manager is part of this library.
 */
public abstract class TXRTC extends ABRTC {

    protected TXRTC(BRTCInternalConfig config) {
        // "TXRTC" is the name given to the adapter's handler thread.
        super(config, "TXRTC");
    }

    public abstract TXBeautyManager getBeautyManager();
}
