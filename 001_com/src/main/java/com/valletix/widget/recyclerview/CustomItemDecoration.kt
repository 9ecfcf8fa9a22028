/*
 * Draws a solid-color horizontal line under every attached child except the last, on top of the
 * items, inset on both sides by the list's padding plus the given padding.
 */
package com.valletix.widget.recyclerview

import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.valletix.extension.tabletDp2px

/**
 *    不能处理GridLayoutManager
 */
class CustomItemDecoration constructor(
    @ColorInt solidColor: Int,
    private val padding: Int,
    private val height: Int = 0,
) : RecyclerView.ItemDecoration() {
    private val divider by lazy {
        GradientDrawable().apply {
            setColor(solidColor)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + padding
        val right = parent.width - parent.paddingRight - padding
        // A height of 0 selects a 1dp line converted through tabletDp2px; any other value is used
        // as pixels.
        val height = if (height == 0) parent.context.tabletDp2px(1f).toInt() else height
        val childCount = parent.childCount
        // Stops before the last attached child, so it gets no line; with zero or one child nothing
        // is drawn.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts below the child's bottom margin, e.g. bottom 200 and margin 8 gives
            // top 208.
            val top = child.bottom + params.bottomMargin
            val bottom = top + height
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
