/*
 * Extension helpers for RecyclerView and the RecyclerView inside a ViewPager2: registering a
 * direction enforcer as both touch and scroll listener, reaching the pager's inner list, setting
 * its view cache size, and raising its touch slop by reflection.
 */
package com.valletix.widget.recyclerview

import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valletix.uikit.widget.recyclerview.SingleScrollDirectionEnforcer

fun RecyclerView.enforceSingleScrollDirection() {
    SingleScrollDirectionEnforcer().apply {
        addOnItemTouchListener(this)
        addOnScrollListener(this)
    }
}

/**
 * Assumes the inner RecyclerView is the pager's first child; otherwise the cast throws.
 */
fun ViewPager2.getRecyclerView() =
    this[0] as RecyclerView

fun ViewPager2.setCacheSize(size: Int) {
    (getChildAt(0) as RecyclerView).setItemViewCacheSize(size)
}

fun ViewPager2.changeTouchSlop() {
    // Any exception, such as a missing private field, is swallowed and the slop is left unchanged.
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView");
        recyclerViewField.isAccessible = true;
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop");
        touchSlopField.isAccessible = true;
        val touchSlop: Int = touchSlopField.get(getRecyclerView()) as Int
        // Multiplies the current value, so two calls give 49 times the original slop.
        touchSlopField.set(getRecyclerView(), touchSlop * 7)
    } catch (_: Exception) { }
}
