/*
 * Shows a centred coin bubble whose count text and coin icon are set by setShareCoin.
 */
package com.valletix.uikit.widget.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.valletix.uikit.R
import com.valletix.uikit.databinding.UikitLayoutShareTipsCenterBinding
import com.valletix.utilkit.extension.setDrawableAndSize
import com.valletix.utilkit.extension.tabletDp2px
import com.valletix.utilkit.extension.visible

class ShareTipsViewCenter  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * The layout is inflated and attached on first access, which is the first setShareCoin call,
     * so the view has no children before that.
     */
    private val binding: UikitLayoutShareTipsCenterBinding by lazy {
        UikitLayoutShareTipsCenterBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    fun setShareCoin(coins:Int){
        // The bubble is shown only for a positive count, but the text is still set, so 0 writes "×
        // 0" into the label. The icon uses fixed tabletDp2px sizes of 9 and 1.5.
        binding.shareTipsView.visible(coins > 0)
        binding.shareTips.run {
            text = "× $coins"
            setDrawableAndSize(
                context.tabletDp2px(9f).toInt(),
                context.tabletDp2px(1.5f).toInt(),
                AppCompatResources.getDrawable(context, R.drawable.uikit_ic_share_coin),
                null,
                null,
                null
            )
        }
    }
}
