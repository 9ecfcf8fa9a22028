/*
 * Binds each option string to a row, showing the selected row in green with a check mark and every
 * other row in a dark colour. Tapping a row stores its position and refreshes the whole adapter,
 * so the previously selected row is redrawn as unselected.
 */
package com.valletix.common.dialog

import android.graphics.Color
import com.valletix.common.base.adapter.BaseViewBindingDelegate
import com.valletix.common.databinding.ItemSubmitErrorViewBinding
import com.valletix.utilkit.extension.show

internal class SubmitErrorOptionDelegate :
    BaseViewBindingDelegate<String, ItemSubmitErrorViewBinding>() {

    /**
     * A value of -1 means nothing is chosen. Otherwise it holds the index of the tapped item.
     */
    var selectedPosition = -1

    override fun ItemSubmitErrorViewBinding.onBindingViewHolder(
        item: String,
        position: Int
    ) {
        listItem.text = item
        listItem.setTextColor(
            Color.parseColor(
                if (position == selectedPosition) {
                    "#3F9611"
                } else {
                    "#4A3B34"
                }
            )
        )
        listItemCheck.show(position == selectedPosition)
        rlRoot.setOnClickListener {
            selectedPosition = position
            // A full refresh is needed because both the old and the new row must be rebound to
            // change their colour and check mark.
            adapter.notifyDataSetChanged()
        }
    }

}
