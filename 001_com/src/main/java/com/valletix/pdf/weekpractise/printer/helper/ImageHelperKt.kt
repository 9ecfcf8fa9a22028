/*
 * View extension helpers that lay out book page previews: they size containers to A4 proportions
 * from the screen width, load encrypted page images through Glide, show page QR codes, set text
 * sizes and placeholders. A synchronous decrypt turns the page file on disk into a down-sampled
 * Bitmap. loadBook and decrypt locate the file the same way, with
 * BookDirHelper.getBookDetailResource(bookId, page_url), and pass page_name as the decryption key.
 * Widths are a fraction of the A4 width, or of its height when rotated, multiplied by the usable
 * screen width.
 */
@file:JvmName("ImageHelperKt")

package com.valletix.pdf.weekpractise.printer.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valletix.extension.getPxWithDp
import com.valletix.extension.tabletDp2px
import com.valletix.extension.tabletSp2px
import com.valletix.image.GlideApp
import com.valletix.image.load
import com.valletix.image.loader.encrypted.EncryptedFile
import com.valletix.image.loader.qrcode.QRCodeImage
import com.valletix.pdf.R
import com.valletix.pdf.weekpractise.printer.model.BookPage
import com.valletix.pdf.weekpractise.printer.model.PageData
import com.valletix.utils.AESUtil
import com.valletix.utils.BitmapUtils
import com.valletix.utils.BookDirHelper
import com.valletix.logkit.LOG
import com.valletix.utils.getScreenWidth

/**
 * Example: with bounds 200 wide and 300 high and a width of 1000, portrait gives height 1500 and
 * landscape gives 666.
 */
fun View.updateHeight(pageScreenWidth: Int, isLandscape: Boolean) {
    val bounds = ImageHelper.a4
    layoutParams.apply {
        if (isLandscape) {// 横版书
            height = (pageScreenWidth.toFloat() / bounds.height * bounds.width).toInt()
        } else { // 竖版书
            height = (pageScreenWidth.toFloat() / bounds.width * bounds.height).toInt()
        }
    }.also {
        // Reassigning layoutParams, not only mutating them, makes the view request a new layout.
        layoutParams = it
    }
}

fun getPageScreenWidth(context: Context): Int = getScreenWidth(context) - context.getPxWithDp(com.valletix.widget.R.dimen.dp_7)

/**
 * Loads page index of pageData and sets this view's width from the fitted size; callback receives
 * the matching height. If data is missing, only the width is set and the image is cleared.
 */
fun ImageView.loadBook(pageData: PageData, bookId: String?, index: Int,
                       sizePair: Pair<Int, Int>, callback: ((Int) -> Unit)? = null) {
    val bookPage = pageData.pageResource.getOrNull(index)
    val pageUrl = bookPage?.page_url
    val pageName = bookPage?.page_name

    when {
        pageUrl.isNullOrEmpty() || pageName.isNullOrEmpty() || bookId.isNullOrEmpty() -> {
            setImageDrawable(null)
            layoutParams.apply {
                // More than one page selects the rotated (A4 height) scale.
                width = context.getWidthByPoint(sizePair.first, pageData.pageCount > 1)
            }.also {
                layoutParams = it
            }
        }
        else -> {
            val path = BookDirHelper.getBookDetailResource(bookId, pageUrl)

            // With DiskCacheStrategy.NONE, Glide keeps no disk copy of the decrypted image.
            GlideApp.with(this@loadBook)
                    .load(EncryptedFile(path, pageName))
                    .error(R.drawable.preview_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // 这里需要重新调整图片大小，否则图片的宽高比不符合要求
                            val bitmap = resource.toBitmap()
                            val imageSizePair = ImageHelper.getBitmapDesireSize(sizePair, bitmap)
                            val width = imageSizePair.first
                            val height = imageSizePair.second
                            // Despite its name this is the new view width; heightReplace keeps the
                            // fitted ratio. Example: fitted 100x150 and width 300 give 450, using
                            // integer division.
                            val heightScale = context.getWidthByPoint(width, pageData.pageCount > 1)
                            val heightReplace = (height * heightScale / width)

                            // 再调整X轴
                            layoutParams.apply {
                                this.width = heightScale
                            }.also {
                                layoutParams = it
                            }

                            callback?.invoke(heightReplace)

                            setImageDrawable(resource)
                        }

                        // Left empty, so the drawable stays on the view after the request is
                        // cleared.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
        }
    }
}

fun Context.getWidthByPoint(width: Int, rotate: Boolean): Int {
    // Example: width 100 with an A4 divisor of 200 gives half of the screen width less 14 tablet
    // dp.
    return (width.toFloat() / (if (rotate) ImageHelper.a4.height else ImageHelper.a4.width) *
            (getScreenWidth(this) - tabletDp2px(this, 7f) * 2)).toInt()
}

fun FrameLayout.updateHeight(size: Int) {
    (layoutParams as ConstraintLayout.LayoutParams).apply {
        height = size
    }.also {
        this.layoutParams = it
    }
}

fun ImageView.setQRCodeBitmap(bookId: String?, pageId: Int?, rotate: Boolean) {
    // The same side length sizes the generated QR image and the square view, 20 tablet dp when
    // rotated and 26 otherwise.
    val length = tabletDp2px(context, if (rotate) 20f else 26f).toInt()
    load(QRCodeImage(ImageHelper.getQRCodeUrl(bookId, pageId), length))

    layoutParams.apply {
        width = length
        height = length
    }.also {
        this.layoutParams = it
    }
}

fun TextView.setCustomTextSize(size: Float) {
    // size is converted from sp to pixels by tabletSp2px and then applied as pixels.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.tabletSp2px(size))
}

fun ImageView.setImagePlaceholder() {
    // Hidden views keep their current image.
    if (visibility == View.VISIBLE) setImageResource(R.drawable.preview_placeholder)
}

/**
 * Reads and decrypts on the calling thread. It returns without calling back if data is missing,
 * the file is absent (that case is logged), decryption yields nothing, or the image cannot be decoded.
 */
fun decrypt(bookPage: BookPage?, bookId: String?, sizePair: Pair<Int, Int>, callback: (Bitmap) -> Unit) {
    val pageUrl = bookPage?.page_url
    val pageName = bookPage?.page_name
    when {
        pageUrl.isNullOrEmpty() || pageName.isNullOrEmpty() || bookId.isNullOrEmpty() -> {
        }
        else -> {
            val path = BookDirHelper.getBookDetailResource(bookId, pageUrl)
            if (path.exists()) {
                val byteContent = path.readBytes()
                // page_name is used as the key, matching loadBook's EncryptedFile.
                val rawByte = AESUtil.decryptByByteArray(pageName, byteContent)
                if (rawByte == null || rawByte.isEmpty()) {
                    return
                }
                getBitmapByByte(rawByte, sizePair)?.let(callback)
            } else {
                LOG.e("ImageHelper decrypt error filePath = ${path.path}")
            }
        }
    }
}

/**
 * Asks for sampling against twice each requested dimension, which keeps more detail than the
 * target size.
 */
fun getBitmapByByte(byteArray: ByteArray, sizePair: Pair<Int, Int>) = BitmapUtils.decodeSampledBitmapFromByteArray(byteArray, sizePair.first * 2, sizePair.second * 2)
