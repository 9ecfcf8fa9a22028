/*
 * Shows picture-book covers as ViewPager2 pages: one cover per page on a vertical screen, and two
 * side-by-side covers per page otherwise. The layout inflated at creation decides the binding
 * type, and binding then branches on that type. Each cover tap passes the item's data index and
 * its frame container to the constructor callback. triggerButtonClick looks up an attached page
 * and performs a click on it, so the same callback runs as for a user tap.
 */
package com.valletix.playlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import com.valletix.image.load
import com.valletix.playlist.data.AIPicBookVideoItem
import com.valletix.playlist.databinding.ItemPictureBookBinding
import com.valletix.playlist.databinding.ItemPictureBookLandBinding
import com.valletix.utils.screenIsVertical

class AiPictureBookAdapter(
    private val viewPager2: ViewPager2,
    private val dataList: List<AIPicBookVideoItem>,
    private val onClickListener: (position: Int, videoFrame: ViewGroup) -> Unit
) : RecyclerView.Adapter<AiPictureBookAdapter.AiPicBookViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiPicBookViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Orientation is read when each holder is created; getItemCount reads it again through the
        // pager's context, so the page count and the layouts follow the same check.
        val binding: ViewBinding = if (parent.context.screenIsVertical()) {
            ItemPictureBookBinding.inflate(inflater, parent, false)
        } else {
            ItemPictureBookLandBinding.inflate(inflater, parent, false)
        }

        return AiPicBookViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AiPicBookViewHolder, position: Int) {
        when (holder.binding) {
            is ItemPictureBookBinding -> {
                holder.binding.ivCover.load(dataList[position].cover)
                holder.binding.ivCover.setOnClickListener {
                    // In portrait the page position is the data index itself.
                    onClickListener(position, holder.binding.videoFrame)
                }
            }
            is ItemPictureBookLandBinding -> {
                // Landscape page p shows items 2p and 2p+1; for example, page 3 shows indices 6
                // and 7.
                var newPosition = position * 2
                holder.binding.ivCoverLeft.load(dataList[newPosition].cover)
                holder.binding.ivCoverLeft.setOnClickListener {
                    onClickListener(newPosition, holder.binding.videoFrameLeft)
                }
                (newPosition + 1).let {
                    // Visibility is set in both branches because a recycled holder keeps whatever
                    // the previous page left shown or hidden.
                    if (dataList[it].isEmpty) {
                        holder.binding.ivEmpty.visible()
                        holder.binding.tvEmpty.visible()
                        holder.binding.ivCoverRight.gone()
                        holder.binding.videoFrameRight.gone()
                    } else {
                        holder.binding.ivEmpty.gone()
                        holder.binding.tvEmpty.gone()
                        holder.binding.ivCoverRight.visible()
                        holder.binding.videoFrameRight.visible()

                        holder.binding.ivCoverRight.load(dataList[it].cover)
                        holder.binding.ivCoverRight.setOnClickListener {
                            onClickListener(newPosition + 1, holder.binding.videoFrameRight)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = if (viewPager2.context.screenIsVertical()) {
        dataList.size
    } else {
        // Integer division at two items per page: 7 items give 3 pages, covering indices 0 to 5.
        dataList.size / 2
    }

    class AiPicBookViewHolder(
        val binding: ViewBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * 自动模拟点击事件
     */
    fun triggerButtonClick(position: Int, isLeft: Boolean) {
        /**
         * ViewPager2 keeps its pages in a RecyclerView that is its first child; the safe cast
         * yields null otherwise, and nothing is clicked.
         */
        val recyclerView = viewPager2.getChildAt(0) as? RecyclerView
        /**
         * Takes a page position, not a data index, and finds nothing for a page that is not
         * currently laid out; in landscape isLeft then picks which of the page's two items is
         * clicked.
         */
        val holder = recyclerView?.findViewHolderForAdapterPosition(position)
        if (holder is AiPicBookViewHolder) {
            when (holder.binding) {
                is ItemPictureBookBinding -> {
                    holder.binding.ivCover.performClick()
                }
                is ItemPictureBookLandBinding -> {
                    if (isLeft) {
                        holder.binding.ivCoverLeft.performClick()
                    } else {
                        holder.binding.ivCoverRight.performClick()
                    }
                }
            }
        }
    }

}
