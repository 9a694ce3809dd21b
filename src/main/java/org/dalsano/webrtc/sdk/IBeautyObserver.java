/*
 * Receives VloudBeautyManager updates; levels arrive already clamped to [0, 1].
 */
package org.dalsano.webrtc.sdk;

public interface IBeautyObserver {
    void onEnabled(boolean enabled);

    void onBeautyLevelUpdated(float level);

    void onBrightLevelupdated(float level);
}
