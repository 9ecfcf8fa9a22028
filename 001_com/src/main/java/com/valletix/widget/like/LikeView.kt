/*
 * A vertical layout holding a like icon, a rolling count text and a floating increment text.
 * like() shrinks the icon, and when that animation ends it swaps in the liked icon, grows it back,
 * fades the increment up and adds one to the count. likeFailed() cancels any pending shrink and
 * restores the normal icon, then takes one off the count. initLike() sets the state and text with
 * no animation.
 */
package com.valletix.widget.like

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.valletix.widget.R
import com.valletix.widget.databinding.LikeViewBinding
import com.yy.mobile.rollingtextview.strategy.Direction
import com.yy.mobile.rollingtextview.strategy.Strategy

/**
 * 点赞
 */
class LikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Public and settable. like() does nothing while this is true, so initLike(true, ...) prevents
     * the like animation.
     */
    var isLiked: Boolean = false                         // 是否点过赞

    private val binding: LikeViewBinding

    private var valueAnimator: ValueAnimator? = null

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL

        // Inflating with this as the parent attaches the layout's views directly to this
        // LinearLayout.
        binding = LikeViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * 初始点赞样式
     * @param likeStatus        是否显示点赞
     * @param numberOfLikes     点赞数
     */
    fun initLike(likeStatus: Boolean, numberOfLikes: String) {
        isLiked = likeStatus
        binding.tvNumber.text = numberOfLikes
        binding.imgLike.setImageResource(if (likeStatus) R.drawable.ic_like else R.drawable.ic_like_normal)
    }

    fun likeFailed(){
        isLiked  = false
        // A cancel mid-shrink reaches the like() listener, whose canceled flag stops the liked
        // icon and the count increment.
        binding.imgLike.animate().cancel()
        binding.imgLike.scaleX = 1f
        binding.imgLike.scaleY = 1f
        binding.imgLike.setImageResource(R.drawable.ic_like_normal)
        // A blank count stays blank, as in the increment; other text that is not a plain integer
        // throws NumberFormatException. This decrements whether or not isLiked was set.
        if (binding.tvNumber.text.toString().isBlank()) return
        val number = binding.tvNumber.text.toString().toLong() - 1
        binding.tvNumber.text = "$number"
    }

    fun like() {
        if (isLiked) return

        isLiked = true

        // ViewPropertyAnimator keeps this listener for later animations on the same icon until it
        // is replaced.
        binding.imgLike.animate().scaleX(0.0F).scaleY(0.0F).setDuration(125).setListener(object: Animator.AnimatorListener{
            private var canceled = false

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Animator delivers onAnimationCancel before onAnimationEnd, so this flag is
                // already set when a cancelled shrink ends.
                if (canceled) return
                likeAnimation()
                incrementAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
                canceled = true
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        }).start()

    }

    // 赞
    private fun likeAnimation(){
        binding.imgLike.setImageResource(R.drawable.ic_like)
        // Clearing the listener stops this grow animation's end from calling the shrink listener
        // again, which would repeat the like sequence.
        binding.imgLike.animate().scaleX(1.0F).scaleY(1.0F).setDuration(125).setListener(null).start()
    }

    // 增量【+1】
    private fun incrementAnimation(){

        // The value runs 0..666 over 666 ms, so it tracks elapsed milliseconds.
        valueAnimator = ValueAnimator.ofFloat(0.0F,666.0F).apply {
            duration = 666
        }

        valueAnimator?.addUpdateListener {

            val currentValue = it.animatedValue as Float
            // Alpha fades in over the first 166, stays full until 500, then fades out. For
            // example, 583 gives (666-583)/166 = 0.5.
            val transparency = when{
                currentValue <= 166 -> currentValue / 166
                currentValue <= 500 -> 1.0F
                else -> (666.0F - currentValue) / 166
            }

            binding.tvIncrement.alpha = transparency        // 设置透明度
            // The text rises linearly to -30 px; at 333 it is at -15.
            binding.tvIncrement.translationY = -30.0F * (currentValue / 666)
        }

        valueAnimator?.start()

        // 点赞数+1
        if (binding.tvNumber.text.toString().isBlank()) return

        // These settings are applied before the text changes, so the new number rolls upward digit
        // by digit.
        binding.tvNumber.setAnimationDuration(125)
        binding.tvNumber.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP))
        binding.tvNumber.addCharOrder("0123456789")
        // "99" becomes 100. Text that is not a plain integer throws NumberFormatException.
        val number = binding.tvNumber.text.toString().toLong() + 1
        binding.tvNumber.text = "$number"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.imgLike.clearAnimation()
        binding.tvNumber.clearAnimation()
        // Cancelling on detach stops further updates to the increment text.
        valueAnimator?.cancel()
    }

}
