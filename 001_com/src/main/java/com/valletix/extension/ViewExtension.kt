/*
 * Extension helpers that resize views against a design size, plus removal from the parent and
 * uniform scaling. scaleByDesignSize works out a pixel ratio from the screen and writes scaled
 * sizes into the layout params. getScaleByDesignSize gives a dp-based ratio from the shorter
 * screen side. reverseModifySize walks a whole view tree and multiplies each view's sizes, tagging
 * each view so that a later pass skips it.
 */
package com.valletix.extension

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valletix.widget.R
import kotlin.math.min

/**
 * Does nothing when the view has no parent or the parent is not a ViewGroup.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun View.scaleSize(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/**
 * 按设计稿屏幕尺寸等比换算控件宽高（为 0 的边不改），返回换算比例
 */
fun View.scaleByDesignSize(context: Context, designWidth: Int, designHeight: Int, width: Int, height: Int): Float {
    val metrics = context.resources.displayMetrics
    // The smaller ratio is used so the design fits on both axes. For example, a 1080x1920 screen
    // with a 750x1334 design gives min(1.44, about 1.439), which is about 1.439.
    val rate = min(metrics.widthPixels.toFloat() / designWidth, metrics.heightPixels.toFloat() / designHeight)
    scaleByDesignSize(context, width, height, rate)
    return rate
}

fun View.scaleByDesignSize(context: Context, width: Int, height: Int, rate: Float) {
    // Without layout params nothing changes. Reassigning lp requests a new layout, and sizes of 0
    // or below (MATCH_PARENT, WRAP_CONTENT) are kept as they are.
    val lp = layoutParams ?: return
    if (width > 0) lp.width = (width * rate).toInt()
    if (height > 0) lp.height = (height * rate).toInt()
    layoutParams = lp
}

/** Shorter screen side in dp over the design size. */
fun Context.getScaleByDesignSize(designSize: Int): Float {
    val dm = resources.displayMetrics
    // Pixels divided by density give dp. For example, 1080 px at density 3 is 360 dp, so a design
    // size of 375 gives 0.96.
    return min(dm.widthPixels, dm.heightPixels) / dm.density / designSize
}

/**
 * On the JVM this function and the Context extension above compile to the same static signature,
 * so the JvmName is needed to keep them apart.
 */
@JvmName("scaleByDesignSizeOf")
fun getScaleByDesignSize(context: Context, designSize: Int): Float = context.getScaleByDesignSize(designSize)

/** Scales sizes, margins, paddings and text sizes of this view tree once by [scale], except the views in [excludeIds]. */
fun View.reverseModifySize(scale: Float, excludeIds: List<Int> = emptyList()) {
    // The tag marks a view as already scaled, so a second call on the same tree only scales views
    // added since. Excluded views are left unscaled, but their children are still visited.
    if (id !in excludeIds && getTag(R.id.tag_resize) == null) {
        setTag(R.id.tag_resize, true)
        // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT keep their meaning.
        // Margins are only present on MarginLayoutParams.
        layoutParams?.let { lp ->
            if (lp.width > 0) lp.width = (lp.width * scale).toInt()
            if (lp.height > 0) lp.height = (lp.height * scale).toInt()
            (lp as? ViewGroup.MarginLayoutParams)?.setMargins(
                (lp.leftMargin * scale).toInt(), (lp.topMargin * scale).toInt(),
                (lp.rightMargin * scale).toInt(), (lp.bottomMargin * scale).toInt()
            )
            layoutParams = lp
        }
        setPadding((paddingLeft * scale).toInt(), (paddingTop * scale).toInt(), (paddingRight * scale).toInt(), (paddingBottom * scale).toInt())
        // textSize is in pixels, so it is set back with COMPLEX_UNIT_PX. For example, 42 px at
        // scale 0.5 becomes 21 px.
        if (this is TextView) setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale)
    }
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).reverseModifySize(scale, excludeIds)
}
