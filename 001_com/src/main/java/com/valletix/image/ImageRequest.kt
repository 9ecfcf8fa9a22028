/*
 * Holds optional per-load Glide settings as mutable properties. Most are nullable, so null can
 * mark a setting as left unset; skipMemoryCache defaults to false and diskCacheStrategy to
 * AUTOMATIC. ImageRequestInit lets a caller fill one in with a receiver lambda.
 */
package com.valletix.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Description:
 * - Define all the parameters that Glide may use
 */
class ImageRequest(
        var placeholderResId: Int? = null,
        var placeholderDrawable: Drawable? = null,
        var errorResId: Int? = null,
        var errorDrawable: Drawable? = null,
        var skipMemoryCache: Boolean = false,
        var requestWidth: Int? = null,
        var requestHeight: Int? = null,
        var size: Int? = null,
        var sizeMultiplier: Float ? = null,
        var signature: Key? = null,
        var diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC,
        var transform: Transformation<Bitmap>? = null,
        var transitionOptions: DrawableTransitionOptions? = null,
        var requestOptions: RequestOptions? = null
) {
}

/**
 * A lambda that runs with an ImageRequest as this, so a body such as { skipMemoryCache = true }
 * sets its fields directly.
 */
typealias ImageRequestInit = ImageRequest.() -> Unit
