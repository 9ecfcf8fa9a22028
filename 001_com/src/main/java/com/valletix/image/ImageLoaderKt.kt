/*
 * Extension functions that load images through Glide's generated GlideApp into an ImageView, a
 * CustomTarget, or a caller-supplied callback. Most entry points follow one pipeline: check that
 * the Context is still usable, run the caller's ImageRequestInit lambda on a fresh ImageRequest,
 * and copy each non-null field onto the Glide request. The fields are applied in a fixed order:
 * placeholder and error, then cache flags, size override, signature, size multiplier, transform,
 * transition, and finally raw requestOptions. The typed load overloads all go through loadAny, and
 * loadBackground* go through getDrawableByLoad. Glide.clear flushes both caches, and
 * loadRequestOptions applies the same copying to a request the caller builds and starts.
 */
package com.valletix.image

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
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valletix.extension.isAvailable
import com.valletix.image.loader.encrypted.EncryptedFile
import com.valletix.image.loader.qrcode.QRCodeImage
import com.valletix.image.progress.ProgressImageViewTarget
import com.valletix.logkit.LOG
import com.valletix.utils.R

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.HttpUrl

/**
 * Stores the url in the view's tag R.id.tag_image_url before loading, so code that reads that tag
 * later sees the source of the latest request, including null.
 */
fun ImageView.load(url: String?, imageRequest: ImageRequestInit = {}) {
  setTag(R.id.tag_image_url, url)
  loadAny(url, imageRequest)
}

/**
 * Stores the textual form of the HttpUrl in the same tag that the String overload uses, then loads
 * the HttpUrl object itself.
 */
fun ImageView.load(url: HttpUrl?, imageRequest: ImageRequestInit = {}) {
  setTag(R.id.tag_image_url, url.toString())
  loadAny(url, imageRequest)
}

/**
 * This and the overloads below only narrow the accepted source type, and none of them writes the
 * url tag. Each shares loadAny's pipeline, so ImageRequest options behave the same for every
 * source.
 */
fun ImageView.load(encryptedFile: EncryptedFile?, imageRequest: ImageRequestInit = {}) = loadAny(
  encryptedFile, imageRequest
)

fun ImageView.load(qrCodeImage: QRCodeImage?, imageRequest: ImageRequestInit = {}) = loadAny(
  qrCodeImage, imageRequest
)

fun ImageView.load(uri: Uri?, imageRequest: ImageRequestInit = {}) = loadAny(uri, imageRequest)

fun ImageView.load(file: File?, imageRequest: ImageRequestInit = {}) = loadAny(file, imageRequest)

fun ImageView.load(byteArray: ByteArray?, imageRequest: ImageRequestInit = {}) =
  loadAny(byteArray, imageRequest)

/**
 * The Int is passed on as an Int, which Glide loads as a drawable resource id.
 */
fun ImageView.load(@DrawableRes drawableResId: Int, imageRequest: ImageRequestInit = {}) =
  loadAny(drawableResId, imageRequest)

fun ImageView.load(drawable: Drawable?, imageRequest: ImageRequestInit = {}) =
  loadAny(drawable, imageRequest)

fun ImageView.load(bitmap: Bitmap?, imageRequest: ImageRequestInit = {}) =
  loadAny(bitmap, imageRequest)

/**
 * 加载 GIF
 */
fun ImageView.loadGif(data: Any?, imageRequest: ImageRequestInit = {}) {
  // When the context is unavailable this returns before any request exists, so neither the
  // placeholder nor the error image is shown.
  if (!context.isAvailable()) return
  val request =
    GlideApp.with(context).asGif().load(data)
  val imageRequestOption = ImageRequest()
  // The lambda fills a fresh ImageRequest; only the fields it sets to non-null values reach the
  // request below.
  imageRequest.invoke(imageRequestOption)
  if (imageRequestOption.placeholderResId != null) {
    request.placeholder(imageRequestOption.placeholderResId!!)
  }
  if (imageRequestOption.errorResId != null) {
    request.error(imageRequestOption.errorResId!!)
  }
  // The drawable placeholder is applied after the resource id; Glide keeps only one placeholder
  // form, so when both are set the drawable wins. The error image follows the same rule.
  if (imageRequestOption.placeholderDrawable != null) {
    request.placeholder(imageRequestOption.placeholderDrawable!!)
  }
  if (imageRequestOption.errorDrawable != null) {
    request.error(imageRequestOption.errorDrawable!!)
  }
  var loadRequest = request.skipMemoryCache(imageRequestOption.skipMemoryCache)
    .diskCacheStrategy(imageRequestOption.diskCacheStrategy)
  if (imageRequestOption.requestWidth != null && imageRequestOption.requestHeight != null) {
    loadRequest = loadRequest.override(
      imageRequestOption.requestWidth!!, imageRequestOption.requestHeight!!
    )
  }
  // size is applied after width and height, so it replaces them: requestWidth 200, requestHeight
  // 100 and size 50 give a 50x50 load.
  if (imageRequestOption.size != null) {
    loadRequest = loadRequest.override(imageRequestOption.size!!)
  }
  if (imageRequestOption.signature != null) {
    loadRequest = loadRequest.signature(imageRequestOption.signature!!)
  }
  if (imageRequestOption.sizeMultiplier != null) {
    loadRequest = loadRequest.sizeMultiplier(imageRequestOption.sizeMultiplier!!)
  }
  if (imageRequestOption.transform != null) {
    loadRequest = loadRequest.transform(imageRequestOption.transform!!)
  }
  // GifDrawable is a Drawable subclass, so the class test is always true, and only the presence of
  // transitionOptions decides this step.
  if (Drawable::class.java.isAssignableFrom(GifDrawable::class.java) && imageRequestOption.transitionOptions != null) {
    loadRequest =
      loadRequest.transition(imageRequestOption.transitionOptions!! as TransitionOptions<*, in GifDrawable>)
  }
  // requestOptions is applied last, so any option it sets overrides the same option configured
  // above.
  if (imageRequestOption.requestOptions != null) {
    loadRequest = loadRequest.apply(imageRequestOption.requestOptions!!)
  }
  loadRequest.into(this)
}

fun ImageView.loadRounded(
  data: Any?,
  roundedCorner: Int,
  @DrawableRes placeHolderId: Int = 0,
  @DrawableRes errorId: Int = 0
) {
  // The default ids of 0 still pass loadAny's non-null checks; Glide treats resource id 0 as no
  // image. roundedCorner is a radius in pixels.
  loadAny(data) {
    transform = RoundedCorners(roundedCorner)
    placeholderResId = placeHolderId
    errorResId = errorId
  }
}

fun ImageView.loadCircle(data: Any?) {
  loadAny(data) {
    transform = CircleCrop()
  }
}

/**
 * Repeats loadAny's pipeline step by step instead of calling it, so that CircleCrop can be
 * appended after everything else.
 */
fun ImageView.loadCircle(data: Any?, imageRequest: ImageRequestInit) {
  if (!context.isAvailable()) return
  val request =
    GlideApp.with(context).load(data)
  val imageRequestOption = ImageRequest()
  imageRequest.invoke(imageRequestOption)
  if (imageRequestOption.placeholderResId != null) {
    request.placeholder(imageRequestOption.placeholderResId!!)
  }
  if (imageRequestOption.errorResId != null) {
    request.error(imageRequestOption.errorResId!!)
  }
  if (imageRequestOption.placeholderDrawable != null) {
    request.placeholder(imageRequestOption.placeholderDrawable!!)
  }
  if (imageRequestOption.errorDrawable != null) {
    request.error(imageRequestOption.errorDrawable!!)
  }
  var loadRequest = request.skipMemoryCache(imageRequestOption.skipMemoryCache)
    .diskCacheStrategy(imageRequestOption.diskCacheStrategy)
  if (imageRequestOption.requestWidth != null && imageRequestOption.requestHeight != null) {
    loadRequest = loadRequest.override(
      imageRequestOption.requestWidth!!, imageRequestOption.requestHeight!!
    )
  }
  if (imageRequestOption.size != null) {
    loadRequest = loadRequest.override(imageRequestOption.size!!)
  }
  if (imageRequestOption.signature != null) {
    loadRequest = loadRequest.signature(imageRequestOption.signature!!)
  }
  if (imageRequestOption.sizeMultiplier != null) {
    loadRequest = loadRequest.sizeMultiplier(imageRequestOption.sizeMultiplier!!)
  }
  if (imageRequestOption.transform != null) {
    loadRequest = loadRequest.transform(imageRequestOption.transform!!)
  }
  if (imageRequestOption.transitionOptions != null) {
    loadRequest =
      loadRequest.transition(imageRequestOption.transitionOptions!! as TransitionOptions<*, in Drawable>)
  }
  if (imageRequestOption.requestOptions != null) {
    loadRequest = loadRequest.apply(imageRequestOption.requestOptions!!)
  }
  // CircleCrop comes after requestOptions and replaces any transform set earlier, so the result is
  // always circular.
  loadRequest.transform(CircleCrop()).into(this)
}

/**
 * Loads into this CustomTarget rather than a view. The context is used for the availability check
 * and to bind the request through GlideApp.with.
 */
fun CustomTarget<Drawable>.loadDrawable(context: Context, data: Any?, imageRequest: ImageRequestInit = {}) {
  if (!context.isAvailable()) return
  val request =
    GlideApp.with(context).load(data)
  val imageRequestOption = ImageRequest()
  imageRequest.invoke(imageRequestOption)
  if (imageRequestOption.placeholderResId != null) {
    request.placeholder(imageRequestOption.placeholderResId!!)
  }
  if (imageRequestOption.errorResId != null) {
    request.error(imageRequestOption.errorResId!!)
  }
  if (imageRequestOption.placeholderDrawable != null) {
    request.placeholder(imageRequestOption.placeholderDrawable!!)
  }
  if (imageRequestOption.errorDrawable != null) {
    request.error(imageRequestOption.errorDrawable!!)
  }
  var loadRequest = request.skipMemoryCache(imageRequestOption.skipMemoryCache)
    .diskCacheStrategy(imageRequestOption.diskCacheStrategy)
  if (imageRequestOption.requestWidth != null && imageRequestOption.requestHeight != null) {
    loadRequest = loadRequest.override(
      imageRequestOption.requestWidth!!, imageRequestOption.requestHeight!!
    )
  }
  if (imageRequestOption.size != null) {
    loadRequest = loadRequest.override(imageRequestOption.size!!)
  }
  if (imageRequestOption.signature != null) {
    loadRequest = loadRequest.signature(imageRequestOption.signature!!)
  }
  if (imageRequestOption.sizeMultiplier != null) {
    loadRequest = loadRequest.sizeMultiplier(imageRequestOption.sizeMultiplier!!)
  }
  if (imageRequestOption.transform != null) {
    loadRequest = loadRequest.transform(imageRequestOption.transform!!)
  }
  if (imageRequestOption.transitionOptions != null) {
    loadRequest =
      loadRequest.transition(imageRequestOption.transitionOptions!! as TransitionOptions<*, in Drawable>)
  }
  if (imageRequestOption.requestOptions != null) {
    loadRequest = loadRequest.apply(imageRequestOption.requestOptions!!)
  }
  loadRequest.into(this)
}

fun ImageView.loadProgressView(data: String, placeHolder: Int) {
  // The request is bound to the view through GlideApp.with(this), while the availability check
  // still uses the view's context.
  if (!context.isAvailable()) return
  val request = GlideApp.with(this)
    .load(data)
    .placeholder(placeHolder)
    .progress(context)
  // The target is given both the data string and the view.
  request.into(ProgressImageViewTarget(data, this))
}

/**
 * Delivers the result through the callback: the loaded drawable on success, or on failure the
 * error drawable, which is null when none was configured.
 */
fun Context.getDrawableByLoad(
  data: Any?,
  imageRequest: ImageRequestInit = {},
  target: (Drawable?) -> (Unit)
) {
  if (!isAvailable()) return
  val request = GlideApp.with(this).asDrawable().load(data)
  val imageRequestOption = ImageRequest()
  imageRequest.invoke(imageRequestOption)
  if (imageRequestOption.placeholderResId != null) {
    request.placeholder(imageRequestOption.placeholderResId!!)
  }
  if (imageRequestOption.errorResId != null) {
    request.error(imageRequestOption.errorResId!!)
  }
  if (imageRequestOption.placeholderDrawable != null) {
    request.placeholder(imageRequestOption.placeholderDrawable!!)
  }
  if (imageRequestOption.errorDrawable != null) {
    request.error(imageRequestOption.errorDrawable!!)
  }
  var loadRequest = request.skipMemoryCache(imageRequestOption.skipMemoryCache)
    .diskCacheStrategy(imageRequestOption.diskCacheStrategy)
  if (imageRequestOption.requestWidth != null && imageRequestOption.requestHeight != null) {
    loadRequest = loadRequest.override(
      imageRequestOption.requestWidth!!, imageRequestOption.requestHeight!!
    )
  }
  if (imageRequestOption.size != null) {
    loadRequest = loadRequest.override(imageRequestOption.size!!)
  }
  if (imageRequestOption.signature != null) {
    loadRequest = loadRequest.signature(imageRequestOption.signature!!)
  }
  if (imageRequestOption.sizeMultiplier != null) {
    loadRequest = loadRequest.sizeMultiplier(imageRequestOption.sizeMultiplier!!)
  }
  if (imageRequestOption.transform != null) {
    loadRequest = loadRequest.transform(imageRequestOption.transform!!)
  }
  if (imageRequestOption.transitionOptions != null) {
    loadRequest =
      loadRequest.transition(imageRequestOption.transitionOptions!! as TransitionOptions<*, in Drawable>)
  }
  if (imageRequestOption.requestOptions != null) {
    loadRequest = loadRequest.apply(imageRequestOption.requestOptions!!)
  }
  // A no-argument CustomTarget asks Glide for the original size, so the image is decoded at full
  // size unless an override was set.
  loadRequest.into(object : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
      target.invoke(resource)
    }

    override fun onLoadFailed(drawable: Drawable?) {
      super.onLoadFailed(drawable)
      target.invoke(drawable)
    }

    // Clearing does nothing here, so the callback is not told when Glide releases the drawable it
    // was handed.
    override fun onLoadCleared(placeholder: Drawable?) {
    }
  })
}

/**
 * Bitmap counterpart of getDrawableByLoad. On failure it converts the error drawable to a Bitmap
 * so the callback always receives a Bitmap or null.
 */
fun Context.getBitmapByLoad(
  data: Any?,
  imageRequest: ImageRequestInit = {},
  target: (Bitmap?) -> (Unit)
) {
  if (!isAvailable()) return
  val request = GlideApp.with(this).asBitmap().load(data)
  val imageRequestOption = ImageRequest()
  imageRequest.invoke(imageRequestOption)
  if (imageRequestOption.placeholderResId != null) {
    request.placeholder(imageRequestOption.placeholderResId!!)
  }
  if (imageRequestOption.errorResId != null) {
    request.error(imageRequestOption.errorResId!!)
  }
  if (imageRequestOption.placeholderDrawable != null) {
    request.placeholder(imageRequestOption.placeholderDrawable!!)
  }
  if (imageRequestOption.errorDrawable != null) {
    request.error(imageRequestOption.errorDrawable!!)
  }
  var loadRequest = request.skipMemoryCache(imageRequestOption.skipMemoryCache)
    .diskCacheStrategy(imageRequestOption.diskCacheStrategy)
  if (imageRequestOption.requestWidth != null && imageRequestOption.requestHeight != null) {
    loadRequest = loadRequest.override(
      imageRequestOption.requestWidth!!, imageRequestOption.requestHeight!!
    )
  }
  if (imageRequestOption.size != null) {
    loadRequest = loadRequest.override(imageRequestOption.size!!)
  }
  if (imageRequestOption.signature != null) {
    loadRequest = loadRequest.signature(imageRequestOption.signature!!)
  }
  if (imageRequestOption.sizeMultiplier != null) {
    loadRequest = loadRequest.sizeMultiplier(imageRequestOption.sizeMultiplier!!)
  }
  if (imageRequestOption.transform != null) {
    loadRequest = loadRequest.transform(imageRequestOption.transform!!)
  }
  // A KClass is never a Drawable, so this condition is always false and transitionOptions has no
  // effect on bitmap loads.
  if (Bitmap::class is Drawable && imageRequestOption.transitionOptions != null) {
    loadRequest =
      loadRequest.transition(imageRequestOption.transitionOptions!! as TransitionOptions<*, in Bitmap>)
  }
  if (imageRequestOption.requestOptions != null) {
    loadRequest = loadRequest.apply(imageRequestOption.requestOptions!!)
  }
  loadRequest.into(object : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
      target.invoke(resource)
    }

    override fun onLoadFailed(drawable: Drawable?) {
      // The base class is passed null, and the actual error drawable is converted below.
      super.onLoadFailed(null)
      if (drawable == null) {
        target.invoke(null)
      } else if (drawable is BitmapDrawable) {
        // A BitmapDrawable already wraps a bitmap, so it is handed over without drawing.
        target.invoke(drawable.bitmap)
      } else {
        // toBitmap draws the drawable at its intrinsic size. A drawable with no intrinsic size,
        // such as a ColorDrawable reporting -1, makes bitmap creation throw, and the callback then
        // receives null.
        try {
          target.invoke(drawable.toBitmap())
        } catch (e: Exception) {
          e.printStackTrace()
          target.invoke(null)
        }
      }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
      LOG.i("TAG", "getBitmapByLoad onLoadCleared placeholder = $placeholder")
    }
  })
}

/**
 * Asks Glide for the file backing the image, which asFile provides. Only success reaches the
 * callback, which is why it takes a non-null File.
 */
fun Context.getFileByLoad(
  data: Any?,
  imageRequest: ImageRequestInit = {},
  target: (File) -> Unit
) {
  if (!isAvailable()) return
  val request = GlideApp.with(this).asFile().load(data)
  val imageRequestOption = ImageRequest()
  imageRequest.invoke(imageRequestOption)
  if (imageRequestOption.placeholderResId != null) {
    request.placeholder(imageRequestOption.placeholderResId!!)
  }
  if (imageRequestOption.errorResId != null) {
    request.error(imageRequestOption.errorResId!!)
  }
  if (imageRequestOption.placeholderDrawable != null) {
    request.placeholder(imageRequestOption.placeholderDrawable!!)
  }
  if (imageRequestOption.errorDrawable != null) {
    request.error(imageRequestOption.errorDrawable!!)
  }
  var loadRequest = request.skipMemoryCache(imageRequestOption.skipMemoryCache)
    .diskCacheStrategy(imageRequestOption.diskCacheStrategy)
  if (imageRequestOption.requestWidth != null && imageRequestOption.requestHeight != null) {
    loadRequest = loadRequest.override(
      imageRequestOption.requestWidth!!, imageRequestOption.requestHeight!!
    )
  }
  if (imageRequestOption.size != null) {
    loadRequest = loadRequest.override(imageRequestOption.size!!)
  }
  if (imageRequestOption.signature != null) {
    loadRequest = loadRequest.signature(imageRequestOption.signature!!)
  }
  if (imageRequestOption.sizeMultiplier != null) {
    loadRequest = loadRequest.sizeMultiplier(imageRequestOption.sizeMultiplier!!)
  }
  if (imageRequestOption.transform != null) {
    loadRequest = loadRequest.transform(imageRequestOption.transform!!)
  }
  // As in getBitmapByLoad, a KClass is never a Drawable, so this is always false and no transition
  // is set for file loads.
  if (File::class is Drawable && imageRequestOption.transitionOptions != null) {
    loadRequest =
      loadRequest.transition(imageRequestOption.transitionOptions!! as TransitionOptions<*, in File>)
  }
  if (imageRequestOption.requestOptions != null) {
    loadRequest = loadRequest.apply(imageRequestOption.requestOptions!!)
  }
  // No onLoadFailed override is given, so on failure the callback is never called and callers
  // cannot detect the error this way.
  loadRequest.into(object : CustomTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File?>?) {
      target.invoke(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
  })
}

fun Glide.clear(application: Application) {
  // The Glide instance is obtained from the Application rather than from the receiver.
  val i = GlideApp.get(application)
  // Glide requires clearMemory to run on the main thread, so this function must be called from it.
  i.clearMemory()
  // The scope has no dispatcher, so the launch runs on Dispatchers.Default, off the main thread as
  // clearDiskCache requires. A new scope is created on each call and is never cancelled.
  CoroutineScope(SupervisorJob()).launch {
    i.clearDiskCache()
  }
}

/**
 * 通用加载方法，支持任意类型的数据源
 */
internal fun ImageView.loadAny(data: Any?, init: ImageRequestInit = {}) {
  // Shared pipeline for every typed load overload and for loadRounded and loadCircle(data). It
  // returns silently when the context is unavailable.
  if (!context.isAvailable()) return
  // asDrawable lets one request type cover bitmaps, GIFs and other drawables, which is why the
  // transition is cast to a Drawable type below.
  val request = GlideApp.with(context).asDrawable().load(data)
  val imageRequestOption = ImageRequest()
  init.invoke(imageRequestOption)
  if (imageRequestOption.placeholderResId != null) {
    request.placeholder(imageRequestOption.placeholderResId!!)
  }
  if (imageRequestOption.errorResId != null) {
    request.error(imageRequestOption.errorResId!!)
  }
  if (imageRequestOption.placeholderDrawable != null) {
    request.placeholder(imageRequestOption.placeholderDrawable!!)
  }
  if (imageRequestOption.errorDrawable != null) {
    request.error(imageRequestOption.errorDrawable!!)
  }
  var loadRequest = request.skipMemoryCache(imageRequestOption.skipMemoryCache)
    .diskCacheStrategy(imageRequestOption.diskCacheStrategy)
  if (imageRequestOption.requestWidth != null && imageRequestOption.requestHeight != null) {
    loadRequest = loadRequest.override(
      imageRequestOption.requestWidth!!, imageRequestOption.requestHeight!!
    )
  }
  if (imageRequestOption.size != null) {
    loadRequest = loadRequest.override(imageRequestOption.size!!)
  }
  if (imageRequestOption.signature != null) {
    loadRequest = loadRequest.signature(imageRequestOption.signature!!)
  }
  if (imageRequestOption.sizeMultiplier != null) {
    loadRequest = loadRequest.sizeMultiplier(imageRequestOption.sizeMultiplier!!)
  }
  if (imageRequestOption.transform != null) {
    loadRequest = loadRequest.transform(imageRequestOption.transform!!)
  }
  if (imageRequestOption.transitionOptions != null) {
    loadRequest =
      loadRequest.transition(imageRequestOption.transitionOptions!! as TransitionOptions<*, in Drawable>)
  }
  if (imageRequestOption.requestOptions != null) {
    loadRequest = loadRequest.apply(imageRequestOption.requestOptions!!)
  }
  // Glide cancels any earlier request bound to this ImageView before starting this one, so a
  // reused view shows only the latest source.
  loadRequest.into(this)
}


/** 将下载的图片运用等比缩放，适应在view背景图，view的宽，确认的时候，高就按等比自适应 */
fun View.loadBackgroundByRatio(url: String?, width: Int, fallbackHeight: Int) {
  // A null url returns before any request, leaving the current background and size unchanged.
  if (url == null) {
    return
  }
  context.getDrawableByLoad(url, target = {
    if (it != null) {
      // A GIF can only animate as an ImageView's content and needs start() to begin; any other
      // drawable, or a GIF on a non-ImageView, becomes the view's background.
      if (it is GifDrawable && this is ImageView) {
        this.setImageDrawable(it)
        it.start()
      } else {
        background = it
      }
      // When the view has no layout params yet, this throws inside the load callback rather than
      // skipping the resize.
      val params = layoutParams as? ViewGroup.LayoutParams
        ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
      params.width = width
      // Example: width 300 with a 600x400 drawable gives scale 1.5, so the height becomes 200.
      val scale =
        it.intrinsicWidth.toFloat() / it.intrinsicHeight
      // params is the same object as layoutParams, so this width check sees the value just
      // assigned: a width argument of 0 falls back, as does a drawable whose intrinsic width is 0.
      if (scale == 0f || layoutParams.width == 0) {
        params.height = fallbackHeight
      } else {
        params.height = (width / scale).toInt()
      }
      // Reassigning layoutParams makes the view re-measure with the new size.
      layoutParams = params
    }
  })
}

fun View.loadBackground(url: String?) {
  // Same display rules as loadBackgroundByRatio, but the view's size is left alone; a null url
  // does nothing.
  url?.let {
    context.getDrawableByLoad(it, target = {
      if (it != null) {
        if (it is GifDrawable && this is ImageView) {
          this.setImageDrawable(it)
          it.start()
        } else {
          background = it
        }
      }
    })
  }
}

/**
 * 复用代码，将 ImageRequest 中的配置应用到请求上
 */
inline fun <reified T> GlideRequest<T>.loadRequestOptions(request: ImageRequestInit): GlideRequest<T> {
  // Unlike the other functions here, this does no context check and does not start the load; the
  // caller must call into on the returned request.
  val imageRequestOption = ImageRequest()
  request.invoke(imageRequestOption)
  if (imageRequestOption.placeholderResId != null) {
    placeholder(imageRequestOption.placeholderResId!!)
  }
  if (imageRequestOption.errorResId != null) {
    error(imageRequestOption.errorResId!!)
  }
  if (imageRequestOption.placeholderDrawable != null) {
    placeholder(imageRequestOption.placeholderDrawable!!)
  }
  if (imageRequestOption.errorDrawable != null) {
    error(imageRequestOption.errorDrawable!!)
  }
  var loadRequest =
    skipMemoryCache(imageRequestOption.skipMemoryCache)
      .diskCacheStrategy(imageRequestOption.diskCacheStrategy)
  if (imageRequestOption.requestWidth != null && imageRequestOption.requestHeight != null) {
    loadRequest = loadRequest.override(
      imageRequestOption.requestWidth!!, imageRequestOption.requestHeight!!
    )
  }
  if (imageRequestOption.size != null) {
    loadRequest = loadRequest.override(imageRequestOption.size!!)
  }
  if (imageRequestOption.signature != null) {
    loadRequest = loadRequest.signature(imageRequestOption.signature!!)
  }
  if (imageRequestOption.sizeMultiplier != null) {
    loadRequest = loadRequest.sizeMultiplier(imageRequestOption.sizeMultiplier!!)
  }
  if (imageRequestOption.transform != null) {
    loadRequest = loadRequest.transform(imageRequestOption.transform!!)
  }
  // Because T is reified, its class is known at runtime: a GlideRequest<Drawable> or
  // GlideRequest<GifDrawable> gets the transition, while a GlideRequest<Bitmap> or
  // GlideRequest<File> skips it.
  if (Drawable::class.java.isAssignableFrom(T::class.java) && imageRequestOption.transitionOptions != null) {
    loadRequest =
      loadRequest.transition(imageRequestOption.transitionOptions!! as TransitionOptions<*, in T>)
  }
  if (imageRequestOption.requestOptions != null) {
    loadRequest = loadRequest.apply(imageRequestOption.requestOptions!!)
  }
  // requestOptions has already been merged last, so the returned request carries those overrides.
  return loadRequest
}
