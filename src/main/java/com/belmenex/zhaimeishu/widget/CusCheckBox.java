/*
 * CheckBox that takes the app-wide typeface from BaseApplication when inflated and keeps the
 * default font when none is loaded; it has only the layout constructor.
 */
package com.belmenex.zhaimeishu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.belmenex.zhaimeishu.base.BaseApplication;

/**
 * A CheckBox in the app's font.
 */
public class CusCheckBox extends AppCompatCheckBox {

    public CusCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (BaseApplication.AppTypeface != null) {
            setTypeface(BaseApplication.AppTypeface);
        }
    }
}
