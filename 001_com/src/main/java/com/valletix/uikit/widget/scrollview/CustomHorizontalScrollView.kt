/*
 * A HorizontalScrollView that passes every scroll change to one ScrollListener and also reports
 * reaching the left edge or the right end. Each edge callback sets a flag that blocks repeat
 * callbacks for that edge. A coroutine in the view tree's lifecycle scope clears the flag 200 ms
 * later.
 */
package com.valletix.uikit.widget.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    /**
     * There is only one listener, so addOnScrollListener replaces any earlier one.
     */
    private var onScrollListener: ScrollListener? = null

    private var isScrollToEnd = false
    private var isScrollToStart = false

    fun addOnScrollListener(onScrollListener: ScrollListener) {
        this.onScrollListener = onScrollListener
    }

    fun removeScrollListener() {
        onScrollListener = null
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollListener?.onScrollChanged(l, t, oldl, oldt)
        // A scrollX of 0 means the left edge.
        if (scrollX == 0) {
            if (!isScrollToStart) {
                isScrollToStart = true
                // Suppress repeated start callbacks for a short while
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    delay(200)
                    isScrollToStart = false
                }
                onScrollListener?.onScrollToStart()
            }
        } else {
            getChildAt(0)?.let {
                // The end is reached when the child's width equals the scroll offset plus the
                // viewport width. For example, a 1000 px child in a 400 px view hits this at
                // scrollX 600.
                if (it.measuredWidth == scrollX + width && !isScrollToEnd) {
                    isScrollToEnd = true
                    // Suppress repeated end callbacks for a short while
                    findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        delay(200)
                        isScrollToEnd = false
                    }
                    onScrollListener?.onScrollToEnd()
                }
            }
        }
    }

}
