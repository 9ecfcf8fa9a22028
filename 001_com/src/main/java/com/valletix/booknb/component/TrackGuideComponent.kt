/*
 * Shows a one-time guide overlay that lights up a control's area on the reading page and places a
 * tip panel beside it. initView plays a guide sound and gets the control's on-screen rectangle
 * from TrackRectUtils, offset by the landscape left menu width. It then draws the highlight
 * slightly larger than that rectangle and, once layout is done, moves the tip panel below or above
 * it. Tapping OK records in NBBookPreference that the guide was shown and removes the component,
 * and any orientation change after the first also removes it.
 */
package com.valletix.booknb.component

import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.ViewGroup

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.componentui.component.BaseBindingComponent
import com.renvatec.sdk.componentui.component.LandscapeLeftMenuComponent
import com.valletix.booknb.R
import com.valletix.booknb.databinding.LayoutTrackGuideComponentBinding
import com.valletix.booknb.preference.NBBookPreference
import com.valletix.booknb.util.TrackRectUtils
import com.valletix.extension.tabletDp2px
import com.valletix.utils.SoundPoolUtils

@SuppressLint("UseKtx")
open class TrackGuideComponent(private val trackInfo: TrackInfo) :
    BaseBindingComponent<LayoutTrackGuideComponentBinding>() {

    /**
     * Resolved once, on first use, and then cached. It is the left menu's rootWidth only when the
     * view model reports landscape and such a menu component is registered, otherwise 0.
     */
    private val leftMenuWith by lazy {
        val leftMenuComponent =
            componentManger.getAllComponent().find { it is LandscapeLeftMenuComponent }
        if (viewModel.isLandscape() && leftMenuComponent is LandscapeLeftMenuComponent) {
            leftMenuComponent.rootWidth
        } else {
            0
        }
    }
    private var isFirst = true


    companion object {
        fun getInstance(trackInfo: TrackInfo): TrackGuideComponent {
            return TrackGuideComponent(trackInfo)
        }
    }

    override fun initView() {
        SoundPoolUtils.getInstance().playImmediatelyWithResource(R.raw.audio_ai_track_guide)
        val globalControlRect = TrackRectUtils.getGlobalControlRect(
            trackInfo,
            activity,
            viewModel,
            leftMenuWith
        )

        //点亮区域
        binding.highLightView.lightRect =
            globalControlRect.let {
                // Grows the rectangle by 2dp on every side, so the lit area is slightly larger
                // than the control itself.
                val offset = context.tabletDp2px(2f)
                RectF(
                    it.left - offset,
                    it.top - offset,
                    it.right + offset,
                    it.bottom + offset
                )
            }

        binding.ivGuideOk.setOnClickListener {
            NBBookPreference.showTrackGuided = true
            activity.componentContainer().removeComponent(this)
        }

        //设置指导文字位置高度
        binding.ctlShowTips.post {
            // This runs inside post, so the root and panel heights read here are measured values
            // rather than pre-layout zeros.
            val outTop = globalControlRect.top
            val outBottom = globalControlRect.bottom.toInt()

            val showHeight = binding.root.height

            val margin = context.tabletDp2px(20f).toInt()

            // The panel goes below the control when it fits. Example: root height 1000, rect
            // bottom 900, panel 150, margin 20 gives 100 < 170, so with rect top 850 the panel
            // moves above, to 850-150-20 = 680, and is clamped to 0 if that is negative. With
            // bottom 800 instead, 200 ≥ 170 and topMargin becomes 820.
            val isNotEnough = showHeight - outBottom < binding.ctlShowTips.height + margin

            binding.ctlShowTips.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = if (isNotEnough) {
                        val marginAbove = (outTop - binding.ctlShowTips.height - margin).toInt()
                        if (marginAbove > 0) {
                            marginAbove
                        } else {
                            0
                        }
                    } else {
                        outBottom + margin
                    }
                    // The panel starts one margin to the left of the control and takes the
                    // control's width.
                    leftMargin = globalControlRect.left.toInt() - margin
                    width = (globalControlRect.right - globalControlRect.left).toInt()
                }
            }
        }
    }

    override fun initData() {
    }

    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        // The first orientationChange call only clears isFirst. Every later call removes the
        // guide, so it does not survive a rotation after that first notification.
        if (!isFirst) {
            activity.componentContainer()
                .removeComponent(this)
        }
        isFirst = false
    }

}
