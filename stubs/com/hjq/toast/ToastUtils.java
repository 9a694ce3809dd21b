// Stand-in for ToastUtils (com.hjq.toast), which no registry here serves: a small working
// replacement with only the members the app calls. It shows a plain Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        if (application == null || text == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
    }
}
