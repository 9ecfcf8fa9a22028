/*
 * JSON holder for a directory's text, icon and DirItem list, all defaulting to null.
 */
package com.valletix.pdf.weekpractise.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PdfDirBean(
    val text: String? = null,
    val icon: String? = null,
    val list: MutableList<DirItem>? = null
)
