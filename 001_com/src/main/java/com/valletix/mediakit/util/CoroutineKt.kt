/*
 * Suspending wrappers that turn an Animator run, a ViewPropertyAnimator run or the next layout
 * pass into a coroutine wait. Each installs a one-shot listener that resumes the coroutine and
 * removes itself. Each also registers a cancellation handler that cancels the animation or removes
 * the listener.
 */
package com.valletix.mediakit.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Animator.awaitEnd() = suspendCancellableCoroutine<Unit> { cont ->
    cont.invokeOnCancellation { cancel() }
    addListener(object : AnimatorListenerAdapter() {
        // onAnimationCancel is delivered before onAnimationEnd, so this flag turns a cancelled
        // animation into coroutine cancellation instead of a normal resume.
        private var endedSuccessfully = true

        override fun onAnimationCancel(animation: Animator) {
            endedSuccessfully = false
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
            // isActive prevents resuming a continuation that was already cancelled.
            if (cont.isActive) {
                if (endedSuccessfully) cont.resume(Unit) { }
                else cont.cancel()
            }
        }
    })
}

suspend fun ViewPropertyAnimator.awaitEnd() = suspendCancellableCoroutine<Unit> { cont ->
    cont.invokeOnCancellation { cancel() }
    // setListener replaces any listener already set on this ViewPropertyAnimator.
    setListener(object : Animator.AnimatorListener {
        private var endedSuccessfully = true

        override fun onAnimationStart(animation: Animator) { /* do nothing */
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
            if (cont.isActive) {
                if (endedSuccessfully) cont.resume(Unit) { }
                else cont.cancel()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            endedSuccessfully = false
        }

        override fun onAnimationRepeat(animation: Animator) { /* do nothing */
        }
    })
}

suspend fun View.awaitNextLayout() = suspendCancellableCoroutine<Unit> { cont ->
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // 必须解除，否则可能回调多个值导致协程内容被执行多次，且程序可能直接崩溃
            v?.removeOnLayoutChangeListener(this)
            cont.resume(Unit) { }
        }
    }
    // Removing the listener on cancellation keeps a later layout from resuming a cancelled
    // continuation.
    cont.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
    addOnLayoutChangeListener(listener)
}
