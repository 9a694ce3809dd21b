package com.belmenex.zhaimeishu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A course list that bounces at its ends.
 */
public class BouncyLayout extends RecyclerView {

    public BouncyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ALWAYS shows the edge effect even when the whole list fits on screen.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
