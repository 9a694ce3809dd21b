package com.belmenex.zhaimeishu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class CommonUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True for a click that may go through; false for a repeat within a second of the last one.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // One timestamp is shared by all callers, so a click on any button blocks every other for
        // a second.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package data; only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when url has the scheme, host and port of origin, the pages that the app's web views
     * hand the token to.
     */
    public static boolean isSameOrigin(String url, String origin) {
        if (url == null || origin == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(origin);
        return home.getHost() != null
                && home.getHost().equalsIgnoreCase(page.getHost())
                && home.getScheme() != null
                && home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getPort() == page.getPort();
    }

    /**
     * Logs and returns the device's maker, model and Android version.
     */
    public static String getDeviceInfo(Context context) {
        String info = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        Log.d("android-children-app", "device: " + info);
        return info;
    }
}
