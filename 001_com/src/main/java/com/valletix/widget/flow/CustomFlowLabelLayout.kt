/*
 * A `ViewGroup` that places children left to right and wraps to a new row when the next child
 * would pass the right edge, with `itemSpacing` between items and `lineSpacing` between rows.
 * `onMeasure` and `onLayout` each run the same wrapping walk: measuring sizes the view from the
 * rightmost child edge and lowest child bottom, and layout positions children, counts rows into
 * `rowCount` and tags each child with its zero-based row, which `getRowIndex` reads. A positive
 * `maxLines` stops both walks at the child that would open the next row. `singleLine` turns
 * wrapping off, and a positive `flowSpanCount` forces equal-width children.
 */
package com.valletix.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import com.valletix.extension.parseAttrs
import com.valletix.widget.R

class CustomFlowLabelLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attr, defStyleAttr) {

    /**
     * Vertical gap between rows, set only from XML.
     */
    private var lineSpacing: Int = 0

    /**
     * Horizontal gap added after each child's end margin; unlike the plain fields below, setting
     * it calls `requestLayout`.
     */
    var itemSpacing: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Set only in `onLayout`; with `maxLines` 2 and children needing three rows it ends at 3, one
     * past the limit.
     */
    var rowCount: Int = 0
        private set

    /**
     * 0 or a negative value means no row limit, because `1 until currentColumn` never contains it.
     */
    var maxLines: Int = 0

    /**
     * 0 keeps each child's own measured width.
     */
    var flowSpanCount: Int = 0

    var singleLine: Boolean = false


    init {
        attr?.let {
            // XML defaults for `maxLines` and `flowSpanCount` are their current values, so missing
            // attributes leave them at 0.
            attr.parseAttrs(context, R.styleable.CustomFlowLayout) {
                lineSpacing = getDimensionPixelSize(
                    R.styleable.CustomFlowLayout_lineSpacing,
                    0
                )
                itemSpacing = getDimensionPixelSize(
                    R.styleable.CustomFlowLayout_itemSpacing,
                    0
                )
                maxLines = getInt(
                    R.styleable.CustomFlowLayout_maxLines,
                    maxLines
                )
                flowSpanCount = getInt(
                    R.styleable.CustomFlowLayout_flowSpanCount,
                    flowSpanCount
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childrenWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val childrenWidthMode = MeasureSpec.getMode(widthMeasureSpec)

        val selfHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        val selfHeightMode = MeasureSpec.getMode(heightMeasureSpec)

        // An UNSPECIFIED width gives `Int.MAX_VALUE - paddingRight`, which never triggers a wrap.
        val childrenEdge = when (childrenWidthMode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> childrenWidthSize
            else -> Int.MAX_VALUE
        } - paddingRight
        var selfWidth = 0
        var selfHeight = paddingTop

        var lineWidth = paddingLeft
        var lineHeight = paddingTop
        var currentColumn = 1
        val childCount = childCount
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val childWidth = if (flowSpanCount == 0) {
                child.measuredWidth
            } else {
                // The span width is the spec size less padding and spacing, divided by the spans,
                // less the child's margins; for example, 300px over 3 spans with none of these
                // measures every child again at 100px.
                spanWidth(childrenWidthSize, child.layoutParams).also {
                    // The span width is imposed as EXACTLY, while the height spec comes from the
                    // parent spec less vertical padding.
                    child.measure(MeasureSpec.makeMeasureSpec(it, MeasureSpec.EXACTLY), getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, child.layoutParams.height))
                }
            }
            val left =
                if (child.layoutParams is MarginLayoutParams) (child.layoutParams as MarginLayoutParams).leftMargin else 0
            val right =
                if (child.layoutParams is MarginLayoutParams) (child.layoutParams as MarginLayoutParams).rightMargin else 0
            // The test counts the child's left margin but not its right: with edge 300, line at
            // 250 and a 50px child with no margin, 300 is not over 300, so it stays on the row.
            if (lineWidth + left + childWidth > childrenEdge && !singleLine) {
                lineWidth = paddingLeft
                // selfHeight holds the lowest child bottom so far, so a new row starts below the
                // tallest child in the row.
                lineHeight = selfHeight + lineSpacing
                currentColumn++
            }
            // Entered at the first child that would start row `maxLines + 1`; its right margin is
            // added and no later child is measured.
            if (maxLines in 1 until currentColumn) {
                selfWidth += right
                break
            } else {
                val childRight = lineWidth + left + childWidth
                val childBottom = lineHeight + child.measuredHeight
                if (childRight > selfWidth) {
                    selfWidth = childRight
                }
                // Spacing is added after every child, but it only matters when the next child is
                // tested.
                lineWidth += left + right + childWidth + itemSpacing

                // The final child's right margin counts toward the width; earlier children's right
                // margins are only stepped over.
                if (index == childCount - 1) {
                    selfWidth += right
                }
                selfHeight = maxOf(selfHeight, childBottom)
            }
        }
        selfWidth += paddingRight
        selfHeight += paddingBottom

        val realW = getMeasuredDimension(childrenWidthSize, childrenWidthMode, selfWidth)
        val realH = getMeasuredDimension(selfHeightSize, selfHeightMode, selfHeight)
        setMeasuredDimension(realW, realH)
    }

    private fun spanWidth(totalWidth: Int, lp: LayoutParams?): Int {
        val margins = if (lp is MarginLayoutParams) lp.leftMargin + lp.rightMargin else 0
        // Integer division drops the remainder and negatives become 0: 300 total, 10px padding
        // each side, 8px spacing, 3 spans and 4px margins give (300-20-16)/3-4 = 84.
        return ((totalWidth - paddingLeft - paddingRight - itemSpacing * (flowSpanCount - 1)) / flowSpanCount - margins)
            .coerceAtLeast(0)
    }


    /**
     * AT_MOST takes the smaller of the content and the spec size (content 250 under 400 gives
     * 250), EXACTLY takes the spec, and UNSPECIFIED takes the content.
     */
    private fun getMeasuredDimension(size: Int, mode: Int, childrenEdge: Int): Int {
        return when (mode) {
            MeasureSpec.AT_MOST -> {
                Math.min(childrenEdge, size)
            }
            MeasureSpec.EXACTLY -> {
                size
            }
            else -> {
                childrenEdge
            }
        }
    }

    // Children inflated from XML keep their margins.
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun onLayout(sizeChanged: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // With no children there are no rows.
        if (childCount == 0) {
            rowCount = 0
            return
        }
        rowCount = 1
        // In RTL the rows are filled from the left and then mirrored across the full width.
        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        val paddingStart = if (isRtl) paddingRight else paddingLeft
        val paddingEnd = if (isRtl) paddingLeft else paddingRight
        val childLeft = paddingStart
        // The right limit in the view's own coordinates; it must match `childrenEdge` in
        // `onMeasure` so rows break in the same places.
        val childWidthAvailable = r - l - paddingEnd
        var currentLeft = childLeft
        var currentTop = paddingTop
        var childBottom = paddingTop
        val childCount = childCount
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (childView.visibility != View.GONE) {
                //计算子 View 宽度
                val childWidth = childView.measuredWidth
                val mlLayoutParams =
                    childView.layoutParams as? MarginLayoutParams
                val leftMargin = if (mlLayoutParams != null) {
                    MarginLayoutParamsCompat.getMarginStart(mlLayoutParams)
                } else {
                    0
                }
                val rightMargin = if (mlLayoutParams != null) {
                    MarginLayoutParamsCompat.getMarginEnd(mlLayoutParams)
                } else {
                    0
                }

                // This is the same wrap test as in `onMeasure`, using start and end margins so the
                // RTL mirror keeps them on the correct sides.
                if (!singleLine && currentLeft + leftMargin + childWidth > childWidthAvailable) {
                    currentLeft = childLeft
                    currentTop = childBottom + lineSpacing
                    rowCount++
                }

                // The child that would open row `maxLines + 1` and all later children are left
                // unplaced in this pass.
                if (maxLines in 1 until rowCount) {
                    break
                }

                childView.setTag(R.id.row_index_key, rowCount - 1)

                val cl = currentLeft + leftMargin
                val cr = cl + childWidth
                val cb = currentTop + childView.measuredHeight
                childBottom = maxOf(childBottom, cb)

                // Positions are mirrored across the width: with width 300, cl 10 and cr 60, the
                // child sits at 240..290.
                if (isRtl) {
                    childView.layout(
                        r - l - cr,
                        currentTop,
                        r - l - cl,
                        cb
                    )
                } else {
                    childView.layout(
                        cl,
                        currentTop,
                        cr,
                        cb
                    )
                }
                currentLeft += leftMargin + rightMargin + childWidth + itemSpacing
            } else {
                // GONE children get -1, the same value `getRowIndex` returns when no row was
                // stored.
                childView.setTag(R.id.row_index_key, -1)
            }
        }
    }

    /**
     * Returns the zero-based row stored by the last `onLayout`, or -1 when the child is GONE or
     * has not been laid out.
     */
    fun getRowIndex(child: View): Int {
        if (child.getTag(R.id.row_index_key) is Int) {
            return child.getTag(R.id.row_index_key) as Int
        }
        return -1
    }

    /**
     * Replaces all children with one view per item, created by `block` in list order.
     */
    fun <T> setTagList(tagList: List<T>, block: (Int, T) -> View) {
        removeAllViews()
        for (index in tagList.indices) {
            val data = tagList[index]
            val view = block.invoke(index, data)
            addView(view)
        }
    }
}
