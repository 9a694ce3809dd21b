package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button of the live-class dialogs.
 */
public class StateTextView extends AppCompatTextView {

    /**
     * Only the XML inflation constructor exists, so this view can't be built in code from a
     * Context alone.
     */
    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
