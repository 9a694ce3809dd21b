/*
 * Wraps a focusable, outside-touchable PopupWindow; createView calls the subclass's
 * initViewDataHashMap before setting the content. show places the popup by the stored direction
 * mode, which stays 0 until setDirectionMode changes it, so by default the popup opens above its
 * anchor.
 */
package com.baijiayun.liveuibase.widgets.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup placed beside its anchor: direction 1 below it, any other direction above it.
 */
public abstract class BaseAutoArrangePopupWindow extends PopupWindow {

    private final Context context;
    private int directionMode;

    public BaseAutoArrangePopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public Context getContext() {
        return context;
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    /**
     * Makes the view the popup's content, as wide as the screen or as wide as the view.
     */
    public void createView(View view, boolean matchParentWidth) {
        initViewDataHashMap();
        setContentView(view);
        setWidth(matchParentWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(View anchor) {
        showWithViewOfDirection(anchor, directionMode);
    }

    public void showWithViewOfDirection(View anchor, int direction) {
        if (direction == 1) {
            showAsDropDown(anchor);
        } else {
            // The content is measured unconstrained because its WRAP_CONTENT height is unknown
            // before showing. Shifting up by anchor height plus content height puts the popup's
            // bottom at the anchor's top: a 40 px anchor with 120 px content gives -160.
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, 0, -(anchor.getHeight() + getContentView().getMeasuredHeight()));
        }
    }

    protected abstract void initViewDataHashMap();
}
