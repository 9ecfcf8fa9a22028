/*
 * A Moshi-decoded record whose unit, page_id and page_no PreviewBook uses to mark chapter starts.
 */
package com.valletix.pdf.weekpractise.printer.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreviewBookAudio(
    val page_id: Int? = 0,
    val unit: String? = null,
    val title: String? = null,
    val page_no: Int? = null
)
