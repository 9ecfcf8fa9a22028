/*
 * Turns animation end and layout callbacks into suspending calls. Each registers a listener inside
 * suspendCancellableCoroutine and resumes when the callback fires. Cancelling the coroutine
 * cancels the animation or removes the layout listener. An animation cancelled elsewhere ends the
 * await with cancellation instead of a normal return.
 */
package com.valletix.media.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Does not start the animator; callers start it first, as hideAnimator does.
 */
public suspend fun Animator.awaitEnd(): Unit {
    suspendCancellableCoroutine {
        it.invokeOnCancellation {
            // Cancelling the animator fires cancel and end callbacks, but the inactive
            // continuation is then left alone.
            cancel()
        }
        addListener(object : AnimatorListenerAdapter() {
            var endedSuccessfully = true

            // Android reports cancel before end, so the flag is set before onAnimationEnd reads
            // it.
            override fun onAnimationCancel(animation: Animator) {
                endedSuccessfully = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // Removing the listener keeps a reused animator from touching a finished
                // continuation.
                animation.removeListener(this)
                if (it.isActive) {
                    if (endedSuccessfully) {
                        it.resume(Unit) {}
                    } else {
                        // The awaiting caller receives a CancellationException instead of
                        // returning.
                        it.cancel()
                    }
                }
            }
        })
    }
}

public suspend fun ViewPropertyAnimator.awaitEnd() {
    suspendCancellableCoroutine {
        it.invokeOnCancellation {
            cancel()
        }
        // setListener replaces any listener already on this view's property animator.
        setListener(object : Animator.AnimatorListener {
            var endedSuccessfully = true
            override fun onAnimationStart(animation: Animator) {
                // intentionally empty
            }

            override fun onAnimationCancel(animation: Animator) {
                endedSuccessfully = false
            }

            override fun onAnimationRepeat(animation: Animator) {
                // intentionally empty
            }

            override fun onAnimationEnd(animation: Animator) {
                animation.removeListener(this)
                if (it.isActive) {
                    if (endedSuccessfully) {
                        it.resume(Unit) {}
                    } else {
                        it.cancel()
                    }
                }
            }
        })
    }
}

/**
 * Does not request layout; it waits for the next layout pass that notifies layout-change
 * listeners.
 */
public suspend fun View.awaitNextLayout() {
    suspendCancellableCoroutine {
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removed on first call so later layouts cannot resume the continuation again.
                v?.removeOnLayoutChangeListener(this)
                it.resume(Unit) {}
            }
        }
        it.invokeOnCancellation {
            removeOnLayoutChangeListener(listener)
        }
        addOnLayoutChangeListener(listener)
    }
}
