/*
 * Helpers that click a bound item view through performClick and start smooth scrolls through the
 * layout manager; positions without a bound ViewHolder are skipped, and scrolls do nothing while
 * no layout manager is set.
 */
package com.renvatec.sdk.nb_tools

import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.nb_tools.NBViewKt.safePost

/**
 * 加载完成自动点击第一个item
 */
inline fun RecyclerView.clickItemFirst(){
    addOnLayoutChangeListener(object :View.OnLayoutChangeListener{
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removing the listener first limits the click to the first layout change; position 0
            // is looked up inside the safePost block.
            removeOnLayoutChangeListener(this)
            safePost {
                findViewHolderForAdapterPosition(0)?.itemView?.performClick()
            }
        }
    })
}

/**
 * 点击第index个View
 */
inline fun RecyclerView.clickItem(index:Int){
    val count = adapter?.itemCount ?: 0
    // An index at or beyond itemCount, or a detached view, skips the click; with no adapter
    // itemCount is 0, so nothing is clicked.
    if (isAttachedToWindow && index<count){
        findViewHolderForAdapterPosition(index)?.itemView?.performClick()
    }
}

/**
 *  RecyclerView的顶部对齐
 */
inline fun RecyclerView.smoothToTop(targetPosition: Int) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            // SNAP_TO_START lines the target's top up with the list's top instead of scrolling the
            // minimum distance.
            return SNAP_TO_START
        }
    }
    smoothScroller.targetPosition = targetPosition
    layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 *  RecyclerView滑动到指定位置
 */
inline fun RecyclerView.scrollToTarget(targetPosition: Int, smoothScroller: LinearSmoothScroller ) {
    // NO_POSITION (-1) is ignored.
    if (targetPosition == RecyclerView.NO_POSITION) {
        return
    }
    smoothScroller.targetPosition = targetPosition
    layoutManager?.startSmoothScroll(smoothScroller)
}
