/*
 * Shows a like button over a control's display rectangle, toggles the control's like state and
 * count on tap, and animates the change. A tap flips isLike and likeNum at once, starts a shrink
 * animation and then uploads the new state. The end of the shrink swaps the images and, when the
 * result is liked, plays a one-shot lottie. It then starts a bounce-back and resizes the parts.
 * Every size is a fraction of the rectangle width with 111 as the denominator.
 */
package com.valletix.booknb.control

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.valletix.booknb.R
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.databinding.BlockInteractLikeLayoutBinding
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.initPosition
import com.valletix.booknb.util.isIllegal
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.throttleFirst

class LikeDelegate(
    private val container: ControlInfoContainer,
    private val controlInfo: ControlInfo
) {
    /**
     * Inflated with no parent and added to the container by hand. First use is in addLike during
     * init, and it happens only when the rectangle is legal.
     */
    private val binding by lazy {
        BlockInteractLikeLayoutBinding.inflate(LayoutInflater.from(container.context))
    }


    init {
        addLike()
    }

    private fun addLike() {
        val showRect = controlInfo.getShowRect()
        // Returning here keeps the binding uninflated and leaves no click handler, so the control
        // can never be toggled.
        if (showRect.isIllegal()) return
        binding.root.initPosition(showRect)
        // The height is 7/11 of the width in integer math, so a 110 px width gives a 70 px height.
        container.addView(
            binding.root,
            FrameLayout.LayoutParams(
                showRect.width().toInt(),
                7 * showRect.width().toInt() / 11
            )
        )
        initLike(controlInfo)
    }

    private fun initLike(controlInfo: ControlInfo) {
        // Shows the stored state before any tap, so a control that is already liked appears active
        // at once.
        updateLike(controlInfo)
        // A repeat count of 0 makes each playAnimation call run the lottie only once.
        binding.lottieView.setRepeatCount(0)
        binding.root.throttleFirst {
            // The model flips before the animation starts, so the upload and the track label see
            // the new state. The images change only later, when the shrink finishes.
            if (controlInfo.isLike) {
                controlInfo.isLike = false
                controlInfo.likeNum -= 1
            } else {
                controlInfo.isLike = true
                controlInfo.likeNum += 1
            }
            zoomAnimator(controlInfo)
            uploadData(controlInfo)
        }
        updateLikeLayout(controlInfo)
    }

    private fun uploadData(controlInfoBean: ControlInfo) {
        BookReadFragment.getBookFragment(container.context)?.digitalDataDelegate
            ?.addDigitalPostInfo(
                controlInfoBean.bookPage,
                "like",
                DigitalPostEvent(
                    controlInfoBean
                )
            )
        // A missing data provider or book id gives an empty id. Unlike the erase flow, the track
        // still fires with that empty id.
        val bookData = container.context?.getBookDataProvider()
        val bid = if (bookData != null) {
            bookData.getNBBookId() ?: ""
        } else {
            ""
        }
        NewClickTrackUtil.getInstance()
            .trackDigital(
                bid,
                if (controlInfoBean.isLike) "点赞" else "取消点赞",
                controlInfoBean.control_id.toString()
            )
    }

    /**
     * Public and safe to call repeatedly. The count text is always set but stays hidden while
     * likeNum is zero or negative.
     */
    fun updateLike(controlInfo: ControlInfo) {
        //    点赞效果
        binding.bgLike.setImageResource(
            if (controlInfo.isLike) R.drawable.bg_like_active else R.drawable.bg_like_default
        )
        binding.imgThumb.setImageResource(
            if (controlInfo.isLike) R.drawable.ic_thumb_active else R.drawable.ic_thumb_normal
        )
        binding.tvLike.visibility = if (controlInfo.likeNum <= 0) View.GONE else View.VISIBLE
        binding.tvLike.text = controlInfo.likeNum.toString()
    }


    /**
     * 放大缩小动画
     */
    private fun zoomAnimator(controlInfo: ControlInfo) {
        // Shrinks the whole button from scale 1 to 0.8 over 250 ms.
        val start = 1f
        val smallScale = 0.8f
        val animator = ValueAnimator.ofFloat(start, smallScale).apply {
            duration = 250
            interpolator = LinearInterpolator()
            start()
        }
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            binding.root.scaleX = value
            binding.root.scaleY = value

            // The swap runs when the animated value reaches the end value 0.8, which is the point
            // where the button is smallest.
            if (value == smallScale) {
                //执行到此处时，说明当前是缩小状态，需要切换点赞显示并播放动效
                updateLike(controlInfo)
                //如果更新后是状态是点赞，那么就显示lottie动画
                if (controlInfo.isLike) {
                    // The listener removes itself when playback ends, so each like adds one
                    // listener that lasts only for that play.
                    binding.lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            binding.lottieView.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            binding.lottieView.visibility = View.GONE
                            binding.lottieView.removeAnimatorListener(this)
                        }
                    })
                    binding.lottieView.setAnimation("like_lottie/data.json")
                    binding.lottieView.setImageAssetsFolder("like_lottie/images")
                    binding.lottieView.playAnimation()
                }

                // 回弹动画
                val recoverAnimator = ValueAnimator.ofFloat(smallScale, 1.08f, 0.92f, 1f).apply {
                    duration = 250
                    interpolator = LinearInterpolator()
                    start()
                }
                recoverAnimator.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Float
                    binding.root.scaleX = value
                    binding.root.scaleY = value
                }
                // The lottie height depends on isLike, so the layout is recomputed after each
                // toggle.
                updateLikeLayout(controlInfo)
            }
        }

    }

    /**
     * 根据宽度动态计算当前View的宽高
     */
    private fun updateLikeLayout(controlInfo: ControlInfo) {
        //size calculate
        val showRect = controlInfo.getShowRect()
        val width = showRect.width().toInt()
        with(binding.imgThumb) {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            // The thumb is a square 24/111 of the width, so a 222 px width gives a 48 px side.
            layoutParams.height = 24 * showRect.width().toInt() / 111
            layoutParams.width = 24 * showRect.width().toInt() / 111
            this.layoutParams = layoutParams
        }

        with(binding.lottieView) {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            // For a 222 px width, the lottie is 188 px tall when liked and 140 px otherwise.
            layoutParams.height =
                if (controlInfo.isLike) (94 * width / 111) else (70 * width / 111)
            this.layoutParams = layoutParams
        }

        // TextView.textSize is set in sp, so a width equal to 111 dp in pixels gives 14 sp. At a
        // density of 2, a width of 333 px gives 14 × 333 / 222 = 21 sp.
        val textSize = 14 * width / binding.root.context.dp2px(111f).toFloat()
        binding.tvLike.textSize = textSize
    }


}
