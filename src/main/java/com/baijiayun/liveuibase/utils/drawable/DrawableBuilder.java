/*
 * Collects four settings through chained setters and turns them into a rectangular
 * GradientDrawable. Unset values stay 0, which gives square corners, no border and a colour of 0,
 * which is transparent.
 */
package com.baijiayun.liveuibase.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a rounded rectangle with a fill and a border.
 */
public class DrawableBuilder {

    private int cornerRadius;
    private int strokeColor;
    private int strokeWidth;
    private int solidColor;

    public DrawableBuilder cornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        this.solidColor = color;
        return this;
    }

    /**
     * Each call makes a fresh drawable, so one builder can produce several copies; later setter
     * calls leave drawables already built unchanged.
     */
    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
