/*
 * Fades a view in or out over 300 ms. Hiding suspends until the fade finishes and only then
 * removes the view from layout.
 */
package com.valletix.media.util

import android.animation.ObjectAnimator
import android.view.View

fun showAnimator(view: View?) {
    if (view?.visibility == View.VISIBLE) return
    view?.visibility = View.VISIBLE
    val anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
    anim.duration = 300
    anim.start()
}

suspend fun hideAnimator(view: View?) {
    if (view != null && view.visibility != View.VISIBLE) return
    val anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
    anim.duration = 300
    anim.start()
    anim.awaitEnd()
    // Reached only after a normal end; a cancelled fade throws cancellation here, so visibility is
    // left unchanged.
    view?.visibility = View.GONE
}
