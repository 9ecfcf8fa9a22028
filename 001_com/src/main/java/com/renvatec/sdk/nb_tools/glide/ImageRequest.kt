package com.renvatec.sdk.nb_tools.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Glide 参数
 *
 */
class ImageRequest(
    // ================================================== Normal

    /**
     * 占位图，resId
     */
    var placeholderResId: Int? = null,
    /**
     * 占位图，drawable
     */
    var placeholderDrawable: Drawable? = null,
    /**
     * 错误占位图，resId
     */
    var errorResId: Int? = null,
    /**
     * 错误占位图，drawable
     */
    var errorDrawable: Drawable? = null,
    /**
     * 是否跳过内存缓存
     */
    var skipMemoryCache: Boolean = false,

    // ================================================== About Target Size

    /**
     * 图片在屏幕的真实宽度（像素）；大于 0 才有效；数据越小越好<br><br>
     *
     * 当 [requestWidth] 和 [requestHeight] 都有效时，图片按该尺寸显示；<br>
     * 当 [requestWidth] 和 [requestHeight] 其中之一无效时，图片按比例适配。
     */
    var requestWidth: Int? = null,
    /**
     * 图片在屏幕的真实高度（像素）；大于 0 才有效；数据越小越好<br><br>
     *
     * 当 [requestWidth] 和 [requestHeight] 都有效时，图片按该尺寸显示；<br>
     * 当 [requestWidth] 和 [requestHeight] 其中之一无效时，图片按比例适配。
     */
    var requestHeight: Int? = null,
    /**
     * 图片在屏幕的边长（正方形）；大于 0 才有效；数据越小越好
     *
     * [size] > 0 时，表示图片为正方形，边长为 [size]
     *
     * [sizeMultiplier] > 0 时，表示图片为正方形，边长为 [size]
     * * [size] > 0 时，边长 = [size] * [sizeMultiplier]
     * * [size] 无效时，边长 = 图片原始尺寸 * [sizeMultiplier]
     */
    var size: Int? = null,
    /**
     * 图片的缩放比例；大于 0 才有效；数据越小越好
     *
     * [size] > 0 时，表示图片为正方形，边长为 [size]
     *
     * [sizeMultiplier] > 0 时，表示图片为正方形，边长为 [size]
     * * [size] > 0 时，边长 = [size] * [sizeMultiplier]
     * * [size] 无效时，边长 = 图片原始尺寸 * [sizeMultiplier]
     */
    var sizeMultiplier: Float? = null,

    // ================================================== About Cache

    /**
     * 用于指定在缓存layer中使用的key，这样我们之后就可以手动删除该缓存图片。具体查看 Signatures
     *
     * API 处已经提供了若干默认的签名实现可使用，例如
     * * [ApplicationVersionSignature] - 使用应用的版本作为签名，适用于需要当应用版本更新的时候让缓存失效的情况。
     * * [MediaStoreSignature] - 使用手机相册中媒体的元数据作为签名，适用于需要让缓存图片检测手机相册中指定图片是否更新的情况。
     * * [EmptySignature] - 没有设置的时候默认使用的签名。
     * * [ObjectKey] - 使用任意基于Object类生成的签名。
     */
    var signature: Key? = null,
    /**
     * 设置Glide缓存的使用策略。有以下这些选项：
     * * [DiskCacheStrategy.ALL] 缓存原始数据和调整后的数据
     * * [DiskCacheStrategy.AUTOMATIC] 尝试缓存本地数据的时优化，只缓存本地生成资源的缓存值，并且只在该资源使用了不止一种尺寸的情况下缓存远程数据
     * * [DiskCacheStrategy.DATA] 想要在磁盘上缓存远程加载的原始数据时使用
     * * [DiskCacheStrategy.NONE] 什么都不缓存
     * * [DiskCacheStrategy.RESOURCE] 想要在磁盘上缓存最终被业务代码使用的资源时使用
     *
     * DiskCacheStrategy.DATA 和 DiskCacheStrategy.RESOURCE 的一个优点是，能够显著地减少每个单独的设备内存和CPU使用率。
     * 当想要显示大量缩略图，而磁盘空间优先于稍长的加载时间（而不是网络使用优化）且原始图像由于尺寸过大而无法放入内存时，这种情况非常有效。
     * 警告：不要轻易更改默认的 DiskCacheStrategy.AUTOMATIC 缓存策略。许多缩放和转换选项在默认缓存策略中表现不佳。
     */
    var diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC,

    // ================================================== About Transform

    /**
     * 图形变换
     */
    var transform: Transformation<Bitmap>? = null,

    // ================================================== About Transition

    /**
     * 添加过渡效果
     */
    var transitionOptions: DrawableTransitionOptions? = null,

    // ================================================== Other Option

    /**
     * RequestOptions对象。不能在全局缓存中使用。
     *
     * 该属性中的部分或全部配置也可以单独在RequestBuilder中设置，因此只有在想要在所有请求之间复用一组配置时，该属性才相较于单独的RequestBuilder更加有用。
     */
    var requestOptions: RequestOptions? = null,
    /**
     * 请求监听器
     */
    var requestListener: ((Boolean) -> Unit)? = null
)
