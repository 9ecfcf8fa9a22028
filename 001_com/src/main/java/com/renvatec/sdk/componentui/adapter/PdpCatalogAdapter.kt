/*
 * Shows a book's table of contents as a RecyclerView list of BookAudio rows: rows are indented by
 * level, locked when the book is not bought, and one group of rows is highlighted for the page
 * being read. A caller first runs setCurrentPage to choose highlightIndex, then
 * notifyHighlightIndex. That call sends Boolean payloads to clear the old highlight group and mark
 * the new one, and smooth-scrolls to the chosen row. A full bind works out the highlight itself,
 * while a payload bind only reapplies the flag. Each view holder reads maxLevel through its
 * adapter reference, and reads the engine type and purchase state from the view model.
 */
package com.renvatec.sdk.componentui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.setSkinBackground
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.setSkinColor
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.databinding.PdpItemDirectoryBinding
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.glide.load
import com.renvatec.sdk.nb_tools.recyclerview.CenterSmoothScroller
import com.renvatec.sdk.sdk_rj.R

/**
 * 电子教材目录Adapter
 */

class PdpCatalogAdapter(private val context: Context, val dataList: List<BookAudio>) :
    RecyclerView.Adapter<PdpCatalogAdapter.PdpCatalogViewHolder>() {

    /**
     * Runs only for rows whose isPublished is true, on a click that passes the limitFastClick
     * throttle.
     */
    var itemClickCallback: ((BookAudio) -> Unit)? = null
    /**
     * Deepest level in dataList, with a null level counted as 1; it stays 1 for an empty list.
     * When it is 1, level-1 rows show no unit icon.
     */
    private var maxLevel = 1

    private val viewModel by lazy { context.getBookViewModel() }

    /**
     * -1 means no highlight has been sent yet, so notifyHighlightIndex has nothing to clear on its
     * first call.
     */
    private var lastHighlightIndex = -1

    // 默认高亮
    private var highlightIndex=0

    /**
     * A single scroller is reused, and its targetPosition is set before each startSmoothScroll.
     */
    private val smoothScroller: LinearSmoothScroller = CenterSmoothScroller(context)

    init {
        // Example: levels [1, null, 3] give 3.
        val max = dataList.maxOfOrNull {
            it.level ?: 1
        } ?: 1
        maxLevel = max
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdpCatalogViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PdpItemDirectoryBinding.inflate(inflater, parent, false)
        return PdpCatalogViewHolder(binding, this, viewModel)
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: PdpCatalogViewHolder, position: Int) {
        val audio = dataList[position]
        // A row is highlighted if it is the chosen row, or if it shares that row's non-empty
        // stringPageNo and hasChild is not true. For example, with the chosen row on page "12", a
        // leaf on "12" lights up but a parent on "12" does not.
        val highlight = if (position == highlightIndex) {
            true
        } else {
            // 与高亮项同一页的非目录节点也一并高亮
            val notPdpUnitStyle = audio.stringPageNo != dataList[highlightIndex].stringPageNo || audio.stringPageNo.isNullOrEmpty() || audio.hasChild == true
            !notPdpUnitStyle
        }
        holder.onBindViewData(audio, position, highlight)
        // The listener is set again on every full bind, so a recycled view always acts on its
        // current row.
        holder.itemView.limitFastClick {
            if (audio.isPublished) {
                itemClickCallback?.invoke(audio)
            }
        }
    }

    /**
     * A Boolean payload from notifyHighlightIndex carries the highlight flag as is. Only the last
     * payload is read, and the click listener is kept from the full bind.
     */
    override fun onBindViewHolder(holder: PdpCatalogViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any other payload, or none, falls through to the base call, which does a full bind.
        if (payloads.isNotEmpty() && payloads.last() is Boolean) {
            holder.onBindViewData(dataList[position], position, payloads.last() as Boolean)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * dataList[highlightIndex] must exist, so calling this on an empty list throws.
     */
    fun notifyHighlightIndex(layoutManager: LinearLayoutManager?) {
        val currentIndex = highlightIndex

        // The old group is cleared only when the index changed. If it stayed the same, the same
        // rows are simply marked true again.
        if (lastHighlightIndex != -1 && lastHighlightIndex != currentIndex) {
            val lastPdpUnit = dataList[lastHighlightIndex]
            // 如果同一页不是pdp_unit，也取消高亮
            dataList.filter {
                it != lastPdpUnit && it.stringPageNo == lastPdpUnit.stringPageNo && !it.stringPageNo.isNullOrEmpty() && it.hasChild != true
            }.forEach { audio ->
                val index = dataList.indexOf(audio)
                notifyItemChanged(index, false)
            }
            notifyItemChanged(lastHighlightIndex, false)
        }

        val curPdpUnit = dataList[currentIndex]
        // 如果同一页不是pdp_unit，也高亮
        var highlightUnitCurrent = false
        dataList.filter {
            it.stringPageNo == curPdpUnit.stringPageNo && !it.stringPageNo.isNullOrEmpty() && it.hasChild != true
        }.forEach { audio ->
            val index = dataList.indexOf(audio)
            if (index == currentIndex) highlightUnitCurrent = true
            notifyItemChanged(index, true)
        }
        // Reached when the current row is outside the group, for example a parent or a row with an
        // empty page number.
        if (!highlightUnitCurrent) {
            notifyItemChanged(currentIndex, true)
        }

        // Saved so the next call knows which group to clear.
        lastHighlightIndex = currentIndex

        smoothScroller.targetPosition = currentIndex
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Picks highlightIndex from the page in two passes. If nothing matches, the previous value
     * stays. In the first pass, a parent whose page_id the page contains starts a scan of every
     * later row, not only its children. Each match found there sets the index, and the scan
     * returns at the first leaf. A leaf that matches directly sets the index and ends the pass.
     * Example: [Unit1 parent, Lesson1 leaf], with a page containing both ids, gives 1.
     */
    fun setCurrentPage(bookPage: BookPage?) {
        var markFirst = false
        for ((index, item) in dataList.withIndex()) {
            if (item.hasChild == true) {
                // Parents with no page number, or any call with a null page, skip this branch. A
                // null page also matches no leaf, so only the fallback pass can run.
                if (item.stringPageNo.isNullOrEmpty() || bookPage == null) continue
                if (bookPage.isContainPage(item.page_id)) {
                    for (i in index until dataList.size) {
                        if (i == index) continue
                        val temp = dataList[i]
                        if (bookPage.isContainPage(temp.page_id)) {
                            highlightIndex = i
                            if (temp.hasChild != true) {
                                return
                            }
                        }
                    }
                }
            } else {
                if (bookPage != null && bookPage.isContainPage(item.page_id)) {
                    markFirst = true
                    highlightIndex = index
                    break
                }
            }
        }
        // A direct leaf match from the first pass wins, and the fallback is skipped.
        if (markFirst) {
            return
        }
        // Fallback: a parent whose page_id equals the page's sets the index and scanning goes on,
        // so a later match overrides it. The first leaf for which isContainPage(bookPage) holds
        // sets the index and returns.
        dataList.forEachIndexed { index, pdpDirectoryModel ->
            if (pdpDirectoryModel.hasChild == true) {
                if (pdpDirectoryModel.page_id == bookPage?.page_id) {
                    highlightIndex = index
                }
            } else {
                if (pdpDirectoryModel.isContainPage(bookPage)) {
                    highlightIndex = index
                    return
                }
            }
        }
    }

    class PdpCatalogViewHolder(
        private val binding: PdpItemDirectoryBinding,
        val adapter: PdpCatalogAdapter,
        private val viewModel: BookVM?
    ) : RecyclerView.ViewHolder(binding.root) {

        private val unselectedColorContent = R.color.pdp_catalog_unselect_content_color
        private val unselectedColorPage = R.color.pdp_catalog_unselect_page_color
        private val selectedColor = R.color.pdp_catalog_select_color
        private val lockTextColor = R.color.pdp_catalog_lock_color

        /**
         * The order matters. resetItem clears state left by the recycled row, adjustUI lays the
         * row out by level, and selection colors come next. Locking runs last so its color
         * overrides the selection color.
         */
        fun onBindViewData(data: BookAudio?, position: Int, isSelected: Boolean) {
            resetItem()
            // The icon is loaded on every bind, and adjustUI then decides whether it is shown.
            binding.ivUnitIcon.load(ResourcesUtil.getSkinDrawable(binding.root.context, R.drawable.pdp_directory_1st_icon))
            binding.tvUnit.text = data?.title
            // A null page number gives empty text, and an unpublished row shows the not-published
            // prompt in place of the number.
            binding.tvPage.text = if (data?.stringPageNo != null) {
                if (data.isPublished) {
                    binding.root.context.getString(R.string.pdp_page_number, data.stringPageNo)
                } else {
                    binding.root.context.getString(R.string.pdp_prompt_no_published)
                }
            } else {
                ""
            }
            data?.run {
                adjustUI(this)
            }

            if (isSelected) {
                binding.tvUnit.setSkinColor(selectedColor)
                binding.tvPage.setSkinColor(selectedColor)
                // 单元元素单独为一组的  也要高亮
                if (data?.level == 1) {
                    binding.viewBg.visible()
                    setItemBg(R.drawable.catalog_item_selected_bg)
                } else {
                    binding.viewBg.gone()
                }
            } else {
                binding.tvUnit.setSkinColor(unselectedColorContent)
                binding.tvPage.setSkinColor(unselectedColorPage)

                if (data?.level == 1) {
                    binding.viewBg.visible()
                    setItemBg(R.drawable.catalog_item_first_level_bg)
                } else {
                    binding.viewBg.gone()
                }
            }
            // The finish icon is used only on the V3 engine, for rows deeper than level 1 or for
            // rows whose hasChild is exactly false (null does not count).
            val isV3Engine = EngineType.isV3(viewModel?.initRepo?.engineType)
            val canFinishIcon = if (isV3Engine) {
                (data?.level ?: 0) > 1 || data?.hasChild == false
            } else {
                false
            }
            if (canFinishIcon) {
                binding.ivFinish.visibility = if (data?.isFinish == true) View.VISIBLE else View.GONE
            } else {
                binding.ivFinish.gone()
            }

            // A null view model also counts as not bought, so rows marked isExpPage get locked.
            if (viewModel?.isBuy != true) {
                // 未购买时，isExpPage 为 true 的章节加锁
                if (data?.isExpPage == true) {
                    lockUi()
                }
            }
        }
        private fun adjustUI(data: BookAudio) {
            // The dimensions come back in pixels and are applied with COMPLEX_UNIT_PX, so they are
            // not scaled a second time.
            val tvUnitDefaultSpSize = binding.tvUnit.resources.getDimension(R.dimen.nbsdk_sp_14)
            val pageDefaultSpSize = binding.tvPage.resources.getDimension(R.dimen.nbsdk_sp_10)
            val tvUnitSecondSpSize = binding.tvUnit.resources.getDimension(R.dimen.nbsdk_sp_12)

            binding.tvPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, pageDefaultSpSize)
            binding.ivUnitIcon.gone()

            //1.根据实际判断是重置 第一单元还是第二单元 2.根据层级level 去重置单元
            if ((data.level ?: 1) == 1) {
                (binding.clItem.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = 0
                    // Assigning the params back is what makes the view take the changed margin.
                    binding.clItem.layoutParams = this
                }

                if (adapter.maxLevel == 1) {
                    binding.ivUnitIcon.gone()
                    binding.tvPage.visible()
                } else {
                    binding.ivUnitIcon.visible()
                    if (data.hasChild == true) {
                        binding.tvPage.gone()
                    } else {
                        binding.tvPage.visible()
                    }
                }

                binding.tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvUnitDefaultSpSize)
                binding.tvUnit.textBoldStyle()
            } else {
                // Deeper rows show the page only when they have no children.
                binding.tvPage.visibility = if (data.hasChild == true) View.GONE else View.VISIBLE

                binding.tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvUnitSecondSpSize)
                val curLevel = data.level?:1
                val dividerUnit = binding.tvUnit.resources.getDimension(R.dimen.nbsdk_dp_10).toInt()
                val basePaddingStart = binding.tvUnit.resources.getDimension(R.dimen.nbsdk_dp_2).toInt()
                // 按层级缩进
                binding.tvUnit.setPadding(basePaddingStart + ((curLevel - 1) * dividerUnit), 0, 0, 0)
            }
        }

        /**
         * The lock icon replaces the page text only when that text is showing. Rows with hidden
         * page text, such as parents, get the lock color but no icon.
         */
        private fun lockUi() {
            if (binding.tvPage.visibility == View.VISIBLE) {
                binding.tvPage.gone()
                binding.ivLock.visible()
            }
            binding.tvPage.setSkinColor(lockTextColor)
            binding.tvUnit.setSkinColor(lockTextColor)
        }

        /**
         * Puts every view back to a default because holders are recycled. tvPage stays hidden
         * until adjustUI shows it.
         */
        private fun resetItem() {
            binding.tvUnit.setPadding(0, 0, 0, 0)
            binding.tvUnit.textBoldStyle(0F)
            setItemBg(-1)
            binding.ivLock.gone()
            binding.tvPage.gone()
            binding.tvUnit.setSkinColor(unselectedColorContent)
            binding.tvPage.setSkinColor(unselectedColorPage)
            binding.viewBg.gone()
        }
        /**
         * Does nothing when animation is disabled in the SDK config, so backgrounds are then left
         * as they are. A resId of -1 clears the background.
         */
        private fun setItemBg(@DrawableRes resId: Int) {
            if (PdpSDKManager.config.isEnableAnimation) {
                if (resId == -1) {
                    binding.clItem.background = null
                } else {
                    binding.clItem.setSkinBackground(resId)
                }
            }
        }
    }
}
