package com.valletix.uikit.widget.recyclerview

import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun RecyclerView.enforceSingleScrollDirection() {
    // One enforcer instance serves as both the touch listener and the scroll listener.
    val enforcer = SingleScrollDirectionEnforcer()
    addOnItemTouchListener(enforcer)
    addOnScrollListener(enforcer)
}

/**
 * 获取ViewPager的 RecyclerView
 */
val ViewPager2.recyclerView: RecyclerView
    get() = this[0] as RecyclerView

/**
 * 设置ViewPager的缓存size
 */
fun ViewPager2.setCacheSize(size: Int) {
    val recyclerView = getChildAt(0) as RecyclerView
    recyclerView.setItemViewCacheSize(size)
}

/**
 * 扩大ViewPager2的滑动距离（mTouchSlop 放大 7 倍）
 */
fun ViewPager2.changeTouchSlop() {
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val mTouchSlop = touchSlopField[recyclerView] as Int
        // Multiplies RecyclerView's touch slop by 7, e.g. 8 px becomes 56 px. Any reflection
        // failure is swallowed and leaves the slop unchanged.
        touchSlopField[recyclerView] = mTouchSlop * 7
    } catch (ignore: Exception) {
    }
}
