/*
 * Calls appRestartForeground when time spent in the background, summed over visits, reaches
 * restartTime milliseconds.
 */
package com.valletix.utilkit.application

import kotlin.math.abs

/**
 * 后台超时回前台触发监听抽象类
 *
 */
abstract class TimingAppVisibleStatusListener(var restartTime: Long) :
    AppVisibleStatusListener {
    private var appInfoBackgroundTime: Long
    private var totalTime: Long = 0

    override fun onAppForeground() {
        // Example: with restartTime 30000, being away 10000 ms and then 25000 ms sums to 35000,
        // which fires and resets the sum.
        totalTime += abs(System.currentTimeMillis() - appInfoBackgroundTime)
        if (totalTime >= restartTime) {
            appRestartForeground()
            appInfoBackgroundTime = System.currentTimeMillis()
            totalTime = 0
        }
    }

    override fun onAppBackground() {
        appInfoBackgroundTime = System.currentTimeMillis()
    }

    /**
     * 切换到前台
     *
     */
    abstract fun appRestartForeground()

    init {
        appInfoBackgroundTime = System.currentTimeMillis()
    }
}
