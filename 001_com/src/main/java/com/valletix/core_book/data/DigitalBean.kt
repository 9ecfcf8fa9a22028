/*
 * Carries one optional string list, null when the JSON omits it.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DigitalBean(
    @JvmField var finish_page_list: List<String>? = null
)
