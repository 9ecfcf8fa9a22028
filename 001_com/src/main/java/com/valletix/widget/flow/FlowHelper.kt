/*
 * Builds a centred `FlatTextView` label whose height, fixed width, text size and horizontal
 * padding are given in design units and converted through the tablet dp and sp helpers.
 */
package com.valletix.widget.flow

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.valletix.extension.tabletDp2px
import com.valletix.extension.tabletSp2px
import com.valletix.widget.textview.FlatTextView

object FlowHelper {
     fun createLabelTextView(
        context: Context,
        textSize: Float,
        horizontalPadding: Float,
        height: Float,
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    ): FlatTextView {
        // Height and any fixed width go through tabletDp2px; WRAP_CONTENT and MATCH_PARENT pass
        // through unchanged because they are flags, not sizes.
        return FlatTextView(context).apply {
            // Plain `ViewGroup.LayoutParams` carry no margins, so `CustomFlowLabelLayout` treats
            // both margins of this label as 0.
            layoutParams = ViewGroup.LayoutParams(
                if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    context.tabletDp2px(width.toFloat()).toInt()
                } else {
                    width
                },
                context.tabletDp2px(height).toInt()
            )
            // The converted size is applied as pixels so no further scaling happens.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.tabletSp2px(textSize))
            gravity = Gravity.CENTER
            // Horizontal padding is converted with the sp helper and applied to left and right
            // only; vertical centring comes from the gravity.
            val paddingInt = context.tabletSp2px(horizontalPadding).toInt()
            setPadding(paddingInt, 0, paddingInt, 0)
        }
    }
}
