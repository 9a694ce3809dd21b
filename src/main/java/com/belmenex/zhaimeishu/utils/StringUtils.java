/*
 * Text helpers that tolerate null, plus a lookup of string resources through the application
 * instance.
 */
package com.belmenex.zhaimeishu.utils;

import android.text.TextUtils;

import com.belmenex.zhaimeishu.base.BaseApplication;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Empty, blank or the text "null".
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 0 when the text is not a whole number.
     */
    public static int string2Int(String str) {
        try {
            // Trims first, so " 42 " gives 42; null, "4.2", or a value outside the int range gives
            // 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static String replaceStr(String str, String target, String replacement) {
        // A null str gives an empty string instead of throwing, but a null target or replacement
        // still throws.
        return str == null ? "" : str.replace(target, replacement);
    }

    public static String getStringById(int id) {
        // BaseApplication must already be set, or this call fails.
        return BaseApplication.getInstance().getString(id);
    }
}
