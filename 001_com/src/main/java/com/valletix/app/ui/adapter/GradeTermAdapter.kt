/*
 * Shows a vertical list of sections, each with an icon, a name and a nested grid of grade buttons,
 * and tracks one selected grade across all of them. setSectionList fills the outer list. Each
 * outer bind sizes the nested grid from the screen width and hands the section's grades to that
 * holder's own GradeAdapter. The nested adapters are inner classes, so they all read and write the
 * outer fields mGradeItem, mTvSelect and mOnItemClick. A grade counts as selected when one of its
 * items has mGradeItem's key, checked both while binding and on click, and each match is reported
 * through OnItemClick.
 */
package com.valletix.app.ui.adapter

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valletix.app.AppUtil
import com.valletix.app.R
import com.valletix.common.data.Grade
import com.valletix.common.data.GradeItem
import com.valletix.common.data.Section
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.extension.removeAllItemDecoration
import com.valletix.extension.tabletDp2px
import com.valletix.image.loadCircle
import com.valletix.language.getStringResource
import com.valletix.manager.ActivityManager
import com.valletix.utils.getScreenSize
import com.valletix.widget.decoration.GridItemDecoration

class GradeTermAdapter(private val context: Context) :
    RecyclerView.Adapter<GradeTermAdapter.SectionViewNewHolder>() {
    private val mSectionList: MutableList<Section> = ArrayList()
    var configuration: Configuration = context.resources.configuration
    private var mOnItemClick: OnItemClick? = null
    /**
     * Button last styled as selected, by a bind or a click; it is shared by every nested grid, so
     * a click in one section can restore a button in another.
     */
    private var mTvSelect: TextView? = null
    /**
     * Item whose key decides which grade is selected; while it is null, the first grade bound that
     * has items supplies its first item.
     */
    private var mGradeItem: GradeItem? = null
    /**
     * Called on every outer bind with the pixel width of one grid cell and the pixel spacing
     * between cells.
     */
    var spaceChange: ((itemSpace: Int, spaceWidth: Int) -> Unit)? = null

    fun setGradeItem(gradeItem: GradeItem?) {
        // Only a non-empty key other than "cz" replaces the selection; a null or rejected item
        // leaves the previous selection in place rather than clearing it.
        if (gradeItem != null && gradeItem.key != null && gradeItem.key!!.isNotEmpty() && "cz" != gradeItem.key) {
            mGradeItem = gradeItem
        }
    }

    fun setSectionList(sectionList: List<Section>?) {
        this.mSectionList.clear()
        if (sectionList != null) {
            this.mSectionList.addAll(sectionList)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewNewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_grade_term, parent, false)
        return SectionViewNewHolder(layout)
    }

    override fun onBindViewHolder(holder: SectionViewNewHolder, position: Int) {
        val recyclerView: RecyclerView = holder.recyclerView
        val spanCount: Int
        val spaceWidth = getPxWithDp(context, com.valletix.widget.R.dimen.dp_15)
        val spaceWidthTablet: Int
        val size = tabletDp2px(context, 100F).toInt()
        // 减掉左右按钮宽度
        val totalWidth = getScreenSize(context, configuration).first.toInt() -
                getPxWithDp(context, com.valletix.widget.R.dimen.dp_160)
        val countAndSpace = AppUtil.dynamicItemCount(
            spaceWidth,
            size,
            totalWidth
        ) // spaceWidth: 间距, size: 每个item的宽度，totalWidth：总宽度
        var mSpanCount = countAndSpace.first
        var mSpacing = countAndSpace.second
        // When fewer than two columns fit, the grid is forced to two columns and uses the fixed
        // 15dp spacing instead of the computed one.
        spaceWidthTablet = if (mSpanCount < 2) {
            mSpanCount = 2
            spaceWidth
        } else {
            mSpacing
        }
        spanCount = mSpanCount
        val layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        recyclerView.layoutManager = layoutManager
        // Holders are recycled, so old decorations are removed before the new one is added;
        // otherwise the spacing would stack up on each bind.
        recyclerView.removeAllItemDecoration()
        recyclerView.addItemDecoration(GridItemDecoration(spaceWidthTablet))
        // Width of one cell once the gaps are taken out; for example, totalWidth 1000px, 4 columns
        // and 20px spacing give (1000 - 3 * 20) / 4 = 235px.
        val itemSpace = (totalWidth - (spanCount - 1) * spaceWidthTablet) / spanCount
        spaceChange?.invoke(itemSpace, spaceWidthTablet)
        recyclerView.adapter = holder.gradeAdapter
        recyclerView.hasFixedSize()
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = null

        val section = mSectionList[position]
        holder.tvName.text = context.getStringResource(section.sectionname)
        holder.ivAvatar.loadCircle(section.sectionicon)
        holder.gradeAdapter.setGradeList(section.section)
        val rootViewMargin = holder.rootView.layoutParams as ViewGroup.MarginLayoutParams
        // Bottom margin in dp: none under the last section, 9 when the next section has at most
        // one grade, otherwise 1.
        var maxHeightDp: Float = if (position == mSectionList.size - 1) {
            0f
        } else {
            val nextGrades = mSectionList[position + 1]
            if (nextGrades.section.isNullOrEmpty()) {
                9f
            } else {
                if (nextGrades.section!!.size <= 1) {
                    9f
                } else {
                    1f
                }
            }
        }
        holder.line.visibility = View.VISIBLE
        rootViewMargin.setMargins(
            rootViewMargin.leftMargin, rootViewMargin.topMargin,
            rootViewMargin.rightMargin, dp2px(ActivityManager.application, maxHeightDp).toInt()
        )
        // Sections with several grades are centered vertically beside their grid; sections with
        // zero or one grade stay aligned to the top.
        holder.rootView.gravity =
            if (section.section.isNullOrEmpty()) Gravity.TOP else (if (section.section!!.size > 1) Gravity.CENTER_VERTICAL else Gravity.TOP)
    }

    override fun getItemCount(): Int {
        return mSectionList.size
    }

    fun setOnItemClickListener(onItemClick: OnItemClick?) {
        mOnItemClick = onItemClick
    }

    inner class SectionViewNewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout's root must be a LinearLayout, or this cast throws when the holder is
         * created.
         */
        val rootView = itemView as LinearLayout
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
        /**
         * Each holder owns one nested adapter and keeps it while the holder is rebound with other
         * grade lists.
         */
        val gradeAdapter = GradeAdapter()
        val line = itemView.findViewById<View>(R.id.line_stroke)
    }

    /**
     * Grid of grade buttons for one section; selection styling and clicks go through the outer
     * adapter's shared fields.
     */
    inner class GradeAdapter : RecyclerView.Adapter<GradeAdapter.GradeViewHolder>(),
        View.OnClickListener {
        private val mGradeList: MutableList<Grade> = ArrayList()
        fun setGradeList(gradeList: List<Grade>?) {
            this.mGradeList.clear()
            if (gradeList != null) {
                this.mGradeList.addAll(gradeList)
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GradeViewHolder {
            val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_grade_term, parent, false)
            return GradeViewHolder(layout)
        }

        override fun onBindViewHolder(holder: GradeViewHolder, position: Int) {
            val grade = mGradeList[position]
            holder.tvLeft.text = context.getStringResource(grade.gradename)
            // Reset to the unselected style first, because a recycled button may still carry the
            // selected look.
            holder.tvLeft.setBackgroundResource(R.drawable.bg_btn_unselect_grade)
            holder.tvLeft.setTextColor(-0xbcb0a0 /*Color.parseColor("#434F60")*/)
            // The tag carries the Grade to onClick.
            holder.tvLeft.tag = grade
            // With no selection yet, the first grade bound sets the selection to its own first
            // item.
            if (mGradeItem == null) {
                mGradeItem = grade.grade?.get(0)
            }
            val gradeItemList = grade.grade
            var isSelect = false
            if (mGradeItem != null && gradeItemList != null) {
                val sizeGrade = gradeItemList.size
                // Stops at the first item whose key equals the selected key, and a null key never
                // matches; with selected key "a" and items keyed "b" and "a", the match is at
                // index 1.
                for (gradeGradeItem in 0 until sizeGrade) {
                    isSelect = mGradeItem!!.key == gradeItemList[gradeGradeItem].key
                            && mGradeItem!!.key != null
                    if (isSelect) {
                        break
                    }
                }
            }
            // A matching grade is reported to the listener on every bind, not only on clicks, and
            // becomes the tracked selected button.
            if (mGradeItem != null && isSelect) {
                mOnItemClick?.click(grade)
                mTvSelect = holder.tvLeft
                holder.tvLeft.setBackgroundResource(R.drawable.bg_btn_select_grade)
                holder.tvLeft.setTextColor(-0x1 /*Color.WHITE*/)
            } else {
                holder.tvLeft.setBackgroundResource(R.drawable.bg_btn_unselect_grade)
                holder.tvLeft.setTextColor(-0xbcb0a0 /*Color.parseColor("#434F60")*/)
            }
            holder.tvLeft.setOnClickListener(this)
        }

        override fun getItemCount(): Int {
            return mGradeList.size
        }

        override fun onClick(view: View) {
            // The previously selected button may belong to another section's grid, so it is
            // restored before the clicked one is highlighted.
            mTvSelect?.setTextColor(-0xbcb0a0 /*Color.parseColor("#434F60")*/)
            mTvSelect?.setBackgroundResource(R.drawable.bg_btn_unselect_grade)
            mTvSelect = view as TextView
            mTvSelect?.setBackgroundResource(R.drawable.bg_btn_select_grade)
            mTvSelect?.setTextColor(-0x1 /*Color.WHITE*/)
            // The selection moves to the clicked grade's first item when it has one, so later
            // binds highlight this grade; the listener is called even when the grade has no items.
            if (view.tag != null && view.tag is Grade) {
                (view.tag as Grade).grade?.firstOrNull()?.let { mGradeItem = it }
                mOnItemClick?.click(view.tag as Grade)
            }
        }

        inner class GradeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvLeft: TextView = itemView.findViewById(R.id.tv_left)
        }
    }

    interface OnItemClick {
        fun click(selectGrade: Grade)
    }
}
