/*
 * Shows share targets in a RecyclerView, each row an icon and a text label. setData replaces the
 * whole list and picks the label color, setItemClickListener registers one callback, and each bind
 * wires the icon so a tap hands that row's ShareItem to the callback.
 */
package com.valletix.share.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.share.R
import com.valletix.share.data.ShareItem

/**
 * dim is read only while binding, so changing it recolors just the rows bound afterwards unless
 * the adapter is also notified.
 */
class ShareAdapter(var dim: Boolean = false) : RecyclerView.Adapter<ShareAdapter.ShareViewHolder>() {

    private val shareItems = ArrayList<ShareItem>()
    private var onItemClickListener: ((ShareItem) -> Unit)? = null
    private var itemTextViewWhiteColor = false

    fun setData(
        items: List<ShareItem>,
        itemTextViewWhiteColor: Boolean
    ) {
        this.itemTextViewWhiteColor = itemTextViewWhiteColor
        // Clears the list and refills it, then redraws every row. An empty list leaves the adapter
        // with no rows.
        shareItems.clear()
        shareItems.addAll(items)
        notifyDataSetChanged()
    }

    fun setItemClickListener(onItemClickListener: (ShareItem) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        return ShareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_share_item, parent, false))
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        // Colors are set again on every bind because holders are reused. The white setting is
        // applied after the dim choice, so white overrides both.
        holder.textView.setTextColor(Color.parseColor(if (dim) "#999999" else "#1f2b42"))
        if (itemTextViewWhiteColor) holder.textView.setTextColor(Color.WHITE)
        val data = shareItems[position]
        holder.textView.setText(data.resId)
        holder.imageView.setImageResource(data.icon)
        // The lambda reads onItemClickListener when it runs, so a listener set after binding is
        // still used. With no listener set, the tap does nothing.
        holder.imageView.throttleFirst {
            onItemClickListener?.invoke(data)
        }
    }

    override fun getItemCount(): Int {
        return shareItems.size
    }

    class ShareViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.title)
        val imageView: ImageView = itemView.findViewById(R.id.icon)
    }

}
