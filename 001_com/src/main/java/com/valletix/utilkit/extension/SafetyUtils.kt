/*
 * Checks whether Fragments, Activities, Views and Contexts are still alive before UI work, and
 * runs or posts blocks only when they are. Most checks end in Activity?.isSafety, which requires
 * the Activity to be neither finishing nor destroyed. A Context resolves its Activity through
 * getActivity(), a View goes through its context, and a Fragment also has to be added and not
 * detached or removing.
 */
@file:JvmName("SafetyUtils")

package com.valletix.utilkit.extension

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

/**
 * [Fragment] 已添加在Activity，并未已被移除、分离
 */
fun Fragment?.isSafety(): Boolean {
    if (this == null) {
        return false
    }
    // context is nullable here, so a Fragment without a host fails through Context?.isSafety.
    return this.context.isSafety() && !this.isDetached && !this.isRemoving && this.isAdded
}

/**
 * [Activity] 已被创建并未被销毁
 */
fun Activity?.isSafety(): Boolean {
    return this != null && !this.isFinishing && !this.isDestroyed
}

/**
 * [View] 在 post 后执行[block]，执行时它的[isSafety] 须为true
 */
fun View.postSafety(block: View.() -> Unit): Boolean {
    // Liveness is checked when the runnable runs, not when it is posted, and the return value is
    // post's own queued flag.
    return post {
        if (isSafety()) {
            block.invoke(this)
        }
    }
}

/**
 * @return [Boolean] 是否为根View
 */
fun View?.isDecorView(): Boolean {
    return this != null && this.rootView == this
}

/**
 * @return [Boolean] 是否可视(添加在Activity中)
 *
 * 注：
 *  有些情况，Activity已经关闭了，可view（attachedToWindow）没有回调onDetachedFromWindow，此时它的值仍为true。所以判断是否存活，需要判断[Context] 为[Activity]时，有没有销毁
 */
fun View?.isSafety(): Boolean {
    if (this == null) {
        return false
    }
    return try {
        val attachedToWindow = this.isAttachedToWindow
        if (isDecorView()) {
            this.isAttachedToWindow
        } else {
            this.context.isSafety() && attachedToWindow
        }
    } catch (e: Exception) {
        false
    }
}


/**
 * 强制转型
 */
inline fun <reified R> Any?.cast() = this as R

/**
 * @return [Boolean] 是否安全，针对[Activity]，判断其是不是存活。
 *
 * 注：
 *  一般是Activity被销毁了，context可能没有置空，造成处理UI时崩溃
 */
fun Context?.isSafety(): Boolean {
    if (this == null) {
        return false
    }
    return when (this) {
        is Activity -> {
            (this as Activity).isSafety()
        }
        is Application -> {
            // An Application context counts as alive without any further check.
            true
        }
        else -> {
            this.getActivity().isSafety()
        }
    }
}

/**
 * @return [Activity] 找出[Context]中的Activity，若没有为null，若在，还得进一步判断它是否已被销毁
 */
fun Context?.getSafetyActivity(): Activity? {
    if (this == null) {
        return null
    }
    // run yields this Activity only if it passes isSafety, and null otherwise.
    return this.getActivity().run {
        if (this.isSafety()) {
            this
        } else {
            null
        }
    }
}


/**
 * [Context] 执行[block:Context]，并且它是存活状态[isSafety]为true
 */
fun Context.runSafety(block: Context.() -> Unit): Context? {
    // Returns the receiver after block runs, or null when the receiver is not alive and block is
    // skipped.
    return this.takeIf { it.isSafety() }?.apply {
        block()
    }
}


/**
 * [Fragment] 执行[block:Fragment]，并且它是存活状态[isSafety]为true
 */
fun Fragment.runSafety(block: Fragment.() -> Unit): Fragment? {
    return this.takeIf { it.isSafety() }?.apply {
        block()
    }
}


/**
 * [View].postDelayed，执行时[isSafety] 为true才调用[block]
 * @param delayMillis [Long] 毫秒
 * @return 已投递的[Runnable]
 */
fun View.postDelayedSafety(delayMillis: Long, block: View.() -> Unit): Runnable {

    return Runnable {
        if (isSafety()) {
            block.invoke(this)
        }
    }.apply {
        // Keep the returned Runnable so that it can be cancelled with removeCallbacks.
        postDelayed(this, delayMillis)
    }
}

fun Application?.isSafety(): Boolean {
    // 这里只要保证Application对象不为null则安全
    return this != null
}
