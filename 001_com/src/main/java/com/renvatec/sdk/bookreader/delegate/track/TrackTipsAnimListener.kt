/*
 * Drives the flicker loop of the track tip mark through a shared TrackTagDrawImpl. A normal end of
 * the show animation starts the hide animation. A normal end of the hide animation bumps
 * tempFlickerCount and restarts the show animation until targetFlickerCount is reached. Any cancel
 * sets targetFlickerCount to 0 and invalidates the view so it redraws.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 显示动画正常结束后开始隐藏动画
 */
internal class TrackShowTipsAnimListener(private val draw: TrackTagDrawImpl) : AnimatorListenerAdapter() {
    /**
     * Set on cancel and cleared on start, because Animator still calls onAnimationEnd after
     * onAnimationCancel; without it a cancelled show would start the hide anyway.
     */
    private var canceled = false
    override fun onAnimationStart(animation: Animator) {
        canceled = false
    }

    override fun onAnimationCancel(animation: Animator) {
        canceled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!canceled) draw.trackHideTipsAnim.start()
    }
}

/**
 * 显示动画被取消时结束闪动
 */
internal class TrackShowTipsAnimSecondListener(private val draw: TrackTagDrawImpl) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        draw.targetFlickerCount = 0
        draw.view.invalidate()
    }
}

/**
 * 隐藏动画正常结束后计数，未达到次数时再次显示
 */
internal class TrackHideTipsAnimListener(private val draw: TrackTagDrawImpl) : AnimatorListenerAdapter() {
    private var canceled = false
    override fun onAnimationStart(animation: Animator) {
        canceled = false
    }

    override fun onAnimationCancel(animation: Animator) {
        canceled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (canceled) return
        // Counts finished show-hide pairs: with a target of 3, the third normal hide end makes the
        // count 3 and no further show starts.
        draw.tempFlickerCount++
        if (draw.tempFlickerCount < draw.targetFlickerCount) draw.trackShowTipsAnim.start()
    }
}

/**
 * 全部闪动结束或被取消后不再绘制标记
 */
internal class TrackHideTipsAnimSecondListener(private val draw: TrackTagDrawImpl) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        draw.targetFlickerCount = 0
        draw.view.invalidate()
    }

    override fun onAnimationEnd(animation: Animator) {
        // Ends the loop once the count has caught up with the target.
        if (draw.tempFlickerCount >= draw.targetFlickerCount) draw.targetFlickerCount = 0
    }
}
