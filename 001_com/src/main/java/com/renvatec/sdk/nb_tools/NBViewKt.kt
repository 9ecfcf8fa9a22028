package com.renvatec.sdk.nb_tools

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.RectF
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valletix.extension.safePost as postIfAttached
import com.valletix.utilkit.extension.boldStyle
import kotlin.math.min

object NBViewKt {

    fun View.visible() { visibility = View.VISIBLE }

    fun View.gone() { visibility = View.GONE }

    fun View.invisible() { visibility = View.INVISIBLE }

    @JvmName("visibleView")
    fun visible(view: View) = view.visible()

    @JvmName("goneView")
    fun gone(view: View) = view.gone()

    /**
     * Clicks closer together than interval ms to the last accepted one are dropped.
     */
    fun <T : View> T.limitFastClick(interval: Long = 500L, block: (T) -> Unit) {
        var lastClick = 0L
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= interval) {
                lastClick = now
                block(this)
            }
        }
    }

    fun withClick(vararg views: View, block: (View) -> Unit) {
        views.forEach { it.limitFastClick(block = block) }
    }

    /**
     * A disabled view is drawn half transparent; callers test alpha to ignore taps.
     */
    infix fun View.customEnable(enable: Boolean) {
        isEnabled = enable
        alpha = if (enable) 1f else 0.5f
    }

    @JvmName("customEnableView")
    fun customEnable(view: View, enable: Boolean) = view.customEnable(enable)

    /** The view's bounds on screen. */
    fun View.getViewRectF(): RectF {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return RectF(location[0].toFloat(), location[1].toFloat(),
            (location[0] + width).toFloat(), (location[1] + height).toFloat())
    }

    @JvmName("getViewRectFOf")
    fun getViewRectF(view: View) = view.getViewRectF()

    /** Shorter screen side in dp over the design size. */
    fun Context.pdpGetScaleByDesignSize(designSize: Int): Float {
        val dm = resources.displayMetrics
        return min(dm.widthPixels, dm.heightPixels) / dm.density / designSize
    }

    @JvmName("pdpGetScaleByDesignSizeOf")
    fun pdpGetScaleByDesignSize(context: Context, designSize: Int) = context.pdpGetScaleByDesignSize(designSize)

    fun View.safePost(block: () -> Unit) = postIfAttached(block)

    /** Resizes the compound drawables already set to size x size. */
    fun TextView.setDrawableAndSize(size: Int) {
        val drawables = compoundDrawablesRelative
        drawables.forEach { it?.setBounds(0, 0, size, size) }
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    /** True shows the image in its own colours, false in grey. */
    fun ImageView.setImageColorMatrix(enable: Boolean) {
        colorFilter = if (enable) null else ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }

    fun TextView.textBoldStyle(width: Float = 0.7f) = paint.boldStyle(width)
}
