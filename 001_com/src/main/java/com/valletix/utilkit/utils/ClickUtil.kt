/*
 * Debounces clicks with one timestamp shared by every caller, so a tap on one control also blocks
 * taps on another for 600 ms.
 */
package com.valletix.utilkit.utils

object ClickUtil {

    private var lastClickTime: Long = 0
    private const val MIN_ILLEGAL_CLICK_DURATION = 600

    /**
     * 如果距上次有效点击的时间间隔不超过[MIN_ILLEGAL_CLICK_DURATION]毫秒则返回true，否则为false。
     *
     * 判断方法内的代码是否需要执行，防止短时间内重复执行
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        var isFastClick = false
        val curClickTime = System.currentTimeMillis()
        // Only accepted clicks move the timestamp, so repeated fast taps do not extend the window;
        // with last=1000, a click at 1600 is fast, while one at 1601 is accepted and sets
        // last=1601.
        if (curClickTime - lastClickTime > MIN_ILLEGAL_CLICK_DURATION) {
            lastClickTime = curClickTime
            isFastClick = false
        } else {
            isFastClick = true
        }
        return isFastClick
    }
}
