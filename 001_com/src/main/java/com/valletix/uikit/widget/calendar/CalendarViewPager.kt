/*
 * Hosts a ViewPager2 in which each page is backed by one date: either the first day of each month
 * in a range, or dates seven days apart. setCalendarData refills dateList. The adapter holds that
 * same list by reference, and the page-change callback records currentPosition and passes the
 * page's date to the onPageSelected listener. The navigation helpers and getCurrentLocalDate all
 * read currentPosition. Date clicks from each bound CalendarView are forwarded through
 * onDateClickListener.
 */
package com.valletix.uikit.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valletix.uikit.R
import com.valletix.utilkit.extension.parseAttrs
import java.time.LocalDate
import java.time.Month

class CalendarViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * These values are shared by every instance in the process, not kept per view, and building
     * any CalendarViewPager clears the selection and refreshes today.
     */
    companion object {
        /**
         * 选中日期
         */
        var currentSelectedDate: LocalDate? = null

        /**
         * 今天的日期
         */
        var today: LocalDate = LocalDate.now()
    }


    private val viewPager2: ViewPager2 = ViewPager2(context)
    /**
     * Stays null when no attributes are passed, so a pager built in code has no adapter and the
     * notify call in setCalendarData is skipped.
     */
    private var adapter: CalendarAdapter? = null
    /**
     * The adapter receives this same list object, so clearing and refilling it here changes what
     * the adapter shows once it is notified.
     */
    private val dateList: MutableList<LocalDate> = mutableListOf()
    /**
     * Only the page-change callback updates this value, and previous, next, isFirstPage,
     * isLastPage, getCurrentLocalDate and getCurrentPagerView all depend on it.
     */
    private var currentPosition: Int = 0

    private var onPageSelected: ((LocalDate) -> Unit)? = null

    /**
     * The adapter reads this at click time, so replacing it later also affects pages that are
     * already bound.
     */
    internal var onDateClickListener: ((LocalDate, Boolean) -> Unit)? = null

    private val onPageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position

                // Indexes dateList with the pager position, which is valid because the adapter
                // shows this same list.
                onPageSelected?.invoke(dateList[position])
            }
        }


    init {
        initLocalDate()
        addView(viewPager2)

        // The layout id falls back to -1 when calendar_view is not set, and the adapter inflates
        // whatever id it gets for every page.
        attrs?.parseAttrs(context, R.styleable.CalendarViewPager) {
            val calenderViewId = getResourceId(R.styleable.CalendarViewPager_calendar_view, -1)
            adapter = CalendarAdapter(dateList, calenderViewId)
        }

        viewPager2.adapter = adapter

        viewPager2.registerOnPageChangeCallback(onPageChangeCallback)
    }


    private fun initLocalDate() {
        currentSelectedDate = null
        today = LocalDate.now()
    }

    fun setCalendarData(
        calendarMode: Int,
        startLocalDate: LocalDate,
        endLocalDate: LocalDate,
    ) {

        // Clearing first means that a second call replaces the pages instead of appending to them.
        dateList.clear()

        // 0 selects weekly pages, any other mode monthly pages
        dateList.addAll(
            if (calendarMode == 0) getWeekList(
                startLocalDate,
                endLocalDate
            ) else getMonthList(startLocalDate, endLocalDate)
        )

        adapter?.notifyDataSetChanged()
    }

    /**
     * The day of month in both inputs is ignored. For example, a range from the 20th of November
     * to the 3rd of February of the next year yields four pages: 1 November, 1 December, 1 January
     * and 1 February. If the start year is after the end year, the list is empty.
     */
    private fun getMonthList(startLocalDate: LocalDate, endLocalDate: LocalDate): List<LocalDate> {
        val monthList = mutableListOf<LocalDate>()
        for (year in startLocalDate.year..endLocalDate.year) {
            // In the first year, months run from the start month to December, or only to the end
            // month when both dates fall in the same year.
            if (year == startLocalDate.year) {
                val lastMonth =
                    if (year == endLocalDate.year) endLocalDate.monthValue else Month.DECEMBER.value
                for (month in startLocalDate.monthValue..lastMonth) {
                    monthList.add(LocalDate.of(year, month, 1))

                }
            } else if (year == endLocalDate.year) {
                for (month in 1..endLocalDate.monthValue) {
                    monthList.add(LocalDate.of(year, month, 1))
                }
            } else {
                for (month in 1..Month.DECEMBER.value) {
                    monthList.add(LocalDate.of(year, month, 1))
                }
            }
        }

        return monthList
    }

    /**
     * Pages start at startLocalDate itself with no weekday alignment, and the loop stops before
     * reaching endLocalDate. For example, a start on day 1 and an end on day 15 give days 1 and 8.
     * If start is not before end, the list is empty.
     */
    private fun getWeekList(startLocalDate: LocalDate, endLocalDate: LocalDate): List<LocalDate> {
        val weekList = mutableListOf<LocalDate>()

        var startDate = startLocalDate


        while (startDate < endLocalDate) {
            weekList.add(startDate)
            startDate = startDate.plusDays(7)
        }

        return weekList
    }

    fun previous() {
        // This does not change currentPosition itself; that happens when the callback fires.
        viewPager2.setCurrentItem(currentPosition - 1)
    }

    fun next() {
        viewPager2.setCurrentItem(currentPosition + 1)
    }

    fun isLastPage(): Boolean {
        // On an empty list this compares against -1, so it returns false at position 0.
        return currentPosition == dateList.size - 1
    }

    fun isFirstPage(): Boolean {
        return currentPosition == 0
    }

    fun getCurrentPagerView(): View? {
        // The first child of ViewPager2 is its internal RecyclerView, and the page is looked up by
        // adapter position, so the result is null when that page is not laid out.
        return if (viewPager2.getChildAt(0) is RecyclerView) {
            val recyclerView = viewPager2.getChildAt(0) as RecyclerView

            recyclerView.layoutManager?.findViewByPosition(currentPosition)
        } else {
            null
        }
    }

    fun getCurrentLocalDate(): LocalDate {
        return dateList[currentPosition]
    }

    /**
     * Matches on year and month only and jumps without animation to the first page in that month;
     * if no page matches, nothing happens.
     */
    fun setCurrentItem(localDate: LocalDate) {
        dateList.firstOrNull {
            it.year == localDate.year
                    && it.month == localDate.month
        }?.let {
            val coordinate = dateList.indexOf(it)

            viewPager2.setCurrentItem(coordinate, false)
        }
    }

    /**
     * Replaces any earlier listener rather than adding another one.
     */
    fun addOnPageSelected(onPageSelected: (LocalDate) -> Unit) {
        this.onPageSelected = onPageSelected
    }


    fun addOnDateClickListener(onDateClickListener: (LocalDate, Boolean) -> Unit) {
        this.onDateClickListener = onDateClickListener

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Unregistering first prevents a double registration, because init already registered the
        // callback before the first attach.
        viewPager2.unregisterOnPageChangeCallback(onPageChangeCallback)
        viewPager2.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPager2.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    inner class CalendarAdapter(
        private val monthList: List<LocalDate>,
        @LayoutRes private val layoutRes: Int
    ) : RecyclerView.Adapter<CalendarViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
            return CalendarViewHolder(
                LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            )
        }

        override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
            (holder.calendarView as? CalendarView)?.apply {
                setLocalDate(monthList[position])
                setOnDateClickListener { localDate, hasData ->
                    onDateClickListener?.invoke(localDate, hasData)
                }

            }
        }

        override fun getItemCount(): Int {
            return monthList.size
        }

    }

    class CalendarViewHolder(val calendarView: View) : RecyclerView.ViewHolder(calendarView)

}
