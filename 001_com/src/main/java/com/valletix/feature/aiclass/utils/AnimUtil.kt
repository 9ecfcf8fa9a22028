/*
 * Stateless helpers that build and start view animations: a pop-in scale, a two-stage card flip
 * and a back-and-forth swap. Each returns without effect when a view it needs is null. The
 * optional listener is attached to the whole AnimatorSet, so the caller hears about the full
 * sequence, not its parts.
 */
package com.valletix.feature.aiclass.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

object AnimUtil {

    /** 结果图标由小到大弹出 */
    @JvmStatic
    fun animScale(view: View?, duration: Long, listener: Animator.AnimatorListener?) {
        view ?: return
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f)
        )
        // The overshoot carries the scale past 1 briefly before it settles. Starting from 0 makes
        // the view invisible at the first frame.
        set.interpolator = OvershootInterpolator()
        set.duration = duration
        listener?.let { set.addListener(it) }
        set.start()
    }

    /**
     * 翻牌：toFront 为 true 时由 back 翻到 front，否则由 front 翻到 back
     */
    @JvmStatic
    fun flip(front: View?, back: View?, duration: Long, startDelay: Long, toFront: Boolean,
             listener: Animator.AnimatorListener?) {
        if (front == null || back == null) return
        val from = if (toFront) back else front
        val to = if (toFront) front else back
        // Each half takes half the duration; for example, 600 ms gives 300 ms out and 300 ms in.
        // The outgoing view turns until it is edge-on at 90 degrees, and the incoming one turns in
        // from -90.
        val out = ObjectAnimator.ofFloat(from, View.ROTATION_Y, 0f, 90f).setDuration(duration / 2)
        val into = ObjectAnimator.ofFloat(to, View.ROTATION_Y, -90f, 0f).setDuration(duration / 2)
        out.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Visibility is swapped while both views are edge-on, so the change cannot be
                // seen. Resetting rotationY leaves the hidden view flat for a later flip back.
                from.visibility = View.INVISIBLE
                from.rotationY = 0f
                to.visibility = View.VISIBLE
            }
        })
        val set = AnimatorSet()
        set.playSequentially(out, into)
        // The delay applies once, before the first half.
        set.startDelay = startDelay
        listener?.let { set.addListener(it) }
        set.start()
    }

    /** 洗牌：两张牌来回交换位置三次 */
    @JvmStatic
    fun reorder(first: View?, second: View?, listener: Animator.AnimatorListener?) {
        if (first == null || second == null) return
        // dx is read once, at call time. Each view moves to the other's x and back; with
        // repeatCount 2, each view does this three times.
        val dx = second.x - first.x
        val a = ObjectAnimator.ofFloat(first, View.TRANSLATION_X, 0f, dx, 0f)
        val b = ObjectAnimator.ofFloat(second, View.TRANSLATION_X, 0f, -dx, 0f)
        a.repeatCount = 2
        b.repeatCount = 2
        val set = AnimatorSet()
        set.playTogether(a, b)
        // The set's duration applies to each child, so one pass takes 600 ms and all three take
        // 1800 ms.
        set.duration = 600
        listener?.let { set.addListener(it) }
        set.start()
    }
}
