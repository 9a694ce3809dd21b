/*
 * Text view that animates its text from 0 up to a given number over one second, reusing
 * CusTextView's font.
 */
package com.belmenex.zhaimeishu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.belmenex.zhaimeishu.utils.StringUtils;

/**
 * Counts up from 0 to the number it is given.
 */
public class NumberRunningTextView extends CusTextView {

    private static final long DURATION = 1000;

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playNumAnim(String number) {
        // Text that is not a whole number parses to 0, so the view just shows 0; a negative number
        // counts down from 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, StringUtils.string2Int(number));
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
    }
}
