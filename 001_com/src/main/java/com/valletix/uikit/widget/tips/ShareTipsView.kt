/*
 * Wraps an inflated tips layout whose label shows a share coin text. The binding is created and
 * added as a child in init. setShareCoin replaces the label only for non-blank input, so null or
 * blank keeps the previous text.
 */
package com.valletix.uikit.widget.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.valletix.uikit.databinding.UikitShareTipsLayoutBinding

class ShareTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val binding: UikitShareTipsLayoutBinding by lazy {
        UikitShareTipsLayoutBinding.inflate(LayoutInflater.from(context), this, false)
    }

    init {
        addView(binding.root)
    }

    fun setShareCoin(coinNumber: String?) {
        if (!coinNumber.isNullOrBlank()) {
            binding.tips.text = coinNumber
        }
    }
}
