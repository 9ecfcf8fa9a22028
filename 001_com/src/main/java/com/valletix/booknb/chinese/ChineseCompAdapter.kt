/*
 * Lists strings in a RecyclerView, one text item each. A tap on an item sends that holder's
 * adapter position to the consumer through ChineseHelper.handleFastClick, which receives every
 * click.
 */
package com.valletix.booknb.chinese

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView

import com.valletix.booknb.R

class ChineseCompAdapter(private val dataList: List<String>, private val consumer: Consumer<Int>) :
    RecyclerView.Adapter<ChineseCompAdapter.ChineseItemVh>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChineseItemVh =
        ChineseItemVh(LayoutInflater.from(parent.context).inflate(R.layout.chinese_comp_list_item_layout, parent, false))

    override fun onBindViewHolder(holder: ChineseItemVh, position: Int) {
        dataList[position].let {
            holder.tv.text = it
        }
    }

    override fun getItemCount(): Int = dataList.size

    inner class ChineseItemVh(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val tv = itemView.findViewById<TextView>(R.id.item_tv)

        init {
            itemView.setOnClickListener {
                // adapterPosition is read when the click happens rather than when the holder is
                // bound, so it follows later moves of the item.
                ChineseHelper.handleFastClick(consumer, adapterPosition)
            }
        }
    }

}
