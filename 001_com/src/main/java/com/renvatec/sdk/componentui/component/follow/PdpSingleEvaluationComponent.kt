/*
 * Shows a single evaluation item as a card whose text follows the item's type and the current
 * skin, first anchored just above the evaluation container. initView fills the card and ends by
 * calling show, which fades the card in and only then asks the host view model to start the item's
 * play track. initData collects the host's evaluation state flow: the tip text and tvTips change
 * as evaluation runs, and a finished, failed or cancelled evaluation calls hide. hide pins the
 * card to the parent bottom, fades it out and removes the component when the fade ends. With a
 * null host there is no state listening and no play track.
 */
package com.renvatec.sdk.componentui.component.follow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.helper.getFollowConst
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutSingleEvaluationComponentBinding
import com.renvatec.sdk.nb_tools.NBViewKt.getViewRectF
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.getHandledShowText
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.sdk_rj.R
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.launch

class PdpSingleEvaluationComponent private constructor(
    private val evaluationData: EvaluationData,
    private val hostViewModel: PdpFollowReciteViewModel?
) : BaseBindingComponent<PdpLayoutSingleEvaluationComponentBinding>() {

    companion object {
        fun getInstance(
            evaluationData: EvaluationData,
            hostViewModel: PdpFollowReciteViewModel?
        ): IComponent {
            return PdpSingleEvaluationComponent(evaluationData, hostViewModel)
        }
    }

    override fun initView() {
        // Ties the card's bottom to the top of cl_evaluation_container, so it sits over the
        // evaluation controls until hide re-anchors it.
        binding.root.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToTop = R.id.cl_evaluation_container
        }

        binding.tvSingleEvaluationContent.addTypefaceWithEvaluationType(evaluationData.textType)
        binding.tvSingleEvaluationContent.text = evaluationData.showText.getHandledShowText()
        binding.tvEvaluationListTips.text = getString(R.string.pdp_play_original)
        binding.contentContainer.setBoardColor(
            ResourcesUtil.getSkinColor(context, R.color.pdp_main_light_color)
        )
        //字体颜色跟随皮肤
        ResourcesUtil.setSkinColor(binding.tvSingleEvaluationContent, R.color.pdp_black_text_main_color)
        // Runs last, so the fade-in starts only after text, typeface and colors are set.
        show()
    }

    override fun initData() {
        // If hostViewModel or its flow is null, no states are observed, and the when below never
        // runs.
        hostViewModel?.evaluationStateFlow?.also {
            launch {
                it.collect {
                    when (it) {
                        is EvaluationState.Evaluating -> {
                            // The follow constant comes from viewModel.initRepo, not from
                            // hostViewModel.
                            binding.tvEvaluationListTips.text =
                                getString(
                                    R.string.pdp_please,
                                    viewModel.initRepo.engineType.getFollowConst()
                                )
                        }

                        // tvTips is only made visible here; no state in this block hides it again.
                        EvaluationState.StopEvaluation -> {
                            binding.tvTips.visible()
                        }

                        // Each of these three states ends the component through hide.
                        EvaluationState.CancelEvaluate,
                        is EvaluationState.EvaluationSuccess,
                        is EvaluationState.EvaluationFail -> {
                            hide()
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches the bottom constraint from the container to the parent before fading out. The
     * margin is the screen height minus the card's current bottom: a 2000 px screen and a bottom
     * at 1400 give a 600 px margin.
     */
    override fun hide() {
        super.hide()
        binding.root.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomMargin = context.getScreenHeight() - binding.root.getViewRectF().bottom.toInt()
            bottomToTop = -1
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        AnimationHelper.hideAlphaAnimate(
            binding.root,
            BaseComponent.animationDuration
        ) {
            // The component is removed only once the fade-out finishes.
            removeSelf()
        }
    }

    override fun show() {
        super.show()
        binding.root.visible()
        // The play track starts in the fade-in end callback, so it begins only after the card is
        // fully shown; a null host skips it.
        AnimationHelper.showAlphaAnimate(
            binding.root,
            BaseComponent.animationDuration
        ) { hostViewModel?.startEvaluationPlayTrack(evaluationData) }
    }


}
