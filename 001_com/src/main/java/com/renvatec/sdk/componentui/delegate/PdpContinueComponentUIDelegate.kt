/*
 * Reshapes the continue-reading bottom component between a landscape side strip and a portrait
 * bottom bar by rewriting sizes, backgrounds and constraints on an existing binding.
 * orientationChangeUI captures the context first, then resizes the container and icons, moves the
 * quit icon and sets the top spacer. The two size getters read that context, so they work only
 * after orientationChangeUI has run.
 */
package com.renvatec.sdk.componentui.delegate

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

/**
 * 继续阅读组件的横竖屏UI委托类
 */
class PdpContinueComponentUIDelegate : IPdpContinueComponentUI {
    /**
     * Set only in orientationChangeUI; reading it earlier, including through the two size getters,
     * throws because it is lateinit.
     */
    private lateinit var context: Context

    /**
     * 横屏时底部组件宽度
     */
    override fun landscapeRootWidth() = dp2px(context, 60F).toInt()

    /**
     * 竖屏时底部组件高度
     */
    override fun portraitRootHeight() = tabletDp2px(context, 64F).toInt()

    override fun orientationChangeUI(binding: PdpLayoutContinueReadingComponentBinding, landscape: Boolean) {
        // Captured first because every dp conversion below and both size getters depend on it.
        context = binding.root.context
        binding.ivPlayState.apply {
            val layoutParams = this.layoutParams
            // Landscape lets the play-state icon fill its parent's width; portrait fixes it at
            // 54dp.
            layoutParams.width = if (landscape) ViewGroup.LayoutParams.MATCH_PARENT else tabletDp2px(this@PdpContinueComponentUIDelegate.context, 54F).toInt()
            this.layoutParams = layoutParams
        }

        ResourcesUtil.setSkinBackground(binding.clBottom, if (landscape) R.drawable.pdp_shape_repeat_select_landscape_bg else R.drawable.pdp_shape_repeat_select_bg)
        binding.clBottom.apply {
            val layoutParams = this.layoutParams
            // Landscape makes the container a 60dp-wide full-height strip; portrait makes it a
            // full-width bar 64dp high.
            layoutParams.width = if (landscape) landscapeRootWidth() else ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = if (landscape) ViewGroup.LayoutParams.MATCH_PARENT else portraitRootHeight()
            this.layoutParams = layoutParams
        }

        // 切换横竖屏 回到原位置的 X
        val size = if (landscape) dp2px(context, 24F) else tabletDp2px(context, 27F)
        with(NBViewKt) {
            binding.ivQuit.setDrawableAndSize(size.toInt())
        }

        //重新绑定布局 位置
        val clTemp = ConstraintSet()
        // Cloning the container's current constraints keeps every other child where it is, so only
        // the quit icon's anchors change.
        clTemp.clone(binding.clBottom)
        if (landscape) {
            // Dropping TOP lets the bottom anchor, with its 15dp margin, set the vertical position
            // while left and right centre the icon horizontally.
            clTemp.clear(binding.ivQuit.id, ConstraintSet.TOP)
            clTemp.connect(binding.ivQuit.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            clTemp.connect(binding.ivQuit.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            clTemp.connect(binding.ivQuit.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, tabletDp2px(context, 15F).toInt())
        } else {
            // Dropping LEFT leaves the icon pinned 12dp from the right and centred vertically
            // between top and bottom.
            clTemp.clear(binding.ivQuit.id, ConstraintSet.LEFT)
            clTemp.connect(binding.ivQuit.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, tabletDp2px(context, 12F).toInt())
            clTemp.connect(binding.ivQuit.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            clTemp.connect(binding.ivQuit.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        }
        clTemp.applyTo(binding.clBottom)

        // 横竖屏切换Tag宽度
        val layoutParams = binding.ivTopTag.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = (if (landscape) dp2px(context, 106F) else tabletDp2px(context, 94F)).toInt()
        layoutParams.marginEnd = (if (landscape) dp2px(context, 40F) else tabletDp2px(context, 35F)).toInt()
        binding.ivTopTag.layoutParams = layoutParams

        // 横竖屏切换的时候 顶部刘海区域适配
        if (!landscape) {   // 在横屏的时候不需要 顶部刘海区域适配
            // In portrait, all-screen devices get no top spacer and others get the 15dp dimension;
            // landscape uses 25dp.
            if (isAllScreenDevice(context)) {
                binding.topSpace.layoutParams = binding.topSpace.layoutParams.apply {
                    height = 0
                }
            } else {
                binding.topSpace.layoutParams = binding.topSpace.layoutParams.apply {
                    height = getPxWithDp(context, R.dimen.nbsdk_dp_15)
                }
            }
        } else {
            binding.topSpace.layoutParams = binding.topSpace.layoutParams.apply {
                height = getPxWithDp(context, R.dimen.nbsdk_dp_25)
            }
        }
    }
}
