package com.belmenex.zhaimeishu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIEmptyView;

/**
 * QMUI's empty view with a short form for a title without detail or button. QMUI's constructor
 * shows the view; this one then keeps the visibility that the layout gives it.
 */
public class QMUICommEmptyView extends QMUIEmptyView {

    public QMUICommEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] visibilities = {VISIBLE, INVISIBLE, GONE};
        // Indexes 0, 1 and 2 follow android:visibility's visible, invisible and gone values. No
        // attribute means visible.
        setVisibility(visibilities[attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "visibility", 0)]);
    }

    public void show(boolean loading, String title) {
        // No detail and no button.
        show(loading, title, null, null, null);
    }
}
