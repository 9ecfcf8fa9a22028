/*
 * Caps a RecyclerView's measured height at a limit read from the maxHeight XML attribute or set in
 * code, and shows only a bottom fading edge when asked. The limit is read once at construction;
 * limitMaxHeight replaces it and requests a layout so onMeasure applies it.
 */
package com.valletix.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.valletix.widget.R

class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var needFadingEdge = false
    /**
     * -1, or any value not above zero, means no cap.
     */
    private var maxHeight = -1f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView).apply {
            maxHeight = getDimension(R.styleable.MaxHeightRecyclerView_maxHeight, -1f)
            recycle()
        }
    }

    fun limitMaxHeight(maxHeight: Float) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    /**
     * No redraw is requested; the flag is read when the edge strength is next queried.
     */
    fun needFadingEdge(needFadingEdge: Boolean) {
        this.needFadingEdge = needFadingEdge
    }


    /**
     * The top edge never fades.
     */
    override fun getTopFadingEdgeStrength(): Float = 0f

    override fun getBottomFadingEdgeStrength(): Float {
        return if (needFadingEdge) super.getBottomFadingEdgeStrength() else 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced, not combined: with maxHeight 300f the list is at
        // most 300 px tall even if the parent offered more or an exact size.
        if (maxHeight > 0) {
            super.onMeasure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    maxHeight.toInt(),
                    MeasureSpec.AT_MOST
                )
            )
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
