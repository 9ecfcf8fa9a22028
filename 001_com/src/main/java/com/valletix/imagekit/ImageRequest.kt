/*
 * Holds the settings for one image load: placeholder and error images, memory and disk cache
 * choices, requested size, a bitmap transform, a transition, extra RequestOptions and a completion
 * callback. Each field is a mutable var that is null or has a default, so a caller can set only
 * what it needs, by named arguments or later.
 */
package com.valletix.imagekit

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import kotlin.Unit

/**
 * Only skipMemoryCache and diskCacheStrategy have non-null defaults (false and AUTOMATIC), so a
 * value is present for them even when the caller sets nothing.
 */
class ImageRequest(
    /**
     * 设置占位图id。
     */
    var placeholderResId: Int? = null,
    /**
     * 设置占位图。
     */
    var placeholderDrawable: Drawable? = null,
    /**
     * 设置错误时的占位图资源id。
     */
    var errorResId: Int? = null,

    /**
     * 设置错误时的占位图。
     */
    var errorDrawable: Drawable? = null,
    /**
     * 设置是否跳过内存缓存。
     */
    var skipMemoryCache: Boolean = false,

    /**
     * 设置请求宽度。
     */
    var requestWidth: Int? = null,

    /**
     * 设置请求高度。
     */
    var requestHeight: Int? = null,

    // RequestOptions start

    var size: Int? = null,

    var sizeMultiplier: Float? = null,

    var signature: Key? = null,
    /**
     * 设置磁盘缓存策略。
     */
    var diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC,

    /***
     * 处理图片。
     */
    var transform: Transformation<Bitmap>? = null,

    // RequestOptions end
    /**
     * 过渡动画设置。
     */
    var transitionOptions: DrawableTransitionOptions? = null,

    /**
     * 其他额外请求的配置。
     * 注意在处理此参数时不要改变当前扩展函数 内部已设置RequestOption的值
     */
    var requestOptions: RequestOptions? = null,
    /**
     * 请求监听器。
     * Listener 回调结果true：失败，false：成功。
     */
    var requestListener: ((Boolean) -> Unit)? = null
)
