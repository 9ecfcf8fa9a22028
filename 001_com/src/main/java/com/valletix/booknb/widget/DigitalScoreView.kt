/*
 * Shows a score badge driven by a ControlInfo. update shrinks the view to scale 0 over 250 ms,
 * swaps icon, colour and text through updateUI at that moment, then grows it back over another 250
 * ms. updateUI alone refreshes without animation. Text size follows the width of the info's show
 * rect, and showScore chooses between plain digits and the BookUtils star string.
 */
package com.valletix.booknb.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.valletix.app.AppUtil
import com.valletix.book.BookUtils
import com.valletix.booknb.R
import com.valletix.booknb.databinding.BlockScoreViewBinding
import com.valletix.extension.dp2px

class DigitalScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = BlockScoreViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read on each updateUI call, so a change only shows after the next update or updateUI.
     */
    var showScore: Boolean = false

    init {
        // A software layer means this view draws without hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setTextSize(textSize: Float) {
        binding.tvScore.setTextSize(textSize)
    }

    fun update(controlInfoBean: ControlInfo) {
        calculateTextSize(controlInfoBean)
        // 创建一个值动画
        val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
        valueAnimator.duration = 250
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animator ->
            val scale: Float = animator.animatedValue as Float
            scaleX = scale
            scaleY = scale
            // With a linear 1-to-0 animator only the final frame yields exactly 0f, so the content
            // swap and grow-back start once, while the view is at zero scale.
            if (scale == 0f) {
                updateUI(controlInfoBean)
                startScaleUpAnimator()
            }
        }

        // 启动动画
        valueAnimator.start()
    }

    fun updateUI(controlInfoBean: ControlInfo) {
        calculateTextSize(controlInfoBean)
        // Unfinished items get the unread icon and a hidden score, and the text colour is left as
        // it was. Finished ones use thresholds: 85 or more is high, 50 to 84 is middle (for
        // example 84), and under 50 is low.
        if (!controlInfoBean.isDone) {
            binding.imgScore.setImageResource(R.drawable.ic_digital_unread)
        } else if (controlInfoBean.digitalScore >= 85) {
            binding.tvScore.setTextColor(-141949)
            binding.imgScore.setImageResource(R.drawable.ic_digital_high_score)
        } else if (controlInfoBean.digitalScore >= 50) {
            binding.tvScore.setTextColor(-1)
            binding.imgScore.setImageResource(R.drawable.ic_digital_middle_score)
        } else {
            binding.tvScore.setTextColor(-6118750)
            binding.imgScore.setImageResource(R.drawable.ic_digital_low_score)
        }
        binding.tvScore.visibility = if (controlInfoBean.isDone) VISIBLE else GONE
        binding.tvScore.setText(
            if (showScore) "" + controlInfoBean.digitalScore else BookUtils.getScoreStarStr(
                controlInfoBean.digitalScore
            )
        )
    }

    private fun calculateTextSize(controlInfoBean: ControlInfo) {

        val logicWidth = controlInfoBean.getShowRect().width()
        // A zero or negative width leaves the previous text size untouched.
        if (logicWidth <= 0) {
            return
        }
        // Size scales linearly with width: 14 at 67dp on phones and 11 at 45dp on tablets. For
        // example, on a phone at density 3, a width of 201px divided by dp2px(67) = 201 gives 14.
        setTextSize(
            if (AppUtil.isTablet()) (logicWidth * 11) / context.dp2px(45f) else (logicWidth * 14) / context.dp2px(
                67f
            )
        )
    }

    private fun startScaleUpAnimator() {
        // 创建一个值动画
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 250
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animator ->
            val scale: Float = animator.animatedValue as Float
            scaleX = scale
            scaleY = scale
        }

        // 启动动画
        valueAnimator.start()
    }
}
