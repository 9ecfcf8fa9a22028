/*
 * Wraps either a portrait or a landscape page binding in one RecyclerView holder and checks the
 * binding's concrete type on every access to find its page views. A portrait binding yields one
 * page view and a landscape binding yields a left/right pair. pageItemViewList flattens either
 * case into one list. scope is a mutable PageScope slot that nothing in this class reads.
 */
package com.renvatec.sdk.bookreader.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.widget.BookPageItemView
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.lifecycle.PageScope
import com.renvatec.sdk.reader.databinding.PdpItemBookPageLandscapeBinding
import com.renvatec.sdk.reader.databinding.PdpItemBookPagePortraitBinding

class BookReaderViewHolder(private val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    var scope: PageScope? = null

    /**
     * Null unless the binding is the portrait binding.
     */
    val portraitPageItemView: BookPageItemView?
        get() = (binding as? PdpItemBookPagePortraitBinding)?.itemView

    /**
     * Null unless the binding is the landscape binding; first is the left view and second is the
     * right view.
     */
    val landscapePageItemView: Pair<BookPageItemView, BookPageItemView>?
        get() = (binding as? PdpItemBookPageLandscapeBinding)?.let {
            it.leftItemView to it.rightItemView
        }

    val isPortrait: Boolean
        get() = binding is PdpItemBookPagePortraitBinding

    val isLandscape: Boolean
        get() = binding is PdpItemBookPageLandscapeBinding

    /**
     * Calls visible() on the holder's root itemView, then passes data, which may be null, to the
     * given page view.
     */
    fun setItemViewData(bookPageItemView: BookPageItemView, data: BookPage?) {
        with(NBViewKt) { itemView.visible() }
        bookPageItemView.setBookPageData(data)
    }

    /**
     * Built fresh on each access: one entry for portrait, left then right for landscape, and empty
     * for any other binding type.
     */
    val pageItemViewList: List<BookPageItemView>
        get() {
            val itemViewList: MutableList<BookPageItemView> = mutableListOf()
            when {
                isPortrait -> {
                    portraitPageItemView?.let { itemViewList.add(it) }
                }

                isLandscape -> {
                    landscapePageItemView?.let {
                        itemViewList.add(it.first)
                        itemViewList.add(it.second)
                    }
                }
            }
            return itemViewList
        }
}
