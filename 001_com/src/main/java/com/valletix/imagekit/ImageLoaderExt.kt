/*
 * Turns a small configuration DSL into Glide requests for views, custom targets and plain
 * callbacks. Each entry point gets a RequestManager from glideRequest and returns silently when
 * that is null. It then picks a resource type (drawable, GIF, bitmap or file), runs the caller's
 * lambda on a fresh ImageRequest, copies its settings onto the RequestBuilder in one fixed order,
 * wraps its Boolean requestListener in a Glide RequestListener, and starts the load with into.
 * Settings are applied in sequence, so a later step replaces an earlier one for the same option.
 * Separate helpers clear Glide's caches, size a view from an image's aspect ratio and load
 * encrypted bitmaps.
 */
package com.valletix.imagekit

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.valletix.imagekit.encrypted.file.EncryptFile
import com.valletix.imagekit.encrypted.stream.EncryptedUrl
import com.valletix.imagekit.util.getLastPath
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.isAvailable

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.HttpUrl

// context 不可用时返回 null
private fun glideRequest(context: Context): RequestManager? {
    // Every loader below calls this first and returns at once on null. A view whose context fails
    // isAvailable() therefore keeps whatever it already shows, and no callback or listener fires.
    if (!context.isAvailable()) {
        return null
    }
    return Glide.with(context)
}

// 加载各类资源
fun ImageView.load(url: String?, imageRequest: (ImageRequest.() -> Unit) = {}) {
    // Each typed overload only fixes the model's static type and forwards to loadAny, so all of
    // them share one drawable pipeline and one DSL handling. A null model is passed on to Glide as
    // is.
    this.loadAny(url, imageRequest)
}

fun ImageView.load(url: HttpUrl?, imageRequest: (ImageRequest.() -> Unit) = {}) {
    this.loadAny(url, imageRequest)
}

fun ImageView.load(uri: Uri?, imageRequest: (ImageRequest.() -> Unit) = {}) {
    this.loadAny(uri, imageRequest)
}

fun ImageView.load(file: File?, imageRequest: (ImageRequest.() -> Unit) = {}) {
    this.loadAny(file, imageRequest)
}

fun ImageView.load(byteArray: ByteArray?, imageRequest: (ImageRequest.() -> Unit) = {}) {
    this.loadAny(byteArray, imageRequest)
}

/**
 * The resource id reaches loadAny as a boxed Int, and Glide resolves an Int model as a resource
 * id.
 */
fun ImageView.load(@DrawableRes drawableResId: Int, imageRequest: (ImageRequest.() -> Unit) = {}) {
    this.loadAny(drawableResId, imageRequest)
}

/**
 * A Drawable or Bitmap model still goes through the Glide request, so the DSL's size and transform
 * options apply to it as well.
 */
fun ImageView.load(drawable: Drawable?, imageRequest: (ImageRequest.() -> Unit) = {}) {
    this.loadAny(drawable, imageRequest)
}

fun ImageView.load(bitmap: Bitmap?, imageRequest: (ImageRequest.() -> Unit) = {}) {
    this.loadAny(bitmap, imageRequest)
}

/**
 * Runs the same option pipeline as loadAny, but asGif types the request to GifDrawable, so the
 * transition cast and the listener both use GifDrawable. Data that does not decode as a GIF ends
 * in onLoadFailed.
 */
fun ImageView.loadGif(data: Any?, imageRequest: (ImageRequest.() -> Unit) = {}) {
    val request = glideRequest(context) ?: return
    var builder = request
        .asGif()
        .load(data)
    // The lambda runs once on a new ImageRequest, so options from one call never carry into the
    // next.
    val imageExImageRequest = ImageRequest().apply(imageRequest)
    with(builder) {
        // Resource ids are applied before drawables. In Glide, setting a placeholder or error
        // drawable clears an id set just before it, so when both are given the Drawable wins.
        imageExImageRequest.placeholderResId?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorResId?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.placeholderDrawable?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorDrawable?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.apply {
            // Both cache settings are applied on every call, even when the caller left them
            // untouched. ImageRequest's default values therefore always replace the builder's.
            builder = builder
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)

            // Both dimensions must be non-null for this override; setting only one is ignored. The
            // size override after it sets both sides to one value: requestWidth 200, requestHeight
            // 100 and size 64 give a final request of 64 by 64.
            if (requestWidth != null && requestHeight != null) {
                builder = builder.override(requestWidth!!, requestHeight!!)
            }
            size?.let {
                builder = builder.override(it)
            }
            signature?.let {
                builder = builder.signature(it)
            }
            // Glide accepts multipliers from 0 to 1 and scales the target size by them.
            sizeMultiplier?.let {
                builder = builder.sizeMultiplier(it)
            }
            transform?.let {
                builder = builder.transform(it)
            }
            if (transitionOptions != null) {
                transitionOptions?.let {
                    builder = builder.transition(it as TransitionOptions<*, in GifDrawable>)
                }
            }
            // requestOptions is merged after the DSL fields, so any option it sets replaces what
            // the lines above set.
            requestOptions?.let {
                builder = builder.apply(it)
            }
            // addListener keeps listeners already on the builder instead of replacing them. Both
            // callbacks return false, so Glide still hands the resource or error drawable to the
            // target after the Boolean callback has run.
            requestListener?.let { listener ->
                builder = builder.addListener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(true)
                        return false
                    }
                })
            }
        }
    }

    // into(this) must run on the main thread. Glide cancels any earlier request bound to the same
    // view, so only the latest call's listener reports a result.
    builder.into(this)
}

/**
 * Forwards to loadAny with a RoundedCorners transform of roundedCorner pixels. The ids default to
 * 0, which Glide treats as no resource, so callers may omit them.
 */
fun ImageView.loadRounded(
    data: Any?,
    roundedCorner: Int,
    placeHolderId: Int = 0,
    errorId: Int = 0
) {
    this.loadAny(data) {
        transform = RoundedCorners(roundedCorner)
        placeholderResId = placeHolderId
        errorResId = errorId
    }
}

/**
 * CircleCrop is the only option set here; there is no placeholder and no error drawable.
 */
fun ImageView.loadCircle(data: Any?) {
    this.loadAny(data) {
        transform = CircleCrop()
    }
}

/**
 * Builds the same drawable request as loadAny from the DSL, then adds CircleCrop immediately
 * before into.
 */
fun ImageView.loadCircle(data: Any?, imageRequest: (ImageRequest.() -> Unit)) {
    val request = glideRequest(context) ?: return
    var builder = request
        .load(data)
    val imageExImageRequest = ImageRequest().apply(imageRequest)
    with(builder) {
        imageExImageRequest.placeholderResId?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorResId?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.placeholderDrawable?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorDrawable?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.apply {
            builder = builder
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)

            if (requestWidth != null && requestHeight != null) {
                builder = builder.override(requestWidth!!, requestHeight!!)
            }
            size?.let {
                builder = builder.override(it)
            }
            signature?.let {
                builder = builder.signature(it)
            }
            sizeMultiplier?.let {
                builder = builder.sizeMultiplier(it)
            }
            transform?.let {
                builder = builder.transform(it)
            }
            if (transitionOptions != null) {
                transitionOptions?.let {
                    builder = builder.transition(it as TransitionOptions<*, in Drawable>)
                }
            }
            requestOptions?.let {
                builder = builder.apply(it)
            }
            requestListener?.let { listener ->
                builder = builder.addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(true)
                        return false
                    }
                })
            }
        }
    }
    // CircleCrop is applied after the DSL transform and requestOptions, so it takes the place of a
    // transform set through the DSL.
    builder.transform(CircleCrop()).into(this)
}


/**
 * Runs the drawable pipeline with the receiver CustomTarget as the destination, so the caller's
 * own target callbacks get the result. The context only selects the RequestManager, and that
 * manager's lifecycle decides when the request is paused or cleared.
 */
fun CustomTarget<Drawable>.loadDrawable(
    context: Context,
    data: Any?,
    imageRequest: (ImageRequest.() -> Unit) = {}
) {
    val request = glideRequest(context) ?: return
    var builder = request
        .load(data)
    val imageExImageRequest = ImageRequest().apply(imageRequest)
    with(builder) {
        imageExImageRequest.placeholderResId?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorResId?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.placeholderDrawable?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorDrawable?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.apply {
            builder = builder
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)

            if (requestWidth != null && requestHeight != null) {
                builder = builder.override(requestWidth!!, requestHeight!!)
            }
            size?.let {
                builder = builder.override(it)
            }
            signature?.let {
                builder = builder.signature(it)
            }
            sizeMultiplier?.let {
                builder = builder.sizeMultiplier(it)
            }
            transform?.let {
                builder = builder.transform(it)
            }
            if (transitionOptions != null) {
                transitionOptions?.let {
                    builder = builder.transition(it as TransitionOptions<*, in Drawable>)
                }
            }
            requestOptions?.let {
                builder = builder.apply(it)
            }
            requestListener?.let { listener ->
                builder = builder.addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(true)
                        return false
                    }
                })
            }
        }
    }

    // A CustomTarget built without a size asks Glide for the original image size, unless the DSL
    // set an override.
    builder.into(this)
}

/**
 * Loads into an anonymous CustomTarget and reports through target. On success target gets the
 * decoded Drawable. On failure it gets the drawable Glide passes, the error or fallback drawable,
 * or null when neither was set. The callback alone cannot tell an error drawable from a loaded
 * image; requestListener makes that distinction.
 */
fun Context.getDrawableByLoad(
    data: Any?,
    imageRequest: (ImageRequest.() -> Unit) = {},
    target: (Drawable?) -> Unit
) {
    val request = glideRequest(this) ?: return
    var builder = request
        .asDrawable()
        .load(data)
    val imageExImageRequest = ImageRequest().apply(imageRequest)
    with(builder) {
        imageExImageRequest.placeholderResId?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorResId?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.placeholderDrawable?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorDrawable?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.apply {
            builder = builder
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)

            if (requestWidth != null && requestHeight != null) {
                builder = builder.override(requestWidth!!, requestHeight!!)
            }
            size?.let {
                builder = builder.override(it)
            }
            signature?.let {
                builder = builder.signature(it)
            }
            sizeMultiplier?.let {
                builder = builder.sizeMultiplier(it)
            }
            transform?.let {
                builder = builder.transform(it)
            }
            if (transitionOptions != null) {
                transitionOptions?.let {
                    builder = builder.transition(it as TransitionOptions<*, in Drawable>)
                }
            }
            requestOptions?.let {
                builder = builder.apply(it)
            }
            requestListener?.let { listener ->
                builder = builder.addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(true)
                        return false
                    }
                })
            }
        }
    }

    // Nothing keeps a handle to this target, so callers cannot clear the request. It ends when
    // loading finishes or when the RequestManager's lifecycle clears it.
    builder.into(object : CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            target(resource)
        }

        // target is not called when Glide clears the request.
        override fun onLoadCleared(placeholder: Drawable?) {}
        override fun onLoadFailed(drawable: Drawable?) {
            super.onLoadFailed(drawable)
            target(drawable)
        }
    })
}

/**
 * Same callback contract as getDrawableByLoad, but the image is decoded to a Bitmap with asBitmap,
 * and a failure drawable is turned into a Bitmap before it is handed over.
 */
fun Context.getBitmapByLoad(
    data: Any?,
    imageRequest: (ImageRequest.() -> Unit) = {},
    target: (Bitmap?) -> Unit
) {
    val request = glideRequest(this) ?: return
    var builder = request
        .asBitmap()
        .load(data)
    val imageExImageRequest = ImageRequest().apply(imageRequest)
    with(builder) {
        imageExImageRequest.placeholderResId?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorResId?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.placeholderDrawable?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorDrawable?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.apply {
            builder = builder
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)

            if (requestWidth != null && requestHeight != null) {
                builder = builder.override(requestWidth!!, requestHeight!!)
            }
            size?.let {
                builder = builder.override(it)
            }
            signature?.let {
                builder = builder.signature(it)
            }
            sizeMultiplier?.let {
                builder = builder.sizeMultiplier(it)
            }
            transform?.let {
                builder = builder.transform(it)
            }
            if (Bitmap::class as Any is Drawable) {
                transitionOptions?.let {
                    builder = builder.transition(it as TransitionOptions<*, in Bitmap>)
                }
            }
            requestOptions?.let {
                builder = builder.apply(it)
            }
            requestListener?.let { listener ->
                builder = builder.addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(true)
                        return false
                    }
                })
            }
        }
    }

    builder.into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            target(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
        override fun onLoadFailed(drawable: Drawable?) {
            super.onLoadFailed(null)
            // Conversion order: null passes on as null, a BitmapDrawable hands over its own
            // backing Bitmap, and any other drawable is drawn into a new Bitmap at its intrinsic
            // size.
            if (drawable == null) {
                target(null)
            } else if (drawable is BitmapDrawable) {
                target(drawable.bitmap)
            } else {
                // toBitmap throws when the drawable has no positive intrinsic size, for example a
                // drawable reporting -1. In that case the callback gets null.
                try {
                    val bitmap = drawable.toBitmap()
                    target(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                    target(null)
                }
            }
        }
    })
}

/**
 * asFile makes Glide deliver a File for the data instead of a decoded image. Only success reaches
 * target, whose parameter is non-null. On failure target is never called, so callers that must
 * learn about errors need requestListener.
 */
fun Context.getFileByLoad(
    data: Any?,
    imageRequest: (ImageRequest.() -> Unit) = {},
    target: (File) -> Unit
) {
    val request = glideRequest(this) ?: return
    var builder = request
        .asFile()
        .load(data)
    val imageExImageRequest = ImageRequest().apply(imageRequest)
    with(builder) {
        imageExImageRequest.placeholderResId?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorResId?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.placeholderDrawable?.let {
            builder = builder.placeholder(it)
        }
        imageExImageRequest.errorDrawable?.let {
            builder = builder.error(it)
        }
        imageExImageRequest.apply {
            builder = builder
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)

            if (requestWidth != null && requestHeight != null) {
                builder = builder.override(requestWidth!!, requestHeight!!)
            }
            size?.let {
                builder = builder.override(it)
            }
            signature?.let {
                builder = builder.signature(it)
            }
            sizeMultiplier?.let {
                builder = builder.sizeMultiplier(it)
            }
            transform?.let {
                builder = builder.transform(it)
            }
            if (File::class as Any is Drawable) {
                transitionOptions?.let {
                    builder = builder.transition(it as TransitionOptions<*, in File>)
                }
            }
            requestOptions?.let {
                builder = builder.apply(it)
            }
            requestListener?.let { listener ->
                builder = builder.addListener(object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: File,
                        model: Any,
                        target: Target<File>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(true)
                        return false
                    }
                })
            }
        }
    }

    builder.into(object : CustomTarget<File>() {
        override fun onResourceReady(
            resource: File,
            transition: Transition<in File>?
        ) {
            target(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}

/**
 * clearMemory runs on the calling thread, and Glide requires that to be the main thread. The scope
 * below is neither kept nor cancelled, so this returns before the disk cache is cleared and the
 * clear runs apart from any lifecycle.
 */
fun clearGlideCache(application: Application) {
    val glide: Glide = Glide.get(application)

    // 清理内存缓存
    glide.clearMemory()

    // 清理磁盘缓存，必须在子线程中进行
    CoroutineScope(SupervisorJob()).launch {
        // With no dispatcher given, launch runs on Dispatchers.Default, which keeps the disk work
        // off the main thread.
        glide.clearDiskCache()
    }
}

// ---------------------- 核心扩展函数 ----------------------
fun ImageView.loadAny(
    data: Any?,
    init: (ImageRequest.() -> Unit) = {}
) {
    // Every ImageView.load overload, loadRounded and loadCircle(data) run through this pipeline.
    // asDrawable lets GIFs, bitmaps and other drawables all reach the view as a Drawable.
    val request = glideRequest(context) ?: return
    var builder = request
        .asDrawable()
        .load(data)
    // init defaults to an empty lambda, which gives a plain load with ImageRequest's default cache
    // settings.
    val exImageRequest = ImageRequest().apply(init)

    with(builder) {
        exImageRequest.placeholderResId?.let { builder = builder.placeholder(it) }
        exImageRequest.errorResId?.let { builder = builder.error(it) }
        exImageRequest.placeholderDrawable?.let { builder = builder.placeholder(it) }
        exImageRequest.errorDrawable?.let { builder = builder.error(it) }
        exImageRequest.apply {
            builder = builder
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)

            if (requestWidth != null && requestHeight != null) {
                builder = builder.override(requestWidth!!, requestHeight!!)
            }
            size?.let { builder = builder.override(it) }
            signature?.let { builder = builder.signature(it) }
            sizeMultiplier?.let { builder = builder.sizeMultiplier(it) }
            transform?.let { builder = builder.transform(it) }
            if (transitionOptions != null) {
                transitionOptions?.let {
                    builder = builder.transition(it as TransitionOptions<*, in Drawable>)
                }
            }
            requestOptions?.let { builder = builder.apply(it) }
            requestListener?.let { listener ->
                builder = builder.addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(true)
                        return false
                    }
                })
            }
        }
    }

    // 启动异步加载
    builder.into(this)
}

/**
 * Loads url as a Drawable. When it arrives, the view shows it and is sized to width by a height
 * that keeps the image's aspect ratio. A null url does nothing. A failed load without an error
 * drawable also leaves the view untouched, because the callback then gets null.
 */
fun View.loadBackgroundByRatio(url: String?, width: Int, fallbackHeight: Int) {
    if (url != null) {
        context.getDrawableByLoad(url) {
            if (it != null) {
                // A GifDrawable on an ImageView is set as its image and started explicitly. Every
                // other drawable, including a GIF on a plain View, becomes the background.
                if (it is GifDrawable && this is ImageView) {
                    this.setImageDrawable(it)
                    it.start()
                } else {
                    background = it
                }
                // The cast needs the view to already have layout params; when layoutParams is null
                // it throws.
                val lp = layoutParams as ViewGroup.LayoutParams
                lp.width = width
                // Example: width 600 and an image of 400 by 200 give ratio 2 and height 300. An
                // intrinsic height of 0 makes the ratio infinite, and the computed height becomes
                // 0.
                val ratio = (it.intrinsicWidth.toFloat()) / it.intrinsicHeight
                // lp is the same object as layoutParams, so the width test is true only when width
                // was 0. An intrinsic width of 0 gives ratio 0, which also falls back to
                // fallbackHeight.
                if (ratio == 0f || layoutParams.width == 0) {
                    lp.height = fallbackHeight
                } else {
                    lp.height = (width / ratio).toInt()
                }
                // Setting layoutParams again requests a new layout, so the changed size takes
                // effect.
                layoutParams = lp
            }
        }
    }
}

/**
 * Loads an encrypted image as a Bitmap into this view and picks the model by whether resourceFile
 * already exists. An existing file is read through EncryptFile, with getLastPath of url or an
 * empty string when that is null. Otherwise EncryptedUrl gets both the url and the file. A null or
 * empty url returns before any request starts, and requestListener is not called.
 */
fun ImageView.loadEncryptedImage(
    url: String?,
    resourceFile: File,
    requestListener: (Boolean, Bitmap?) -> Unit
) {
    val request = glideRequest(context) ?: return
    if (url.isNullOrEmpty()) {
        return
    }
    val builder = if (resourceFile.exists()) {
        val fileName = url.getLastPath() ?: ""
        request.asBitmap()
            .load(EncryptFile(resourceFile, fileName)) // 自定义数据
    } else {
        request.asBitmap()
            .load(EncryptedUrl(url, resourceFile))
    }
    // Neither Glide's memory cache nor its disk cache is used, so every call decodes again from
    // the file or the url.
    builder
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                // The failure is logged with the url and the exception message, then reported as
                // false with a null bitmap.
                LOG.d(TAG, "加载书本图片失败 url:$url, e:${e?.message}")
                requestListener(false, null)
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The callback gets the same Bitmap that goes to the view. Returning false lets
                // Glide still set it on the ImageView.
                requestListener(true, resource)
                return false
            }
        })
        .into(this@loadEncryptedImage)
}

private const val TAG = "ImageLoaderExt"


/**
 * 扩展 RequestBuilder 以支持 ImageRequest DSL 参数配置
 */
inline fun <reified T> RequestBuilder<T>.loadRequestOptions(crossinline request: ImageRequest.() -> Unit): RequestBuilder<T> {
    // Applies the same ImageRequest settings as the loaders above to a builder the caller already
    // made. It returns the configured builder without starting the load, so the caller still
    // chooses the target. reified T lets the Drawable check below test the builder's resource type
    // at runtime.
    val exImageRequest = ImageRequest().apply { request() }

    with(this) {
        // Each RequestBuilder call returns the builder to keep. The result is threaded through
        // this variable and returned at the end.
        var builder = this

        exImageRequest.placeholderResId?.let { builder = builder.placeholder(it) }
        exImageRequest.errorResId?.let { builder = builder.error(it) }
        exImageRequest.placeholderDrawable?.let { builder = builder.placeholder(it) }
        exImageRequest.errorDrawable?.let { builder = builder.error(it) }

        exImageRequest.apply {
            builder = builder
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)

            if (requestWidth != null && requestHeight != null) {
                builder = builder.override(requestWidth!!, requestHeight!!)
            }
            size?.let { builder = builder.override(it) }
            signature?.let { builder = builder.signature(it) }
            sizeMultiplier?.let { builder = builder.sizeMultiplier(it) }
            transform?.let { builder = builder.transform(it as Transformation<Bitmap>) }

            // transitionOptions is applied only when T is a Drawable type.
            if (Drawable::class.java.isAssignableFrom(T::class.java)) {
                transitionOptions?.let { builder = builder.transition(it as TransitionOptions<*, in T>) }
            }

            requestOptions?.let { builder = builder.apply(it) }

            // addListener keeps any listeners the caller attached before calling this function.
            requestListener?.let { listener ->
                 builder = builder.addListener(object : RequestListener<T> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<T>,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: T & Any,
                        model: Any,
                        target: Target<T>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        listener(true)
                        return false
                    }
                })
            }
        }

        // This return, inside with, exits loadRequestOptions itself and hands back the fully
        // configured builder.
        return builder
    }
}
