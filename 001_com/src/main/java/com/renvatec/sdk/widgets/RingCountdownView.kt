/*
 * Draws a ring that shrinks counterclockwise from the top while a countdown runs, and tells a
 * ProgressListener when a countdown finishes. When PdpSDKManager.config.isEnableAnimation is on, a
 * ValueAnimator moves progress from 360 down to 0 degrees and onDraw draws that sweep. Otherwise a
 * coroutine in the lifecycle scope waits out the duration, then hides the ring and calls the
 * listener. The progress and progressEnd fields are shared by the animator callbacks, the timer,
 * the public controls and onDraw. A true progressEnd hides the ring entirely until a reset sets it
 * back to false.
 */
package com.renvatec.sdk.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getLifeCycleScope
import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.nb_tools.animation.resetDurationScale
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.sdk_rj.R

import java.util.ArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 倒计时圆环控件
 *
 * 使用示例：
 * mRing.setProgressColor(Color.RED)
 * mRing.startCountDown(1000)
 *
 * 设置圆环颜色有两种方式：
 * 1.通过 setProgressColor进行设置
 * 2.在自定义属性中通过 nb_ring_countdown_color 属性进行设置
 *
 * 设置圆环宽度有两种方式：
 * 1.通过 setProgressWidth进行设置
 * 2.在自定义属性中通过 nb_ring_countdown_stroke_width 属性进行设置
 */
class RingCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 表盘扇形边距基线
    private val circleRectF: RectF = RectF()

    // 表盘扇形画笔
    private val progressPaint = Paint()

    // 转动进度
    private var progress = 360

    // 是否结束了动画
    private var progressEnd: Boolean = false

    // 动画结束监听
    private var progressListener: ProgressListener? = null

    // 表盘扇形画笔的粗细度
    private var progressWidth = 5

    // 关闭动画时使用的倒计时任务
    private var animatorTimer: Job? = null

    /**
     * Holds the animators to cancel when the view leaves the window; only progressAnimator is ever
     * added.
     */
    private val animList = ArrayList<ValueAnimator>()
    // 动画
    private val progressAnimator: ValueAnimator

    init {
        // Paint style, antialiasing, cap and stroke width get defaults here and may be overridden
        // from attrs; a view created without attrs keeps the default colour and a progressWidth of 5.
        progressPaint.style = Paint.Style.STROKE
        progressPaint.flags = Paint.ANTI_ALIAS_FLAG
        progressPaint.strokeWidth = progressWidth.toFloat()
        progressPaint.strokeCap = Paint.Cap.ROUND
        attrs?.run {
            // Attribute values replace the defaults set above. The stroke width then defaults to
            // 5dp converted to pixels, while a view built without attrs keeps a raw 5.
            parseAttrs(this, context, R.styleable.RingCountdownView) {
                progressPaint.style = Paint.Style.STROKE // 填充模式
                progressPaint.color = getColor(
                    R.styleable.RingCountdownView_nb_ring_countdown_color,
                    Color.parseColor("#7ECC27")
                ) // 画笔颜色
                progressPaint.flags = Paint.ANTI_ALIAS_FLAG //抗锯齿

                // 设置画笔宽度
                progressWidth =
                    getDimension(
                        R.styleable.RingCountdownView_nb_ring_countdown_stroke_width,
                        dp2px(
                            context,
                            5f
                        )
                    ).toInt()
                progressPaint.strokeWidth = progressWidth.toFloat()
                progressPaint.strokeCap = Paint.Cap.ROUND
            }
        }

        // 使用属性动画进行倒计时
        progressAnimator = ValueAnimator.ofFloat(0f, 1f)
        // The same flag decides in startCountDown whether this animator or the coroutine timer
        // runs.
        if (PdpSDKManager.config.isEnableAnimation) {
            progressAnimator.resetDurationScale()
        }
        animList.add(progressAnimator)
        progressAnimator.addUpdateListener {
            // Maps the elapsed fraction to remaining degrees, e.g. a fraction of 0.25 gives 360 *
            // 0.75 = 270, so the ring loses arc as time passes.
            progress = (360 * (1 - it.animatedFraction)).toInt()
            progressEnd = false
            invalidate()
        }
        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                progressEnd = false
                progress = 360
                invalidate()
            }

            // cancel() also leads here, so the listener is told only when the fraction reached 1.
            // A countdown stopped by stopCountDown or by detaching ends with a smaller fraction
            // and reports nothing.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                progressEnd = true
                invalidate()
                if (animation is ValueAnimator) {
                    NBLog.d("RingCountdownView", "animatedFraction:${animation.animatedFraction}")
                    if (animation.animatedFraction >= 1f) {
                        progressListener?.onAnimateEnd()
                    }
                } else {
                    progressListener?.onAnimateEnd()
                }
            }
        })
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
    }

    /**
     * Recomputes the arc bounds with the current size so the inset matches the new stroke. There
     * is no invalidate, so the new width shows on the next redraw.
     */
    fun setProgressWidth(width: Int) {
        progressWidth = width
        progressPaint.strokeWidth = width.toFloat()
        onSizeChanged(this.width, height, this.width, height)
    }

    /**
     * Cancelling a running animator here ends it with a fraction below 1, so no end callback
     * reaches the listener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animList.forEach {
            it?.cancel()
        }
    }

    /**
     * 显示完整的倒计时圆环
     */
    fun showCountDown() {
        progressEnd = false
        progress = 360
        invalidate()
    }

    /**
     * 开始倒计时动画
     */
    fun startCountDown(duration: Long) {
        if (PdpSDKManager.config.isEnableAnimation) {
            progressAnimator?.duration = duration
            progressAnimator?.start()
        } else {
            // The previous timer is cancelled so only one end callback is pending. If
            // getLifeCycleScope() returns null, no job starts, nothing is reported and
            // isProgressing returns false.
            animatorTimer?.cancel()
            animatorTimer = getLifeCycleScope()?.launch {
                // 关闭动画时不绘制进度变化，等待时长结束后回调
                delay(duration)
                progressEnd = true
                invalidate()
                progressListener?.onAnimateEnd()
            }
        }
    }

    /**
     * 停止倒计时动画
     */
    fun stopCountDown() {
        // Resetting progressEnd after cancel undoes the true set by onAnimationEnd, so a stopped
        // countdown shows the full ring again.
        progressAnimator?.cancel()
        animatorTimer?.cancel()
        progressEnd = false
        progress = 360
        invalidate()
    }

    fun isProgressing(): Boolean {
        // Reads the flag at call time and checks whichever mechanism that mode uses.
        return if (PdpSDKManager.config.isEnableAnimation)
            progressAnimator?.isRunning ?: false
        else
            animatorTimer?.isActive ?: false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The arc box is a square of side h, centred horizontally and inset by half the stroke so
        // the stroke stays inside the view. For example, w=200, h=100 and a stroke of 10 give (55,
        // 5, 145, 95).
        val radius = h / 2f
        val offset = w / 2f
        circleRectF.set(
            offset - radius + progressWidth / 2f, progressWidth / 2f,
            offset + radius - progressWidth / 2f, h - progressWidth / 2f
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progressEnd) {
            return
        }

        // The arc starts at 12 o'clock (-90) and the negative sweep draws counterclockwise, so
        // progress 90 shows a quarter ring from the top to 9 o'clock.
        canvas.drawArc(circleRectF, -90f, -progress.toFloat(), false, progressPaint)
        // After a zero sweep the ring is marked ended, so later draws skip it until showCountDown,
        // stopCountDown or a new start resets it.
        if (progress == 0) {
            progressEnd = true
        }
    }

    fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    interface ProgressListener {
        /**
         * 一次倒计时动画结束
         */
        fun onAnimateEnd()
    }
}
