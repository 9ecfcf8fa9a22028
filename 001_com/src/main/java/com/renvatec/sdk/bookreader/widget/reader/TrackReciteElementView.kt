/*
 * A recite sentence view that shows a cropped image of its sentence in a bordered frame with a
 * checkbox. Before reciting, taps and SelectAll toggle the checkbox and report each change through
 * viewModel.reciteSelectedTrackInfo. onReciteState then hides the checkbox and numbers the chosen
 * sentences, shows the hint on the sentence being recited, and runs the result action after
 * evaluation. Finish restores the selection view. showTrackShadow covers the sentence, with or
 * without animation according to the SDK config.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.reader.databinding.PdpReciteTrackViewBinding

/**
 * 背诵-句子-元素-view：背诵前勾选句子，背诵中显示序号和提示
 */
@SuppressLint("ViewConstructor")
class TrackReciteElementView(context: Context) : BaseElementView<TrackInfo>(context) {

    val binding = PdpReciteTrackViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Lets child views draw outside this view's bounds.
        clipChildren = false
    }

    override fun initElementInfo(info: TrackInfo, isAdd: Boolean) {
        binding.viewTrack.setBorderColor(
            ResourcesUtil.getSkinColor(context, com.renvatec.sdk.sdk_rj.R.color.pdp_color_track_board)
        )
        NBViewKt.visible(binding.viewTrack)
        binding.ivTrack.setImageBitmap(cropTrackTargetBitmap())
        // Every sentence starts selected when it is bound.
        binding.checkbox.isChecked = true
        binding.tvReciteIndex.isVisible = false
        binding.hintGroup.isVisible = false
    }

    override fun modifiedLocationRect(rectF: RectF): RectF {
        // A negative inset grows the rect by 2 on each side, so left 10 and right 50 become 8 and
        // 52, before the base class adjusts it.
        rectF.inset(-2f, -2f)
        return super.modifiedLocationRect(rectF)
    }

    override fun onElementClick() {
        // 只在选择句子阶段可勾选
        if (!binding.checkbox.isVisible) return
        binding.checkbox.isChecked = !binding.checkbox.isChecked
        viewModel.reciteSelectedTrackInfo(binding.checkbox.isChecked, elementInfo)
    }

    fun onReciteState(state: ReciteState, container: TrackInfoContainer) {
        val trackId = elementInfo?.track_id
        when (state) {
            is ReciteState.SelectAll -> {
                // Only views whose state differs report, so select-all does not re-send sentences
                // already in that state.
                if (binding.checkbox.isChecked != state.isSelect) {
                    binding.checkbox.isChecked = state.isSelect
                    viewModel.reciteSelectedTrackInfo(state.isSelect, elementInfo)
                }
            }

            is ReciteState.Recitation -> {
                binding.checkbox.isVisible = false
                // The position in the recite order is shown 1-based, so index 0 shows 1. A
                // sentence not chosen gets -1, no number, and 30% opacity.
                val index = state.data.indexOf(trackId)
                binding.tvReciteIndex.isVisible = index >= 0
                binding.tvReciteIndex.text = (index + 1).toString()
                alpha = if (index >= 0) 1f else 0.3f
            }

            is ReciteState.Reciting -> binding.hintGroup.isVisible = state.data == trackId

            is ReciteState.EvaluatedAnimation -> if (state.data == trackId) {
                binding.hintGroup.isVisible = false
                // The result action runs for this sentence only, after its hint is hidden.
                ReciteResultAction(state.success, container, this).invoke()
            }

            ReciteState.Finish -> {
                // Restores the pre-recitation look; the checkbox keeps its checked state.
                binding.checkbox.isVisible = true
                binding.tvReciteIndex.isVisible = false
                binding.hintGroup.isVisible = false
                alpha = 1f
            }

            else -> {}
        }
    }

    /** 得分面板显示时遮住句子 */
    fun showTrackShadow(show: Boolean) {
        isEnabled = !show
        // With animation off, the shadow switches at once.
        if (!PdpSDKManager.config.isEnableAnimation) {
            if (show) NBViewKt.visible(binding.trackShadow) else NBViewKt.gone(binding.trackShadow)
            return
        }
        if (show) {
            AnimationHelper.showAlphaAnimate(binding.trackShadow, PdpSDKManager.config.animationDuration) {
                NBViewKt.visible(binding.trackShadow)
            }
        } else {
            AnimationHelper.hideAlphaAnimate(binding.trackShadow, PdpSDKManager.config.animationDuration) {
                NBViewKt.gone(binding.trackShadow)
            }
        }
    }
}
