/*
 * Holds a list of page entries, which defaults to an empty list when absent.
 */
package com.valletix.core_book.download.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MagicPrintBookInfo(
    val bookpage: List<PrintBookInfo> = listOf()
)
