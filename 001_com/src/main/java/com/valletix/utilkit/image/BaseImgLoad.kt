/*
 * Glide-backed loading helpers for image views and for fetching bitmaps from a Context. Every
 * entry point first asks glideRequest for a RequestManager and silently does nothing when it gets
 * null. The typed ImageView.load overloads all hand their argument to loadAny, so Glide decides
 * how to decode each source. getBitmap reports its result through a callback, passing either the
 * loaded bitmap, a bitmap taken from the error drawable, or null.
 */
package com.valletix.utilkit.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valletix.utilkit.extension.isAvailable
import okhttp3.HttpUrl
import java.io.File

private const val TAG = "ImageLoaderExt"

/**
 * Returns null when isAvailable() is false, so callers skip the request instead of calling
 * Glide.with on that context.
 */
private fun Context.glideRequest(): RequestManager? {
    if (this.isAvailable().not()) {
        return null
    }
    return Glide.with(this)
}

/**
 * Each typed overload only narrows the accepted type; a null argument still reaches Glide through
 * loadAny.
 */
fun ImageView.load(url: String?) {
    loadAny(url)
}
fun ImageView.load(url: HttpUrl?) {
    loadAny(url)
}

fun ImageView.load(uri: Uri?) {
    loadAny(uri)
}

fun ImageView.load(file: File?) {
    loadAny(file)
}

fun ImageView.load(byteArray: ByteArray?) {
    loadAny(byteArray)
}

fun ImageView.load(@DrawableRes drawableResId: Int) {
    loadAny(drawableResId)
}

fun ImageView.load(drawable: Drawable?) {
    loadAny(drawable)
}

fun ImageView.load(bitmap: Bitmap?) {
    loadAny(bitmap)
}



/**
 * Forces GIF decoding, unlike loadAny, which lets Glide pick the drawable type.
 */
fun ImageView.loadGif(data: Any?) {
    val req = this.context.glideRequest() ?: return
    req.asGif().load(data).into(this)
}

fun ImageView.loadAny(data: Any?) {
    val req = this.context.glideRequest() ?: return
    req.asDrawable().load(data).into(this)
}


/**
 * The callback runs once on success or once on failure; a cleared request does not call it.
 */
fun Context.getBitmap(data: Any?, options: RequestOptions, target: (Bitmap?) -> Unit) {
    val req = this.glideRequest() ?: return
    req.asBitmap().load(data).apply(options).into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            target(resource)
        }


        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(null)
            if (errorDrawable == null) {
                target(null); return
            }
            // A BitmapDrawable already holds a bitmap, so it is passed on without conversion.
            if (errorDrawable is BitmapDrawable) {
                target(errorDrawable.bitmap); return
            }
            // toBitmap can throw, for example when the drawable has no intrinsic size, so the
            // failure becomes a null result.
            try {
                target(errorDrawable.toBitmap())
            } catch (e: Exception) {
                e.printStackTrace()
                target(null)
            }

        }

        override fun onLoadCleared(placeholder: Drawable?) {


        }
    })
}
