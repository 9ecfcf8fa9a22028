/*
 * Wraps Glide so an ImageView, a custom target or a plain callback can load an image from any
 * model, with options gathered in an ImageRequest block. Every entry point first asks glideRequest
 * for a RequestManager and stops when it gets null. The typed builder then runs the block through
 * loadRequestOptions before calling into. The encrypted-image loaders pick an EncryptFile model
 * when BookDirHelper finds a non-empty local file for the book and url, and an EncryptedUrl model
 * otherwise. They then load at original size with Glide's memory and disk caches skipped.
 */
package com.renvatec.sdk.nb_tools.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.renvatec.sdk.nb_tools.getLastPath
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.nb_tools.scaleBitmap
import com.valletix.utils.BookDirHelper
import com.renvatec.sdk.nb_tools.glide.encrypted.file.EncryptFile
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptedUrl
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.sdk_rj.R
import java.io.File
import okhttp3.HttpUrl

/**
 * Returns null for an Activity that is destroyed or finishing, so callers can skip the load. Any
 * other Context, including an application context, goes straight to Glide.with.
 */
private fun Context.glideRequest(): RequestManager? {
    if (this is Activity){
        if (isDestroyed||isFinishing){
            return null
        }
    }
    return Glide.with(this)
}

/**
 * Each typed overload only narrows the accepted model type and forwards unchanged to loadAny.
 */
fun ImageView.load(
    url: String?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    this.loadAny(url, imageRequest)
}

fun ImageView.load(
    url: HttpUrl?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    this.loadAny(url, imageRequest)
}

fun ImageView.load(
    uri: Uri?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    this.loadAny(uri, imageRequest)
}

fun ImageView.load(
    file: File?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    this.loadAny(file, imageRequest)
}

fun ImageView.load(
    byteArray: ByteArray?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    this.loadAny(byteArray, imageRequest)
}

fun ImageView.load(
    drawableResId: Int,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    this.loadAny(drawableResId, imageRequest)
}

fun ImageView.load(
    drawable: Drawable?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    this.loadAny(drawable, imageRequest)
}

fun ImageView.load(
    bitmap: Bitmap?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    this.loadAny(bitmap, imageRequest)
}

fun ImageView.loadAny(
    data: Any?,
    init: ImageRequest.() -> Unit = {}
) {
    // asDrawable makes the builder's T a Drawable, which lets loadRequestOptions apply
    // transitionOptions. A null manager ends the call and leaves the view as it was.
    val builder = context.glideRequest()?.asDrawable()?.load(data)?:return
    builder.loadRequestOptions(init)
        .into(this)
}


fun ImageView.loadGif(
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    // asGif yields a GifDrawable builder, and since that is a Drawable subclass, a transition from
    // the block still applies.
    val builder = this.context.glideRequest()?.asGif()?.load(data)?:return
    builder.loadRequestOptions(imageRequest)
        .into(this)

}

/**
 * The ids default to 0, and loadRequestOptions skips only null ids, so 0 reaches Glide's
 * placeholder and error calls unchanged.
 */
fun ImageView.loadRounded(
    data: Any?,
    roundedCorner: Int,
    placeHolderId: Int = 0,
    errorId: Int = 0
) {
    loadAny(data) {
        transform = RoundedCorners(roundedCorner)
        placeholderResId = placeHolderId
        errorResId = errorId
    }
}

fun ImageView.loadCircle(
    data: Any?
) {
    loadAny(data) {
        transform = CircleCrop()
    }
}

fun ImageView.loadCircle(
    data: Any?,
    imageRequest: ImageRequest.() -> Unit
) {
    // RequestManager.load already gives a Drawable builder. CircleCrop is applied after the
    // block's options, so it replaces any transform set in the block.
    val builder = this.context.glideRequest()?.load(data)?:return
    builder.loadRequestOptions(imageRequest)
        .transform(CircleCrop())
        .into(this)
}

/**
 * 更多参考 [ImageView.load]
 */
fun CustomTarget<Drawable>.loadDrawable(
    context: Context,
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    // The caller's target gets the result and owns its lifecycle, including clearing.
    val builder = context.glideRequest()?.load(data)?:return
    builder.loadRequestOptions(imageRequest)
        .into(this)
}

/**
 * 展示Glide加载的时候的回调
 * @param target Function1<[@kotlin.ParameterName] Drawable?, Unit>
 */
fun Context.getDrawableByLoad(
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {},
    target: (Drawable?) -> Unit
) {
    // On failure the callback gets Glide's error drawable, which comes from errorResId or
    // errorDrawable in the block, or is null when neither is set.
    val builder = this.glideRequest()?.asDrawable()?.load(data)?:return
    builder.loadRequestOptions(imageRequest)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                target(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                target(errorDrawable)
            }

            // Left empty, so a cleared request never calls the callback a second time.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

fun Context.getBitmapByLoad(
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {},
    target: (Bitmap?) -> Unit
) {
    val builder = this.glideRequest()?.asBitmap()?.load(data)?:return
    builder.loadRequestOptions(imageRequest)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                target(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(null)
                // A BitmapDrawable hands back its own bitmap. Any other drawable is rendered by
                // toBitmap at its intrinsic size, which throws for drawables without one, such as
                // a ColorDrawable, and the callback then gets null.
                if (errorDrawable == null) {
                    target(null)
                }else if (errorDrawable is BitmapDrawable){
                    target(errorDrawable.bitmap)
                }else {
                    try {
                        target(errorDrawable.toBitmap())
                    }catch (e:Exception){
                        e.printStackTrace()
                        target(null)
                    }
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

        })
}

/**
 *  会将文件存到缓存文件中，用后需及时清理
 * Glide.with(context).asFile()
 */
fun Context.getFileByLoad(
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {
        diskCacheStrategy = DiskCacheStrategy.ALL
        skipMemoryCache = false
    }, target: (File) -> Unit
) {
    // The default block keeps DiskCacheStrategy.ALL so the returned File lives in Glide's disk
    // cache, and a caller-supplied block replaces both defaults. There is no onLoadFailed
    // override, so the callback is not called when the load fails.
    val builder = this.glideRequest()?.asFile()?.load(data)?:return
    builder.loadRequestOptions(imageRequest)
        .into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                target(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
}

//region 加密图片加载相关

/**
 * 针对敏感的图片加密内容进行显示
 */
fun Context.getEncryptedBitmapByLoad(
    bookId: String?,
    url: String?,
    target: (Bitmap?) -> Unit
) {
    // Unlike the plain loaders, a dead Activity is reported to the caller as null instead of being
    // dropped silently.
    val requestManager = glideRequest() ?: kotlin.run {
        target(null)
        return
    }
    if (bookId.isNullOrBlank() || url.isNullOrEmpty()) {
        target(null)
        return
    }
    val file = BookDirHelper.getBookDetailResource(bookId, url)
    // A local file counts only when it exists and has content, and a url whose last path is null
    // gives an empty suffix.
    val builder: RequestBuilder<Bitmap> = if (file.exists() && file.length() > 0) {
        val suffix = url.getLastPath() ?: ""
        requestManager.asBitmap().load(EncryptFile(file, suffix))
    } else {
        requestManager.asBitmap().load(EncryptedUrl(bookId, url))
    }
    // Skipping both caches means the decoded bitmap is never kept in Glide's memory or disk cache.
    // SIZE_ORIGINAL turns off downsampling to the target size.
    builder.skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .override(Target.SIZE_ORIGINAL)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                target.invoke(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                target(null)
            }

            // The callback can get a bitmap first and null later when Glide clears the target, and
            // the earlier bitmap must not be used after that.
            override fun onLoadCleared(placeholder: Drawable?) {
                target.invoke(null)
            }
        })
}

/**
 *  [needAdjustBookImage]：是否进行书本图片适配优化处理
 */
fun ImageView.loadEncryptedImage(
    bookId: String?,
    url: String?,
    needAdjustBookImage:Boolean = false,
    requestListener: (clear: Boolean, bitmap: Bitmap?) -> Unit
) {
    // A dead Activity and missing ids both report (false, null) at once.
    val requestManager = context.glideRequest() ?: kotlin.run {
        requestListener.invoke(false, null)
        return
    }
    if (bookId.isNullOrBlank() || url.isNullOrEmpty()) {
        requestListener.invoke(false, null)
        return
    }
    val file = BookDirHelper.getBookDetailResource(bookId, url)
    val builder: RequestBuilder<Bitmap> = if (file.exists() && file.length() > 0) {
        val suffix = url.getLastPath() ?: ""
        requestManager.asBitmap().load(EncryptFile(file, suffix))
    } else {
        requestManager.asBitmap().load(EncryptedUrl(bookId, url))
    }

    // Clears the current image first so a previous book image is not shown while this one loads.
    setImageBitmap(null)
    builder.skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .override(Target.SIZE_ORIGINAL)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val result:Bitmap = if (needAdjustBookImage){
                    // With a 2000 px screen, max is 4000. A 10000 px tall bitmap gets scale 0.4
                    // and ends up 4000 tall, and a 4000 px bitmap gets scale 1.0. If scaleBitmap
                    // throws, the unscaled bitmap is used.
                    val max = context.getScreenHeight() * 2.0f
                    // Only shrink images taller than twice the screen height
                    if (!(max > resource.height)) {
                        val scale = max / resource.height
                        try {
                            resource.scaleBitmap(scale)
                        } catch (e: Exception) {
                            resource
                        }
                    }else {
                        resource
                    }
                }else {
                    resource
                }

                // The result is shown only if the view's tag still equals this url, so a view that
                // has been re-tagged for another page ignores late results. The caller must set
                // the tag before loading, or nothing is shown and the listener is never called.
                if (getTag(R.id.pdp_tag_photo_view) == url) {
                    setImageBitmap(result)
                    requestListener.invoke(true, result)
                }
                // Logs on every success, even when the tag no longer matches.
                NBLog.d("加载书本图片成功,原高宽：${resource.height}&${resource.width}" +
                        "--现高宽：${result.height}&${result.width}")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                NBLog.d("加载书本图片失败 url:$url")
                // A failure clears the view and reports (false, null) only when the tag still
                // matches this url.
                if (getTag(R.id.pdp_tag_photo_view) == url) {
                    setImageBitmap(null)
                    requestListener.invoke(false, null)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

fun ImageView.loadEncryptedImage(bookId: String?, url: String?) {
    val requestManager = context.glideRequest() ?: return
    if (bookId.isNullOrBlank() || url.isNullOrEmpty()) {
        return
    }
    val file = BookDirHelper.getBookDetailResource(bookId, url)
    val builder: RequestBuilder<Bitmap> = if (file.exists() && file.length() > 0) {
        val suffix = url.getLastPath() ?: ""
        requestManager.asBitmap().load(EncryptFile(file, suffix))
    } else {
        requestManager.asBitmap().load(EncryptedUrl(bookId, url))
    }
    // The view's current drawable serves as the placeholder, so the old image stays visible until
    // the new one arrives. into(this) lets Glide manage and clear the view.
    builder.placeholder(drawable)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .override(Target.SIZE_ORIGINAL)
        .into(this)
}

//endregion 加密图片加载相关

//================
//加载扩充方法
//================

/**
 * 设置Glide加载参数
 */
inline fun<reified T> RequestBuilder<T>.loadRequestOptions(request: ImageRequest.() -> Unit): RequestBuilder<T> {
    // Each call builds a fresh ImageRequest, so options never carry over between loads.
    val imageRequest = ImageRequest()
    request(imageRequest)
    imageRequest.placeholderResId?.let {
        this.placeholder(it)
    }
    imageRequest.errorResId?.let {
        this.error(it)
    }
    // Drawables are applied after ids, so a drawable set in the block replaces the id for the same
    // slot.
    imageRequest.placeholderDrawable?.let {
        this.placeholder(it)
    }
    imageRequest.errorDrawable?.let {
        this.error(it)
    }
    var glideRequest = this.skipMemoryCache(imageRequest.skipMemoryCache)
        .diskCacheStrategy(imageRequest.diskCacheStrategy)

    // Width and height override only when both are set. A later size replaces it with a square:
    // width 100, height 200 and size 50 load at 50x50.
    if (imageRequest.requestWidth!=null&& imageRequest.requestHeight!=null){
        glideRequest = glideRequest.override( imageRequest.requestWidth!!,imageRequest.requestHeight!!)
    }
    imageRequest.size?.let {
        glideRequest = glideRequest.override(it)
    }
    imageRequest.signature?.let {
        glideRequest = glideRequest.signature(it)
    }
    imageRequest.sizeMultiplier?.let {
        glideRequest = glideRequest.sizeMultiplier(it)
    }
    imageRequest.transform?.let {
        glideRequest = glideRequest.transform(it)
    }
    //渐显动画
    if (Drawable::class.java.isAssignableFrom(T::class.java) && imageRequest.transitionOptions!=null){
        glideRequest = glideRequest.transition(imageRequest.transitionOptions as TransitionOptions<*, in T>)
    }
    // Applied last, so any setting in requestOptions overrides the matching option set earlier in
    // the block.
    imageRequest.requestOptions?.let {
        glideRequest = glideRequest.apply(it)
    }
    // The listener gets true on success and false on failure. Both overrides return false, so
    // Glide still delivers the resource or error to the target.
    imageRequest.requestListener?.let { listener->
        glideRequest = glideRequest.addListener(object : RequestListener<T> {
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
    return glideRequest
}
