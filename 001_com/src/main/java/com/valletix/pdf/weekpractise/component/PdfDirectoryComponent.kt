/*
 * Shows a slide-in directory panel over the PDF practice screen. The panel lists chapter header
 * rows, each followed by its entries, and narrows rows the further they sit from the list's
 * vertical middle. initView waits for the first global layout to measure the RecyclerView, then
 * builds the adapter from reshaped data and animates the panel in. handlePdfData rewrites
 * pdfDataList and sets highLightPosition before the adapter is created; convert and showDir read
 * both. Tapping a row whose status is "上线" passes it to the controller and hides the panel, and
 * removeDirectoryComponent is called once the shadow fade-out ends.
 */
package com.valletix.pdf.weekpractise.component

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valletix.core_book.R
import com.valletix.core_book.component.BaseDirectoryAbstractBookComponent
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.extension.textBoldStyle
import com.valletix.utilkit.extension.visible
import com.valletix.image.load
import com.valletix.utilkit.listener.SimpleAnimationListener
import com.valletix.pdf.weekpractise.adapter.PdfDirectoryViewHolder
import com.valletix.pdf.weekpractise.bean.DirItem
import com.valletix.pdf.weekpractise.controller.PdfComponentController
import com.valletix.pdf.weekpractise.ui.WeekPractisePDFActivity

class PdfDirectoryComponent(context: Context, private var pdfDataList: List<DirItem>)
    : BaseDirectoryAbstractBookComponent<DirItem, PdfComponentController>(context) {

    /**
     * Stays null until the first layout pass calls initAdapter, so showDir counts a null adapter
     * as zero items.
     */
    private var dirItemAdapter: BaseQuickAdapter<DirItem, PdfDirectoryViewHolder>? = null

    override fun getLayoutId(): Int {
        return R.layout.click_new_component_dir_pro
    }

    override fun getAdapterLayoutId(): Int {
        return com.valletix.pdf.R.layout.pdf_item_directory
    }

    override fun initView(view: View) {
        unselectedColorContent = Color.parseColor("#4A3B34")
        selectedColorContent = Color.parseColor("#3F9611")
        unselectedColorPage = Color.parseColor("#B5B7BC")

        itemBasicHeight = mContext.resources.getDimension(R.dimen.clickread2_dir_item_height)
        val clDir: ViewGroup = view.findViewById(R.id.cl_dir)
        val horizontalPadding = clDir.resources.getDimension(com.valletix.widget.R.dimen.dp_15).toInt()
        // Replaces only the horizontal padding and keeps the layout's top and bottom padding.
        clDir.setPadding(horizontalPadding, clDir.paddingTop, horizontalPadding, clDir.paddingBottom)
        cl_dir = view.findViewById(R.id.cl_dir)
        shadowView = view.findViewById(R.id.view_shadow)
        rv = view.findViewById(R.id.rv_directory)
        iv_close = view.findViewById(R.id.iv_close)
        shadowView.findViewById<View>(R.id.view_shadow).setOnClickListener { hideDir() }

        linearLayoutManager = LinearLayoutManager(mContext)
        rv.layoutManager = linearLayoutManager
        // The list's height and width are zero until the first layout, and rvMid,
        // unitScaleDownDist and itemBasicWidth all depend on them.
        rv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerViewHeight = rv.height
                rvMid = recyclerViewHeight / 2f
                // For example, a height of 800 gives rvMid 400, and a scaleDownDistance of 0.5
                // would give a full scale-down distance of 200 px.
                unitScaleDownDist = scaleDownDistance * rvMid

                itemBasicWidth = rv.width * 0.91f
                // Starts hidden so that showDir can animate the panel into view.
                cl_dir.visibility = View.GONE
                initAdapter()
                showDir()
                // Removing the listener makes this run once, because every later layout would
                // otherwise rebuild the adapter and replay the show animation.
                rv.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        iv_close.setOnClickListener {
            mController.playSound("click_sounds/1_按钮点击、开关音效.mp3")
            hideDir()
        }

        val layoutAnimationController = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_anim_slide_in_left)
        rv.layoutAnimation = layoutAnimationController

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Recomputes the width of each visible row on every scroll step. A null child ends
                // the whole pass, not just that row.
                for (i in 0 until recyclerView.childCount) {
                    val child = recyclerView.getChildAt(i) ?: return
                    changeItemWidth(child)
                }
            }
        })
    }

    override fun release() {
        onVisibilityChanged(false, null)
    }

    override fun initAdapter() {
        // Must run before the adapter is built: the adapter takes the filtered list, and the
        // highlight index has to point into that list.
        handlePdfData()
        dirItemAdapter = object : BaseQuickAdapter<DirItem, PdfDirectoryViewHolder>(
                getAdapterLayoutId(),
                pdfDataList as MutableList<DirItem>) {
            override fun convert(holder: PdfDirectoryViewHolder, item: DirItem) {
                // Sizing the row at bind time keeps a newly shown row in step with the
                // scroll-based widths before any further scroll happens.
                changeItemWidth(holder.itemView)

                holder.ivUnitIcon.load(com.valletix.pdf.R.drawable.pdf_directory_1st_icon)

                // Rows not marked "上线" show the tips text in the page color in place of a page
                // label.
                if (item.status == "上线") {
                    holder.tv_page.text = ""
                } else {
                    holder.tv_page.text = tips
                    holder.tv_page.setTextColor(unselectedColorPage)
                }
                holder.iv_used.visibility = if (item.used == 1) View.VISIBLE else View.GONE
                // The highlighted row takes priority over everything else. Next, unselected rows
                // that are not "上线" are greyed, and all other rows use the normal content color.
                when {
                    highLightPosition == holder.adapterPosition -> {
                        holder.tv_content.setTextColor(selectedColorContent)
                    }
                    item.selected == 0 && item.status != "上线" -> {
                        holder.tv_content.setTextColor(unselectedColorPage)
                    }
                    else -> {
                        holder.tv_content.setTextColor(unselectedColorContent)
                    }
                }

                when {
                    // Only header rows keep a non-empty chapter, because handlePdfData blanks the
                    // chapter on every entry copy.
                    !item.chapter.isNullOrEmpty() -> {
                        holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tv_content.resources.getDimension(com.valletix.widget.R.dimen.sp_14))
                        // 章节标题项
                        // 章节标题使用粗体
                        holder.tv_content.textBoldStyle()
                        holder.tv_content.setPadding(0, 0, 0, 0)
                        // 章节标题不显示已使用标记
                        holder.iv_used.gone()
                        holder.clItem.setBackgroundResource(com.valletix.pdf.R.drawable.catalog_item_first_level_bg)
                        holder.ivUnitIcon.visible()
                        holder.viewBg.visible()
                        holder.tv_content.text = item.chapter
                        with(holder.clItem) {
                            // Clears the bottom margin on header rows. Entry rows leave their
                            // margin as it is.
                            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                            layoutParams.bottomMargin = 0
                            this.layoutParams = layoutParams
                        }
                    }
                    else -> {
                        // 正常目录情况
                        holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tv_content.resources.getDimension(com.valletix.widget.R.dimen.sp_12))
                        // The left indent adds dp_10 and dp_2, each truncated to an int on its
                        // own.
                        holder.tv_content.setPadding(
                                holder.tv_content.resources.getDimension(com.valletix.widget.R.dimen.dp_10).toInt() + holder.tv_content.resources.getDimension(com.valletix.widget.R.dimen.dp_2).toInt(),
                                0, 0, 0)
                        holder.tv_content.textBoldStyle(0F)
                        holder.clItem.setBackgroundResource(0)
                        holder.ivUnitIcon.gone()
                        holder.viewBg.gone()
                        holder.tv_content.text = item.title
                    }
                }
            }

            override fun onViewAttachedToWindow(holder: PdfDirectoryViewHolder) {
                super.onViewAttachedToWindow(holder)
                // The tag marks a row that has already been attached once. The scroll sound plays
                // only when that row comes back into view, and only inside
                // WeekPractisePDFActivity.
                if (holder.itemView.tag != null && mContext is WeekPractisePDFActivity) {
                    (mController as PdfComponentController).playSound("click_sounds/6_目录滚动音效.mp3")
                } else {
                    holder.itemView.tag = true
                }

            }
        }.apply {
            // The position indexes pdfDataList, which is the same list the adapter displays.
            setOnItemClickListener { _, _, position ->
                val item = pdfDataList[position]
                // 只有已上线的条目可以点击，否则啥都不做
                if (item.status != "上线") return@setOnItemClickListener
                mController?.let { it.refreshData(item) }
                hideDir()
            }
        }
        rv.adapter = dirItemAdapter
    }

    /**
     * Example trace: entries A and B in chapter c1, then C in c2, become [header c1, A, B, header
     * c2, C]. Entries with no chapter are dropped. A chapter that reappears after a different one
     * gets a second header.
     */
    private fun handlePdfData() {
        // 只保留带章节的条目，并在每个新章节前插入一条章节标题项
        val filterPdfDataList = mutableListOf<DirItem>()
        var chapterTemp = ""
        var utiTemp = ""
        pdfDataList.forEach { dirItem ->
            // 处理章节数据
            dirItem.chapter.run {
                if (!isNullOrEmpty() && length > 0) {
                    if (chapterTemp.isEmpty() || dirItem.chapter != chapterTemp) {
                        chapterTemp = dirItem.chapter!!
                        // The header is a copy of the chapter's first entry with selected set to
                        // 0, so highLightCurrentPageItem never picks a header.
                        filterPdfDataList.add(dirItem.copy().apply { this.selected = 0 })
                    }
                    filterPdfDataList.add(dirItem.copy().apply { this.chapter = "" })
                }
            }
            // 处理单元数据：与上一条相同的单元名清空
            dirItem.unit.run {
                // Runs after the copies have been added, and blanks the unit on the source item
                // when it repeats the previous non-empty unit.
                if (!isNullOrEmpty() && length > 0) {
                    when {
                        utiTemp.isEmpty() -> {
                            utiTemp = dirItem.unit!!
                        }
                        dirItem.unit == utiTemp -> {
                            dirItem.unit = ""
                        }
                        else -> {
                            utiTemp = dirItem.unit!!
                        }
                    }
                }
            }
        }
        pdfDataList = filterPdfDataList
        // Runs after the reassignment so the index refers to the filtered list.
        highLightCurrentPageItem()
    }

    /** 高亮当前目录 */
    override fun highLightCurrentPageItem() {
        // Gives -1 when no item is selected, and showDir then skips scrolling.
        highLightPosition = pdfDataList.indexOfFirst { it.selected != 0 }
    }

    override fun changeItemWidth(child: View) {
        val scale = getScale(child)
        child.layoutParams.apply {
            // A scale of 1 gives the full itemBasicWidth, and each 0.1 below 1 removes 20 dp. For
            // example, a scale of 0.8 makes the row 40 dp narrower.
            width = (itemBasicWidth - mContext.dp2px(200f) + mContext.dp2px(scale * 200)).toInt()
            child.layoutParams = this
        }
    }

    /**
     * 通过 child 的中心相对于中轴线的距离绝对值来计算所对应的缩放值
     * 过程如下：
     * 1. 求得 child 的中心点y
     * 2. 求得中轴线到y的距离差绝对值
     * 3. 求得所占比例系数（ [0, 1] ）
     * 4. 由比例系数换算出缩放值
     */
    private fun getScale(child: View): Float {
        val position = (linearLayoutManager.getDecoratedTop(child) + linearLayoutManager.getDecoratedBottom(child)) / 2f
        // Computes 1 − scaleDownBy × min(distance, unitScaleDownDist) / unitScaleDownDist. With
        // rvMid 400, unitScaleDownDist 200 and scaleDownBy 0.2, a center at 500 gives 0.9, and any
        // center 200 or more away gives 0.8.
        val proportion = Math.abs(rvMid - position).coerceAtMost(unitScaleDownDist) * -1 * scaleDownBy / unitScaleDownDist + 1
        return proportion
    }

    override fun showDir() {
        cl_dir.startAnimation(rvSlideInAnim)
        shadowView.startAnimation(shadowInAnim)
        cl_dir.visible()
        shadowView.visible()
        // The scroll is posted so it runs after layout. The offset of half the height places the
        // highlighted row's top at the list's middle.
        if (highLightPosition >= 0 && highLightPosition < (dirItemAdapter?.itemCount ?: 0)) {
            rv.post {
                linearLayoutManager.scrollToPositionWithOffset(highLightPosition, rv.measuredHeight / 2)
            }
        }
    }

    override fun hideDir() {
        // Returning early when already hidden stops a second tap from replaying the animations.
        if (cl_dir.visibility == View.GONE) return
        cl_dir.startAnimation(rvSlideOutAnim)
        shadowView.startAnimation(shadowOutAnim)
        cl_dir.gone()
        shadowView.gone()
        // The views are marked gone at once, but removal waits until the shadow's fade-out
        // animation ends.
        shadowOutAnim.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                (mController as PdfComponentController).removeDirectoryComponent()
            }
        })
    }
}
