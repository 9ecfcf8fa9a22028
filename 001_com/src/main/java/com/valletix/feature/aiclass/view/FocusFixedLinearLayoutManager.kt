/*
 * Keeps up and down focus moves in a RecyclerView list working when the next item is off screen,
 * by scrolling so that item is laid out before the default focus search runs. Any exception,
 * including having no focused child, logs and falls back to the default search.
 */
package com.valletix.feature.aiclass.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valletix.logkit.LOG

class FocusFixedLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context?):super(context)
    constructor(context: Context,orientation: Int,reverseLayout: Boolean):super(context,orientation,reverseLayout)
    constructor(context: Context,attributeSet: AttributeSet?,defStyle:Int,defStyleRes:Int):super(context,attributeSet,defStyle,defStyleRes)
    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        try {
            val position = getPosition(getFocusedChild()!!)
            val itemCount = getItemCount()
            // Despite its name this holds the last visible position.
            var firstVisibleItemPosition = findLastVisibleItemPosition()
            //拿到系统默认返回的View
            val focus = super.onInterceptFocusSearch(focused, direction)
            //如果没有View，则自己调整position确保可以滚动一点
            var nextPosition: Int
            when(direction) {
                View.FOCUS_DOWN->{//向下移动
                    nextPosition = position + 1
                }
                View.FOCUS_UP->{//向上移动
                    nextPosition = position - 1
                }
                else->nextPosition = position
            }
            // Moving up from the first item leaves the choice to the default search.
            if (nextPosition == -1) {//拿到负数，返回系统默认的选中效果
                return super.onInterceptFocusSearch(focused, direction)
            }
            if (nextPosition >= 0 && nextPosition <= itemCount) {//确保可以滚动
                if (nextPosition > firstVisibleItemPosition) {
                    // Example with 10 items: moving down from item 9 gives 10, which scrolls to
                    // item 9 instead; if the default search found nothing, focus stays on the
                    // current view.
                    if (nextPosition >= itemCount) {
                        scrollToPosition(--nextPosition)//滚动到底了，就按照RecyclerView的滚动到底处理
                        if (focus == null) {
                            return focused
                        }
                    } else {
                        scrollToPosition(nextPosition)//滚动，看不到需要滚动
                    }
                }
                // Searched again after scrolling, so the newly laid out item can be found.
                return super.onInterceptFocusSearch(focused, direction)
            }
            return focused
        } catch (e: Exception) {
            LOG.e("FocusFixedLinearLayoutManager", "AI课报错",e)
            return super.onInterceptFocusSearch(focused, direction)
        }
    }
}
