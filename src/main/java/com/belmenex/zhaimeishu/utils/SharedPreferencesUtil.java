/*
 * Lazily created singleton around one private preferences file named zhaimeishu. Values are
 * written asynchronously with apply and read back synchronously.
 */
package com.belmenex.zhaimeishu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        // Uses the application context so the singleton does not keep the first caller's Activity
        // alive.
        preferences = context.getApplicationContext().getSharedPreferences("zhaimeishu", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString straight after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
