/*
 * Uniform spacing around every list or grid item.
 */
package com.valletix.booknb.chinese

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valletix.extension.dp2px

class ChineseItemDecor(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * 6dp converted to whole pixels and applied on all four sides, so neighbouring items end up
     * 12dp apart and the outer edges get 6dp.
     */
    private val space = context.dp2px(6).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
