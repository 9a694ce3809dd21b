package com.belmenex.zhaimeishu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the app's own dialogs: no title; subclasses set their content view.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Must run before setContentView, so it belongs in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
