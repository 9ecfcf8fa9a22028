/*
 * A recording control built from an inflated layout: a record button, a countdown wave around it
 * and a Lottie animation on each side. updateLayoutParams sizes the button and the wave and, when
 * given a point, moves the whole view around that point. initRecordWave starts the countdown and
 * both animations. release stops them again and also runs after every record click.
 * removeProgressListener detaches the countdown listener without stopping anything.
 */
package com.valletix.uikit.widget.eval

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletix.uikit.databinding.UikitViewRecordEvalBinding
import com.valletix.uikit.widget.progress.WaveRecordingView
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.throttleFirst

class RecordEvalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout becomes this view's child.
     */
    private val binding: UikitViewRecordEvalBinding =
        UikitViewRecordEvalBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 更新录入按钮及相关控件的位置与尺寸
     */
    fun updateLayoutParams(recordWidth: Float, point: PointF? = null) {
        point?.let {
            val layoutParams = binding.lottieRecordLeft.layoutParams as MarginLayoutParams
            // With recordWidth 100, a left animation 40 wide, a right margin of 10 and point
            // (500,800), x = 500 - (50+40+10) = 400 and y = 750. This leaves room for the left
            // animation, its margin and half the button to the left of point.x.
            binding.root.x = point.x - (recordWidth / 2 + layoutParams.width + layoutParams.rightMargin)
            binding.root.y = point.y - recordWidth / 2
        }
        binding.recordWave.layoutParams.apply {
            (recordWidth + dp2px(context, 5F)).toInt().also {
                height = it
                width = it
            }
        }
        val layoutParams = (binding.ivRecord.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.height = recordWidth.toInt()
        layoutParams.width = recordWidth.toInt()
        layoutParams.topMargin = dp2px(context, 5F).toInt()
        // Assigning the params back asks for a new layout pass.
        binding.ivRecord.layoutParams = layoutParams
    }

    /**
     * 设置录入点击事件
     */
    fun setRecordClickListener(clickListener: (view: View) -> Unit) {
        // The caller's listener runs first, and release() runs after it.
        binding.ivRecord.throttleFirst {
            clickListener(it)
            // 点击后停止动画
            release()
        }
    }

    /**
     * 初始化录入计时设置
     */
    fun initRecordWave(timeOut: Long, listener: WaveRecordingView.ProgressListener? = null) {
        binding.recordWave.apply {
            // The countdown is started before the listener is attached.
            showCountDown()
            startCountDown(timeOut)
            setProgressListener(listener)
        }
        binding.lottieRecordLeft.playAnimation()
        binding.lottieRecordRight.playAnimation()
    }

    /**
     * 取消所有进度回调监听
     */
    fun removeProgressListener() {
        // The countdown keeps running; only its callbacks stop.
        binding.recordWave.setProgressListener(null)
    }

    /**
     * 释放动画
     */
    fun release() {
        // The progress listener stays attached.
        binding.recordWave.stopCountDown()
        binding.lottieRecordLeft.cancelAnimation()
        binding.lottieRecordRight.cancelAnimation()
    }
}
