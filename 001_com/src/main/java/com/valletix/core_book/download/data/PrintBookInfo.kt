/*
 * Holds one page entry; both numbers are nullable and default to null.
 */
package com.valletix.core_book.download.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrintBookInfo(
    val page_id: Int? = null,  //资源id
    val page_no: Int? = null  //页
)
