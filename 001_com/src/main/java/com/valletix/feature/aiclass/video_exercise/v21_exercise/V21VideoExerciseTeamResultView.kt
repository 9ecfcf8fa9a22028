/*
 * Shows the V21 team PK result: queued per-user results become avatars on the left or right, then
 * a win or lose badge pops up at the bottom centre and flies onto the left result slot while the
 * background and right-side icon switch to match. It reuses the parent view's binding, result
 * list, groups and sound callback, and overrides the parent's hooks for refreshing, progress
 * animation and avatar margins. Wherever the two groups are compared, a tie in average score
 * counts as a left-side win.
 */
package com.valletix.feature.aiclass.video_exercise.v21_exercise

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.valletix.common.data.Group
import com.valletix.common.data.User
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.invisible
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.callback.PlaySoundCallback
import com.valletix.feature.aiclass.video_exercise.v2_exercise.VideoExerciseTeamResultView
import com.valletix.image.load
import com.valletix.logkit.LOG
import com.valletix.utils.screenWidth
import com.valletix.utils.uiThreadDelay
import java.math.BigDecimal

class V21VideoExerciseTeamResultView(
    activity: FragmentActivity,
    playSoundCallback: PlaySoundCallback? = null,
    stageIndex: Int,
    exerciseIdList: List<Int>,
    leftGroup: Group,
    rightGroup: Group
) : VideoExerciseTeamResultView(activity, playSoundCallback, stageIndex, exerciseIdList, leftGroup, rightGroup) {

    override fun intervalRefreshUserResult() {
        // Each queued result is added as an avatar, and the list is then cleared so the next
        // interval does not add the same users again.
        userResultList.forEach { refreshGroupPkResult(it) }
        userResultList.clear()

        // 展示PK结果
        showPkResultV21()

        binding.pkView.gone()
        binding.v21PkView!!.visible()

        // Calculating the average score and playing the progress sound wait 300 ms after v21PkView
        // is made visible.
        binding.v21PkView!!.postDelayed({
            calculateGroupAverageScore()
            // 计算平均分后播放进度条变化音效
            playSoundCallback?.playSound("wx_sounds/5.PK结果进度条变化.mp3")
        }, 300)

    }

    override fun setTargetPercent(percent: BigDecimal) {
        // The keyframes are evenly spaced, so over 666 ms the progress rises to 1.2 times the
        // target at about 333 ms and then falls back. For a percent of 50, it peaks at 60 and ends
        // at 50.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1.2f, 1f)
        valueAnimator.duration = 666L
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            binding.v21PkView!!.setProgress((percent.toDouble() * value).toFloat())
        }
        valueAnimator.start()
    }

    override fun updatePkAvatarLp(width: Int, step: Int, finalLeftArrowWidth: Int, currentProgress: Float) {
        super.updatePkAvatarLp(width, step, finalLeftArrowWidth, currentProgress)
        // After the parent's update, both avatars get the same mirrored inset. For example, width
        // 300 and step 120 give a left margin of 180 on the left avatar and a right margin of 180
        // on the right avatar.
        val move = width - step
        val progressLp = binding.pkAvatarLeft.layoutParams as ViewGroup.MarginLayoutParams
        progressLp.leftMargin = move
        binding.pkAvatarLeft.layoutParams = progressLp

        val progressRp = binding.pkAvatarRight.layoutParams as ViewGroup.MarginLayoutParams
        progressRp.rightMargin = move
        binding.pkAvatarRight.layoutParams = progressRp
    }

    override fun refreshGroupPkResult(user: User?) {
        user?.let {
            LOG.debugD(TAG, "个人答题信息：${it}")
            // Both null and false go to the right side, and a missing user_id is passed as 0.
            if (it.isLeftGroup == true) {
                binding.pkAvatarLeft.addView(it.head_img, getUserResult(it), it.user_id?.toLong() ?: 0, true)
            } else {
                binding.pkAvatarRight.addView(it.head_img, getUserResult(it), it.user_id?.toLong() ?: 0, true)
            }

        }
    }

    /**
     * The badge waits 333 ms, scales from 0 to 1.2 in 230 ms and settles to 1 in 70 ms while the
     * sound plays. About 1834 ms later, it moves onto ivPkLeftResult in 530 ms and the background
     * updates.
     */
    private fun showPkResultV21() {
        // 箭头隐藏
        binding.ivAvatarArrowLeft.invisible()
        // Using invisible rather than gone keeps the arrows' space in the layout.
        binding.ivAvatarArrowRight.invisible()
        // 背景替换
        binding.ivMainBg.load(R.drawable.bg_wx_pk_wating)

        val leftGroupScore = leftGroup.getAverageScore(stageIndex)
        val rightGroupScore = rightGroup.getAverageScore(stageIndex)

        // Both sizes follow the screen width: a 1000 px screen gives 164 px for success and 117 px
        // for fail. The container itself always uses the success size.
        val successImageSize = (activity.screenWidth * 0.164f).toInt()
        val failImageSize = (activity.screenWidth * 0.117f).toInt()

        val lay = LottieAnimationView(context)

        // The Lottie view is set up even on a loss, but it is added and played only when the left
        // side wins.
        lay.setImageAssetsFolder("lottie_pk_result_succ/images")
        lay.setAnimation("lottie_pk_result_succ/data.json")

        val yOffset = activity.resources.getDimension(com.valletix.widget.R.dimen.dp_14)

        val layout = FrameLayout(context).apply {

            if (leftGroupScore >= rightGroupScore) {
                addView(lay, FrameLayout.LayoutParams(successImageSize, successImageSize).apply {
                    gravity = Gravity.CENTER
                })
            } else {
                addView(ImageView(context).apply {
                    load(R.drawable.ic_eval_pk_fail)
                }, FrameLayout.LayoutParams(failImageSize, failImageSize).apply {
                    gravity = Gravity.CENTER
                })
            }

            // The badge starts collapsed and pushed down by dp_14. The later move sets
            // translationY absolutely and replaces this offset.
            scaleX = 0f
            scaleY = 0f
            translationY = yOffset

        }

        // The badge is centred horizontally and pinned to the root's bottom. Its resting centre is
        // therefore at half the root width and at the root height minus half the success size,
        // which the move below relies on.
        binding.root.addView(layout, ConstraintLayout.LayoutParams(successImageSize, successImageSize).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID

            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })

        layout.animate()
            .scaleX(1.2f)
            .scaleY(1.2f)
            .setDuration(230)
            .setStartDelay(333)
            .withEndAction {
                layout.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(70)
                    .start()

                if (leftGroupScore >= rightGroupScore) {
                    lay.playAnimation()
                    playSoundCallback?.playSound("wx_sounds/中断常规答对.mp3")
                } else {
                    playSoundCallback?.playSound("wx_sounds/中断答错.mp3")
                }

                uiThreadDelay(1834) {
                    // A zero width means no target can be computed yet. In that case the icon is
                    // loaded straight into the left slot and the badge stays where it is.
                    if (binding.root.width == 0 || binding.ivPkLeftResult.width == 0) {
                        // 尺寸为0直接不执行动画移动到，直接添加PKIcon
                        binding.ivPkLeftResult.load(if (leftGroupScore >= rightGroupScore) R.drawable.ic_eval_pk_succ else R.drawable.ic_eval_pk_fail)
                    } else {
                        val widthResult = binding.ivPkLeftResult.width

                        val leftX = binding.ivPkLeftResult.left.toFloat()
                        val viewWidthHalf = widthResult / 2f
                        // Because the badge is centred, the slot centre minus the root centre
                        // aligns the two: slot left 100, width 80 and root width 1000 give 140 -
                        // 500 = -360.
                        val finalX = (leftX + viewWidthHalf) - (binding.root.width / 2f)

                        // 计算目标位置的Y偏移量，目标Y坐标为背景图底部减去图标宽度的一半，再加上23dp
                        val targetYOffset = (binding.ivPkLeftResult.bottom - viewWidthHalf) + resources.getDimensionPixelOffset(com.valletix.widget.R.dimen.dp_23)

                        // 图标的中心点与背景的中心点差值
                        val centerYOffset = ((binding.root.height - successImageSize / 2f))
                        // With root height 2000, success size 164, slot bottom 600, slot width 80
                        // and dp_23 of 46, this gives 606 - 1918 = -1312.
                        val finalY = targetYOffset - centerYOffset

                        // The scale is taken against the fail size, not the container's size. A
                        // 117 px slot with a fail size of 117 gives a scale of 1.
                        val scale = widthResult / failImageSize.toFloat()
                        // 移动并缩小动画效果
                        layout.animate()
                            .translationX(finalX)
                            .translationY(finalY)
                            .scaleX(scale)
                            .scaleY(scale)
                            .setDuration(530)
                            .start()
                    }

                    // This runs in both branches, so the background and right icon update even
                    // when the badge does not move.
                    updateBgIcon(leftGroupScore, rightGroupScore)
                }

            }
            .start()
    }

    /**
     * 更新背景图标信息 根据左右组得分高低
     */
    private fun updateBgIcon(leftTeamScore: Float, rightTeamScore: Float) {
        // 根据结果切换背景与图标信息
        if (leftTeamScore >= rightTeamScore) {
            // The right slot shows the opposite of the left outcome. The placeholder is the same
            // image as the target, so no other picture appears while it loads.
            binding.ivPkRightResult.load(R.drawable.ic_eval_pk_fail)
            binding.ivMainBg.load(R.drawable.bg_wx_pk_succ) { placeholderResId = R.drawable.bg_wx_pk_succ }
        } else {
            binding.ivPkRightResult.load(R.drawable.ic_eval_pk_succ)
            binding.ivMainBg.load(R.drawable.bg_wx_pk_fail) { placeholderResId = R.drawable.bg_wx_pk_fail }
        }
        binding.ivPkRightResult.apply {
            // Resetting alpha to 0 first makes the right icon fade in over 530 ms on every call.
            this.alpha = 0f
            this.animate()
                .alpha(1f)
                .setDuration(530)
                .start()
        }
    }

}
