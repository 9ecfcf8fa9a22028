/*
 * Top bar for repeat reading. It works like the continuous reading bar but on
 * activity.repeatReadingHelper, with an extra catalog button. repeatReadScopeTrackFlow carries the
 * chosen start and end points. Until both are set, the selection group and a hint for the missing
 * point show, and the play button stays hidden. The component removes itself when
 * currentTrackModeFlow leaves repeat reading, and back asks the view model to exit, passing
 * whether the helper is still in process.
 */
package com.renvatec.sdk.componentui.component

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.constant.SoundConstants
import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding
import com.renvatec.sdk.componentui.delegate.IPdpRepeatComponentUI
import com.renvatec.sdk.componentui.delegate.PdpRepeatComponentUIDelegate
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.sdk_rj.R
import androidx.core.view.isVisible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToTopAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromTopAnimate
import kotlinx.coroutines.launch

/**
 * 复读模式：先点选起点、终点，之后暂停/继续、目录、退出；离开复读模式后移除自己
 */
open class PdpRepeatReadingComponent : BaseBindingComponent<PdpLayoutRepeatReadingComponentBinding>(),
    IPdpRepeatComponentUI by PdpRepeatComponentUIDelegate() {

    override val componentType get() = ComponentType.REPEAT

    override fun initView() {
        orientationChangeUI(binding, viewModel.isLandscape)
        binding.ivPlayState.clickScaleEffect()
        binding.ivPlayState.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            val helper = activity.repeatReadingHelper
            if (helper.isPause()) helper.resumeReading() else helper.pauseReading()
        }
        binding.ivQuit.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            onBackPressed()
        }
        binding.ivCatalog.limitFastClick {
            activity.playBookSound(SoundConstants.SOUND_1)
            // The view model owns the catalog's visibility, so this only toggles it there.
            viewModel.showOrHideCatalogComponent()
        }
        binding.ivTopTag.showAlphaTranslateFromTopAnimate(animationDuration)
    }

    override fun initData() {
        launch {
            activity.repeatReadingHelper.isPauseReadingFlow.collect {
                binding.ivPlayState.isSelected = !it
            }
        }
        launch {
            viewModel.repeatReadScopeTrackFlow.collect {
                // Example: (start, null) gives ready false, so the hint asks for the end point.
                // (start, end) hides the selection group and shows play. A null pair counts as
                // neither point set.
                val ready = it?.first != null && it.second != null
                binding.beforeGroup.isVisible = !ready
                binding.ivPlayState.isVisible = ready
                // The hint checks only first: a null first asks for the start.
                binding.tvRepeatHint.setText(if (it?.first == null) R.string.pdp_repeat_position_start else R.string.pdp_repeat_position_end)
            }
        }
        launch {
            viewModel.currentTrackModeFlow.collect {
                if (it != TrackMode.REPEAT_READING) hide()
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
        // inProcess is read at the moment back is pressed.
        viewModel.exitRepeatReadingMode(activity.repeatReadingHelper.inProcess())
        return true
    }

    companion object {
        fun getInstance(): IComponent = PdpRepeatReadingComponent()
    }
}
