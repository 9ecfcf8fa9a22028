/*
 * Paints a solid-colour bar under each attached child of a RecyclerView except the last, inset by
 * the parent's side padding plus padding. Drawing happens in onDrawOver, so the bars are painted
 * over the items and take no space of their own.
 */
package com.valletix.uikit.widget.recyclerview

import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.valletix.utilkit.extension.tabletDp2px

class CustomItemDecoration(
    @ColorInt solidColor: Int,
    private val padding: Int,
    private val height: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * Item 分隔线
     */
    private val divider by lazy {
        GradientDrawable().apply {
            setColor(solidColor)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + padding
        val right = parent.width - parent.paddingRight - padding
        // A height of 0 means no height was given and falls back to tabletDp2px(1f), truncated to
        // an Int.
        val dividerHeight = if (height == 0) {
            parent.context.tabletDp2px(1f).toInt()
        } else {
            height
        }
        // childCount - 1 leaves the last attached child without a bar. With zero or one child the
        // range is empty and nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            divider.setBounds(left, top, right, top + dividerHeight)
            divider.draw(c)
        }
    }
}
