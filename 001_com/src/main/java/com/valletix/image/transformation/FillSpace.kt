/*
 * Glide transformation that resizes to a fixed height and ignores Glide's requested output size.
 * The size also goes into the disk cache key, equals and hashCode, so each height is cached
 * separately.
 */
package com.valletix.image.transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Scales the image, keeping its aspect ratio, so that its height fills [size] pixels.
 */
class FillSpace(private val size: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (size <= 0 || toTransform.height == size) return toTransform
        // Example: 400x300 at size 600 gives width 800. Long math avoids Int overflow, and a
        // 1x5000 bitmap at size 100 gives 0, which is raised to 1.
        val width = (toTransform.width.toLong() * size / toTransform.height).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(toTransform, width, size, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
        messageDigest.update(ByteBuffer.allocate(4).putInt(size).array())
    }

    override fun equals(other: Any?) = other is FillSpace && other.size == size

    override fun hashCode() = ID.hashCode() * 31 + size

    companion object {
        private const val ID = "com.valletix.image.transformation.FillSpace"
    }
}
