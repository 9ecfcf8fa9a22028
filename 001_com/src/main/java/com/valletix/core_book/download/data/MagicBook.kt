/*
 * Moshi model of a book's JSON sections. The four has* flags are excluded from JSON, so parsing
 * always leaves them false.
 */
package com.valletix.core_book.download.data

import com.valletix.core_book.screenmode.SCREEN_MODE
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 命名要对应网络传过来的json key
 */
@JsonClass(generateAdapter = true)
data class MagicBook(
   val bookaudio: MutableList<BookAudio>? = null,
   val bookaudio_v2: MutableList<BookAudio>? = null,
   val bookpage: MutableList<BookPage>? = null,
   // 竖版bookpage
   var verticalBookPage: MutableList<BookPage>? = null,
   // 横版bookpage
   var horizontalBookPage: MutableList<BookPage>? = null,
   val wxshare: Wxshare? = null,
   val resource: ResourceInfo? = null,
   val bookinfo: BookInfo? = null,
   @Json(ignore = true) var hasWordGroup: Boolean = false,
   @Json(ignore = true) var hasWord: Boolean = false,
   @Json(ignore = true) var hasClass: Boolean = false,
   @Json(ignore = true) var hasLesson: Boolean = false
) {
   /**
    * 获取BookPageList对象
    */
   fun getBookPageList(mode: SCREEN_MODE): List<BookPage>? {
      // PORTRAIT and LANDSCAPE_HALF select the vertical pages and any other mode selects the
      // horizontal ones. The result is null when the chosen list was never set.
      return if(mode == SCREEN_MODE.PORTRAIT || mode == SCREEN_MODE.LANDSCAPE_HALF) verticalBookPage else horizontalBookPage
   }
}
