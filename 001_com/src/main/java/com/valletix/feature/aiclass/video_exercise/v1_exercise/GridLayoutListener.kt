/*
 * One-shot layout listener that derives grid spacing from the grid's measured width. It applies
 * that spacing to this grid and to the fragment's right header grid. It then gives the same
 * three-column item width to both header adapters.
 */
package com.valletix.feature.aiclass.video_exercise.v1_exercise

import android.view.ViewTreeObserver
import android.widget.GridView

class GridLayoutListener(
    private val gridView: GridView,
    private val interruptFragment: InterruptFragmentNew,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed before anything else, so the sizing runs only on the first layout pass, once the
        // width is known.
        gridView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        // 计算中间间隔
        val spaceHorizontal = gridView.width / 20
        // 垂直间隔为水平间隔的一半
        val spaceVertical = spaceHorizontal / 2
        // All integer division: a 600px grid gives 30px horizontal spacing, 15px vertical spacing
        // and an item width of (600 − 60) / 3 = 180.
        gridView.horizontalSpacing = spaceHorizontal
        gridView.verticalSpacing = spaceVertical

        interruptFragment.rightHeaderGrid?.horizontalSpacing = spaceHorizontal
        interruptFragment.rightHeaderGrid?.verticalSpacing = spaceVertical


        // 横排 3 个 item，减去 2 个间隔后均分得到 item 宽度
        val itemSize = (gridView.width - spaceHorizontal * 2) / 3
        interruptFragment.leftHeaderAdapter?.setItemSize(itemSize)
        interruptFragment.rightHeaderAdapter?.setItemSize(itemSize)
    }
}
