/*
 * Places visible children one after another along a row and wraps to a new row when the next child
 * would pass the right edge, unless singleLine is set. onMeasure runs the wrapping pass to find
 * the content size, stopping once maxLines rows are used, and onLayout repeats it, collecting each
 * row's views and handing them to layoutRow, which positions them, centers the row for
 * Gravity.CENTER and mirrors it for RTL. When flowSpanCount is above 0, each child takes an equal
 * slot of the width divided by it instead of its measured width. rowCount is only updated by
 * onLayout.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.sdk_rj.R
import kotlin.math.min

open class PdpFlowLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
  /**
   * 水平方向上的间距
   */
  var itemSpacing = 0
    set(value) {
      field = value
      //间距改变，需要重新测量和布局
      requestLayout()
    }

  /**
   * 垂直方向上的间距
   */
  private var lineSpacing = 0


  /**
   * 一行展示几项
   */
  var flowSpanCount = 0

  /**
   * 一共几行
   */
  var maxLines = 0

  /**
   * 是否是单行展示
   */
  var singleLine = false

  /**
   * PdpFlowLayout: 重力，当前只支持居中
   */
  private var gravity = 0

  /**
   * 行数
   */
  var rowCount: Int = 0
    private set

  /**
   * Attributes are read once and only when attrs is not null; itemSpacing goes through its setter,
   * so it also requests a layout.
   */
  init {
    attrs?.parseAttrs(context, R.styleable.PdpFlowLayout) {
      lineSpacing = getDimensionPixelSize(R.styleable.PdpFlowLayout_lineSpacing, 0)
      itemSpacing = getDimensionPixelSize(R.styleable.PdpFlowLayout_itemSpacing, 0)
      maxLines = getInt(R.styleable.PdpFlowLayout_maxLines, maxLines)
      flowSpanCount = getInt(R.styleable.PdpFlowLayout_flowSpanCount, flowSpanCount)
      // Only the exact value Gravity.CENTER changes placement, in layoutRow.
      gravity = getInt(R.styleable.PdpFlowLayout_android_gravity, 0)

    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val widthSize = MeasureSpec.getSize(widthMeasureSpec)
    val widthMode = MeasureSpec.getMode(widthMeasureSpec)

    val heightSize = MeasureSpec.getSize(heightMeasureSpec)
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)
    // With an UNSPECIFIED width, the limit is effectively unbounded, so no child wraps.
    var realWidth = if (widthMode == MeasureSpec.AT_MOST ||
      widthMode == MeasureSpec.EXACTLY
    ) widthSize else Int.MAX_VALUE

    var curLeft = paddingLeft
    var curHeight = paddingTop
    var lineTop = curHeight
    var curRight = 0
    // realWidth becomes the rightmost x a child's right side may reach.
    realWidth -= paddingRight
    var linesCount = 1
    for (lastIndex in 0 until childCount) {
      val child = getChildAt(lastIndex)
      if (child.visibility == View.GONE) {
        //GONE的不参与处理
        continue
      }
      measureChild(child, widthMeasureSpec, heightMeasureSpec)
      // Slot width here comes from the spec size, e.g. 300 with flowSpanCount 3 gives 100 per
      // child.
      val w = if (flowSpanCount == 0) child.measuredWidth else widthSize / flowSpanCount
      val lp = child.layoutParams
      var startMargin = 0
      var endMargin = 0
      if (lp is MarginLayoutParams) {
        //考虑layoutDirection下，测量定位应该用start/end, 而非left/right
        startMargin = lp.leftMargin
        endMargin = lp.rightMargin
      }
      if (curLeft + startMargin + w > realWidth && !singleLine) {
        //换行
        curLeft = paddingLeft
        lineTop = curHeight + lineSpacing
        linesCount++
      }
      // maxLines 0 means no limit, but with maxLines 2 the wrap that makes linesCount 3 stops the
      // pass, adds this child's end margin and leaves it out of the size.
      if (maxLines in 1 until linesCount) {
        curRight += endMargin
        break
      }
      val childRight = curLeft + startMargin + w
      // curHeight tracks the lowest child bottom across all rows.
      curHeight = maxOf(curHeight, lineTop + child.measuredHeight)
      if (childRight > curRight) curRight = childRight
      curLeft += startMargin + endMargin + w + itemSpacing
      // A child's end margin is only added to curRight when the loop reaches the last index.
      if (lastIndex == childCount - 1) curRight += endMargin
    }
    curRight += paddingRight
    curHeight += paddingBottom
    setMeasuredDimension(
      getMeasuredDimension(
        widthSize, widthMode,
        curRight
      ),
      getMeasuredDimension(heightSize, heightMode, curHeight)
    )
  }

  /**
   * EXACTLY keeps the spec size, AT_MOST takes the smaller of content and spec (content 320 under
   * 500 gives 320), and UNSPECIFIED takes the content edge.
   */
  private fun getMeasuredDimension(specSize: Int, specMode: Int, childrenEdge: Int): Int {
    var size = specSize
    when (specMode) {
      MeasureSpec.EXACTLY -> {}
      MeasureSpec.AT_MOST -> size = min(childrenEdge, specSize)
      MeasureSpec.UNSPECIFIED ->
        size = childrenEdge
    }
    return size
  }

  override fun onLayout(sizeChanged: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    val childCount = childCount
    if (childCount == 0) {
      rowCount = 0
      return
    }

    rowCount = 1
    // In RTL, start and end paddings swap sides.
    val isRTL = ViewCompat.getLayoutDirection(this) ==
      ViewCompat.LAYOUT_DIRECTION_RTL

    val paddingStart = if (isRTL) paddingRight else paddingLeft
    val paddingEnd = if (isRTL) paddingLeft else paddingRight

    var tempTop = paddingTop

    // Right limit in this view's own coordinates, leaving room for the end padding.
    val realWidth = right - left - paddingEnd
    var tempLeft = paddingStart
    val lineViews = ArrayList<View>()
    var rowWidth = 0
    var tempBottom = tempTop

    //遍历子view，设置位置
    for (i in 0 until this.childCount) {
      val child = getChildAt(i)
      if (child.visibility == View.GONE) {
        continue
      }
      val lp = child.layoutParams
      val mlp: MarginLayoutParams? = (lp as? MarginLayoutParams)
      val leftMargin = mlp?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0
      val rightMargin = mlp?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0

      //获取子view的宽
      val childW = if (flowSpanCount == 0) child.measuredWidth else width / flowSpanCount

      // The full row is laid out before wrapping, and its tempBottom, the tallest child's bottom,
      // becomes every child's bottom in that row.
      if (tempLeft + leftMargin + childW > realWidth && !singleLine) {
        //需要换行显示
        layoutRow(
          lineViews, rowWidth, tempTop, tempBottom, paddingStart,
          paddingEnd, realWidth, isRTL
        )
        lineViews.clear()
        // The next row starts below the bottom of the tallest child placed on this row.
        tempTop = tempBottom + lineSpacing
        tempBottom = tempTop
        // Once rowCount passes maxLines, the child that triggered the wrap and all later children
        // are not laid out.
        rowCount++
        if (maxLines in 1 until rowCount) break
        tempLeft = paddingStart
        rowWidth = 0
      }
      lineViews.add(child)
      val childSpace = leftMargin + childW + rightMargin
      // rowWidth therefore ends with one trailing itemSpacing, which layoutRow adds back.
      rowWidth += childSpace + itemSpacing
      tempLeft += childSpace + itemSpacing
      tempBottom = maxOf(tempBottom, tempTop + child.measuredHeight)
    }
    //处理未完成的行
    if (lineViews.isNotEmpty()) {
      layoutRow(
        lineViews,
        rowWidth,
        tempTop,
        tempBottom,
        paddingStart,
        paddingEnd,
        realWidth,
        isRTL
      )
    }
  }

  /**
   * @param rowWidth 该行子view所占宽度之和（含外边距和间距）
   * @param realWidth 坐标原点是 0 flow可用的实际最大宽度
   * @param isRTL 是否是 RTL（Right to Left）(从右往左布局)
   */
  private fun layoutRow(
    lineViews: List<View>,
    rowWidth: Int,
    tempTop: Int,
    tempBottom: Int,
    offsetLeft: Int,
    offsetRight: Int,
    realWidth: Int,
    isRTL: Boolean
  ) {
    // Any gravity other than Gravity.CENTER leaves the offset at 0, so rows start at the start
    // padding.
    var gravityOffset = 0
    if (gravity == Gravity.CENTER) {
      // rowWidth ends with one extra itemSpacing, so it is added back. For example, (290 - 10
      // - 200 + 8) / 2 = 44.
      gravityOffset = (realWidth - offsetLeft - rowWidth + itemSpacing) / 2
    }
    // In RTL this is the view width minus the start padding minus the offset, e.g. width 300 with
    // paddingRight 10 and no offset starts at 290 and moves left.
    var currLeft = if (isRTL) realWidth + offsetRight - offsetLeft - gravityOffset else offsetLeft + gravityOffset
    var contentW: Int
    var leftMargin: Int
    var rightMargin: Int
    for (view in lineViews) {
      val lp = view.layoutParams
      val mlp: MarginLayoutParams? = (lp as? MarginLayoutParams)
      leftMargin = mlp?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0
      rightMargin = mlp?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0
      contentW = if (flowSpanCount == 0) view.measuredWidth else width / flowSpanCount
      if (isRTL) {
        //注意如果不是采用width平分的方式，子view的宽度也可能是layout的宽度
        view.layout(currLeft - contentW - rightMargin, tempTop, currLeft - rightMargin, tempBottom)
        currLeft -= leftMargin + contentW + rightMargin + itemSpacing
      } else {
        view.layout(
          currLeft + leftMargin, tempTop, currLeft + leftMargin +
            +contentW, tempBottom
        )
        // Steps past this child's margins and width plus itemSpacing, mirroring the RTL branch.
        currLeft += leftMargin + contentW + rightMargin + itemSpacing
      }
    }
  }

  /**
   * Returns -1 when the child has no tag under row_index_key or the tag is not an Int.
   */
  fun getRowIndex(child: View): Int {
    val rowIndex = child.getTag(R.id.row_index_key)

    return if (rowIndex is Int) rowIndex else -1
  }

  /**
   * Replaces every child with one view per item, built by block from its index and item and added
   * in list order.
   */
  fun <T> setTagList(tagList: List<T>, block: (Int, T) -> (View)) {
    removeAllViews()
    for (index in tagList.indices) {
      addView(block(index, tagList[index]))
    }
  }
}
