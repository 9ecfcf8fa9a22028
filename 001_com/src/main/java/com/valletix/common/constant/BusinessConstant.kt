/*
 * Holds string constants for two modes and the key names for book, type, page and JSON URL values.
 */
package com.valletix.common.constant

object BusinessConstant {

    /**
     * 模式-数字教材
     */
    const val MODE_TEXTBOOK = "mode_textbook"

    /**
     * 数字媒体
     */
    const val MODE_DIGITAL_MEDIA = "mode_digital_media"

    /**
     * 书id
     */
    const val BOOK_ID = "bookId"

    /**
     * 资源的类型
     */
    const val BOOK_TYPE = "bookType"

    /**
     * 当前页码
     */
    const val CURRENT_PAGE_NO = "currentPageNo"

    /**
     * 页面id
     */
    const val CURRENT_PAGE_ID = "currentPageId"

    const val JSON_URL = "jsonUrl"
}
