package com.belmenex.zhaimeishu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIEmptyView;

/**
 * QMUI's empty view with a short form for a title without detail or button.
 */
public class QMUICommEmptyView extends QMUIEmptyView {

    public QMUICommEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(boolean loading, String title) {
        show(loading, title, null, null, null);
    }
}
