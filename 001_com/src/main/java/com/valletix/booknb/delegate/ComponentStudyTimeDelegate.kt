/*
 * Counts reading seconds with a one-second coroutine tick on the main thread, adding them to
 * studyTime on top of a starting offset. The book fragment awards energy each time the running
 * total lands on a whole minute. While the app is in the background, each tick schedules a handler
 * message that releases the timer after 3 s. resume() then merges any background playTime into
 * studyTime and restarts the tick. addBackgroundPlayTime() records foreground activity, which the
 * tick uses to stop after 5 idle minutes, and it adds background time only while the timer is
 * released.
 */
package com.valletix.booknb.delegate

import android.os.Handler
import android.os.Looper
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.nb_tools.TAG
import com.renvatec.sdk.nb_tools.application.ApplicationStatusManger as SdkApplicationStatusManger
import com.valletix.application.ApplicationStatusManger
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.enableKeepScreenOn
import com.valletix.extension.cancelIfActive
import com.valletix.logkit.LOG
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ComponentStudyTimeDelegate(private val activity: BookReaderActivity) {

    // 后台时延迟关闭定时器
    private var handler: Handler? = null

    // 定时器
    private var timerJob: Job? = null

    // 不可见时，累计播放时间,用于计算能量 单位s
    private var playTime = 0f

    // 累计时间,单位s
    var studyTime = 0L
        private set
    private var startTime = 0L

    init {
        // Returning true marks the message as handled, but only MSG_100 does any work.
        handler = Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                MSG_100 -> {
                    LOG.d(TAG(), "延迟3s 关闭定时器")
                    release()
                }
            }
            true
        }
    }

    /**
     * Holds the last foreground moment reported through addBackgroundPlayTime, and isOverTime
     * reads it on every tick.
     */
    private val lastHandleTime = AtomicLong(System.currentTimeMillis())

    /**
     * True when there is no job or the job was cancelled.
     */
    private fun isTimerRelease() = !(timerJob?.isCancelled == false)

    // 每满一分钟时按累计分钟数增加能量
    private fun postTimeEnergy() {
        // Total seconds, including the starting offset and truncated background time. Example:
        // startTime 90, studyTime 30 and playTime 0 give 120, so unit = 2 - 1 = 1, and 120 % 60 ==
        // 0 adds one energy. With startTime 0 and studyTime 120, unit is 2.
        val nowTimeStamp = (startTime + studyTime + playTime).toLong()
        val unit = (nowTimeStamp / 60).toInt() - (startTime / 60).toInt()

        if (unit >= 1 && nowTimeStamp % 60 == 0L) {
            BookReadFragment.getBookFragment(activity)?.coinEnergyDelegate?.addEnergy(
                "duration_1",
                unit.toInt()
            )
            LOG.d(
                "studyTime  postTimeEnergy 1,unit:$unit--now：${nowTimeStamp}"
            )
        }
    }

    private fun setLastHandleTime(time: Long) = lastHandleTime.set(time)

    private fun isOverTime(): Boolean {
        return (System.currentTimeMillis() - lastHandleTime.get()) / 1000 > MINUTE_5
    }

    /**
     * A job is created only when none exists, so a repeated call just clears playTime and keeps
     * the earlier startTime.
     */
    fun startTimer(second: Long) {
        playTime = 0f
        if (timerJob == null) {
            this.startTime = second
            timerJob = CoroutineScope(Dispatchers.Main).launch {
                flow {
                    while (true) {
                        emit(Unit)
                        delay(1000L)
                    }
                }.collect {
                    // Checked on each tick so the loop does not keep counting for a closing
                    // reader.
                    if (activity.isFinishing || activity.isDestroyed) {
                        LOG.e(TAG(), "startTimer ，无法正确计时")
                        release()
                        return@collect
                    }

                    // Stops when no foreground report has arrived for more than 300 s.
                    if (isOverTime()) {
                        activity.enableKeepScreenOn(false)
                        release()
                        return@collect
                    }

                    if (!SdkApplicationStatusManger.appIsForeground()) {
                        // Sent on every background tick. release() and resume() remove all queued
                        // copies, so whichever copy fires first stops the timer.
                        handler?.sendEmptyMessageDelayed(MSG_100, 3000L)
                    }

                    studyTime++
                    postTimeEnergy()
                }
            }
        }
    }

    fun resume() {
        LOG.d(TAG(), "resume 计时器")
        handler?.removeMessages(MSG_100)
        // Background time is merged before restarting so it counts in studyTime, and toLong drops
        // its fraction.
        studyTime = (studyTime + playTime).toLong()
        playTime = 0f
        startTimer(startTime)
    }

    fun addBackgroundPlayTime(time: Float) {
        if (ApplicationStatusManger.appIsForeground()) {
            setLastHandleTime(System.currentTimeMillis())
            return
        }

        // Background time is added only after the tick has stopped, so it is not counted alongside
        // studyTime.
        if (!isTimerRelease()) {
            return
        }

        // Caps the accumulated background time at 300 s.
        if (playTime >= MINUTE_5) {
            playTime = MINUTE_5.toFloat()
            return
        }

        LOG.d(
            TAG(),
            "后台增加播放时间：$time --playTime: $playTime  --startTime: $startTime --studyTime: $studyTime"
        )
        playTime += time
    }

    fun refreshStartTime() {
        // 清除之前计算的累计时长
        startTime += studyTime
        studyTime = 0L
        playTime = 0f
    }

    fun getCurrentStudyMinute(): Long {
        // Background playTime is left out until resume() merges it.
        return (startTime + studyTime) / 60
    }

    fun release() {
        // 释放定时器
        handler?.removeCallbacksAndMessages(null)
        if (!(timerJob?.isCancelled == false)) {
            return
        }
        playTime = 0f
        LOG.d(TAG(), "release")
        timerJob.cancelIfActive()
        timerJob = null
    }

    companion object {
        private const val MINUTE_1 = 60L
        private const val MINUTE_5 = 5 * MINUTE_1

        private const val MSG_100 = 100
    }
}
