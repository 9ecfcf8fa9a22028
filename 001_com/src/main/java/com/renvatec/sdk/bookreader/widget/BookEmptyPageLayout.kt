/*
 * Shows an empty-page hint only for a page whose placeholderPageType is set, and hides itself
 * otherwise; a null page counts as not a placeholder. The icon is set each time a placeholder page
 * is bound. The whole hint drops to 30% opacity in track mode and returns to full opacity
 * otherwise.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.reader.databinding.PdpLayoutBookEmptyPageBinding
import com.renvatec.sdk.sdk_rj.R

/**
 * 占位页（placeholderPageType 有值）的空白页提示
 */
class BookEmptyPageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = PdpLayoutBookEmptyPageBinding.inflate(LayoutInflater.from(context), this, true)

    fun setEmptyPageData(bookPage: BookPage?, repeatScope: Pair<TrackInfo?, TrackInfo?>? = null) {
        val isPlaceholder = bookPage?.placeholderPageType != null
        binding.root.isVisible = isPlaceholder
        if (isPlaceholder) binding.ivEmptyIcon.setImageResource(R.drawable.pdp_icon_book_empty_page)
    }

    /** 点读模式下空白页提示变淡 */
    fun changeEmptyPageViewAlpha(isTrackMode: Boolean) {
        binding.root.alpha = if (isTrackMode) 0.3f else 1f
    }
}
