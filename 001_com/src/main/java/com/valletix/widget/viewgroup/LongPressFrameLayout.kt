/*
 * Turns touches on this frame into click and long-press events for an attached listener, and
 * scales the view up while a long press is held. A down event posts a delayed runnable on the
 * main-thread handler. If the runnable fires before up or cancel, the long press starts, the view
 * scales to scaleFactor, and a coroutine in the view tree's lifecycle scope counts down toward a
 * time limit. Move events report leaving and re-entering the bounds. Up and cancel restore the
 * scale, choose the final callback, and tear down both the runnable and the coroutine.
 */
package com.valletix.widget.viewgroup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.valletix.utils.screenIsVertical
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 长按时放大的布局，长按有时长上限并在结束前倒计时
 */
class LongPressFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var scaleFactor = 1.1f
    /**
     * System long-press delay in milliseconds; the long press starts this long after the down
     * event if the gesture is still going.
     */
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * Set on the first move outside the bounds and cleared on re-entry; an up with it set and no
     * long press reports cancel instead of click.
     */
    private var hasMovedOut = false
    private var isLongPressed = false
    private val handler = Handler(Looper.getMainLooper())
    private var longPressRunnable: Runnable? = null
    private var longPressListener: OnLongPressListener? = null
    /**
     * True from down until up or cancel. The timeout coroutine reads it, and an up that arrives
     * after a synthetic cancel is ignored because it is already false.
     */
    private var isPressing = false

    // 长按时长上限与倒计时时长（秒）
    private var longPressTimeOutDuration = 60
    /**
     * Counting starts at longPressTimeOutDuration minus this value after the long press begins,
     * e.g. 60 − 20 = 40 s, then ticks 20 down to 1 once a second, so the timeout lands at about 60
     * s.
     */
    private var longPressCountdown = 20
    private var timeOutJob: Job? = null
    fun setOnLongPressListener(listener: OnLongPressListener) {
        this.longPressListener = listener
    }

    fun setScaleFactor(scaleFactor: Float) {
        this.scaleFactor = scaleFactor
    }

    fun hasLongPressListener(): Boolean {
        return longPressListener != null
    }

    /**
     * Feeds a synthetic ACTION_CANCEL through onTouchEvent so the scale and listener are reset as
     * for a system cancel; the cancel branch ignores the event's coordinates, and the event is
     * recycled after use.
     */
    fun cancelViewTouch() {
        // 发送ACTION_CANCEL结束当前触摸
        val now = SystemClock.uptimeMillis()
        val motionEvent = MotionEvent.obtain(
            now,
            now,
            MotionEvent.ACTION_CANCEL,
            0f, 0f, 0
        );
        onTouchEvent(motionEvent)
        motionEvent.recycle()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a listener the layout behaves like a plain FrameLayout.
        if (!hasLongPressListener()) return super.onTouchEvent(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isLongPressed = false
                hasMovedOut = false
                longPressTriggered = false
                isPressing = true
                downX = event.x
                downY = event.y
                startLongPressCheck()
            }

            MotionEvent.ACTION_UP -> {
                // 超时后已经结束过本次触摸
                if (!isPressing) return true
                isPressing = false
                // 恢复缩放
                animate().scaleX(1f).scaleY(1f).setDuration(150).start()

                // A held long press ends on release inside the bounds and cancels outside. A short
                // press that never left the bounds is a click, and one that left becomes a cancel.
                if (isLongPressed) {
                    if (!isPointInsideView(event.x, event.y)) {
                        longPressListener?.onLongPressCancel(this)
                    } else {
                        longPressListener?.onLongPressEnd(this)
                    }
                } else {
                    if (!hasMovedOut && !longPressTriggered) {
                        longPressListener?.onClick(this)
                    } else {
                        longPressListener?.onLongPressCancel(this)
                    }
                }
                cancelLongPress()
            }

            MotionEvent.ACTION_MOVE -> {
                if (isPressing){
                    if (!isPointInsideView(event.x, event.y)) {
                        // Only the first exit and the first re-entry of each excursion fire
                        // callbacks, so repeated moves outside do not repeat
                        // onLongPressWillCancel.
                        if (!hasMovedOut) {
                            longPressListener?.onLongPressWillCancel(this)
                            hasMovedOut = true
                        }
                    } else {
                        // 重新移入时恢复
                        if (hasMovedOut) {
                            longPressListener?.onLongPressRecover(this)
                            hasMovedOut = false
                        }
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                isPressing = false
                // 恢复缩放
                animate().scaleX(1f).scaleY(1f).setDuration(150).start()
                longPressListener?.onLongPressCancel(this)
                cancelLongPress()
            }
        }
        // Each handled gesture is consumed so the layout keeps receiving the rest of it after
        // down.
        return true
    }

    private var longPressTriggered = false

    @SuppressLint("CheckResult")
    private fun startLongPressCheck() {
        val longPressRunnable = Runnable {
            isLongPressed = true
            longPressTriggered = true
            longPressListener?.onLongPressStart(this)
            startLongPressDurationLimit()
            // In portrait the pivot moves to the bottom edge so the view grows upward; otherwise
            // the current pivot is kept.
            if (context.screenIsVertical())
            pivotY = 1f * height
            animate().scaleX(scaleFactor).scaleY(scaleFactor).setDuration(150).start()
        }
        this.longPressRunnable = longPressRunnable

        handler.postDelayed(longPressRunnable, longPressTimeout)
    }

    /**
     * Removes the pending long-press runnable and stops the time-limit coroutine. The job is
     * cancelled only while a runnable is recorded, which holds from down until this runs.
     */
    override fun cancelLongPress() {
        longPressRunnable?.let {
            handler.removeCallbacks(it)
            longPressRunnable = null
            timeOutJob?.cancel()
        }
    }

    private fun startLongPressDurationLimit() {
        timeOutJob?.cancel()
        // When no lifecycle owner is attached to the view tree, the job is null and the long press
        // has no time limit.
        timeOutJob = ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
            delay((longPressTimeOutDuration - longPressCountdown) * 1000L)
            for (i in longPressCountdown downTo 1) {
                longPressListener?.onLongPressCountdown(this@LongPressFrameLayout, i)
                delay(1000)
            }
            // 倒计时结束后仍在按压则视为超时
            if (isPressing()){
                longPressListener?.onLongPressTimeOut(this@LongPressFrameLayout)
                // 重置长按状态
                cancelViewTouch()
            }
        }

    }

    private fun isPointInsideView(x: Float, y: Float): Boolean {
        // Coordinates are in the view's own space, so the right and bottom edges count as outside.
        return x >= 0 && y >= 0 && x < this.width && y < this.height
    }

    fun isPressing(): Boolean {
        return isPressing
    }

    interface OnLongPressListener {
        fun onClick(view: View)
        fun onLongPressStart(view: View)
        fun onLongPressEnd(view: View)
        fun onLongPressCancel(view: View)
        fun onLongPressWillCancel(view: View)
        fun onLongPressRecover(view: View)
        fun onLongPressCountdown(view: View, countdown: Int)
        fun onLongPressTimeOut(view: View)
    }
}
