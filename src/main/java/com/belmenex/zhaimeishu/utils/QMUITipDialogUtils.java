package com.belmenex.zhaimeishu.utils;

import android.content.Context;
import android.os.Handler;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * QMUITipDialog工具
 */
public class QMUITipDialogUtils {

    /**
     * 展示等待框
     * @param message
     * @return
     */
    public static QMUITipDialog showLoading(Context context, String message) {
        // create(false) makes the loading dialog not cancelable by touching outside, so the caller
        // must dismiss the returned dialog.
        QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create(false);
        dialog.show();
        return dialog;
    }

    /**
     * 默认显示1.5s
     * 展示QMUITipDialog
     * @param context
     * @param type
     * @param message
     */
    public static void showQMUITipDialog(Context context, int type, CharSequence message) {
        // Shows for 1500 ms and runs no callback.
        showQMUITipDialog(context, type, message, 1500, null);
    }

    /**
     * 默认显示1.5s
     * 展示QMUITipDialog
     * @param context
     * @param type
     * @param message
     * @param runnable 消失后回调
     */
    public static void showQMUITipDialog(Context context, int type, CharSequence message, Runnable runnable) {
        showQMUITipDialog(context, type, message, 1500, runnable);
    }

    /**
     * 展示QMUITipDialog
     * @param context
     * @param type
     * @param message
     */
    public static void showQMUITipDialog(Context context, int type, CharSequence message, long showTime) {
        showQMUITipDialog(context, type, message, showTime, null);
    }


    /**
     * 展示QMUITipDialog
     * @param context
     * @param type
     * @param message
     * @param showTime 展示时间，单位：毫秒
     * @param runnable 消失后回调
     */
    public static void showQMUITipDialog(Context context, int type, CharSequence message, long showTime, Runnable runnable) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(message)
                .create();
        dialog.show();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(() -> {
            // If dismiss throws, for example after the window is gone, the exception is caught and
            // the callback is skipped.
            try {
                dialog.dismiss();
                // The callback runs only after dismiss returns, on the same thread as the Handler.
                if (runnable != null) {
                    runnable.run();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        },showTime);
    }
}
