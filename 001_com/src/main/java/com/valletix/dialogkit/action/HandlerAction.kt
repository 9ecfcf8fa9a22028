/*
 * Posting helpers on one main-looper Handler shared by every implementer. Each timed post carries
 * the implementer as its token, so the no-argument removeCallbacks clears only that implementer's
 * posts.
 */
package com.valletix.dialogkit.action

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 *     desc   : 执行任务延迟接口
 */
 interface HandlerAction {

    /**获取对应载体的Handler，其实就是直接利用全局主线程的Handler，写到接口中方便调用*/
    val handler: Handler
        get() = HANDLER

    /**发布一个任务任务*/
    fun post(runnable: Runnable): Boolean {
        return postDelayed(runnable, 0)
    }

    /**
     * 延迟发布一个任务
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        // Negative delays clamp to zero: a delay of -50 at uptime 1000 posts at 1000.
        return postAtTime(runnable, SystemClock.uptimeMillis() + if (delayMillis < 0) 0 else delayMillis)
    }

    /**
     * 在指定的时间执行一个任务
     * 由 Handler 的 Owner（拥有者）来维护
     */
    fun postAtTime(runnable: Runnable, uptimeMillis: Long): Boolean {
        // 发送和这个接口关联的消息，以便在指定时间执行
        return HANDLER.postAtTime(runnable, this, uptimeMillis)
    }

    /**移除任务*/
    fun removeCallbacks(runnable: Runnable) {
        // No token is passed, so this also removes the runnable if another implementer posted it.
        HANDLER.removeCallbacks(runnable)
    }

    /**清除所有任务*/
    fun removeCallbacks() {
        // 移除消息回调和所有消息
        HANDLER.removeCallbacksAndMessages(this)
    }

    companion object {
        /**使用全局的Handler[Looper.getMainLooper()]  也可以避免多个页面Handler无谓的重复创建*/
        val HANDLER = Handler(Looper.getMainLooper())
    }
}
