/*
 * Children are laid out left to right and wrap onto a new row when the next child would pass the
 * right edge, with lineSpacing between rows and itemSpacing between items. onMeasure and onLayout
 * repeat the same wrapping walk: measuring tracks the widest row end and the lowest child bottom
 * to size the view, and layout places the children, mirrors them for RTL and tags each one with
 * its row for getRowIndex. A flowSpanCount above 0 forces every child to an equal column width,
 * maxLines ends the walk once a row past the limit starts, and singleLine turns wrapping off.
 */
package com.valletix.uikit.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import com.valletix.uikit.R
import com.valletix.utilkit.extension.parseAttrs

/**
 * Description: 流式标签布局，可按列数均分宽度并限制最大行数
 */

class CustomFlowLabelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * 行间距
     */
    private var lineSpacing    = 0
    /**
     * 列间距
     */
    var itemSpacing    = 0
        set(value) {
            field = value
            // A new spacing value re-runs measure and layout.
            requestLayout()
        }

    /**
     * 设置最大行数，小于 1 时不限制
     */
    var maxLines       = 0

    /**
     * 设置列数，为 0 时按子控件自身宽度排列
     */
    var flowSpanCount  = 0
    /**
     * 是否单行显示
     */
    var singleLine     = false

    /**
     * current row number, updated on layout
     */
    var rowCount      : Int = 0
        /**
         * Written only by onLayout: 0 with no children, otherwise the number of rows placed in
         * that pass.
         */
        private set

    init {
        if (attrs != null) {
            // Attributes are read only when inflated from XML; missing attributes leave
            // lineSpacing and itemSpacing at 0 and keep the other defaults.
            attrs.parseAttrs(context, R.styleable.CustomFlowLayout) {
                lineSpacing = getDimensionPixelSize(R.styleable.CustomFlowLayout_lineSpacing, 0)
                itemSpacing = getDimensionPixelSize(R.styleable.CustomFlowLayout_itemSpacing, 0)
                maxLines = getInt(R.styleable.CustomFlowLayout_maxLines, maxLines)
                flowSpanCount = getInt(R.styleable.CustomFlowLayout_flowSpanCount, flowSpanCount)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // An UNSPECIFIED width gives an Int.MAX_VALUE limit, so children effectively never wrap.
        val maxWidth = if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            widthSize
        } else {
            Int.MAX_VALUE
        }

        var lineTop      = paddingTop       //记录当前行的top
        var childBottom  = paddingTop       //记录最近一个view的bottom
        var currentWidth = paddingLeft      //记录当前行的宽度
        var maxWidthUsed = 0                 //记录子控件占用的最大宽度
        val childRight   = maxWidth - paddingRight
        val count = childCount
        // This local count shadows the rowCount property, so measuring never changes the public
        // value.
        var rowCount = 1                    //记录行数

        for (index in 0 until count) {

            val itemView = getChildAt(index)
            // GONE children take no space and do not advance the row.
            if (itemView.visibility == View.GONE) continue

            // When flowSpanCount > 0 the child is measured again at the column width: widthSize less
            // padding and spacing, divided by flowSpanCount, less the child's margins, e.g. 300 px
            // over 3 columns with none of these gives 100 px.
            measureChild(itemView, widthMeasureSpec, heightMeasureSpec)

            // 获取child 宽度
            val measureWidth =
                if (flowSpanCount == 0) itemView.measuredWidth
                else columnWidth(widthSize, itemView.layoutParams).also {
                    itemView.measure(MeasureSpec.makeMeasureSpec(it, MeasureSpec.EXACTLY), getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, itemView.layoutParams.height))
                }

            // 获取边距
            val leftMargin: Int
            val rightMargin: Int

            // Measuring uses left and right margins, while onLayout uses start and end margins.
            if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
                leftMargin = layoutParams.leftMargin
                rightMargin = layoutParams.rightMargin
            } else {
                leftMargin = 0
                rightMargin = 0
            }

            // Wraps when the child would pass the right limit; for example, with childRight 300,
            // currentWidth 250 and a 60 px child, 310 > 300 starts a new row below the lowest
            // bottom so far.
            if ((currentWidth + leftMargin + measureWidth > childRight) && !singleLine) {
                // 第一个超出布局，或则第二个即将超出布局
                lineTop = childBottom + lineSpacing       //换行之后下移
                currentWidth = paddingLeft      //换行之后childLeft左移到最左边
                rowCount += 1
            }

            // True only when maxLines is at least 1 and the row just started is beyond it; for
            // example, with maxLines 2, starting row 3 ends the walk.
            if (maxLines in 1..(rowCount - 1)) {
                maxWidthUsed += rightMargin
                //超出限制行数就结束测量
                break
            }

            // The child's right edge excluding its right margin; the margin is added to the width
            // only at the end of the walk.
            val childEnd = currentWidth + leftMargin + measureWidth
            // Tracks the lowest child bottom so far, and the next row starts below it.
            childBottom = maxOf(childBottom, lineTop + itemView.measuredHeight)

            if (childEnd > maxWidthUsed) {
                maxWidthUsed = childEnd
            }
            // Moves past this child's margins plus the gap before the next child.
            currentWidth += leftMargin + rightMargin + measureWidth + itemSpacing
            // Fires only when the last child is visible and is reached before any maxLines break.
            if (index == childCount - 1) {
                //最后一个元素添加结束margin
                maxWidthUsed += rightMargin
            }
        }

        // For example, a widest row end of 250 with paddingRight 10 requests 260, which
        // getMeasuredDimension may then clamp.
        val resultWidthSize = maxWidthUsed + paddingRight
        val resultHeightSize = childBottom + paddingBottom

        val desiredWidth = getMeasuredDimension(widthSize, widthMode, resultWidthSize)
        val desiredHeight = getMeasuredDimension(heightSize, heightMode, resultHeightSize)

        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    private fun columnWidth(totalWidth: Int, lp: ViewGroup.LayoutParams?): Int {
        val margins = if (lp is ViewGroup.MarginLayoutParams) lp.leftMargin + lp.rightMargin else 0
        return ((totalWidth - paddingLeft - paddingRight - itemSpacing * (flowSpanCount - 1)) / flowSpanCount - margins)
            .coerceAtLeast(0)
    }

    /**
     * AT_MOST clamps the content size to the spec, EXACTLY takes the spec size, and UNSPECIFIED
     * uses the content size.
     */
    private fun getMeasuredDimension(size: Int, mode: Int, childrenEdge: Int): Int {
        return when (mode) {
            MeasureSpec.AT_MOST -> childrenEdge.coerceAtMost(size)
            MeasureSpec.EXACTLY -> size
            else /* UNSPECIFIED */ -> childrenEdge
        }
    }

    // Children inflated from XML keep their margins.
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    /**
     * Repeats the measure walk using each child's stored measured size, so it depends on onMeasure
     * having run with the same children and settings.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // With no children the row count is reset and nothing is placed.
        if (childCount == 0) {
            rowCount = 0
            return
        }
        rowCount = 1

        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        // Under RTL the padding roles swap, so the walk still starts from the leading edge before
        // positions are mirrored.
        val paddingLeftStart = if (isRtl) paddingRight else paddingLeft
        val paddingRightEnd = if (isRtl) paddingLeft else paddingRight

        var currentLeft   = paddingLeftStart
        var currentTop    = paddingTop
        var childBottom   = paddingTop
        // The right limit is relative to this view's own width, not to its position in the parent.
        val currentRight   = r - l - paddingRightEnd

        for (index in 0 until childCount) {

            val itemView = getChildAt(index)
            if (itemView.visibility == View.GONE) {
                // GONE children are tagged -1, the same value getRowIndex returns for untagged
                // views.
                itemView.setTag(R.id.row_index_key, -1)
                continue
            }

            val layoutParams = itemView.layoutParams
            val measureWidth = itemView.measuredWidth       //child的测量宽度
            val measureHeight = itemView.measuredHeight       //child的测量高度

            val leftMargin: Int
            val rightMargin: Int

            if (layoutParams is ViewGroup.MarginLayoutParams) {
                leftMargin = MarginLayoutParamsCompat.getMarginStart(layoutParams)
                rightMargin = MarginLayoutParamsCompat.getMarginEnd(layoutParams)
            } else {
                leftMargin = 0
                rightMargin = 0
            }
            if (!singleLine && currentLeft + leftMargin + measureWidth > currentRight) {
                //第一个超出布局，或则第二个即将超出布局
                //换行
                currentTop = childBottom + lineSpacing                      //换行之后下移
                currentLeft = paddingLeftStart                                //换行之后childLeft左移到最左边
                rowCount += 1
            }
            // Children after the break are neither laid out nor re-tagged in this pass.
            if (maxLines in 1..(rowCount - 1)) {
                break
            }
            // Zero-based row index, read back by getRowIndex.
            itemView.setTag(R.id.row_index_key, rowCount - 1)
            val childLeft = currentLeft + leftMargin
            val childRight = currentLeft + leftMargin + measureWidth
            val childBottomEdge = currentTop + measureHeight
            childBottom = maxOf(childBottom, childBottomEdge)
            if (isRtl) {
                // Mirrors across the full width, e.g. with width 300 and no padding a child
                // spanning 0..60 is placed at 240..300.
                itemView.layout(r - l - childRight, currentTop, r - l - childLeft, childBottomEdge)
            } else {
                itemView.layout(childLeft, currentTop, childRight, childBottomEdge)
            }

            //layout摆放了之后更新childLeft参数
            currentLeft += leftMargin + rightMargin + measureWidth
            // The gap is added after every child, including the last one on a row; the wrap test
            // above absorbs it.
            currentLeft += itemSpacing
        }
    }

    /**
     * 获取子控件所在行下标
     */
    fun getRowIndex(child: View) = child.getTag(R.id.row_index_key) as? Int ?: -1


    /**
     * Replaces every child with the views built by block, in list order, with block receiving each
     * item's index.
     */
    fun <T> setTagList(tagList: List<T>, block: (index: Int, item: T) -> View) {
        removeAllViews()
        tagList.forEachIndexed { index, item ->
            addView(block(index, item))
        }
    }

}
