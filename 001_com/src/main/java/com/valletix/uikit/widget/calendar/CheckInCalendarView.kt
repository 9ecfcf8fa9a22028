/*
 * Abstract base for check-in style calendars that reads ring, circle, image and text sizes from
 * the CalendarView styleable into protected fields, each defaulting to 0 when absent. For
 * subclasses it supplies anti-aliased paints, two fixed colors, weekday labels and two helpers: a
 * strict after-today test and a bounds-checked list lookup. The four drawing hooks inherited from
 * CalendarView are overridden as empty defaults, with drawSelected returning true, so a subclass
 * overrides only the parts it draws.
 */
package com.valletix.uikit.widget.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import com.valletix.uikit.R
import com.valletix.utilkit.extension.parseAttrs
import java.time.LocalDate

abstract class CheckInCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CalendarView(context, attrs) {

    /**
     * 画笔
     */
    protected val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 颜色定义
     */
    protected val checkedInColor = Color.WHITE
    protected val notCheckInColor = Color.parseColor("#B5B7BC")

    /**
     * 未选中的外圆环半径
     */
    protected var externalCircleRadius = 0f

    /**
     * 选中的外圆环半径
     */
    protected var selectedExternalCircleRadius = 0f

    /**
     * 未选中的内圆半径
     */
    protected var internalCircleRadius = 0f

    /**
     * 选中的内圆半径
     */
    protected var selectedInternalCircleRadius = 0f

    /**
     * 未选中的图片大小
     */
    protected var bitmapSize = 0f

    /**
     * 选中的图片大小
     */
    protected var selectedBitmapSize = 0f

    /**
     * 未选中的环宽
     */
    protected var ringWidth = 0f

    /**
     * 选中的环宽
     */
    protected var selectedRingWidth = 0f

    /**
     * 字体大小
     */
    protected var textSize = 0f

    /**
     * 周数组
     */
    protected val weekArray = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    init {
        // Sizes are read only when attrs is non-null, so a view created in code keeps every size
        // at 0 until a subclass assigns them.
        attrs?.parseAttrs(context, R.styleable.CalendarView) {
            externalCircleRadius = getDimension(R.styleable.CalendarView_external_circle_radius, 0f)

            selectedExternalCircleRadius =
                getDimension(R.styleable.CalendarView_selected_external_circle_radius, 0f)

            internalCircleRadius = getDimension(R.styleable.CalendarView_internal_circle_radius, 0f)

            selectedInternalCircleRadius =
                getDimension(R.styleable.CalendarView_selected_internal_circle_radius, 0f)

            bitmapSize = getDimension(R.styleable.CalendarView_circle_size, 0f)

            selectedBitmapSize = getDimension(R.styleable.CalendarView_selected_circle_size, 0f)

            ringWidth = getDimension(R.styleable.CalendarView_ring_width, 0f)

            selectedRingWidth = getDimension(R.styleable.CalendarView_selected_ring_width, 0f)

            textSize = getDimension(R.styleable.CalendarView_calendar_text_size, 0f)

        }
    }


    /**
     * 判断日期是否在今天之后
     * @return
     * true，当前日期在今天之后
     * false，当前日期不在今天之后
     */
    protected fun isCurrentDateAfter(localDate: LocalDate, today: LocalDate): Boolean {
        // The comparison is strict, so a date equal to today returns false.
        return localDate.isAfter(today)
    }

    /**
     * 获取到当前数据
     */
    protected fun <T> getCurrentData(index: Int, dataList: List<T>): T? {
        // Returns null for a negative index or one past the end instead of throwing, so callers
        // must handle the null.
        return if (index in dataList.indices) {
            dataList[index]
        } else {
            null
        }
    }

    /**
     * Draws nothing here, so subclasses that need weekday labels must override this.
     */
    override fun drawWeek(canvas: Canvas?, position: Int, x: Float, y: Float) {
    }

    /**
     * Draws no date text unless a subclass overrides it.
     */
    override fun drawText(
        canvas: Canvas?,
        x: Float,
        y: Float,
        localDate: LocalDate,
        isSelected: Boolean
    ) {

    }

    /**
     * Default with no decoration drawn.
     */
    override fun drawDecoration(canvas: Canvas?, x: Float, y: Float, localDate: LocalDate) {
    }

    override fun drawSelected(canvas: Canvas?, x: Float, y: Float, localDate: LocalDate): Boolean {
        // Reports true even though nothing is drawn.
        return true
    }


}
