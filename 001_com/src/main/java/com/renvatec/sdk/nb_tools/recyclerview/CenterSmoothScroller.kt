/*
 * Smooth scroller that lines up the centre of the target view with the centre of the list.
 */
package com.renvatec.sdk.nb_tools.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 平滑滚动，目标项停在列表中间
 */
class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /**
     * Returns box centre minus view centre and ignores snapPreference. A box of 0..1000 and a view
     * of 700..900 give 500 - 800 = -300.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
}
