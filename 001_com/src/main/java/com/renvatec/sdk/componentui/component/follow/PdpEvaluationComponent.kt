/*
 * Microphone panel for one evaluation run, driven by hostViewModel.evaluationStateFlow. A start or
 * restart state stores the sentence, shows the panel and runs a countdown job. When animations are
 * enabled, that job counts 3, 2, 1 one second apart, then shows the ring and starts evaluation.
 * Evaluating starts the ring for the sentence's duration along with the side animations. Success,
 * failure, stop and cancel all stop the animations, and cancel or showMainStateFlow turning true
 * hides and removes the panel. Without a hostViewModel no flow is collected.
 */
package com.renvatec.sdk.componentui.component.follow

import android.view.View
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.constant.SoundConstants
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutEvaluationComponentBinding
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromBottomAnimate
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.RingCountdownView
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 评测中的话筒面板：倒计时 3、2、1 后开始评测，圆环显示剩余录音时间；退出取消评测
 */
open class PdpEvaluationComponent(
    val hostViewModel: PdpFollowReciteViewModel?,
    override val componentType: ComponentType,
    private val evaluation: EvaluationData?
) : BaseBindingComponent<PdpLayoutEvaluationComponentBinding>() {

    /**
     * The sentence a retry uses. Each start or restart state replaces it.
     */
    private var currentEvaluation: EvaluationData? = evaluation
    /**
     * Only one countdown runs at a time; a new start cancels the previous one first.
     */
    private var countdownJob: Job? = null

    override fun initView() {
        // The constructor's sentence shows until a state supplies another one. Without it, the
        // tips are blank.
        binding.tvTips.text = evaluation?.showText ?: ""
        binding.tvCountdown.gone()
        binding.tvExit.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            onBackPressed()
        }
        binding.ivMic.limitFastClick {
            // 评测中点击话筒提前结束录音
            if (binding.evaluationCountdownRing.isProgressing()) hostViewModel?.stopEvaluation()
        }
        // The ring ending on its own means the recording time ran out, which stops evaluation the
        // same way a mic tap does.
        binding.evaluationCountdownRing.setProgressListener(object : RingCountdownView.ProgressListener {
            override fun onAnimateEnd() {
                hostViewModel?.stopEvaluation()
            }
        })
    }

    override fun initData() {
        observeSessionEnd()
        val flow = hostViewModel?.evaluationStateFlow ?: return
        launch {
            flow.collect {
                when (it) {
                    is EvaluationState.StartCountDown -> countdownAndStart(it.data)
                    is EvaluationState.RestartEvaluate -> countdownAndStart(it.data)
                    is EvaluationState.Evaluating -> {
                        binding.tvCountdown.gone()
                        binding.tvTips.setText(R.string.pdp_evaluating)
                        binding.evaluationCountdownRing.startCountDown(it.data.evaluationDuration)
                        binding.lottieLeft.playAnimation()
                        binding.lottieRight.playAnimation()
                    }
                    is EvaluationState.EvaluationSuccess, is EvaluationState.EvaluationFail -> {
                        stopAnimations()
                        // 跟读一句结束后面板先隐藏，重读时再显示，关闭结果时移除
                        if (componentType == ComponentType.EVALUATION_FOLLOW) binding.root.gone()
                    }
                    EvaluationState.StopEvaluation -> stopAnimations()
                    EvaluationState.CancelEvaluate -> {
                        stopAnimations()
                        hide()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun observeSessionEnd() {
        val flow = hostViewModel?.showMainStateFlow ?: return
        launch {
            flow.collect { if (it) hide() }
        }
    }

    private fun countdownAndStart(data: EvaluationData) {
        currentEvaluation = data
        show()
        binding.tvTips.text = data.showText
        countdownJob?.cancel()
        countdownJob = launch {
            // With animations off, evaluation starts at once, with no three-second wait.
            if (PdpSDKManager.config.isEnableAnimation) {
                binding.tvCountdown.visible()
                for (i in 3 downTo 1) {
                    binding.tvCountdown.text = i.toString()
                    // Cancelling countdownJob during these delays stops the start, so a stop or
                    // cancel before the countdown ends never starts evaluation.
                    delay(1000)
                }
                binding.tvCountdown.gone()
            }
            binding.evaluationCountdownRing.showCountDown()
            // The subject comes from the reader's init data, not from the sentence.
            hostViewModel?.startEvaluation(data, viewModel.initRepo.subject)
        }
    }

    private fun stopAnimations() {
        countdownJob?.cancel()
        binding.evaluationCountdownRing.stopCountDown()
        binding.lottieLeft.cancelAnimation()
        binding.lottieRight.cancelAnimation()
    }

    /** 重新评测当前句子，否则取消评测 */
    fun restartEvaluation(restart: Boolean) {
        val data = currentEvaluation
        // Falls back to cancelling when restart is false or no sentence was ever set.
        if (restart && data != null) hostViewModel?.restartEvaluation(data) else hostViewModel?.cancelEvaluation()
    }

    override fun show() {
        binding.root.visible()
        binding.clEvaluationContainer.showAlphaTranslateFromBottomAnimate(animationDuration)
    }

    override fun hide() {
        stopAnimations()
        // The root is hidden and the component removed only after the slide-out animation ends.
        binding.clEvaluationContainer.hideAlphaTranslateToBottomAnimate(animationDuration) {
            binding.root.visibility = View.GONE
            removeSelf()
        }
    }

    override fun onBackPressed(): Boolean {
        // Back only asks the view model to cancel. Hiding is left to the state handlers above.
        hostViewModel?.cancelEvaluation()
        return true
    }

    companion object {
        /**
         * The defaults make a recite panel with no initial sentence.
         */
        fun getInstance(
            hostViewModel: PdpFollowReciteViewModel?,
            componentType: ComponentType = ComponentType.EVALUATION_RECITE,
            evaluation: EvaluationData? = null
        ): PdpEvaluationComponent = PdpEvaluationComponent(hostViewModel, componentType, evaluation)
    }
}
