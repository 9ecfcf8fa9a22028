/*
 * Switches the repeat-reading bar between a horizontal strip in portrait and a vertical column in
 * landscape. orientationChangeUI stores the binding and its context and sets the bar's background
 * and size. It then calls portraitViewConstraint or landscapeViewConstraint, which rewire the
 * children through a ConstraintSet applied to clBottom, and finally sizes the icons, the top tag
 * and the top spacer. The two size getters and both constraint methods read the lateinit fields,
 * so orientationChangeUI must run before any of them.
 */
package com.renvatec.sdk.componentui.delegate

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding
import com.renvatec.sdk.nb_tools.NBViewKt.setDrawableAndSize
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.sp2px
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.sdk_rj.R

/**
 * 复读UI
 */
class PdpRepeatComponentUIDelegate: IPdpRepeatComponentUI {
    /**
     * Set only by orientationChangeUI; the private constraint methods read it and are called only
     * after that assignment.
     */
    private lateinit var binding: PdpLayoutRepeatReadingComponentBinding
    /**
     * Taken from the binding's root view; calling landscapeRootWidth or portraitRootHeight before
     * orientationChangeUI throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Bar width in landscape, where the bar spans the full height; it uses dp2px, while the
     * portrait height uses tabletDp2px.
     */
    override fun landscapeRootWidth(): Int {
        return dp2px(context, 60F).toInt()
    }

    /**
     * Bar height in portrait, where the bar spans the full width.
     */
    override fun portraitRootHeight(): Int {
        return tabletDp2px(context,64F).toInt()
    }

    override fun orientationChangeUI(
        binding: PdpLayoutRepeatReadingComponentBinding,
        isLandscape: Boolean
    ) {
        // Both fields must be set first, because every size below and both constraint methods read
        // them.
        this.binding = binding
        context = binding.root.context
        with(binding){
            ResourcesUtil.setSkinBackground(clBottom, if (isLandscape) {
                R.drawable.pdp_shape_repeat_select_landscape_bg
            } else  {
                R.drawable.pdp_shape_repeat_select_bg
            })
            // The bar swaps axes: landscape gives 60dp wide by MATCH_PARENT high, and portrait
            // gives MATCH_PARENT wide by 64 tablet-dp high, through the two getters above.
            clBottom.updateLayoutParams {
                width = if(isLandscape) landscapeRootWidth() else MATCH_PARENT
                height = if(isLandscape)MATCH_PARENT else portraitRootHeight()
            }
            // In landscape the play-state view takes the column's full width; in portrait it is
            // fixed at 54 tablet-dp.
            ivPlayState.updateLayoutParams {
                width = if (isLandscape) MATCH_PARENT else tabletDp2px(context,54F).toInt()
            }

            // The size is 16 through sp2px in landscape and 14 through tabletSp2px in portrait;
            // both results are pixels, hence COMPLEX_UNIT_PX on the next line.
            val hintTextSize = if (isLandscape) sp2px(context, 16F) else tabletSp2px(context, 14F)
            tvRepeatHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,hintTextSize) // 设置横竖屏切换的文字大小

            // Each branch clones clBottom's current constraints, so each must clear anchors that
            // the other orientation left behind.
            if(isLandscape){
                landscapeViewConstraint()
            }else{
                portraitViewConstraint()
            }

            //设置关闭按钮的图片尺寸
            val quitButtonWidth = (if(isLandscape) dp2px(context,24F) else tabletDp2px(context,27F)).toInt()
            // Quit and catalog icons both use 24 through dp2px in landscape and 27 through
            // tabletDp2px in portrait.
            ivQuit.setDrawableAndSize(quitButtonWidth)
            //设置目录按钮的图片尺寸
            val catalogWidth = (if(isLandscape) dp2px(context,24F) else tabletDp2px(context,27F)).toInt()
            ivCatalog.setDrawableAndSize(catalogWidth)

            //设置顶部角标的尺寸
            ivTopTag.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // In landscape the top tag is 106dp wide with a 40dp end margin; in portrait it is
                // 94 wide with a 35 tablet-dp end margin.
                width = (if(isLandscape) dp2px(context,106F) else tabletDp2px(context,94F)).toInt()
                marginEnd = (if(isLandscape) dp2px(context,40F) else tabletDp2px(context,35F)).toInt()
            }

            // Landscape always uses nbsdk_dp_25; portrait uses 0 when isAllScreenDevice returns
            // true and nbsdk_dp_15 otherwise.
            if (!isLandscape) {
                if (isAllScreenDevice(context)) {
                    topSpace.updateLayoutParams {
                        height = 0
                    }
                }else {
                    topSpace.updateLayoutParams {
                        height = getPxWithDp(context, R.dimen.nbsdk_dp_15)
                    }
                }
            }else {
                topSpace.updateLayoutParams {
                    height = getPxWithDp(context, R.dimen.nbsdk_dp_25)
                }
            }
        }
    }

    /**
     * Lays the children out in one row: the flag at the left edge, the hint stretching between
     * flag and catalog, then catalog and quit at the right edge, each centred vertically by TOP
     * and BOTTOM to parent.
     */
    private fun portraitViewConstraint(){
        //设置文字区域
        with(binding){
            tvRepeatHint.updateLayoutParams {
                width = WRAP_CONTENT
            }
            // 按钮间距
            val edgeMargin = tabletDp2px(context,15F).toInt()
            // 左右边距
            val repeatBoxMargin = tabletDp2px(context,12F).toInt()
            // 标识与文字之间的间距
            val spaceMargin = tabletDp2px(context,8F).toInt()
            ConstraintSet().also {
                it.clone(clBottom)
                //设置标识
                it.clear(ivFlag.id, ConstraintSet.RIGHT)
                // RIGHT was cleared above because landscape links it to parent, which would centre
                // the flag instead of pinning it 12 tablet-dp from the left.
                it.connect(ivFlag.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT, repeatBoxMargin)
                // TOP and BOTTOM to parent replace the vertical chain links that landscape
                // creates.
                it.connect(ivFlag.id,ConstraintSet.TOP,ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP)
                it.connect(ivFlag.id,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM)
                val flagWidth = tabletDp2px(context, 24F).toInt()
                it.constrainWidth(ivFlag.id,flagWidth)

                //设置文字区域
                it.clear(tvRepeatHint.id, ConstraintSet.RIGHT)
                it.connect(tvRepeatHint.id,ConstraintSet.LEFT,ivFlag.id, ConstraintSet.RIGHT,
                    spaceMargin)
                it.connect(tvRepeatHint.id, ConstraintSet.RIGHT, ivCatalog.id,
                    ConstraintSet.LEFT)
                it.connect(tvRepeatHint.id,ConstraintSet.TOP,ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP)
                it.connect(tvRepeatHint.id,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM)
                // MATCH_CONSTRAINT lets the hint fill the gap between the flag plus 8 tablet-dp
                // and the catalog button.
                it.constrainWidth(tvRepeatHint.id,ConstraintSet.MATCH_CONSTRAINT)

                //设置Quit按钮
                it.clear(ivQuit.id, ConstraintSet.LEFT)
                // LEFT was cleared above because landscape links it to parent, which would centre
                // quit instead of keeping it 12 tablet-dp from the right edge.
                it.connect(ivQuit.id, ConstraintSet.RIGHT,ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT, repeatBoxMargin)
                it.connect(ivQuit.id,ConstraintSet.TOP,ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,0)
                it.connect(ivQuit.id,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,0)

                //设置Catalog按钮
                it.clear(ivCatalog.id, ConstraintSet.LEFT)
                // Catalog sits 15 tablet-dp left of quit, so the right end of the row reads
                // catalog, then quit.
                it.connect(ivCatalog.id,ConstraintSet.RIGHT,ivQuit.id, ConstraintSet.LEFT,
                    edgeMargin)
                it.connect(ivCatalog.id,ConstraintSet.TOP,ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,0)
                it.connect(ivCatalog.id,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,0)
            }.applyTo(clBottom)
        }
    }

    /**
     * Lays the children out in one column centred horizontally: flag above hint as a packed chain
     * in the middle, and catalog above quit at the bottom.
     */
    private fun landscapeViewConstraint(){
            with(binding){
                // 设置间距
                val btnSpace = tabletDp2px(context,15F).toInt()
                // 按钮之间的边距
                val hintMargin = tabletDp2px(context,10F).toInt()
                ConstraintSet().also {
                    it.clone(clBottom)
                    //设置标识
                    it.clear(ivFlag.id,ConstraintSet.BOTTOM)
                    // BOTTOM was cleared above to drop the portrait link to parent; the vertical
                    // chain below sets the flag's bottom instead.
                    it.connect(ivFlag.id,ConstraintSet.LEFT,ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT)
                    it.connect(ivFlag.id,ConstraintSet.RIGHT,ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT)
                    it.connect(ivFlag.id,ConstraintSet.TOP,ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP)
                    // The flag is 27 through dp2px here, against 24 through tabletDp2px in
                    // portrait.
                    it.constrainWidth(ivFlag.id,dp2px(context,27F).toInt())
                    //设置文字区域
                    it.clear(tvRepeatHint.id,ConstraintSet.BOTTOM)
                    it.connect(tvRepeatHint.id,ConstraintSet.LEFT,ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT)
                    it.connect(tvRepeatHint.id,ConstraintSet.RIGHT,ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT)
                    it.connect(tvRepeatHint.id,ConstraintSet.TOP,ivFlag.id,ConstraintSet.BOTTOM)
                    // A 20dp width narrows the hint to fit the column.
                    it.constrainWidth(tvRepeatHint.id,dp2px(context,20F).toInt())
                    //设置标识、文字区域组成的垂直链，使其保持居中
                    it.createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                        intArrayOf(ivFlag.id, tvRepeatHint.id),null, ConstraintSet.CHAIN_PACKED)
                    //设置Quit按钮
                    it.clear(ivQuit.id,ConstraintSet.TOP)
                    // TOP was cleared above because portrait pins it to parent, which would centre
                    // quit vertically; only BOTTOM now holds quit, 15 tablet-dp above the bar's
                    // bottom.
                    it.connect(ivQuit.id,ConstraintSet.LEFT,ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,0)
                    it.connect(ivQuit.id,ConstraintSet.RIGHT,ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,0)
                    it.connect(ivQuit.id,ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,btnSpace)
                    //设置Catalog按钮
                    it.clear(ivCatalog.id,ConstraintSet.TOP)
                    it.connect(ivCatalog.id,ConstraintSet.LEFT,ConstraintSet.PARENT_ID,ConstraintSet.LEFT,0)
                    it.connect(ivCatalog.id,ConstraintSet.RIGHT,ConstraintSet.PARENT_ID,ConstraintSet.RIGHT,0)
                    // Catalog hangs 10 tablet-dp above quit, so the bottom of the column reads
                    // catalog, then quit.
                    it.connect(ivCatalog.id,ConstraintSet.BOTTOM,ivQuit.id,ConstraintSet.TOP,hintMargin)
                }.applyTo(clBottom)
            }
    }
}
