/*
 * Registers a progress listener for url with ProgressInterceptor when a Glide load starts. It
 * removes that listener when the load ends in a resource, a failure or a clear.
 */
package com.valletix.image.progress

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.valletix.interceptor.ProgressInterceptor

/**
 * Shows the download progress of [url] as the level (0..10000) of the drawable in [view] until
 * the image is set.
 */
class ProgressImageViewTarget(private val url: String, view: ImageView) : DrawableImageViewTarget(view) {

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        ProgressInterceptor.addListener(url) { bytesRead, contentLength, _ ->
            if (contentLength > 0) {
                // The math is done in Long first, so 250 of 1000 bytes gives level 2500. Unknown
                // or zero lengths never reach this line, so there is no division by zero.
                val level = (bytesRead * 10000 / contentLength).toInt()
                // Reports come from the thread reading the body, so the level is set through post
                // on the view. A view without a drawable is skipped.
                view.post { view.drawable?.level = level }
            }
        }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        ProgressInterceptor.removeListener(url)
        super.onResourceReady(resource, transition)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        ProgressInterceptor.removeListener(url)
        super.onLoadFailed(errorDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        ProgressInterceptor.removeListener(url)
        super.onLoadCleared(placeholder)
    }
}
