/*
 * Shows a recording control: a record button inside a wave view, with one animation on each side,
 * all inflated from a view binding into this FrameLayout. initRecordWave starts the wave's
 * countdown and both animations, and release stops them. A throttled click on the button runs the
 * caller's listener and then release. updateLayoutParams sizes the wave and button from one width
 * and can move the whole view relative to a point.
 */
package com.valletix.widget.eval

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.widget.databinding.ViewRecordEvalBinding
import com.valletix.widget.progress.WaveRecordingView

/**
 * 描述: 录音控件
 */
class RecordEvalView : FrameLayout {

    private val binding = ViewRecordEvalBinding.inflate(LayoutInflater.from(context),this,true)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * A null point leaves the view where it is and only resizes its children.
     */
    fun updateLayoutParams(recordWidth: Float, point: PointF? = null,) {
        //去除边距和缩小动画宽度
        point?.run {
            // x moves left by the left animation's width, its right margin and half the button
            // width. With widths 40 and 100 and margin 10, x is the point's x minus 100.
            binding.root.x = x - (binding.lottieRecordLeft.layoutParams as ViewGroup.MarginLayoutParams).run {
                width + recordWidth / 2 + rightMargin
            }
            // The top edge sits half a button width above the point's y.
            binding.root.y = y - recordWidth / 2
        }

        // The wave is 5dp larger than the button on each axis, so it stays visible around the
        // button.
        val recordWaveWidth = dp2px(context, 5f) + recordWidth
        binding.recordWave.layoutParams.apply {
            this.width = recordWaveWidth.toInt()
            this.height = recordWaveWidth.toInt()
        }
        binding.ivRecord.layoutParams = binding.ivRecord.layoutParams.apply {
            this as ConstraintLayout.LayoutParams
            this.width = recordWidth.toInt()
            this.height = recordWidth.toInt()
            this.topMargin = dp2px(context, 5f).toInt()
        }
    }

    fun setRecordClickListener(clickListener: (view: View) -> Unit) {

        // throttleFirst comes from utilkit. release runs after the caller's listener, so the
        // countdown and animations stop on every accepted click.
        binding.ivRecord.throttleFirst {
            clickListener.invoke(it)
            release()
        }
    }

    /** 录音动画
     * @param timeOut 倒计时会自动结束的时间
     * @param listener 录音动画的监听
     * */
    fun initRecordWave(
        timeOut: Long,
        listener: WaveRecordingView.ProgressListener? = null
    ) {
        binding.recordWave.apply {
            showCountDown()
            // timeOut is passed unchanged to startCountDown. The listener set next replaces any
            // earlier one, and null clears it.
            startCountDown(timeOut)
            setProgressListener(listener)
        }
        binding.lottieRecordLeft.playAnimation()
        binding.lottieRecordRight.playAnimation()
    }

    fun removeProgressListener() {
        binding.recordWave.setProgressListener(null)
    }

    fun release() {
        binding.recordWave.stopCountDown()
        binding.lottieRecordLeft.cancelAnimation()
        binding.lottieRecordRight.cancelAnimation()
    }
}
