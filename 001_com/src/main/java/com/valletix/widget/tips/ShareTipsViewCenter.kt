/*
 * Shows a "× N" coin label with a share-coin icon at its start. The bubble is visible only for a
 * positive count. The binding is lazy, so the layout is inflated and attached on the first
 * setShareCoin call; until then this view is empty.
 */
package com.valletix.widget.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletix.extension.setDrawableAndSize
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.visible
import com.valletix.widget.R
import com.valletix.widget.databinding.LayoutShareTipsCenterBinding

class ShareTipsViewCenter @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ConstraintLayout(context, attributeSet) {
    private val binding by lazy { LayoutShareTipsCenterBinding.inflate(LayoutInflater.from(context),this,true) }

    fun setShareCoin(coins:Int){
        binding.shareTipsView.visible(coins>0)
        binding.shareTips.run {
            text = "× $coins"
            // Uses a 9 dp icon and 1.5 dp padding scaled by tabletDp2px, the same fallbacks
            // ShareIconView uses when its attributes are unset.
            setDrawableAndSize(
                context.tabletDp2px(9f).toInt()
                , drawablePadding = context.tabletDp2px(1.5f).toInt()
                , startDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_share_coin))
        }
    }
}
