/*
 * A vertical ScrollView that sends every scroll change to a single ScrollListener and also signals
 * arrival at the top or the bottom. Arriving at an edge raises a flag that suppresses further
 * calls for that edge. A coroutine launched in the view tree's lifecycle scope lowers the flag
 * after 200 ms.
 */
package com.valletix.uikit.widget.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    /**
     * A single slot; adding a listener overwrites the previous one.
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
        // A scrollY of 0 means the top.
        if (scrollY == 0) {
            if(!isScrollToStart){
                isScrollToStart = true
                // Suppress repeated start callbacks for a short while
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    delay(200)
                    isScrollToStart = false
                }
                onScrollListener?.onScrollToStart()
            }
        } else {
            getChildAt(0)?.apply {
                // The bottom is reached when the child's measured height equals scrollY plus this
                // view's height. For example, an 1800 px child in a 600 px view matches at scrollY
                // 1200.
                if (this.measuredHeight == this@CustomScrollView.scrollY + this@CustomScrollView.height && !isScrollToEnd) {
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
