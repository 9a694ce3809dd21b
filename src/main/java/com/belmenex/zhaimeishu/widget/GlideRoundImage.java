/*
 * Glide transformation that centre-crops an image to the target size and then rounds its corners,
 * with the radius converted from dp to pixels once at construction.
 */
package com.belmenex.zhaimeishu.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Centre-crops an image and rounds its corners by a radius in dp.
 */
public class GlideRoundImage extends CenterCrop {

    private final int radius;

    public GlideRoundImage(Context context, int radiusDp) {
        // The cast truncates, so 5 dp at density 2.75 gives 13 px.
        radius = (int) (context.getResources().getDisplayMetrics().density * radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Crops first so that the corners are rounded on the bitmap at its final size.
        return TransformationUtils.roundedCorners(pool, super.transform(pool, toTransform, outWidth, outHeight), radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key includes the pixel radius so cached results for different radii stay apart;
        // equals and hashCode also use only the radius, so they stay consistent with this key.
        messageDigest.update(("GlideRoundImage" + radius).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundImage && ((GlideRoundImage) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("GlideRoundImage" + radius).hashCode();
    }
}
