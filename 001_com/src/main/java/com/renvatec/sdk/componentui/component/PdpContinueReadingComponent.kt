/*
 * Top bar shown during continuous reading. It drives activity.continueReadingHelper for pause and
 * resume, and mirrors isPauseReadingFlow into the play button's selected state. The layout for
 * each orientation comes from the delegated IPdpContinueComponentUI, applied at initView and on
 * every orientationChange. Quitting only asks the view model to exit the mode, and the component
 * removes itself once currentTrackModeFlow reports any other mode.
 */
package com.renvatec.sdk.componentui.component

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.constant.SoundConstants
import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding
import com.renvatec.sdk.componentui.delegate.IPdpContinueComponentUI
import com.renvatec.sdk.componentui.delegate.PdpContinueComponentUIDelegate
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToTopAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromTopAnimate
import kotlinx.coroutines.launch

/**
 * 连读模式：暂停/继续、退出；离开连读模式后移除自己
 */
open class PdpContinueReadingComponent : BaseBindingComponent<PdpLayoutContinueReadingComponentBinding>(),
    IPdpContinueComponentUI by PdpContinueComponentUIDelegate() {

    override fun initView() {
        orientationChangeUI(binding, viewModel.isLandscape)
        binding.ivPlayState.clickScaleEffect()
        binding.ivPlayState.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            val helper = activity.continueReadingHelper
            // The helper, not the button, decides the current state. The button follows it through
            // isPauseReadingFlow.
            if (helper.isPause()) helper.resumeReading() else helper.pauseReading()
        }
        binding.ivQuit.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            onBackPressed()
        }
        binding.ivTopTag.showAlphaTranslateFromTopAnimate(animationDuration)
    }

    override fun initData() {
        launch {
            activity.continueReadingHelper.isPauseReadingFlow.collect {
                // Selected means playing, so a paused helper shows the unselected icon.
                binding.ivPlayState.isSelected = !it
            }
        }
        launch {
            viewModel.currentTrackModeFlow.collect {
                // Every other mode value triggers hide, which ends in removeSelf. A repeated
                // emission may call hide again.
                if (it != TrackMode.CONTINUE_READING) hide()
            }
        }
    }

    override fun hide() {
        binding.ivTopTag.hideAlphaTranslateToTopAnimate(animationDuration) { removeSelf() }
    }

    override fun orientationChange(isLandscape: Boolean) {
        orientationChangeUI(binding, isLandscape)
    }

    override fun onBackPressed(): Boolean {
        // Always returns true, so back never passes through while this bar exists.
        viewModel.exitContinueReadingMode()
        return true
    }

    companion object {
        fun getInstance(): IComponent = PdpContinueReadingComponent()
    }
}
