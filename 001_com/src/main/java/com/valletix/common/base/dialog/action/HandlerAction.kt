/*
 * Lets implementers schedule Runnables on one main-thread Handler shared through the companion
 * object. post and postDelayed both funnel into postAtTime, which tags each task with the
 * implementer as its token, so the no-argument removeCallbacks cancels only that implementer's
 * pending tasks.
 */
package com.valletix.common.base.dialog.action

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Handler的意义在于可以使线程间通信。
 * HandlerAction 为他扩展了一写列操作
 */

interface HandlerAction {

    /**
     * 获取 Handler
     */
    val handler: Handler
        get() = HANDLER

    fun post(runnable: Runnable): Boolean {
        return postDelayed(runnable, 0)
    }

    fun postDelayed(
        runnable: Runnable,
        delayMillis: Long
    ): Boolean {
        // 进行milliseconds毫秒的延迟，但是会同样经历从消息队列中出队与入队的过程，无法保证回调执行的时间，尤其是在核心线上使用。
        val time = SystemClock.uptimeMillis() + if (delayMillis < 0) 0 else delayMillis
        return postAtTime(runnable, time)
    }

    fun postAtTime(
        runnable: Runnable,
        uptimeMillis: Long
    ): Boolean {
        // 以当前对象作为 token，便于 removeCallbacks() 统一移除
        return Companion.HANDLER.postAtTime(runnable, this, uptimeMillis)
    }

    /**
     * 移除单个指定任务
     * @param runnable
     */
    fun removeCallbacks(runnable: Runnable) {
        // Removes every pending post of this runnable, whatever token it was posted with.
        Companion.HANDLER.removeCallbacks(runnable)
    }

    /**
     * 移除所有的指定任务
     */
    fun removeCallbacks() {
        Companion.HANDLER.removeCallbacksAndMessages(this)
    }

    companion object {
        val HANDLER: Handler =
            Handler(Looper.getMainLooper())
    }

}
