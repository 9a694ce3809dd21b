/*
 * Walks the internal and external cache directories recursively to sum or delete their contents.
 * Either directory may be null or missing, and it then counts as zero bytes and nothing to delete.
 * The total is returned as text with a binary unit.
 */
package com.belmenex.zhaimeishu.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static boolean clearAllCache(Context context) {
        // The non-short-circuit & means the external cache is still cleared when the internal one
        // fails; the result is true only if every delete succeeded. The cache directories
        // themselves are kept.
        return deleteContents(context.getCacheDir()) & deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        boolean ok = true;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child's own contents are deleted first because File.delete cannot remove a
                // non-empty directory.
                ok &= deleteContents(child) & child.delete();
            }
        }
        return ok;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below it or the unit is GB; for example, 1536 bytes
        // becomes 1.50KB, while 500 bytes stays 500B with no decimals.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return BigDecimal.valueOf(size).setScale(unit == 0 ? 0 : 2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
