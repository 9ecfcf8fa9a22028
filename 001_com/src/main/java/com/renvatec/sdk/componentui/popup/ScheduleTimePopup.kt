/*
 * Popup list of timer choices that delivers its result only through the dismiss listener. A row
 * click stores the item in selected and dismisses the popup, and every dismissal, including an
 * outside touch, passes selected to onSelect. An inline adapter over timeList binds the rows, with
 * a tick on the selected item and a divider between rows.
 */
package com.renvatec.sdk.componentui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.componentui.adapter.BaseViewHolder
import com.renvatec.sdk.componentui.databinding.PdpItemTimeBinding
import com.renvatec.sdk.componentui.databinding.PdpPopupScheduleTimeBinding

/**
 * 定时关闭的时间列表；关闭时回调所选的 (名称, 分钟)，未选择时回调 null
 */
class ScheduleTimePopup(
    private val timeList: List<Pair<String, Int>>,
    context: Context,
    private val onSelect: (Pair<String, Int>?) -> Unit
) : PopupWindow(context) {

    private val binding = PdpPopupScheduleTimeBinding.inflate(LayoutInflater.from(context))
    private var selected: Pair<String, Int>? = null

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focus and outside touch let taps outside and the back key close the popup, which still
        // reports through onDismiss.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<BaseViewHolder<PdpItemTimeBinding>>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                BaseViewHolder(PdpItemTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            override fun getItemCount() = timeList.size

            override fun onBindViewHolder(holder: BaseViewHolder<PdpItemTimeBinding>, position: Int) {
                val item = timeList[position]
                holder.binding.tvTime.text = item.first
                // Pair equality compares both the name and the minutes.
                holder.binding.imgChecked.isVisible = item == selected
                // Example: with three items, rows 0 and 1 show the divider and row 2 does not.
                holder.binding.viewSpitLine.isVisible = position < timeList.size - 1
                holder.binding.root.setOnClickListener {
                    selected = item
                    dismiss()
                }
            }
        }
        setOnDismissListener { onSelect(selected) }
    }

    fun showAboveAnchorView(anchor: View) {
        // Measuring with UNSPECIFIED gives the content height before showing. The y offset of
        // -(anchor height + popup height) moves the popup from below the anchor to directly above
        // it; for example, an anchor of 40 and a popup of 200 give -240.
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        showAsDropDown(anchor, 0, -(anchor.height + binding.root.measuredHeight))
    }
}
