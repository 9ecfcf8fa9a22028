/*
 * Builds a centred FlatTextView label whose size, text size and padding are converted with the
 * tablet dp and sp helpers.
 */
package com.valletix.uikit.widget.flow

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.valletix.uikit.widget.textview.FlatTextView
import com.valletix.utilkit.extension.tabletDp2px
import com.valletix.utilkit.extension.tabletSp2px

object FlowHelper {

    /**
     * 创建标签 TextView
     */
    fun createLabelTextView(
        context: Context,
        textSize: Float,
        horizontalPadding: Float,
        height: Float,
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    ): FlatTextView {
        val labelTextView = FlatTextView(context)

        // WRAP_CONTENT and MATCH_PARENT are negative sentinel values, so they pass through
        // unchanged; any other width is treated as dp and converted.
        labelTextView.layoutParams = ViewGroup.LayoutParams(
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT || width == ViewGroup.LayoutParams.MATCH_PARENT) width else context.tabletDp2px(width.toFloat()).toInt(),
            context.tabletDp2px(height).toInt()
        )
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.tabletSp2px(textSize))
        labelTextView.gravity = Gravity.CENTER
        // Only horizontal padding is applied, converted with the sp helper; top and bottom padding
        // are 0.
        labelTextView.setPadding(
            context.tabletSp2px(horizontalPadding).toInt(), 0,
            context.tabletSp2px(horizontalPadding).toInt(), 0
        )


        return labelTextView
    }
}
