/*
 * Binds each Footer to a bottom-menu tab view. It sizes the tab image from sizeMode, picks normal
 * or greyed icons from the disabled flag, and sets the tip icon and label. Touches go to the
 * optional onClick callback along with whether the item is enabled.
 */
package com.valletix.pdf.weekpractise.adapter

import com.valletix.common.base.adapter.BaseViewBindingAdapter
import com.valletix.core_book.R
import com.valletix.core_book.data.MenuSizeMode
import com.valletix.core_book.databinding.ItemBookBottomMenuBinding
import com.valletix.core_book.widget.loadImage
import com.valletix.extension.getPxWithDp
import com.valletix.pdf.weekpractise.bean.Footer
import com.valletix.widget.button.ClickReadTabView

internal class PdfBottomMenuItemAdapter(
    private val onClick: ((view: ClickReadTabView, footer: Footer, enable: Boolean) -> Unit)?
) :
    BaseViewBindingAdapter<Footer, ItemBookBottomMenuBinding>() {

    override fun ItemBookBottomMenuBinding.onBindingViewHolder(
        item: Footer,
        position: Int
    ) {
        val binding = this

        // MAX, PAD, PAD_MAX and PAD_LANDSCAPE each map to their own dimension, and any other
        // sizeMode falls through to the mini size.
        when (item.sizeMode) {
            MenuSizeMode.MAX -> binding.tabMenu.setImageHeight(context.getPxWithDp(R.dimen.component_bottom_menu_size_max))
            MenuSizeMode.PAD -> binding.tabMenu.setImageHeight(context.getPxWithDp(R.dimen.component_bottom_menu_size_pad))
            MenuSizeMode.PAD_MAX -> binding.tabMenu.setImageHeight(context.getPxWithDp(R.dimen.component_bottom_menu_size_pad_max))
            MenuSizeMode.PAD_LANDSCAPE -> binding.tabMenu.setImageHeight(
                context.getPxWithDp(
                    R.dimen.component_bottom_menu_size_landscape
                )
            )
            else -> binding.tabMenu.setImageHeight(context.getPxWithDp(R.dimen.component_bottom_menu_size_mini))
        }
        // Only disabled == 1 counts as disabled, and then icon_grey is passed as both images. A
        // null or any other value loads icon and icon_hl.
        item.disabled?.takeIf {
            it == 1
        }?.let {
            binding.tabMenu.loadImage(
                item.icon_grey,
                item.icon_grey
            )
        } ?: run {
            binding.tabMenu.loadImage(
                item.icon,
                item.icon_hl
            )
        }
        binding.tabMenu.showImageTag(item.tipIcon)
        binding.tabMenu.setName(item.text)
        // The listener is set on every bind, so a recycled view reports the item it currently
        // shows.
        binding.tabMenu.setOnTouchListener(object : ClickReadTabView.OnTouchSimpleListener() {
            override fun onClick() {
                // The third argument is false only when disabled is 1; for example, disabled = 0
                // or null gives true.
                onClick?.invoke(binding.tabMenu, item, item.disabled?.takeIf {
                    it == 1
                }?.let { false } ?: true)
            }
        })
    }
}
