/*
 * Numeric constants for refresh delay, book and pad scaling, and scroll offset.
 */
package com.valletix.constant

object ResourceConstant {
    //    sdk刷新的延迟
    const val REFRESH_DELAYED = 200
    //书籍默认比例
    const val BOOK_SCALE = 1.4F
    const val SCROLL_MAX_OFFSET = 100f
    //平板
    const val PAD_SCALE = 1.2F
}
