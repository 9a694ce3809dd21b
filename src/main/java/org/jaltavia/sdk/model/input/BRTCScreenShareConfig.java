package org.jaltavia.sdk.model.input;

import android.view.View;

/**
 * Options for a single screen share.
 */
public class BRTCScreenShareConfig {
    /**
     * Shown over other apps while the screen is shared, when set.
     */
    public View floatingView;
}
