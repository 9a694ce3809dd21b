package org.jaltavia.sdk;

/**
 * Beauty on/off and levels in the 0..1 range.
 */
public interface BRTCBeautyManager {
    void setEnabled(boolean enable);

    /**
     * The level is in the same 0..1 range as the bright level.
     */
    void setBeautyLevel(float level);

    void setBrightLevel(float level);
}
