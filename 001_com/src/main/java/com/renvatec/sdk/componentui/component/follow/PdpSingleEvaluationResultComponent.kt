/*
 * Result card for one evaluated sentence, built once from the EvaluationData passed in. With a
 * result, it shows the scores rounded to whole numbers and the per-word detail; without one, only
 * the error text shows. Retry removes the card and asks hostViewModel to start that sentence's
 * play track again as a restart. Close and back stop playback, fade the card out and call
 * exitEvaluation(true).
 */
package com.renvatec.sdk.componentui.component.follow

import androidx.core.view.isVisible
import com.renvatec.sdk.bookreader.constant.SoundConstants
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutSingleEvaluationResultComponentBinding
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaAnimate
import com.valletix.evaluatekit.data.EvaluationData
import kotlin.math.roundToInt

/**
 * 单句评测结果：总分、准确度、流利度、完整度和逐词得分；可重读、听录音、关闭
 */
open class PdpSingleEvaluationResultComponent(
    private val evaluationData: EvaluationData,
    val hostViewModel: PdpFollowReciteViewModel?,
    val trackMode: TrackMode = TrackMode.FOLLOW_READING,
    override val componentType: ComponentType = ComponentType.EVALUATION_RESULT,
) : BaseBindingComponent<PdpLayoutSingleEvaluationResultComponentBinding>() {

    override fun initView() {
        val result = evaluationData.evaluationResult
        binding.groupScore.isVisible = result != null
        binding.tvErrorDesc.isVisible = result == null
        // Previous and next are not used for a single sentence.
        binding.ivPrevious.isVisible = false
        binding.ivNext.isVisible = false
        result?.let {
            // Example: 86.5 rounds to 87, and 86.4 rounds to 86.
            binding.tvScore.text = it.score.roundToInt().toString()
            binding.tvAccuracy.text = it.pron.roundToInt().toString()
            binding.tvFluency.text = it.fluency.roundToInt().toString()
            binding.tvIntegrity.text = it.integrity.roundToInt().toString()
            // A null detail list shows as no words rather than failing.
            binding.tvResult.setWorld(it.detail ?: mutableListOf(), viewModel.initRepo.subject.isEnglish, evaluationData.textType)
        }
        // Shown when a local path or a URL is present. A missing result hides it.
        binding.ivPlayRecord.isVisible = !result?.localpath.isNullOrEmpty() || !result?.url.isNullOrEmpty()
        binding.ivPlayRecord.limitFastClick {
            // The local file is preferred, and an empty path falls back to the URL.
            activity.normalPlayer.playAudio(result?.localpath?.takeIf { p -> p.isNotEmpty() } ?: result?.url)
        }
        binding.ivRetry.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            // Playback of the recording stops before the card goes, so it does not continue under
            // the new run.
            activity.normalPlayer.stop()
            removeSelf()
            hostViewModel?.startEvaluationPlayTrack(evaluationData, true)
        }
        binding.ivClose.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            onBackPressed()
        }
    }

    override fun initData() {
        show()
    }

    override fun show() {
        binding.clContainer.showAlphaAnimate(animationDuration)
    }

    override fun hide() {
        binding.clContainer.hideAlphaAnimate(animationDuration) { removeSelf() }
    }

    override fun onBackPressed(): Boolean {
        activity.normalPlayer.stop()
        hide()
        hostViewModel?.exitEvaluation(true)
        return true
    }

    companion object {
        fun getInstance(data: EvaluationData, hostViewModel: PdpFollowReciteViewModel?): PdpSingleEvaluationResultComponent =
            PdpSingleEvaluationResultComponent(data, hostViewModel)
    }
}
