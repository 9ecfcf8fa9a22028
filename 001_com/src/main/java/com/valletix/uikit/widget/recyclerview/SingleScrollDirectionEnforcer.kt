/*
 * RecyclerView and ViewPager2 helpers. The main one is a listener that cancels a drag begun across
 * the only axis a layout manager scrolls. One SingleScrollDirectionEnforcer instance must be
 * registered both as a touch listener and as a scroll listener, as enforceSingleScrollDirection
 * does. Touch events record the tracked pointer's movement, and the change from idle to dragging
 * checks that movement.
 */
package com.valletix.uikit.widget.recyclerview

import android.view.MotionEvent
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

fun RecyclerView.enforceSingleScrollDirection() {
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
    // This assumes the ViewPager2's first child is its RecyclerView. The cast throws if it is not.
    val recyclerView = getChildAt(0) as RecyclerView
    recyclerView.setItemViewCacheSize(size)
}

/**
 * 扩大ViewPager2的滑动距离（mTouchSlop 放大 7 倍）
 */
fun ViewPager2.changeTouchSlop() {
    // Any reflection failure is swallowed and leaves the slop unchanged. mTouchSlop is read and
    // written on the recyclerView property, the ViewPager2's first child.
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val mTouchSlop = touchSlopField[recyclerView] as Int
        touchSlopField[recyclerView] = mTouchSlop * 7
    } catch (ignore: Exception) {
    }
}

/**
 * Stops a drag that starts across the only direction the layout manager scrolls.
 */
class SingleScrollDirectionEnforcer : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var pointerId = -1
    private var initialX = 0f
    private var initialY = 0f
    private var dx = 0f
    private var dy = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                pointerId = e.getPointerId(e.actionIndex)
                initialX = e.getX(e.actionIndex)
                initialY = e.getY(e.actionIndex)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                // Movement stops updating once a drag is under way. dx and dy then keep the values
                // from just before dragging began, and onScrollStateChanged judges those values.
                if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    dx = e.getX(index) - initialX
                    dy = e.getY(index) - initialY
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        // Only the change from idle to dragging is checked. A drag that starts while the list is
        // settling is left alone.
        if (oldState != RecyclerView.SCROLL_STATE_IDLE || newState != RecyclerView.SCROLL_STATE_DRAGGING) return
        val layoutManager = recyclerView.layoutManager ?: return
        val horizontal = layoutManager.canScrollHorizontally()
        val across = if (horizontal) abs(dy) > abs(dx) else abs(dx) > abs(dy)
        // This applies only when exactly one axis scrolls. Example: on a horizontal list, dx = 10
        // and dy = 40 counts as across, so the scroll is stopped.
        if (horizontal != layoutManager.canScrollVertically() && across) {
            recyclerView.stopScroll()
        }
    }
}
