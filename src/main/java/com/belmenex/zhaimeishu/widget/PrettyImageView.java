/*
 * Plain AppCompatImageView with only the layout constructor; it adds no behaviour of its own.
 */
package com.belmenex.zhaimeishu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The homework photo's image view.
 */
public class PrettyImageView extends AppCompatImageView {

    public PrettyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
