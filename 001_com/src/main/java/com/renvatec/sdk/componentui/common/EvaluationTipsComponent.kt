/*
 * Shows a scoring-guide popup over the book reader. It is created through getInstance, and the
 * base class inflates the binding, adds the view and then calls initView. initView starts the
 * fade-in, applies skin resources, wires up clicks and fills each label with one key. The key is a
 * recite label in recite mode and otherwise comes from the engine type. Every dismissal goes
 * through the root's click handler, which fades the view out and then removes the component.
 * Orientation updates resize the tips container.
 */
package com.renvatec.sdk.componentui.common

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.bookreader.helper.getFollowConst
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.databinding.CommonEvaluationTipsComponentBinding
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.sdk_rj.R

/**
 * 题目打分展示弹窗
 */
class EvaluationTipsComponent private constructor(private val trackMode: TrackMode) :
    BaseBindingComponent<CommonEvaluationTipsComponentBinding>() {

    /**
     * The constructor is private, so callers obtain instances only here and receive them typed as
     * IComponent.
     */
    companion object {
        fun getInstance(trackMode: TrackMode): IComponent {
            return EvaluationTipsComponent(trackMode)
        }
    }

    override fun initView() {
        // initView runs after the base class has added the root to the container, so the fade-in
        // can start at once.
        show()
        ResourcesUtil.setSkinBackground(binding.extraView, R.drawable.evaluation_tips_item_bg2)
        ResourcesUtil.setSkinBackground(binding.extraView2, R.drawable.evaluation_tips_item_bg2)
        binding.tvKnow.setShapeFillColor(ResourcesUtil.getSkinColor(activity, R.color.pdp_recite_tip_btn_color))
        ResourcesUtil.setSkinImage(binding.ivVip, R.drawable.pdp_avatar_mina)
        ResourcesUtil.setSkinImage(binding.ivKefu, R.drawable.pdp_avatar_kefu)

        with(NBViewKt) {
            // The backdrop click is the single place that dismisses the popup.
            binding.root.limitFastClick {
                hide()
            }

            binding.dialogClose.limitFastClick {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                // Forwarding to the root's click reuses the backdrop's dismissal, so the close and
                // acknowledge buttons behave identically apart from the sound.
                binding.root.performClick()
            }

            binding.tvKnow.limitFastClick {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                binding.root.performClick()
            }
        }

        // In recite mode the key is the pdp_recite string; otherwise engineType is mapped through
        // getFollowConst, so every label below names the active scoring mode.
        val key = if (trackMode.isRecite()) {
            getString(R.string.pdp_recite)
        } else {
            val scoringStandard = viewModel.initRepo.engineType
            getFollowConst(scoringStandard)
        }
        // Each text is a format template with the same key substituted, so the title and all score
        // tiers stay consistent.
        binding.title.text = getString(R.string.pdp_score_format, key)
        binding.score3.text = getString(R.string.pdp_score_good_desc, key)
        binding.score31.text = getString(R.string.pdp_score_ok, key)
        binding.score32.text = getString(R.string.pdp_score_need_improve, key)
        binding.score33.text = getString(R.string.pdp_score_poor, key)
        binding.tvVip.text = getString(R.string.pdp_low_score_tip, key)
        binding.tvKefu.text = getString(R.string.pdp_complete_all_tip, key)
    }

    override fun initData() {

    }

    /**
     * BaseComponent.show does nothing, so the visible effect comes entirely from the alpha
     * animation.
     */
    override fun show() {
        super.show()
        with(AnimationHelper) {
            binding.root.showAlphaAnimate(BaseComponent.animationDuration)
        }
    }

    override fun hide() {
        super.hide()
        with(AnimationHelper) {
            // removeSelf runs only in the completion callback, keeping the view attached until the
            // fade-out ends.
            binding.root.hideAlphaAnimate(BaseComponent.animationDuration) {
                removeSelf()
            }
        }
    }

    /**
     * Invoked from the base class's collector of isLandscapeFlow. Landscape uses full constraint
     * width at 80% height; portrait uses 80% width at full height.
     */
    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        if (isLandscape) {
            binding.tipsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = 1.0f
                matchConstraintPercentHeight = 0.8f
            }
        } else {
            binding.tipsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = 0.8f
                matchConstraintPercentHeight = 1.0f
            }
        }
    }
}
