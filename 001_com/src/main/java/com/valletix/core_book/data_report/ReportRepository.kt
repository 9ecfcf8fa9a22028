/*
 * Tracks one open book's reading session. bookOpened stamps the start time, pageChanged records
 * each distinct page, and the two getters feed the close report. bookOpened must run before
 * calculateStudyTime, or the time is 0.
 */
package com.valletix.core_book.data_report

import android.os.SystemClock
import kotlin.math.max

class ReportRepository(private val bookId: String) {
    /**
     * 0 means not opened yet; set values come from the monotonic clock counted since boot.
     */
    private var openedTime: Long = 0
    // 存储看过的页码
    private var viewedPages: MutableList<ReportPageData> = mutableListOf()

    private val TAG = "ReportRepository"
    fun bookOpened() {
        openedTime = SystemClock.elapsedRealtime()
    }

    fun pageChanged(page: ReportPageData?) {
        if (page == null) return

        // 去重添加：如果已经存在该页码，则忽略
        if (viewedPages.any { it.pageId == page.pageId }) {
            return
        }

        viewedPages.add(page)
    }

    // 提供给外部获取看过的页码列表
    fun getViewedPageIds(): List<String> {
        // A null pageId becomes the text "null".
        return viewedPages.map { it.pageId.toString() }
    }


    // 计算学习时长（单位：秒）
    fun calculateStudyTime(): Long {
        // Integer division truncates, so 2500 ms gives 2 seconds.
        val durationSecond = if (openedTime > 0) {
            val duration = SystemClock.elapsedRealtime() - openedTime
            // 计算差值，并确保不会出现负数
            max(0L, duration)
        } else {
            0L
        }
        // 转换为秒返回
        return durationSecond / 1000

    }
}
