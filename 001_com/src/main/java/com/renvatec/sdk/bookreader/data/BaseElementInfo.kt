/*
 * Describes a page element by edges stored as fractions of the page, with helpers that scale them
 * to display or source pixels using the attached BookPage's image info. Fields marked with Json
 * ignore hold runtime state and are left out of Moshi JSON.
 */
package com.renvatec.sdk.bookreader.data

import android.graphics.Bitmap
import android.graphics.RectF

import com.squareup.moshi.Json

abstract class BaseElementInfo(
    open val id: Int,
    open val left: Float,
    open val top: Float,
    open val right: Float,
    open val bottom: Float,
) {

    @Json(ignore = true)
    open var bookPage: BookPage? = null

    @Json(ignore = true)
    open var scaleBitmap: Bitmap? = null

    @Json(ignore = true)
    var isDone: Boolean = false

    /**
     * For example, left 0.25 and imageShowWidth 800 give 200. If bookPage or its imageInfo is
     * null, every edge becomes 0. Passing a RectF reuses it instead of allocating a new one.
     */
    fun getShowRect(rectF: RectF? = null): RectF {
        val result = rectF ?: RectF()
        result.left = left * (bookPage?.imageInfo?.imageShowWidth ?: 0f)
        result.top = top * (bookPage?.imageInfo?.imageShowHeight ?: 0f)
        result.right = right * (bookPage?.imageInfo?.imageShowWidth ?: 0f)
        result.bottom = bottom * (bookPage?.imageInfo?.imageShowHeight ?: 0f)
        return result
    }

    /**
     * This uses the same scaling as getShowRect, but with the image's source width and height
     * instead of its display size.
     */
    fun getRectFromBitmap(rectF: RectF? = null): RectF {
        val result = rectF ?: RectF()
        result.left = left * (bookPage?.imageInfo?.imageSrcWidth ?: 0f)
        result.top = top * (bookPage?.imageInfo?.imageSrcHeight ?: 0f)
        result.right = right * (bookPage?.imageInfo?.imageSrcWidth ?: 0f)
        result.bottom = bottom * (bookPage?.imageInfo?.imageSrcHeight ?: 0f)
        return result
    }

    /**
     * Returns the raw fractional edges unscaled, in a new RectF each call.
     */
    fun getPercentRect(): RectF {
        return RectF(left, top, right, bottom)
    }

}
