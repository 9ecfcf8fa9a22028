/*
 * Binds each PageData into a textbook-note preview page that shows one page or a side-by-side
 * pair, depending on pageCount. onCreateViewHolder inflates the data-binding layout and gives
 * every holder its own NetworkPage tied to the bookId. onBindViewHolder fills the binding, then
 * sizes the root, logo, text and image frames by page count and shows placeholders. It then asks
 * the holder's NetworkPage for the page resources and loads images only in that callback. For
 * pairs, holder.frameHeight is the state the two load callbacks share, so both frames end at the
 * taller height.
 */
package com.valletix.pdf.weekpractise.printer.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.drakeet.multitype.ItemViewDelegate
import com.valletix.extension.tabletDp2px
import com.valletix.pdf.BR
import com.valletix.pdf.R
import com.valletix.pdf.databinding.ItemTextbookNoteBinding
import com.valletix.pdf.weekpractise.printer.helper.NetworkPage
import com.valletix.pdf.weekpractise.printer.helper.PDFHelper
import com.valletix.pdf.weekpractise.printer.helper.getPageScreenWidth
import com.valletix.pdf.weekpractise.printer.helper.getWidthByPoint
import com.valletix.pdf.weekpractise.printer.helper.loadBook
import com.valletix.pdf.weekpractise.printer.helper.setCustomTextSize
import com.valletix.pdf.weekpractise.printer.helper.setImagePlaceholder
import com.valletix.pdf.weekpractise.printer.helper.setQRCodeBitmap
import com.valletix.pdf.weekpractise.printer.helper.updateHeight
import com.valletix.pdf.weekpractise.printer.model.PageData

class TextbookNoteBinder(private val context: Context, private val bookId: String?) :
    ItemViewDelegate<PageData, PDFPreviewViewHolder>() {

    /**
     * Computed once per binder, on first bind, from the constructor context rather than from the
     * context passed to onCreateViewHolder.
     */
    private val pageScreenWidth by lazy { getPageScreenWidth(context) }


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): PDFPreviewViewHolder {
        val binding = DataBindingUtil.inflate<ItemTextbookNoteBinding>(
            LayoutInflater.from(context),
            R.layout.item_textbook_note,
            parent,
            false
        )!!
        // The NetworkPage belongs to the holder, so it is reused each time that holder is rebound
        // to another item.
        return PDFPreviewViewHolder(binding, NetworkPage(context, bookId))
    }

    override fun onBindViewHolder(
        holder: PDFPreviewViewHolder,
        item: PageData
    ) {
        // The cast holds because every holder for this delegate comes from onCreateViewHolder
        // above with an ItemTextbookNoteBinding.
        val binding = holder.binding as ItemTextbookNoteBinding
        binding.setVariable(BR.data, item)
        // Forces the data binding to run now rather than on the next frame, before the manual
        // sizing below.
        binding.executePendingBindings()
        binding.clRoot.updateHeight(pageScreenWidth, item.pageCount == 2)
        // The page id comes from the first resource; an empty pageResource list passes null.
        binding.imgQrcode.setQRCodeBitmap(bookId, item.pageResource.firstOrNull()?.page_id, item.pageCount == 2)
        binding.icLogo.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // The logo is square: 6 tablet dp across for a pair, 9 for a single page, and the
            // height copies the width.
            params.width = this@TextbookNoteBinder.context.tabletDp2px(if (item.pageCount == 2) 6f else 9f).toInt()
            params.height = params.width
            layoutParams = params
        }
        // Two-page items use smaller text throughout, for example 4 instead of 5 here and 4
        // instead of 6 for the summary and note labels.
        binding.tvSlogan.setCustomTextSize(if (item.pageCount == 2) 4f else 5f)
        binding.tvPageIndex.setCustomTextSize(if (item.pageCount == 2) 4f else 5f)
        binding.tvQrcode.setCustomTextSize(if (item.pageCount == 2) 3f else 4f)
        binding.containerLeft.tvSummary.setCustomTextSize(if (item.pageCount == 2) 4f else 6f)
        binding.containerLeft.tvNoteImportant.setCustomTextSize(if (item.pageCount == 2) 4f else 6f)
        binding.containerRight.tvSummary.setCustomTextSize(if (item.pageCount == 2) 4f else 6f)
        binding.containerRight.tvNoteImportant.setCustomTextSize(if (item.pageCount == 2) 4f else 6f)
        // Only pageCount 1 or 2 changes frame widths; any other count keeps whatever widths the
        // reused views already had.
        if (item.pageCount == 1) {
            binding.container.frame.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width = this@TextbookNoteBinder.context.getWidthByPoint(PDFHelper.sizeList[3].first, false)
                layoutParams = params
            }
        } else if (item.pageCount == 2) {
            // Both halves get the same width from sizeList[4], with the flag true, while the
            // single page uses sizeList[3] with false.
            binding.containerLeft.frame.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width = this@TextbookNoteBinder.context.getWidthByPoint(PDFHelper.sizeList[4].first, true)
                layoutParams = params
            }
            binding.containerRight.frame.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width = this@TextbookNoteBinder.context.getWidthByPoint(PDFHelper.sizeList[4].first, true)
                layoutParams = params
            }
        }

        if (item.pageCount == 1) {
            binding.container.imgBook.setImagePlaceholder()
        } else {
            binding.containerLeft.imgBook.setImagePlaceholder()
            // A two-page item with only one resource leaves the right image without a fresh
            // placeholder.
            if (item.pageResource.size == 2) {
                binding.containerRight.imgBook.setImagePlaceholder()
            }
        }
        // The images load only after getResource calls back, so the placeholders stay visible
        // until then.
        holder.networkPage.getResource(
            item.pageResource
        ) {
            when (item.pageCount) {
                1 -> {
                    binding.container.imgBook.loadBook(
                        item,
                        bookId,
                        0,
                        PDFHelper.sizeList[3]
                    )
                }
                2 -> {
                    //为了保证左右两页高度一致
                    holder.frameHeight = 0
                    binding.containerLeft.imgBook.loadBook(
                        item,
                        bookId,
                        0,
                        PDFHelper.sizeList[4]
                    ) {
                        // Keep the larger height on the holder so whichever page finishes last
                        // can match it.
                        holder.frameHeight = maxOf(holder.frameHeight, it)
                        // Each callback resizes both frames, so whichever finishes first sets both
                        // to its own height until the other one arrives.
                        binding.containerLeft.frame.updateHeight(holder.frameHeight)
                        binding.containerRight.frame.updateHeight(holder.frameHeight)
                    }
                    binding.containerRight.imgBook.loadBook(
                        item,
                        bookId,
                        1,
                        PDFHelper.sizeList[4]
                    ) {
                        // The right page compares its height with the one stored on the holder,
                        // and both frames take the larger. For example, left 400 and
                        // right 420 gives both frames 420.
                        holder.frameHeight = maxOf(holder.frameHeight, it)
                        val height = holder.frameHeight
                        binding.containerLeft.frame.updateHeight(height)
                        binding.containerRight.frame.updateHeight(height)
                    }
                }
            }
        }
    }


}
