/*
 * Holds the views of one directory list row, looked up by id once when the holder is built, so
 * binding code can reach them without repeated findViewById calls.
 */
package com.valletix.pdf.weekpractise.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valletix.pdf.R

class PdfDirectoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var clItem: View = itemView.findViewById(R.id.cl_item)
    var viewBg: View = itemView.findViewById(R.id.view_bg)
    var ivUnitIcon: ImageView = itemView.findViewById(R.id.iv_unit_icon)
    var tv_content: TextView = itemView.findViewById(R.id.tv_content)
    var tv_page: TextView = itemView.findViewById(R.id.tv_page)
    var ivLock: ImageView = itemView.findViewById(R.id.iv_lock)
    var iv_used: ImageView = itemView.findViewById(R.id.iv_used)
}
