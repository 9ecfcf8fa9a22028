/*
 * Converts between dp, sp and px, enlarging by 1.2 where the screen layout size is large or above,
 * and wraps resource, attribute and View measuring calls. On API 24 and later the size bucket may
 * be recomputed from the stable display density, read from DENSITY_DEVICE_STABLE or, when that is
 * 160, by reflection. Java-facing wrappers at the end take the Context as a parameter.
 */
package com.renvatec.sdk.nb_tools

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.max
import kotlin.math.min

@Suppress("NOTHING_TO_INLINE")
inline fun Context.dp2px(value: Float): Float {
    // The +0.5f rounds to nearest only once the caller truncates to Int: 10dp at density 2.625
    // gives 26.25 + 0.5 = 26.75, truncated to 26.
    val scale = resources.displayMetrics.density
    return value * scale + 0.5f
}

/**
 * 像素转dp
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Context.px2dp(value: Float): Float {
    val scale = resources.displayMetrics.density
    return value / scale + 0.5f
}

/**
 * sp转px
 */
inline fun Context.sp2px(value: Float): Float {
    val r = resources
    // applyDimension with COMPLEX_UNIT_SP applies the font scale as well as the density.
    val sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, r.displayMetrics)
    return sp + 0.5f
}

/**
 * px转sp
 */
inline fun Context.px2sp(value: Float): Float {
    val scale = resources.displayMetrics.scaledDensity
    return (value / scale + 0.5f)
}

/**
 * 是否是平板设备
 */
fun Context.isTablet(): Boolean {
    // Infix and binds tighter than >=, so the masked size bucket is compared: LARGE and XLARGE
    // count as tablets.
    return getScreenLayoutSize(resources) and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/**
 * dp转px，平板设备上放大1.2倍
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Context.tabletDp2px(value: Float): Float {
    val scale = resources.displayMetrics.density
    // Example: 10dp at density 2.0 on a tablet gives 10 × 2 × 1.2 + 0.5 = 24.5.
    val newScale = if (isTablet()) {
        1.2f
    } else {
        1f
    }
    return (value * scale * newScale + 0.5f)
}

private fun getScreenLayoutSize(resources: Resources): Int {
    // DENSITY_DEVICE_STABLE, used below, exists only from API 24, the first level above M.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        // 显示密度被调整过时，resources.configuration 的结果不可靠，按默认密度下的屏幕尺寸重新计算
        val defaultDisplayDensity = getDefaultDisplayDensity()
        val initialDensity = Resources.getSystem().displayMetrics.densityDpi
        // Dividing dpi by 160 gives the density scale, e.g. 420 dpi gives 2.625, used below to
        // turn pixels into dp.
        var currentDensity = defaultDisplayDensity / 160f
        // Recomputation happens only when the stable density differs from the current system
        // densityDpi and is positive.
        if (defaultDisplayDensity != initialDensity && defaultDisplayDensity > 0 && currentDensity > 0) {
            val displayMetrics = resources.displayMetrics
            val widthPixels = displayMetrics.widthPixels
            val heightPixels = displayMetrics.heightPixels
            // Example: 1080 × 2340 px at 420 dpi gives 411 × 891 dp, passing only the 320/426
            // test, so NORMAL; 1600 × 2560 at 320 dpi gives 800 × 1280, so XLARGE.
            val shortSize = min(widthPixels, heightPixels) / currentDensity
            val longSize = max(widthPixels, heightPixels) / currentDensity

            return if (shortSize >= 720 && longSize >= 960) {
                Configuration.SCREENLAYOUT_SIZE_XLARGE
            } else if (shortSize >= 480 && longSize >= 640) {
                Configuration.SCREENLAYOUT_SIZE_LARGE
            } else if (shortSize >= 320 && longSize >= 426) {
                Configuration.SCREENLAYOUT_SIZE_NORMAL
            } else {
                Configuration.SCREENLAYOUT_SIZE_SMALL
            }

        }
        return resources.configuration.screenLayout
    } else {
        return resources.configuration.screenLayout
    }
}

private fun getDefaultDisplayDensity(): Int {
    val defaultDensity = DisplayMetrics.DENSITY_DEVICE_STABLE
    // A stable density of exactly 160 is replaced by the window manager's initial density.
    if (defaultDensity == 160) {
        return getInitialDisplayDensity()
    }
    return defaultDensity
}

private fun getInitialDisplayDensity(): Int {
    return try {
        // 通过反射从WindowManagerService获取默认显示屏的初始密度
        val clazz = Class.forName("android.view.WindowManagerGlobal")
        val method = clazz.getMethod("getWindowManagerService")
        method.isAccessible = true
        val wmService = method.invoke(clazz)
        val getMethod = wmService.javaClass.getMethod("getInitialDisplayDensity", Int::class.java)
        getMethod.isAccessible = true
        val density = getMethod.invoke(wmService, Display.DEFAULT_DISPLAY)
        density as Int

    } catch (e: Exception) {
        // Any reflection failure returns -1, which the > 0 check in getScreenLayoutSize rejects.
        e.printStackTrace()
        -1
    }
}

/**
 * 用于设置字体大小，平板设备上比sp稍大
 */
inline fun Context.tabletSp2px(value: Float): Float {
    val scale = resources.displayMetrics.scaledDensity
    val newScale = if (isTablet()) {
        1.2f
    } else {
        1f
    }
    return ((value * scale * newScale) + 0.5f)
}

fun Context.getPxWithDp(dimenId: Int): Int {
    // getDimensionPixelOffset converts the dimension to pixels and truncates to an integer.
    return resources.getDimensionPixelOffset(dimenId)
}

inline fun AttributeSet.parseAttrs(
    context: Context,
    attrs: IntArray,
    block: TypedArray.() -> Unit
) {
    val array = context.obtainStyledAttributes(this, attrs)
    try {
        // recycle in finally releases the TypedArray even when block throws, so block must not
        // keep the array.
        array.block()
    } finally {
        array.recycle()
    }
}

@Suppress("NOTHING_TO_INLINE")
@ColorInt
inline fun Context.getColorRes(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun Context.getDrawableRes(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

@Suppress("NOTHING_TO_INLINE")
inline fun Context.getFloatDimensValue(@DimenRes dimenId: Int): Float {
    val value = TypedValue()
    // resolveRefs follows resource references; value.float is meaningful only for resources stored
    // as floats, not as dimensions.
    resources.getValue(dimenId, value, true)
    return value.float
}

inline fun View.addViewTreeObserver(crossinline block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // Unregistering first makes block run only once, on the first global layout after
            // registration.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

/**
 * 手动measure
 */
inline fun View.manualWrapMeasure(width: Int = -1, height: Int = -1) {
    // -1 measures that side unconstrained; any other value is an exact pixel size. The result
    // lands in measuredWidth and measuredHeight.
    measure(
        if (width == -1) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        else View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        if (height == -1) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        else View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
}

/**
 * 获取在屏幕中的位置
 */
inline fun View.getLocationOnScreenSize() = IntArray(2).run {
    // The Pair is (x, y) in pixels, relative to the screen here and to the window below.
    getLocationOnScreen(this)
    Pair(this[0], this[1])
}

/**
 * 获取在窗口中的位置
 */
inline fun View.getLocationOnWindowSize() = IntArray(2).run {
    getLocationInWindow(this)
    Pair(this[0], this[1])
}

/**
 * The extension and this wrapper would both compile to a static method taking (Context, float), so
 * JvmName keeps them apart; Java calls this one as dp2pxOf.
 */
@JvmName("dp2pxOf")
fun dp2px(context: Context, value: Float): Float = context.dp2px(value)

@JvmName("sp2pxOf")
fun sp2px(context: Context, value: Float): Float = context.sp2px(value)

@JvmName("tabletDp2pxOf")
fun tabletDp2px(context: Context, value: Float): Float = context.tabletDp2px(value)

@JvmName("tabletSp2pxOf")
fun tabletSp2px(context: Context, value: Float): Float = context.tabletSp2px(value)

@JvmName("getPxWithDpOf")
fun getPxWithDp(context: Context, dimenId: Int): Int = context.getPxWithDp(dimenId)

@JvmName("parseAttrsOf")
inline fun parseAttrs(attributeSet: AttributeSet, context: Context, attrs: IntArray, block: TypedArray.() -> Unit) =
    attributeSet.parseAttrs(context, attrs, block)
