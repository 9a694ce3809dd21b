package com.baijiayun.groupclassui.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class Utils {

    /**
     * Clips the view to a rounded rectangle of the given radius in pixels.
     */
    public static void setRoundCorner(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read on each call, so the rounding follows later resizes of the
                // view.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping, the outline only shapes the shadow and not the drawn content.
        view.setClipToOutline(true);
    }
}
