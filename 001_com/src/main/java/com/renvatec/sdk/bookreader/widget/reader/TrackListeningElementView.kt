/*
 * Shows a track-listening element on the reader page as a bordered target image that grows and
 * fades into place, then reacts to taps and listening results. A tap shows the clicking border
 * color for 300 ms, then reports the element to the view model and restores the normal color.
 * Results arrive through the view model's flows: a success matching this element disables it and
 * shows the check mark, and listening being done disables it.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import android.util.Log
import android.view.LayoutInflater

import androidx.core.view.ViewCompat

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.getSkinColor
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.setSkinImage
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.reader.databinding.PdpListeningTrackViewBinding
import com.renvatec.sdk.sdk_rj.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class TrackListeningElementView(context: Context) : BaseElementView<TrackInfo>(context) {

    private val binding =
        PdpListeningTrackViewBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        // Lets child views draw past this view's bounds instead of being clipped.
        clipChildren = false
        isClickable = false
    }

    private fun initView() {
        binding.ivCorrect.setSkinImage(R.drawable.pdp_ic_checkbox_checked)
        changeTrackBoardColor()
    }


    override fun initObserver() {
        super.initObserver()
        viewScope?.launch {
            viewModel.listeningSuccess.collect {
                // Only the track whose info equals the emitted value is marked correct; the others
                // stay enabled.
                if (it == elementInfo) {
                    isEnabled = false
                    binding.ivCorrect.visible()
                }
            }
        }
        viewScope?.launch {
            viewModel.listeningDone.collect {
                // Disables this track whatever value is emitted, so onElementClick ignores later
                // taps.
                isEnabled = false
            }
        }
    }

    override fun initElementInfo(info: TrackInfo, isAdd: Boolean) {
        initView()
        showListeningTrackBitmapView(info)
    }


    override fun modifiedLocationRect(rectF: RectF): RectF {
        // 四边各向外扩 2
        rectF.inset(-2f, -2f)
        return super.modifiedLocationRect(rectF)
    }


    override fun onElementClick() {
        Log.d(TAG, "onElementClick:$elementInfo")
        // Covers both disabled states set in initObserver.
        if (!isEnabled) return
        changeTrackBoardColor(false)
        viewScope?.launch {
            delay(300)
            viewModel.listeningTrackClick(elementInfo)
            changeTrackBoardColor()
        }
    }


    private fun changeTrackBoardColor(normal: Boolean = true) {
        binding.viewTrack.setBorderColor(
            context.getSkinColor(
                if (normal) R.color.pdp_color_track_board else R.color.pdp_color_track_board_clicking
            )
        )
    }


    private fun showListeningTrackBitmapView(trackInfo: TrackInfo) {
        // Starts at 0.7 alpha and 1.2 scale, then the animation below brings both to 1 over the
        // configured duration.
        this.alpha = 0.7f
        scaleX = 1.2f
        scaleY = 1.2f
        binding.viewTrack.setBorderColor(context.getSkinColor(R.color.pdp_color_track_board))
        binding.viewTrack.visible()
        binding.ivTrack.setImageBitmap(cropTrackTargetBitmap())
        ViewCompat.animate(this)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(PdpSDKManager.getConfig().animationDuration)
            .start()
    }

}
