/*
 * Holds one download's id, progress, state, error message and extra text, each with a default.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadResult(
    val id: String = "",
    var progress: Int = 0,
    var state: BookState = BookState.IDLE,
    var errorMessage: String? = "",
    var extra: String = ""
)
