/*
 * Draws a set of filled circles centred on a tapped point, each one growing outward while it
 * fades. startRippleAnim stores the point and builds six Circle objects the first time, then
 * reuses them on later taps. Each circle's ValueAnimator runs from 0 to 255 and is started 100 ms
 * after the previous one, all grouped in one AnimatorSet. Every animation frame updates that
 * circle's alpha and radius and calls invalidate, so onDraw repaints all circles with one shared
 * paint.
 */
package com.renvatec.sdk.bookreader.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.sdk_rj.R

internal class RippleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var clickX = 0F
    private var clickY = 0F

    private var mRippleAnim: AnimatorSet? = null
    private val ripperPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ResourcesUtil.getSkinColor(context, R.color.pdp_ripple_color)
            style = Paint.Style.FILL
        }
    }
    private val mRipples = mutableListOf<Circle>()
    /**
     * This is the largest radius a circle reaches, a quarter of the screen width. For example, a
     * 1080 px wide screen gives 270.
     */
    private val circleWidth by lazy { context.resources.displayMetrics.widthPixels / 4 }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawInCircle(canvas)
    }

    private fun drawInCircle(canvas: Canvas) {
        mRipples.forEach {
            // All circles share one Paint, so the alpha has to be set again for each circle just
            // before it is drawn.
            ripperPaint.alpha = it.alpha
            canvas.drawCircle(clickX, clickY, it.width.toFloat(), ripperPaint)
        }
    }

    fun startRippleAnim(x:Float,y:Float) {
        clickX = x
        clickY = y
        // Cancelling the running set makes a new tap restart the ripple. All circles are drawn
        // around the latest clickX and clickY.
        mRippleAnim?.cancel()
        if (mRipples.isEmpty()) {
            for (i in 0 until 6) {
                mRipples.add(Circle(circleWidth))
            }
        }
        val animList = mutableListOf<ValueAnimator>()
        mRipples.forEachIndexed { index, circle ->
            val animator = circle.startAnim(index * 100.toLong())
            // startAnim returns the same animator on every tap. Without this removal, each tap
            // would add another listener to it.
            animator.removeAllUpdateListeners()
            animator.addUpdateListener {
                circle.update(it.animatedValue as Int)
                invalidate()
            }
            animList.add(animator)
        }
        mRippleAnim = AnimatorSet()
        mRippleAnim?.playTogether(ArrayList<android.animation.Animator>(animList))
        mRippleAnim?.start()
    }

    private class Circle(private val maxWidth: Int) {
        var alpha: Int = 0
        var width: Int = 0
        private var animator: ValueAnimator? = null
        fun update(value: Int) {
            // Alpha falls as the width grows. For example, value 128 with maxWidth 270 gives alpha
            // 127 and width 135.
            alpha = 255 - value
            width = (maxWidth * value / 255.0F).toInt()
        }

        fun startAnim(delay: Long): ValueAnimator {
            // The animator is built once, with the delay given on the first call. Later calls
            // return that same instance.
            if (animator == null) {
                animator = ValueAnimator.ofInt(0, 255).apply {
                    interpolator = LinearInterpolator()
                    duration = 900
                    startDelay = delay
                }
            }
            return animator!!
        }
    }
}
