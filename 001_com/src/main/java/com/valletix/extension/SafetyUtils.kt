/*
 * Guards work against destroyed or detached Android components. Each isSafety overload judges its
 * receiver: Fragments by their context and attach state, Activities by their finishing and
 * destroyed flags, Views by window attachment, and Contexts by the Activity behind them. runSafety
 * and the post helpers run a block only when that check passes, and posted work is checked again
 * when it runs.
 */
@file:JvmName("SafetyUtils")

package com.valletix.extension

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Fragment 是否是安全的 eg:context非空，没有被销毁
 */
fun Fragment?.isSafety(): Boolean {
    if (this == null) {
        return false
    }
    // A Fragment whose context is null, or that is not added, is detached or is being removed,
    // counts as unsafe.
    if (!context.isSafety() || this.isDetached || this.isRemoving || !isAdded) {
        return false
    }
    return true
}

/**
 * 判断是否安全的Activity eg:Activity未销毁
 */
fun Activity?.isSafety(): Boolean {
    return this != null && !isFinishing && !isDestroyed
}

/**
 * 如果[View]存在于[Window]或者为[DecorView]
 * 才执行 callback
 */
fun View.postSafety(block: (View) -> Unit): Boolean {
    // Returns whether post queued the runnable; the safety check runs later, when the runnable
    // executes.
    return this.post {
        if (this.isSafety()){
            block.invoke(this)
        }
    }
}

/**
 * 判断[View]是否是DecorView
 */
fun View?.isDecorView():Boolean{
    return this != null && this.rootView == this
}

/**
 * 判断[View]存在于[Window]或者为[DecorView]
 */
fun View?.isSafety(): Boolean {
    if (this == null) {
        return false
    }
    return try {
        val isAttachedToWindow = this.isAttachedToWindow
        // A DecorView is checked only for window attachment; any other view also needs a safe
        // context.
        if (this.isDecorView()){
            // 判断是否为[DecorView]
            isAttachedToWindow
        }else{
            // 判断是否存在于[Window]
            this.context.isSafety() && isAttachedToWindow
        }
    } catch (e: Exception) {
        // Any exception thrown by the checks counts as unsafe.
        false
    }
}

inline fun <reified R> Any?.cast(): R {
    return this as R
}

/**
 * 判断是否安全的Context,如果是Activity 则判断是否finish了
 */
fun Context?.isSafety(): Boolean {
    // An Application is always safe; any other Context is judged by the Activity that
    // getActivity() returns, and a null there gives false.
    return when {
        this == null -> false
        this is Activity -> this.isSafety()
        this is Application -> true
        else -> this.getActivity().isSafety()
    }
}

/**
 * 获取安全的Activity
 */
fun Context?.getSafetyActivity(): Activity? {
    if (this == null) {
        return null
    }
    return this.getActivity().let {
        if (it.isSafety()) {
            return@let it
        } else {
            return@let null
        }
    }
}

/**
 * 确保工具类中安全执行代码块
 */
fun Context.runSafety(block: (Context) -> Unit): Context? {
    // Returns the receiver after running block, or returns null without running it, so callers can
    // chain with ?:.
    return if (this.isSafety()) {
        this
    } else {
        null
    }?.let {
        block.invoke(it)
        it
    }
}

/**
 * 确保工具类中安全执行代码块
 */
fun Fragment.runSafety(block: (Fragment) -> Unit): Fragment? {
    return if (this.isSafety()) {
        this
    } else {
        null
    }?.let {
        block.invoke(it)
        it
    }
}

/**
 * 在避免了需要实现[Runnable]接口的情况下执行延时任务
 * @param delayMillis 延迟的毫秒数
 * @param block 执行的函数体
 * @return 投递的[Runnable]
 */
fun View.postDelayedSafety(
    delayMillis: Long,
    block: (View) -> Unit
): Runnable {
    // The check happens when the runnable runs, because the view may detach during the delay; the
    // returned Runnable can be passed to removeCallbacks.
    val runnable = Runnable {
        if (this.isSafety()){
            block.invoke(this)
        }
    }
    this.postDelayed(runnable, delayMillis)
    return runnable
}

fun Application?.isSafety(): Boolean {
    return this != null
}
