/*
 * A Glide transformation that center-crops to the target size and then rounds the corners with the
 * given pixel radius. equals, hashCode and updateDiskCacheKey all depend only on the fixed ID and
 * the radius. As a result, Glide's memory and disk caches treat two instances with the same radius
 * as the same transformation.
 */
package com.norvivel.core.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Center-crops the image and rounds its corners by the given number of pixels.
 */
public class GlideRoundTransform extends CenterCrop {
    /**
     * Prefix of every key this transformation produces, so changing it makes previously cached
     * results unreachable.
     */
    private static final String ID = "com.norvivel.core.widget.glide.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = super.transform(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only the radius; radius 8 gives ID.hashCode() *
        // 31 + 8.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is written as 4 big-endian bytes, ByteBuffer's default order, so radii 8 and
        // 16 give different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
