/*
 * Holds one page preview's view binding together with its own NetworkPage, plus a frameHeight
 * value starting at zero.
 */
package com.valletix.pdf.weekpractise.printer.binder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.valletix.pdf.weekpractise.printer.helper.NetworkPage

class PDFPreviewViewHolder(val binding: ViewBinding, val networkPage: NetworkPage) :
    RecyclerView.ViewHolder(binding.root) {
    //内容区域的高度
    var frameHeight = 0
}
