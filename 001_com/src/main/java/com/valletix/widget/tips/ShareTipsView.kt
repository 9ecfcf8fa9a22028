/*
 * Holds a tips layout that is inflated without attaching, then added in init, and lets callers
 * replace the tip text. A null or blank value leaves the current text unchanged.
 */
package com.valletix.widget.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletix.widget.databinding.ShareTipsLayoutBinding

class ShareTipsView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ConstraintLayout(context, attributeSet) {
    private val binding by lazy { ShareTipsLayoutBinding.inflate(LayoutInflater.from(context),this,false) }

    init {
        addView(binding.root)
    }

    fun setShareCoin(coinNumber:String?){
        if (!coinNumber.isNullOrBlank()) {
            binding.tips.text = coinNumber
        }
    }
}
