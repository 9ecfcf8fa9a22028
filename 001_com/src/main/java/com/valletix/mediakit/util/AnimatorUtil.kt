/*
 * Fades a view in or out over 300 ms by animating its alpha. Hiding suspends until the fade ends
 * and only then removes the view from layout.
 */
package com.valletix.mediakit.util

import android.animation.ObjectAnimator
import android.view.View

fun View?.showAnimator() {
    // Already visible means nothing to do, so an alpha reset is not restarted.
    if (this != null && visibility == View.VISIBLE) return
    this?.visibility = View.VISIBLE
    ObjectAnimator.ofFloat(this, "alpha", 0F, 1F).apply {
        duration = 300L
        start()
    }
}

suspend fun View?.hideAnimator() {
    if (this != null && visibility != View.VISIBLE) return
    ObjectAnimator.ofFloat(this, "alpha", 1F, 0F).apply {
        duration = 300L
        start()
    }.awaitEnd()
    this?.visibility = View.GONE
}
