package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class ThemeDataUtil {

    /**
     * The colour that the context's theme gives the attribute, as a colour or a colour resource.
     */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so resourceId is set when the attribute points to a
        // colour resource.
        context.getTheme().resolveAttribute(attrId, value, true);
        // When resourceId is 0, data already holds the colour value itself.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }
}
