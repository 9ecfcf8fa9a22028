/*
 * Keeps one lazily inflated tip view in the track container. The same view serves both the
 * choose-a-sentence hint and the success animation, switching which part is visible.
 * initReciteTips drops any earlier view, binds the new container and places the hint above the
 * first track element. showReciteSuccessLottie moves the same view over the given track and plays
 * the animation.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.reader.databinding.PdpReciteTipsBinding
import com.renvatec.sdk.sdk_rj.R

class ReciteTrackTipsDelegate : IReciteTrackTips {

    private lateinit var container: TrackInfoContainer
    private var binding: PdpReciteTipsBinding? = null

    /**
     * Returns the cached binding, or inflates one, adds it at wrap-content size and caches it, so
     * at most one tip view is added per init.
     */
    private fun tips(): PdpReciteTipsBinding = binding ?: PdpReciteTipsBinding.inflate(
        LayoutInflater.from(container.context), container, false
    ).also {
        container.addView(it.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        binding = it
    }

    /** 第一条背诵句子上方提示可选择句子 */
    override fun initReciteTips(container: TrackInfoContainer) {
        this.container = container
        binding?.root?.let { container.removeView(it) }
        // Clearing the binding makes the next tips() call inflate a fresh view.
        binding = null
        // With no track elements, no tip is added and the binding stays null until
        // showReciteSuccessLottie inflates one.
        val first = container.getElementInfoList().firstOrNull() ?: return
        val tips = tips()
        tips.lottieResult.visibility = View.GONE
        tips.tipContainer.visibility = View.VISIBLE
        tips.tvContent.setText(R.string.pdp_recite_tips)
        val rect = first.getShowRect()
        tips.root.translationX = rect.left
        // Height is only known after layout, so the offset is set in a post and puts the tip's
        // bottom edge on the element's top. For example, a 40 px tip over a top of 200 sits at y
        // 160.
        tips.root.post { tips.root.translationY = rect.top - tips.root.height }
    }

    override fun showReciteSuccessLottie(trackInfo: TrackInfo) {
        // Returns silently if initReciteTips has never set a container.
        if (!::container.isInitialized) return
        val tips = tips()
        tips.tipContainer.visibility = View.GONE
        tips.lottieResult.visibility = View.VISIBLE
        val rect = trackInfo.getShowRect()
        tips.root.translationX = rect.left
        tips.root.translationY = rect.top
        // Moves the tip to the end of its siblings so it draws over the track views.
        tips.root.bringToFront()
        tips.lottieResult.playAnimation()
    }
}
