/*
 * Shows a like icon over a like count. initLike sets the state, icon and count without animation.
 * like() shrinks the icon, then regrows it as the filled icon while a floating label fades up and
 * the count rolls up by one. likeFailed cancels any pending shrink and restores the empty icon
 * with the count one lower. All three share isLiked and treat the count text as a plain integer,
 * leaving a blank count as it is.
 */
package com.valletix.uikit.widget.like

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valletix.uikit.R
import com.valletix.uikit.databinding.UikitLikeViewBinding
import com.yy.mobile.rollingtextview.strategy.Direction
import com.yy.mobile.rollingtextview.strategy.Strategy

class LikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding: UikitLikeViewBinding

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        // The two-argument inflate adds the layout's children straight into this view, so the
        // gravity and orientation set above apply to them.
        binding = UikitLikeViewBinding.inflate(LayoutInflater.from(context), this)
    }

    var isLiked: Boolean = false

    fun initLike(likeStatus: Boolean, numberOfLikes: String) {
        isLiked = likeStatus
        binding.tvNumber.text = numberOfLikes
        binding.imgLike.setImageResource(
            if (likeStatus) R.drawable.uikit_ic_like else R.drawable.uikit_ic_like_normal
        )
    }

    fun likeFailed() {
        isLiked = false
        binding.imgLike.animate().cancel()
        binding.imgLike.scaleX = 1f
        binding.imgLike.scaleY = 1f
        binding.imgLike.setImageResource(R.drawable.uikit_ic_like_normal)
        // A blank count is left untouched; otherwise the text must parse as a Long, e.g. "12"
        // becomes "11".
        if (binding.tvNumber.text.toString().isBlank()) {
            return
        }
        var number = binding.tvNumber.text.toString().toLong()
        number--
        binding.tvNumber.text = number.toString()
    }

    fun like() {
        // Ignoring a second call while liked keeps the count from being incremented twice.
        if (isLiked) {
            return
        }
        isLiked = true

        binding.imgLike.animate()
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(125)
            .setListener(object : Animator.AnimatorListener {
                // onAnimationEnd also fires after a cancel, such as the one in likeFailed, so this
                // flag stops a cancelled shrink from showing the liked icon and incrementing.
                private var canceled = false

                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    if (canceled) {
                        return
                    }
                    likeAnimation()
                    incrementAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            .start()

    }

    private fun likeAnimation() {
        binding.imgLike.setImageResource(R.drawable.uikit_ic_like)
        binding.imgLike.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(125)
            .setListener(null)
            .start()
    }

    private var valueAnimator: ValueAnimator? = null
    private fun incrementAnimation() {
        // The value runs from 0 to 666 over 666 ms. Alpha rises over the first 166 units, holds at
        // 1 up to 500 and falls over the last 166, e.g. 83 gives 0.5 and 583 gives (666-583)/166 =
        // 0.5.
        valueAnimator = ValueAnimator.ofFloat(0f, 666f)
        valueAnimator?.duration = 666
        valueAnimator?.addUpdateListener {
            val animatedValue = it.animatedValue as Float

            val alpha = when {
                animatedValue <= 166f -> animatedValue / 166f
                animatedValue <= 500f -> 1f
                else -> {
                    val f = 666f - animatedValue
                    f / 166f
                }
            }
            binding.tvIncrement.alpha = alpha
            // The label moves up in step with the value, reaching -30 px at 666; at 333 it sits at
            // -15.
            val f = -30f * (animatedValue / 666)
            binding.tvIncrement.translationY = f
        }
        valueAnimator?.start()

        if (binding.tvNumber.text.toString().isBlank()) {
            return
        }
        binding.tvNumber.animationDuration = 125
        binding.tvNumber.setCharStrategy(
            Strategy.SameDirectionAnimation(
                Direction.SCROLL_UP
            )
        )
        // Gives the rolling text view the digit order to scroll through when a character of the
        // count changes.
        binding.tvNumber.addCharOrder("0123456789")
        var number = binding.tvNumber.text.toString().toLong()
        number++
        binding.tvNumber.text = number.toString()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.imgLike.clearAnimation()
        binding.tvNumber.clearAnimation()
        // Stops the increment label updates once the view is detached.
        valueAnimator?.cancel()
    }
}
