/*
 * Holds the beauty settings: an enabled flag, off at first, and beauty and brightness levels that
 * start at 0.2. Each setter stores the new value, then calls every registered observer in order of
 * registration, on the caller's thread, with the value as stored. Nothing here is synchronized.
 */
package org.dalsano.webrtc.sdk;

import java.util.ArrayList;
import java.util.List;

public class VloudBeautyManager {

    private static final String TAG = "VloudBeautyManager";

    /**
     * 默认美颜等级
     */
    public static final float DEFAULT_BEAUTY_LEVEL = 0.2f;

    /**
     * 默认提亮等级
     */
    public static final float DEFAULT_BRIGHT_LEVEL = 0.2f;

    /**
     * 美颜状态观察者列表
     */
    private List<IBeautyObserver> observers = new ArrayList<>();

    /**
     * False until setEnabled is called.
     */
    private boolean enabled;

    /**
     * 当前美颜等级
     */
    private float beautyLevel = DEFAULT_BEAUTY_LEVEL;

    /**
     * 当前提亮等级
     */
    private float brightLevel = DEFAULT_BRIGHT_LEVEL;

    /**
     * A plain ArrayList add: the same observer added twice is notified twice, and removeObserver
     * drops only one copy. Adding or removing from inside a callback would make the for-each loop
     * throw ConcurrentModificationException.
     */
    public void addObserver(IBeautyObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(IBeautyObserver observer) {
        observers.remove(observer);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public float getBrightLevel() {
        return brightLevel;
    }

    /**
     * Observers are told even when the value did not change.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for(IBeautyObserver observer:observers){
            observer.onEnabled(enabled);
        }
    }
    /**
     * Example: 1.5 is stored as 1.0 and -0.3 as 0.0. NaN passes through both calls and is stored
     * as NaN.
     */
    public void setBeautyLevel(float level) {
        // clamp the level to [0.0, 1.0]
        this.beautyLevel = Math.min(1.0f, Math.max(0.0f, level));
        for(IBeautyObserver observer:observers){
            observer.onBeautyLevelUpdated(this.beautyLevel);
        }
    }

    public void setBrightLevel(float level) {
        // clamp the level to [0.0, 1.0]
        this.brightLevel = Math.min(1.0f, Math.max(0.0f, level));
        for(IBeautyObserver observer:observers){
            observer.onBrightLevelupdated(this.brightLevel);
        }
    }
}
