/*
 * Converts between dp, sp and px using the display metrics, scales sizes up on tablets, and wraps
 * resource lookups, styled attributes, one-shot layout listeners, measuring and screen positions.
 */
package com.valletix.utilkit.extension

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat

import com.valletix.utilkit.ContextHolder
import com.valletix.utilkit.app.AppUtil

/**
 * These properties read metrics from ContextHolder.get() rather than from a passed Context, and
 * add 0.5 so that later truncation rounds to nearest.
 */
inline val Float.dp get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, ContextHolder.get().resources.displayMetrics) + 0.5f

/**
 * For example, 10.dp at density 1.75 is 17.5, plus 0.5 gives 18.0, which truncates to 18.
 */
inline val Int.dp get() = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), ContextHolder.get().resources.displayMetrics) + 0.5f).toInt()

inline val Float.sp get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, ContextHolder.get().resources.displayMetrics) + 0.5f

/**
 * dp转px
 */
fun Context.dp2px(value: Float): Float {
    val scale = resources.displayMetrics.density
    return value * scale + 0.5f
}
/**
 * JvmName gives these top-level forwarders JVM names that differ from the extension functions,
 * whose static signatures would otherwise clash.
 */
@JvmName("dp2pxOf") fun dp2px(context: Context, value: Float) = context.dp2px(value)
@JvmName("getPxWithDpOf") fun getPxWithDp(context: Context, @DimenRes id: Int) = context.getPxWithDp(id)

/**
 * px 转 dp
 */
fun Context.px2dp(value: Float): Float {
    val scale = resources.displayMetrics.density
    return value / scale + 0.5f
}

/**
 * sp转px
 */
fun Context.sp2px(value: Float): Float {
    // scaledDensity includes the user's font scale, so sp results grow with the system text size.
    val scale = resources.displayMetrics.scaledDensity
    return value * scale + 0.5f
}

/**
 * px转sp
 * @param value px
 */
fun Context.px2sp(value: Float): Float {
    val scale = resources.displayMetrics.scaledDensity
    return value / scale + 0.5f
}

/**
 * dp转px，平板上放大 1.2 倍（[isBook] 时 1.4 倍）
 */
fun Context.tabletDp2px(value: Float, isBook: Boolean = false): Float {
    val scale = resources.displayMetrics.density
    // The factor is 1.2 on tablets, 1.4 when isBook is also set, and 1 otherwise, with
    // AppUtil.isTablet deciding what counts as a tablet.
    return value * scale * if (isTablet()) {
        if (isBook) {
            1.4F
        } else {
            1.2F
        }
    }else{
        1F
    } + 0.5f
}


/**
 * sp转px，平板上放大 1.2 倍（[isBook] 时 1.4 倍）
 */
fun Context.tabletSp2px(value: Float, isBook: Boolean = false): Float {
    val scale = resources.displayMetrics.scaledDensity
    return value * scale * if (isTablet()) {
        if (isBook) {
            1.4F
        } else {
            1.2F
        }
    }else{
        1F
    } + 0.5f
}

/**
 * dimen 资源转px
 */
fun Context.getPxWithDp(@DimenRes id: Int): Int {
    // getDimensionPixelOffset truncates the dimension to a whole pixel count.
    return resources.getDimensionPixelOffset(id)
}

inline fun AttributeSet.parseAttrs(
    context: Context,
    @StyleableRes attrs: IntArray,
    block: TypedArray.() -> Unit
) {
    val typedArray = context.obtainStyledAttributes(this, attrs)
    // Recycling in finally returns the TypedArray even when block throws.
    try {
        typedArray.block()
    } finally {
        typedArray.recycle()
    }
}

fun Context.getColorRes(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun Context.getDrawableRes(@DrawableRes drawableRes: Int) =
    ContextCompat.getDrawable(this, drawableRes)

/**
 * 是不是平板
 */
fun Context.isTablet() = AppUtil.isTablet


fun Context.getFloatDimensValue(dimenId:Int): Float{
    val value = TypedValue()
    // Passing resolveRefs as true follows references to the final value before it is read as a
    // float.
    resources.getValue(dimenId, value, true)
    return value.float
}


fun View.addViewTreeObserver(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so block runs only on the first global layout
            // after registration.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block.invoke()
        }
    })
}

fun View.manualWrapMeasure(): Pair<Int, Int> {
    val measureSpec =
        View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST)
    measure(measureSpec, measureSpec)
    return Pair(measuredWidth, measuredHeight)
}

fun View.getLocationOnScreenSize(): Pair<Int, Int> {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Pair(location[0], location[1])
}

fun View.getLocationOnWindowSize(): Pair<Int, Int> {
    val location = IntArray(2)
    getLocationInWindow(location)
    return Pair(location[0], location[1])
}

fun Resources.isHorizontal() = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
