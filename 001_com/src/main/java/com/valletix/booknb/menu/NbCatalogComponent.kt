/*
 * Catalog panel whose rows narrow as they move away from the vertical middle of the list.
 * updateLayout derives the row base width, the list midpoint and the shrink distance from screen
 * size and orientation, then resets the adapter. A scroll listener runs changeItemWidth on every
 * visible row, so widths follow scrolling. orientationChange reruns updateLayout, then resets the
 * title margin, the clDir width and the adapter.
 */
package com.valletix.booknb.menu

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.componentui.component.PdpCatalogComponent
import com.gyf.immersionbar.ImmersionBar
import com.valletix.extension.dp2px
import com.valletix.extension.getFloatDimensValue
import com.valletix.extension.getPxWithDp
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth

/*
 *@describe 目录
 */
class NbCatalogComponent private constructor(
    private val layoutRes: Int
) : PdpCatalogComponent(layoutRes) {

    private var itemBasicWidth = 0f //基本 item 宽度
    /**
     * Half of recyclerViewHeight, in px; each row's vertical centre is measured against it.
     */
    private var rvMid = 0f
    private var recyclerViewHeight = 0
    private val scaleDownBy = 0.2f // 缩小比例
    private val scaleDownDistance = 0.9f //缩放距离系数，相对于 rvMid
    /**
     * Distance from the middle at which shrinking stops growing; set to 0.9 × rvMid in
     * updateLayout.
     */
    private var unitScaleDownDist = 0f


    companion object {
        /**
         * The constructor is private, so every instance comes from here with
         * layout_catalog_component.
         */
        fun getInstance(): IComponent {
            return NbCatalogComponent(com.valletix.booknb.R.layout.layout_catalog_component)
        }
    }


    override fun initView() {
        super.initView()

        initRvDir()
    }

    //目录的弹性缩放
    private fun initRvDir() {
        // Portrait counts as vertical, so the flag is the inverse of isLandscape.
        updateLayout(!viewModel.isLandscape)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //对可见的子 view 进行缩放
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val itemView = recyclerView.getChildAt(i) ?: return
                    // Each scroll event resizes every child currently attached, not just the ones
                    // that moved.
                    changeItemWidth(itemView)
                }
            }
        })
    }


    override fun show() {
        super.show()

        // Uses the engine's item title and falls back to the book name; it is null if both are
        // missing.
        tvTitle.text = bookDataProvider.initRepo?.getEngineInfo()?.item_title
            ?: bookDataProvider.bookInfo?.bookName
    }

    override fun orientationChange(isLandscape: Boolean) {
        updateLayout(!isLandscape)

        tvTitle.run {
            val marPar = layoutParams as ViewGroup.MarginLayoutParams
            // Pushes the title below the status bar.
            marPar.topMargin = ImmersionBar.getStatusBarHeight(this@NbCatalogComponent.context)
            layoutParams = marPar
        }

        (clDir.layoutParams as? ConstraintLayout.LayoutParams)
            ?.run {
                val percent = context.getFloatDimensValue(com.valletix.core_book.R.dimen.clickread2_dir_rv_width)
                // Overwrites the width updateLayout has just set; here the landscape width is
                // screen height × percent without subtracting dp_15, and percent width is forced
                // to 1.
                if (isLandscape) {
                    matchConstraintPercentWidth = 1f
                    width = (context.getScreenHeight() * percent * 1f).toInt()
                } else {
                    matchConstraintPercentWidth = percent
                    width = 0
                }
                setAdapter(bookDataProvider.magicBook)
            }

    }

    //根据 item 距列表中心的距离调整其宽度
    override fun changeItemWidth(itemView: View) {
        val mgr = recyclerView.layoutManager as? LinearLayoutManager
        if (mgr != null) {
            val itemCenter =
                (mgr.getDecoratedTop(itemView) + mgr.getDecoratedBottom(itemView)) / 2f
            // 距离中点的绝对值
            val distFromCenter = Math.abs(rvMid - itemCenter)
            // 限制在 0 ~ unitScaleDownDist
            val distFromCenterValidRange = Math.min(unitScaleDownDist, distFromCenter)
            // 缩放比例 = -1 * 缩放系数 * 当前距离中心点的值 / 缩放1单位需要的距离 + 1
            val factor = -1 * scaleDownBy * distFromCenterValidRange / unitScaleDownDist + 1f
            //itemwidth = itemBasicWidth - dp_200 + 200 * factor

            val clItemParams = itemView.layoutParams
            // Example: with rvMid 1000, unitScaleDownDist is 900. A row 450 px from the middle
            // gets factor 1 − 0.2 × 450 / 900 = 0.9, so its width is base − 200dp + 180dp, which
            // is base − 20dp. Beyond 900 px the factor stays at 0.8, or base − 40dp.
            clItemParams.width =  (itemBasicWidth - context.dp2px(200f)
                    + context.dp2px(factor * 200f)).toInt()
            itemView.layoutParams = clItemParams
        }

    }

    //rv_dir
    private fun updateLayout(isVertical: Boolean) {
        val percent = context.getFloatDimensValue(com.valletix.core_book.R.dimen.clickread2_dir_rv_width)
        val clDirLayoutParams = clDir.layoutParams as ConstraintLayout.LayoutParams
        // The list width is screen width × percent − 15dp in portrait, or screen height × percent
        // − 15dp in landscape; the landscape value is also fixed as the clDir width.
        val dif = if (isVertical) {
            clDirLayoutParams.matchConstraintPercentWidth = percent
            clDirLayoutParams.width = 0
            (context.getScreenWidth() * percent - context.getPxWithDp(com.valletix.widget.R.dimen.dp_15)).toInt()
        } else {
            clDirLayoutParams.matchConstraintPercentWidth = 1f
            clDirLayoutParams.width = (context.getScreenHeight() * percent * 1f
                    - context.getPxWithDp(com.valletix.widget.R.dimen.dp_15)).toInt()
            clDirLayoutParams.width
        }
        clDir.layoutParams = clDirLayoutParams
        // Height is taken as screen height minus 48dp rather than the measured list height.
        recyclerViewHeight = context.getScreenHeight() - context.getPxWithDp(com.valletix.widget.R.dimen.dp_48)
        rvMid = recyclerViewHeight / 2f
        unitScaleDownDist = scaleDownDistance * rvMid
        // 保留 200.dp2px margin 的基本单位
        itemBasicWidth = dif * 0.91f
        // Uses the first value replayed by bookFlow, or null if nothing has been emitted yet.
        setAdapter(viewModel.bookFlow.replayCache.getOrNull(0)?.magicBook)
    }

}
