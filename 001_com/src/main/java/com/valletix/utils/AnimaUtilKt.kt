/*
 * View extensions for fading with property animators and for a two-phase flight of a view toward
 * another view. The fades animate the alpha property and change visibility only where the view
 * starts VISIBLE, or not VISIBLE for the show case. flyTo waits for a layout pass, measures both
 * views, and builds one AnimationSet: a shrink first, then a move and fade timed to start after
 * it. At the end it resets the view's transform properties and calls the callback.
 */
@file:JvmName("AnimaUtilKt")

package com.valletix.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.RectF
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.valletix.utilkit.extension.getViewRectF

fun View.alphaShow(duration: Long = 300L) {
    // A view already VISIBLE is left untouched, even when its alpha is 0.
    if (this.visibility == View.VISIBLE) {
        return
    }
    this.visibility = View.VISIBLE
    val objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
    objectAnimator.duration = duration
    objectAnimator.start()
}

/**
 * Only VISIBLE views are faded; INVISIBLE or GONE views stay as they are. Alpha stays 0
 * afterwards, and alphaShow starts again from 0.
 */
fun View.alphaHide(duration: Long = 300L) {
    if (this.visibility == View.VISIBLE) {
        val objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        objectAnimator.duration = duration
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Animator.cancel also ends the animator, so a cancelled fade still makes the view
            // GONE.
            override fun onAnimationEnd(animation: Animator) {
                this@alphaHide.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        objectAnimator.start()
    }
}

/**
 * Same as alphaHide, but the view ends INVISIBLE and keeps its layout space.
 */
fun View.alphaInvisible(duration: Long = 300L) {
    if (this.visibility == View.VISIBLE) {
        val objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        objectAnimator.duration = duration
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                this@alphaInvisible.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        objectAnimator.start()
    }
}

/**
 * @param
 * shrinkStartScale : 初始缩放
 * shrinkMidScale  : 中间缩放
 * durationPhase1 : 缩放过程
 * durationPhase2 : 移动过程
 */
fun View.flyTo(
    targetView: View,
    shrinkStartScale: Float = 1f,
    shrinkMidScale: Float = 0.1f,
    durationPhase1: Long = 400L,
    durationPhase2: Long = 500L,
    delayPhase1: Long = 0L,
    delayPhase2: Long = 0L,
    onEnd: (() -> Unit)? = null
) {
    // post runs the measuring once the view is attached and laid out, so the sizes and rects are
    // real.
    post {
        val animaViewRectF: RectF = this.getViewRectF()
        val targetRectF: RectF = targetView.getViewRectF()

        // The centre is the rect's left edge plus half the width. With left 100 and width 50, the
        // centre is 125.
        val startCenterX = animaViewRectF.left + width.toFloat() / 2
        val startCenterY = animaViewRectF.top + height.toFloat() / 2

        val endCenterX = targetRectF.left + targetView.width.toFloat() / 2
        val endCenterY = targetRectF.top + targetView.height.toFloat() / 2

        // The view shrinks about its own centre, from shrinkStartScale to shrinkMidScale; the
        // defaults go from 1 to 0.1.
        var scaleAnimation = ScaleAnimation(
            shrinkStartScale, shrinkMidScale,
            shrinkStartScale, shrinkMidScale,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.startOffset = delayPhase1
        scaleAnimation.duration = durationPhase1
        scaleAnimation.interpolator = AccelerateInterpolator()

        // With false, each child keeps its own interpolator, so only the shrink accelerates.
        val afterAnimationSet = AnimationSet(false)
        afterAnimationSet.addAnimation(
            TranslateAnimation(
                0F, endCenterX - startCenterX,
                0F, endCenterY - startCenterY
            )
        )
        afterAnimationSet.addAnimation(AlphaAnimation(1f, 0.0f))
        afterAnimationSet.duration = durationPhase2
        // Phase two starts after phase one ends. The defaults give 0 + 400 + 0 = 400 ms.
        afterAnimationSet.startOffset = delayPhase1 + durationPhase1 + delayPhase2

        val fullAnimationSet = AnimationSet(false)
        fullAnimationSet.addAnimation(scaleAnimation)
        fullAnimationSet.addAnimation(afterAnimationSet)
        fullAnimationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            // The view is reset to full alpha, no translation and scale 1, so it shows in place at
            // full size before onEnd runs.
            override fun onAnimationEnd(animation: Animation?) {
                clearAnimation()
                alpha = 1f
                translationX = 0f
                translationY = 0f
                scaleX = 1f
                scaleY = 1f
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        startAnimation(fullAnimationSet)
    }
}
