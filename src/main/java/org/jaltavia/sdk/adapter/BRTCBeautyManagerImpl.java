/*
 * Maps one set of beauty settings (an enabled flag plus smoothing and brightness levels in 0..1)
 * onto whichever engine manager setBRTCAdapter attaches. The flag and levels live in fields, so
 * values set before an adapter exists are pushed by updateParams() once it arrives, and after that
 * each setter also forwards its value at once. The TXRTC manager takes integer levels and gets 0
 * while disabled. The Vloud manager takes the float levels plus a separate enabled flag.
 */
package org.jaltavia.sdk.adapter;

import com.tencent.liteav.beauty.TXBeautyManager;

import org.dalsano.webrtc.sdk.VloudBeautyManager;
import org.jaltavia.sdk.BRTCBeautyManager;
import org.jaltavia.sdk.adapter.boomcore.BoomRTC;
import org.jaltavia.sdk.adapter.txcore.TXRTC;
import org.jaltavia.sdk.factory.BRTCFactory;

public class BRTCBeautyManagerImpl implements BRTCBeautyManager {

    private static final String TAG = "BRTCBeautyManagerImpl";

    /**
     * Defaults to BoomRTC, so before any adapter is set the setters only store levels, because
     * vloudBeautyManager is still null.
     */
    private BRTCFactory.Engine engineType = BRTCFactory.Engine.BoomRTC;
    private TXBeautyManager txBeautyManager;
    private VloudBeautyManager vloudBeautyManager;
    /**
     * Both levels start at 0.2, which TXRTC receives as 2 once beauty is enabled.
     */
    private float beautyLevel = 0.2f;
    private float brightLevel = 0.2f;
    private boolean enabled;

    public BRTCBeautyManagerImpl() {

    }

    /**
     * Pushes the whole stored state to every manager that is non-null, whatever the current
     * engineType.
     */
    private void updateParams() {
        if (null != this.txBeautyManager) {
            this.txBeautyManager.setBeautyStyle(TXBeautyManager.TXBeautyStyleNature);
            // When disabled, TXRTC gets level 0, while the Vloud manager gets an explicit disabled
            // flag along with its levels. TXRTC's levels stop at 9.
            this.txBeautyManager.setBeautyLevel(enabled ? (int) (Math.min(0.9f, beautyLevel) * 10f) : 0);
            // Whiteness uses the same mapping: a stored 0.35 becomes (int) 3.5 = 3, and a stored
            // 1.0 is capped to 9.
            this.txBeautyManager.setWhitenessLevel(enabled ? (int) (Math.min(0.9f, brightLevel) * 10f) : 0);
        }

        if (null != this.vloudBeautyManager) {
            this.vloudBeautyManager.setEnabled(enabled);
            this.vloudBeautyManager.setBeautyLevel(beautyLevel);
            this.vloudBeautyManager.setBrightLevel(brightLevel);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        updateParams();
    }

    @Override
    public void setBeautyLevel(float level) {
        // Clamps to 0..1 first, so -0.5 becomes 0 and 1.7 becomes 1.
        level = Math.min(1f, Math.max(0f, level));
        beautyLevel = level;

        // Like updateParams, TXRTC gets 0 while disabled.
        if (engineType == BRTCFactory.Engine.TXRTC && null != txBeautyManager) {
            // For TXRTC, the beauty level range is 0 ~ 9
            level = Math.min(0.9f, level);
            // The stored level is lowered as well, so a later updateParams sends the capped value:
            // 1.0 is stored as 0.9 and sent as 9.
            beautyLevel = level;
            txBeautyManager.setBeautyLevel(enabled ? (int) (level * 10f) : 0);
        } else if (engineType == BRTCFactory.Engine.BoomRTC) {
            // For BoomRTC, the beauty level range is 0 ~ 1
            if (null != vloudBeautyManager) {
                // The Vloud level is sent whatever the enabled flag is; the flag itself reaches
                // this manager only through setEnabled and updateParams.
                vloudBeautyManager.setBeautyLevel(level);
            }
        }
    }

    @Override
    public void setBrightLevel(float level) {
        // Uses the same clamping and per-engine routing as setBeautyLevel, with TXRTC whiteness
        // also capped at 0.9, which is sent as 9.
        level = Math.min(1f, Math.max(0f, level));
        brightLevel = level;

        if (engineType == BRTCFactory.Engine.TXRTC && null != txBeautyManager) {
            level = Math.min(0.9f, level);
            brightLevel = level;
            txBeautyManager.setWhitenessLevel(enabled ? (int) (level * 10f) : 0);
        } else if (engineType == BRTCFactory.Engine.BoomRTC) {
            if (null != vloudBeautyManager) {
                vloudBeautyManager.setBrightLevel(level);
            }
        }
    }

    /**
     * 设置 BRTCAdapter
     */
    public void setBRTCAdapter(ABRTC adapter) {

        // Only these two adapter types are recognized. Any other adapter, or null, leaves
        // engineType and both managers unchanged, and updateParams then re-sends to whatever
        // managers were attached before.
        if (adapter instanceof TXRTC) {
            engineType = BRTCFactory.Engine.TXRTC;
            txBeautyManager = ((TXRTC) adapter).getBeautyManager();
        } else if (adapter instanceof BoomRTC) {
            engineType = BRTCFactory.Engine.BoomRTC;
            vloudBeautyManager = ((BoomRTC) adapter).getVloudBeautyManager();
        }

        // Replays the stored flag and levels so that settings made before the adapter was attached
        // take effect.
        updateParams();
    }
}
