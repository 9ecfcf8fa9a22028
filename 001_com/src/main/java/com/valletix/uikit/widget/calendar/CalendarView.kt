/*
 * Lays out dates in a seven-column grid under one row of weekday labels, and leaves the painting
 * of labels, cells, decorations and the selection mark to subclasses. setLocalDate rebuilds the
 * dates list and requests a new layout. onDraw and onTouchEvent turn grid positions into list
 * indices using the same cell-size rules. The selected date lives in
 * CalendarViewPager.currentSelectedDate, so a tap here also changes what other pages draw as
 * selected when they next redraw.
 */
package com.valletix.uikit.widget.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valletix.uikit.R
import com.valletix.utilkit.extension.parseAttrs
import java.time.LocalDate

/**
 * One page of CalendarViewPager: a weekday row over one week (calendar_mode 0) or one month,
 * Monday first; subclasses paint the cells, a tap selects a date.
 */
abstract class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var calendarMode = 1
    private var cellWidth = 0f
    private var cellHeight = 0f
    private var localDate: LocalDate = LocalDate.now()
    /**
     * In month mode, null entries pad the first week so that day 1 lands in its weekday column.
     */
    private val dates = mutableListOf<LocalDate?>()
    private var onDateClickListener: ((LocalDate, Boolean) -> Unit)? = null

    init {
        attrs?.parseAttrs(context, R.styleable.CalendarView) {
            calendarMode = getInt(R.styleable.CalendarView_calendar_mode, 1)
            cellWidth = getDimension(R.styleable.CalendarView_calendar_cell_width, 0f)
            cellHeight = getDimension(R.styleable.CalendarView_calendar_cell_height, 0f)
        }
        // Fills the grid with the current date during construction, after the attributes have set
        // calendarMode.
        setLocalDate(localDate)
    }

    fun setLocalDate(localDate: LocalDate) {
        this.localDate = localDate
        dates.clear()
        if (calendarMode == 0) {
            // Week mode shows seven days starting at the given date rather than at Monday; onDraw
            // shifts the labels to match.
            for (i in 0 until 7) dates.add(localDate.plusDays(i.toLong()))
        } else {
            val first = localDate.withDayOfMonth(1)
            // Monday is value 1, so a month starting on a Thursday (4) gets three empty cells and
            // one starting on a Sunday gets six.
            repeat(first.dayOfWeek.value - 1) { dates.add(null) }
            for (day in 1..first.lengthOfMonth()) dates.add(first.withDayOfMonth(day))
        }
        requestLayout()
        invalidate()
    }

    fun setOnDateClickListener(listener: (LocalDate, Boolean) -> Unit) {
        onDateClickListener = listener
    }

    /**
     * Rounds up to whole weeks: 3 padding cells plus 31 days make 34 entries, which gives 5 rows.
     */
    private val rows get() = (dates.size + 6) / 7
    private fun cellW() = if (cellWidth > 0) cellWidth else width / 7f
    /**
     * Cells are square unless a height is set.
     */
    private fun cellH() = if (cellHeight > 0) cellHeight else cellW()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Follows the same rules as cellH but uses the offered width, since the view has no width
        // yet: an explicit height, else an explicit width, else one seventh of the width.
        val cell = if (cellHeight > 0) cellHeight else if (cellWidth > 0) cellWidth else width / 7f
        // Adds one row for the weekday labels; 5 rows of 40px cells ask for 240px, which
        // resolveSize may clip to the parent's limit.
        setMeasuredDimension(width, resolveSize(((rows + 1) * cell).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = cellW()
        val h = cellH()
        // In week mode the label row starts at the first date's weekday; a Wednesday start gives
        // offset 2, so the labels run from Wednesday to Tuesday.
        val firstWeekday = if (calendarMode == 0) localDate.dayOfWeek.value - 1 else 0
        for (column in 0 until 7) drawWeek(canvas, (firstWeekday + column) % 7, (column + 0.5f) * w, h / 2)
        dates.forEachIndexed { index, date ->
            date ?: return@forEachIndexed
            val x = (index % 7 + 0.5f) * w
            // Row 0 holds the labels, so index 0 is centred at 1.5 cell heights.
            val y = (index / 7 + 1.5f) * h
            drawDecoration(canvas, x, y, date)
            // drawSelected runs only for the selected date, and its return value decides whether
            // drawText uses the selected style.
            val selected = date == CalendarViewPager.currentSelectedDate && drawSelected(canvas, x, y, date)
            drawText(canvas, x, y, date, selected)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Subtracts the label row, so a tap on the labels gives row -1 and is ignored, as are
            // taps on padding cells or past the last date.
            val row = (event.y / cellH()).toInt() - 1
            val column = (event.x / cellW()).toInt()
            val date = if (row >= 0 && column in 0..6) dates.getOrNull(row * 7 + column) else null
            if (date != null) {
                CalendarViewPager.currentSelectedDate = date
                invalidate()
                // The flag is true for today and earlier dates and false for future ones.
                onDateClickListener?.invoke(date, !date.isAfter(CalendarViewPager.today))
            }
        }
        // Consumes every event so the view goes on to receive the ACTION_UP of each gesture.
        return true
    }

    abstract fun drawWeek(canvas: Canvas?, position: Int, x: Float, y: Float)

    abstract fun drawText(canvas: Canvas?, x: Float, y: Float, localDate: LocalDate, isSelected: Boolean)

    abstract fun drawDecoration(canvas: Canvas?, x: Float, y: Float, localDate: LocalDate)

    /**
     * Returns whether a selection mark was drawn, and that result reaches drawText as isSelected.
     */
    abstract fun drawSelected(canvas: Canvas?, x: Float, y: Float, localDate: LocalDate): Boolean
}
