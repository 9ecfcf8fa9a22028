/*
 * Defines the three filler-page kinds: before the first page, a missing middle page, and after the
 * last page.
 */
package com.renvatec.sdk.bookreader.constant

fun FillPageType.isStartPage(): Boolean = this == FillPageType.START

@JvmName("isStartPageOf")
fun isStartPage(type: FillPageType?): Boolean = type == FillPageType.START

/**
 * A null receiver returns false.
 */
fun FillPageType?.isMiddleOrEnd(): Boolean = this == FillPageType.MIDDLE || this == FillPageType.END

/**
 * 补位页：首页前(START)、中间缺页(MIDDLE)、末页后(END)
 */
enum class FillPageType { START, MIDDLE, END }
