/*
 * Binds a PageData item into a preview row of the multitype list, laying out one, two or three
 * book images per page depending on pageCount. onCreateViewHolder inflates item_pure_content and
 * pairs the binding with a NetworkPage made from the context and bookId. onBindViewHolder first
 * pushes the item into the data binding, then sizes the row from the lazily computed page width.
 * When pageCount exceeds one it shrinks the QR code, logo and text, and it puts placeholders in
 * the image slots that the page uses. Finally it asks the holder's NetworkPage for the page
 * resources and loads each book image in the callback, using the sizeList entry for that layout.
 */
package com.valletix.pdf.weekpractise.printer.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil

import com.drakeet.multitype.ItemViewDelegate
import com.valletix.extension.tabletDp2px
import com.valletix.pdf.BR
import com.valletix.pdf.R
import com.valletix.pdf.databinding.ItemPureContentBinding
import com.valletix.pdf.weekpractise.printer.helper.getPageScreenWidth
import com.valletix.pdf.weekpractise.printer.helper.getWidthByPoint
import com.valletix.pdf.weekpractise.printer.helper.loadBook
import com.valletix.pdf.weekpractise.printer.helper.setCustomTextSize
import com.valletix.pdf.weekpractise.printer.helper.setImagePlaceholder
import com.valletix.pdf.weekpractise.printer.helper.setQRCodeBitmap
import com.valletix.pdf.weekpractise.printer.helper.updateHeight
import com.valletix.pdf.weekpractise.printer.helper.NetworkPage
import com.valletix.pdf.weekpractise.printer.helper.PDFHelper
import com.valletix.pdf.weekpractise.printer.model.PageData

/**白牌内容
 */
class PureContentBinder(private val context: Context, private val bookId: String?) :
    ItemViewDelegate<PageData, PDFPreviewViewHolder>() {

    /**页面宽度*/
    private val pageScreenWidth by lazy {
        // Computed once, on the first bind, and then reused for every row this binder binds.
        getPageScreenWidth(context)
    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup): PDFPreviewViewHolder {
        //内容区域
        val binding: ItemPureContentBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.item_pure_content, parent, false
        )
        // Each holder gets a new NetworkPage built from this context and bookId.
        return PDFPreviewViewHolder(binding, NetworkPage(context, bookId))
    }

    override fun onBindViewHolder(holder: PDFPreviewViewHolder, item: PageData) {
        with(holder.binding as ItemPureContentBinding) {
            //设置数据
            setVariable(BR.data, item)
            // Applies the pending binding expressions now rather than on the next frame, so the
            // manual sizing below runs after them.
            executePendingBindings()

            // A true second argument means two or three books share the page; the same pageCount >
            // 1 test picks the smaller logo and text sizes below.
            this.root.updateHeight(pageScreenWidth, item.pageCount > 1)
            imgQrcode.setQRCodeBitmap(bookId, item.pageResource.firstOrNull()?.page_id, item.pageCount > 1)
            //Logo
            icLogo.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = context.tabletDp2px(if (item.pageCount > 1) 6f else 9f).toInt()
                // Keeps the logo square.
                height = width
            }
            tvSlogan.setCustomTextSize(if (item.pageCount > 1) 4f else 5f)
            tvPageIndex.setCustomTextSize(if (item.pageCount > 1) 4f else 5f)
            tvQrcode.setCustomTextSize(if (item.pageCount > 1) 3f else 4f)

            //设置图片展示区域
            if (item.pageCount == 1) {//一页多本
                imageBook.setImagePlaceholder()
            } else if (item.pageCount == 2) {//一页两本
                twoSpace.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = context.getWidthByPoint(80, true)
                }
                imageBookOne.setImagePlaceholder()
                if (item.pageResource.size == 2) {
                    imageBookTwo.setImagePlaceholder()
                }
            } else {//一页三本
                imageBookThreeOne.setImagePlaceholder()
                // With three slots, two resources give placeholders to slots One and Three, and
                // only three resources also cover the middle slot Two.
                if (item.pageResource.size > 1) {
                    imageBookThreeThree.setImagePlaceholder()
                }
                if (item.pageResource.size == 3) {
                    imageBookThreeTwo.setImagePlaceholder()
                }
            }

            //数据填充
            holder.networkPage.getResource(item.pageResource) {
                // Each layout passes its own sizeList entry: index 0 for one book, 1 for two and 2
                // for three, while the third loadBook argument is the book's position 0, 1 or 2 on
                // the page.
                when (item.pageCount) {
                    1 -> {//1页多本
                        imageBook.loadBook(item, bookId, 0, PDFHelper.sizeList[0])
                    }

                    2 -> {//一页两本
                        imageBookOne.loadBook(item, bookId, 0, PDFHelper.sizeList[1])
                        imageBookTwo.loadBook(item, bookId, 1, PDFHelper.sizeList[1])
                    }

                    3 -> {//一页三本
                        imageBookThreeOne.loadBook(item, bookId, 0, PDFHelper.sizeList[2])
                        imageBookThreeTwo.loadBook(item, bookId, 1, PDFHelper.sizeList[2])
                        imageBookThreeThree.loadBook(item, bookId, 2, PDFHelper.sizeList[2])
                    }
                }
            }
        }
    }
}
