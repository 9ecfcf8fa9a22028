/*
 * Holds book metadata decoded by Moshi and derives a display name, an id and a cover, each with
 * fallbacks.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookInfo(
    val subtitle: String? = null,
    @Json(name = "bookid")
    val _bookid: String? = null,
    @Json(name = "bookid_3rd")
    val _bookid_3rd: String? = null,
    val title: String? = null,
    val bookname: String? = null,
    val itemname: String? = null,
    val default: Default? = null,
    val support: Support? = null,
    var experience_page_id: Long = 0,
    val cover: String? = null
) {

  /**
   * Null and empty both count as absent for bookname and subtitle; itemname is returned as is.
   */
  val bookName: String? get() {
    return if (!bookname.isNullOrEmpty()) bookname else if (!subtitle.isNullOrEmpty()) subtitle else itemname
  }

  /**
   * Falls back to _bookid when _bookid_3rd is null or empty.
   */
  val bookId: String? get() {
    return if (_bookid_3rd.isNullOrEmpty()) _bookid else _bookid_3rd
  }

  /**
   * Never null: a missing cover and title give an empty string.
   */
  val bookCover: String get() {
    return if (cover.isNullOrEmpty()) title ?: "" else cover
  }
}
