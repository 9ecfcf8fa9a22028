/*
 * Horizontal scroll view that forwards every scroll change to a single ScrollListener and also
 * reports reaching the left or right edge. Adding a listener replaces the previous one, and
 * removing it silences every callback. Each edge has a flag that is set on the first hit and
 * cleared by a coroutine in the view tree's lifecycle scope 200 ms later. Repeated scroll events
 * at the same edge within that window therefore produce only one edge callback. The start check
 * runs before the end check.
 */
package com.valletix.widget.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 监听HorizontalScrollView滚动
 */
class CustomHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private var onScrollListener: ScrollListener? = null
    /**
     * True while further start reports are held back; cleared 200 ms after the report.
     */
    private var isScrollToStart = false
    /**
     * Same suppression as isScrollToStart, but for the right edge.
     */
    private var isScrollToEnd = false

    /**
     * 监听滚动
     * @param onScrollListener
     */
    fun addOnScrollListener(onScrollListener: ScrollListener) {
        this.onScrollListener = onScrollListener
    }

    /**
     * 移除监听滚动
     */
    fun removeScrollListener() {
        this.onScrollListener = null
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollListener?.onScrollChanged(l, t, oldl, oldt)
        when {
            scrollX == 0 -> {
                if (!isScrollToStart) { // 200ms内不重复回调
                    isScrollToStart = true
                    this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(200)
                        isScrollToStart = false
                    }
                    onScrollListener?.onScrollToStart()
                }

            }

            // The end is reached when the child's measured width equals the scroll offset plus the
            // view width: for a child 1000 wide in a 400-wide view, scrollX 600. A child no wider
            // than the view keeps scrollX at 0, so the start branch wins.
            getChildAt(0)?.measuredWidth == scrollX + width -> {
                if (!isScrollToEnd) { // 200ms内不重复回调
                    isScrollToEnd = true
                    this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(200)
                        isScrollToEnd = false
                    }
                    onScrollListener?.onScrollToEnd()
                }
            }

            else -> {
            }
        }
    }
}
