/*
 * Converts between dp, sp and pixels, reads colors, drawables, dimensions and styled attributes,
 * and offers View helpers for one-shot layout callbacks, measuring and screen position. The dp and
 * sp properties use the application's display metrics from ActivityManager, while the Context
 * functions use the receiver's own resources. The tablet variants scale results by 1.2 when
 * AppUtil reports a tablet.
 */
package com.valletix.extension

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.valletix.app.AppUtil
import com.valletix.manager.ActivityManager
import kotlin.Pair

val Float.dp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        ActivityManager.getApplication().resources.displayMetrics
    ) + 0.5f

/**
 * Adding 0.5 before toInt rounds to the nearest pixel: at density 2.75, 10.dp is 27.5 + 0.5 = 28.
 */
val Int.dp
    get() = (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        ActivityManager.getApplication().resources.displayMetrics
    ) + 0.5f).toInt()

/**
 * Uses scaledDensity, so the user's font size setting changes the result, unlike dp.
 */
val Float.sp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this,
        ActivityManager.getApplication().resources.displayMetrics
    ) + 0.5f

/**
 * 根据手机的分辩率从 dp 的单位 转成为 px(像素)
 */
fun Context.dp2px(value: Float): Float {
    val scale = this.resources.displayMetrics.density
    return value * scale + 0.5f
}

/**
 * 根据手机的分辩率从 px(像素) 的单位 转成为 dp
 */
fun Context.dp2px(value: Int): Float = dp2px(value.toFloat())
/**
 * These Number-taking forms get distinct JVM names for Java callers; for example, dp2pxOf(context,
 * 12) converts 12 dp.
 */
@JvmName("dp2pxOf") fun dp2px(context: Context, value: Number) = context.dp2px(value.toFloat())
@JvmName("px2dpOf") fun px2dp(context: Context, value: Number) = context.px2dp(value.toFloat())
@JvmName("sp2pxOf") fun sp2px(context: Context, value: Number) = context.sp2px(value.toFloat())
@JvmName("tabletDp2pxOf") fun tabletDp2px(context: Context, value: Number) = context.tabletDp2px(value.toFloat())
@JvmName("getPxWithDpOf") fun getPxWithDp(context: Context, @DimenRes id: Int) = context.getPxWithDp(id)

fun Context.px2dp(value: Float): Float {
    val scale = this.resources.displayMetrics.density
    return value / scale + 0.5f
}

/**
 * 根据手机的分辩率从 sp(字体大小) 的单位 转成为 px(像素)
 */
fun Context.sp2px(value: Float): Float {
    val scale = this.resources.displayMetrics.scaledDensity
    return value * scale + 0.5f
}

/**
 * 根据手机的分辩率从 px(像素) 的单位 转成为 sp
 */
fun Context.px2sp(value: Float): Float {
    val scale = this.resources.displayMetrics.scaledDensity
    return value / scale + 0.5f
}

/**
 * 平板 根据手机的分辩率从 dp 的单位 转成为 px(像素)
 */
fun Context.tabletDp2px(value: Float): Float {
    val scale = this.resources.displayMetrics.density
    // On a tablet at density 2, 10 dp gives 10 × 2 × 1.2 + 0.5 = 24.5.
    val ratio = if (isTablet()) 1.2f else 1.0f
    return value * scale * ratio + 0.5f
}

/**
 * 平板 根据手机的分辩率从 sp(字体大小) 的单位 转成为 px(像素)
 */
fun Context.tabletSp2px(value: Float): Float {
    val scale = this.resources.displayMetrics.scaledDensity
    val ratio = if (isTablet()) 1.2f else 1.0f
    return value * scale * ratio + 0.5f
}

fun Context.getPxWithDp(@DimenRes id: Int): Int {
    // getDimensionPixelOffset truncates the converted size to an int instead of rounding it.
    return this.resources.getDimensionPixelOffset(id)
}

fun AttributeSet.parseAttrs(
    context: Context,
    attrs: IntArray,
    block: TypedArray.() -> Unit,
) {
    val array: TypedArray = context.obtainStyledAttributes(
        this, attrs
    )
    // The finally block recycles the TypedArray even when block throws.
    try {
        array.block()
    } finally {
        array.recycle()
    }
}

fun Context.getColorRes(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getDrawableRes(drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

fun Context.isTablet(): Boolean {
   return AppUtil.isTablet()
}

/**
 * 读取dimens中定义的Float值
 */
fun Context.getFloatDimensValue(dimenId: Int):Float{
    val outValue = TypedValue()
    // Passing true for resolveRefs follows references to the final value; reading float expects a
    // dimen declared as a float value.
    resources.getValue(dimenId, outValue, true)
    return outValue.float
}

/**
 * 仅需要执行一次的语法糖
 * 为[View]添加总观察布局的监听
 * @param block 监听到布局变化后执行
 */
fun View.addViewTreeObserver(block:()->Unit){
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // The listener removes itself before running block, so block runs only on the first
            // global layout after registration.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block.invoke()
        }
    })
}

/**
 * 手动计算View的宽高
 */
fun View.manualWrapMeasure(){
    // (1 shl 30) - 1 is the largest size that fits in a MeasureSpec's 30 size bits, so AT_MOST
    // lets the view take its wrap-content size. The results are read afterwards from measuredWidth
    // and measuredHeight.
    val width = View.MeasureSpec.makeMeasureSpec(
        (1 shl 30) - 1,
        View.MeasureSpec.AT_MOST
    )
    val height = View.MeasureSpec.makeMeasureSpec(
        (1 shl 30) - 1,
        View.MeasureSpec.AT_MOST
    )
    measure(width,height)
}

/**
 * 获取控件在屏幕中的位置
 * @return 以Pair的形式<x,y>返回位置
 */
fun View.getLocationOnScreenSize(): Pair<Int, Int> {
    val viewLocation = IntArray(2)
    // getLocationOnScreen fills index 0 with x and index 1 with y.
    this.getLocationOnScreen(viewLocation)
    return Pair(viewLocation[0], viewLocation[1])
}

/**
 * 获取控件在窗口中的位置
 * @return 以Pair的形式<x,y>返回位置
 */
fun View.getLocationOnWindowSize(): Pair<Int, Int> {
    val viewLocation = IntArray(2)
    this.getLocationInWindow(viewLocation)
    return Pair(viewLocation[0], viewLocation[1])
}

/**
 * [Resources]是否为横屏
 */
fun Resources.isHorizontal(): Boolean{
    return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
