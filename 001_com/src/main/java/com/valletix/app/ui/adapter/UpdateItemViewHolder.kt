/*
 * Holds a row's title and subtitle text views, looked up once per holder so every bind reuses
 * them.
 */
package com.valletix.app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valletix.app.R

class UpdateItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    var tvSubTitle: TextView = itemView.findViewById(R.id.tv_subTitle)
}
