/*
 * Schedules a floating window from the system config: it appears once a show delay has passed and
 * is removed when a hide deadline ends. init stores the image, action and both delays in
 * milliseconds, registers an app visibility listener and starts a one-second timer through
 * createHideTimer. Each tick records its value in timerCountdown and, once enough time has passed,
 * hands the top FragmentActivity to FwViewManager through showFw. Going to the background cancels
 * the timer and stamps the time; coming back shrinks both delays by the time used and either
 * restarts the timer or detaches all views.
 */
package com.valletix.common.manager

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.valletix.application.AppVisibleStatusListener
import com.valletix.application.ApplicationStatusManger
import com.valletix.common.data.SysConfigData
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utils.NBTimer
import com.valletix.widget.floating.floatwindow.data.VisibleType
import com.valletix.widget.floating.floatwindow.manager.FwViewManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Description 悬浮框UI的实现入口，不负责悬浮框View的实现
 * 包括计时隐藏和展示
 */
object FwManager {
    const val TAG = "FwManager"
    var img: String? = null
    var action: String? = null
    /**
     * Both delays are in milliseconds. Each return to the foreground rewrites them, so afterwards
     * they count from that restart rather than from init.
     */
    var hideCountdown = 0L
    var showCountdown = 0L
    /**
     * Last value passed to onTick. It is kept after the timer is cancelled, so the foreground
     * handler knows where the countdown stopped.
     */
    var timerCountdown = 0L
    /**
     * Zero means no switch to the background has been seen since init, and onAppForeground then
     * skips its recalculation.
     */
    var backgroundTimestamp = 0L
    var hideTimer: Job? = null

    var appVisibleStatusListener: AppVisibleStatusListener? = null

    /**
     * 保存全局配置数据
     * @param sysConfigData 其中的floating_actionbar为悬浮框数据
     */
    fun init(activity: FragmentActivity, sysConfigData: SysConfigData?) {
        backgroundTimestamp = 0L
        FwViewManager.isDetachAll = false
        registerAppVisibleListener()
        sysConfigData?.floating_actionbar?.let { flooatingActionbar ->
            LOG.d(TAG, "悬浮框数据：hide_countdown=${flooatingActionbar.hide_countdown},show_countdown=${flooatingActionbar.show_countdown}")
            // The window is scheduled only when it would appear before its hide deadline.
            // Otherwise nothing is stored and no timer starts.
            if (flooatingActionbar.hide_countdown > flooatingActionbar.show_countdown) {
                img = flooatingActionbar.img
                action = flooatingActionbar.action
                hideCountdown = flooatingActionbar.hide_countdown * 1000L
                showCountdown = flooatingActionbar.show_countdown * 1000L
                createHideTimer(activity)
            }
        }
    }

    private fun registerAppVisibleListener() {
        // Removing the earlier listener first stops repeated init calls from stacking several
        // listeners on ApplicationStatusManger.
        appVisibleStatusListener?.let {
            ApplicationStatusManger.removeStatusListener(it)
            appVisibleStatusListener = null
        }
        appVisibleStatusListener = object : AppVisibleStatusListener {
            /**
             * 前后台切换时，需要记录时间，退到前后台时间戳
             */

            override fun onAppBackground() {
                super.onAppBackground()
                backgroundTimestamp = SystemClock.elapsedRealtime()
                hideTimer?.cancel("退到后台，取消定时器")
                LOG.d(TAG, "悬浮框退到后台时间戳：$backgroundTimestamp")
            }

            override fun onAppForeground() {
                super.onAppForeground()
                if (backgroundTimestamp > 0) {
                    val currentBackTimestamp = SystemClock.elapsedRealtime()
                    val spentTimer = currentBackTimestamp - backgroundTimestamp
                    LOG.d(TAG, "悬浮框回到前台时间戳：$currentBackTimestamp,后台消耗的时间：$spentTimer,hideCountdown:$hideCountdown," +
                            "showCountdown:$showCountdown,timerCountdown：$timerCountdown")
                    // Example: hide 10000, show 3000, backgrounded at tick 8000 and away 1500 ms.
                    // Then showCountdown is 3000-(2000+1500) = -500 and hideCountdown is 8000-1500
                    // = 6500, so the new timer shows the window on its first tick.
                    showCountdown -= (hideCountdown - timerCountdown + spentTimer)
                    hideCountdown = timerCountdown - spentTimer
                    LOG.d(TAG, "悬浮框回到前台计算后的时间戳：hideCountdown:$hideCountdown,showCountdown:$showCountdown," + "")
                    // With one second or less left, the window is removed at once instead of the
                    // timer being restarted.
                    if (hideCountdown <= 1000) {
                        LOG.d(TAG, "可展示时间小于1s，直接不展示")
                        FwViewManager.detachAll()
                    } else {
                        // Passing null makes showFw look up the current top activity.
                        createHideTimer(null)
                    }
                } else {
                    LOG.d(TAG, "悬浮框回到前台，backTime为0，不重新计算时间")
                }
            }
        }
        ApplicationStatusManger.addStatusListener(appVisibleStatusListener!!)
    }

    /**
     * 开始悬浮框倒计时：
     * 1、到达展示时间后显示悬浮框
     * 2、超时隐藏所有悬浮框View
     */
    fun createHideTimer(activity: FragmentActivity?) {
        // Cancelling the previous job means only the newest timer drives the window.
        hideTimer?.cancel()
        hideTimer = NBTimer.startTimer(
            total = hideCountdown, interval = 1000L
        ) {
            onFinish = {
                LOG.d(TAG, "悬浮框倒计时结束")
                FwViewManager.detachAll()
            }
            onTick = {
                timerCountdown = it
                if (hideCountdown - timerCountdown >= showCountdown) {
                    // isDetachAll blocks showing after a detach. The img and action comparison
                    // skips showFw while FwViewManager already holds these values.
                    if (!FwViewManager.isDetachAll && (FwViewManager.img != img || FwViewManager.action != action)) {
                        showFw(activity)
                    }
                }
            }
        }
    }

    private fun showFw(activity: FragmentActivity?) {
        var topActivity = activity
        // The given activity is used only while it is on top. Otherwise the top activity is looked
        // up, and one that is not a FragmentActivity becomes null.
        if (topActivity == null || !ActivityManager.isTop(topActivity)) {
            topActivity = ActivityManager.getTopActivity()?.get() as? FragmentActivity
        }
        // With no usable activity nothing is shown. The next tick tries again as long as the show
        // condition still holds.
        if (topActivity == null) {
            return
        }
        FwViewManager.init(topActivity, img, action)
    }

    fun isFwAttached(activity: FragmentActivity): Boolean {
        return FwViewManager.isAttached(activity)
    }

    fun onAttachedListener(listener: ((attached: Boolean) -> Unit)) {
        FwViewManager.onAttachedListener(listener)
    }

    fun bringFwToFront(activity: FragmentActivity) {
        FwViewManager.bringFwToFront(activity)
    }

    fun changeFwVisible(type: VisibleType, activity: FragmentActivity) {
        FwViewManager.changeFwVisible(type, activity)
    }
}
