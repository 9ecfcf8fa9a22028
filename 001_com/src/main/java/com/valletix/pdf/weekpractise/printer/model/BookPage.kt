/*
 * Page entry parsed with Moshi; downloaded stays null until NetworkPage records success (true) or
 * failure (false).
 */
package com.valletix.pdf.weekpractise.printer.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookPage(
    val page_name:String? = null,
    val page_id:Int? = 0,
    val page_url:String? = null,
    val page_no:Int? = -1,
    var downloaded:Boolean? = null
)
