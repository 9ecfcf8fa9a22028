package com.valletix.utils

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * 逆向调整父view控件的子view树的大小.
 */
fun ViewGroup.reverseModify(scale: Float) {
    // Depth-first: height, top/bottom margins, top/bottom padding and text sizes of all descendants
    // are multiplied by scale. Calling it twice compounds the scaling.
    val count: Int = childCount
    (0 until count).forEach { i ->
        val view: View = getChildAt(i)

        // adjust height
        view.adjustHeight(scale)
        // adjust margin
        view.adjustMargin(scale)
        // adjust padding
        view.adjustPadding(scale)
        if (view is ViewGroup) {
            view.reverseModify(scale)
        } else if (view is TextView) {
            // adjust textSize
            view.adjustTextSize(scale)
        }
    }
}

/**
 * adjust margin.
 */
fun View.adjustMargin(scale: Float) {
    // Throws ClassCastException if a child's layout params are not MarginLayoutParams.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
        params.leftMargin,
        (params.topMargin * scale).toInt(),
        params.rightMargin,
        (params.bottomMargin * scale).toInt(),
    )
}

/**
 * adjust text size.
 */
fun TextView.adjustTextSize(scale: Float) {
    // textSize is in pixels, so PX avoids density being applied again, e.g. 42px * 0.5 gives 21px.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale)
}

/**
 * adjust padding.
 */
fun View.adjustPadding(scale: Float) {
    setPadding(
        paddingLeft,
        (paddingTop * scale).toInt(),
        paddingRight,
        (paddingBottom * scale).toInt(),
    )
}

/**
 * adjust height.
 */
fun View.adjustHeight(scale: Float) {
    val layoutParam = layoutParams
    // WRAP_CONTENT and MATCH_PARENT are negative sentinels and must not be scaled. A fixed 100px
    // at 0.8 becomes 80px.
    if (layoutParam.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParam.height != ViewGroup.LayoutParams.MATCH_PARENT) {
        layoutParam.height = (layoutParam.height * scale).toInt()
    }
    layoutParams = layoutParam
}
