/*
 * Bundles a book's initialize data with optional engine-open parameters and exposes null-safe
 * shortcuts into them.
 */
package com.valletix.core_book.data

data class BookStackParams(
    var bookInitialize: BookInitialize?,
    val openBookParams: BookEngineParam? = null
) {

    val openMainParams: BookEngineMainParams?
        get() = openBookParams?.mainParams

    val engineType: String?
        get() = bookInitialize?.engine_info?.engineType


    /**
     * Returns false when bookInitialize or engine_info is null.
     */
    fun needReportHistory(): Boolean {
        return bookInitialize?.engine_info?.let {
            it.need_report_history
        } ?: false
    }

    val bookId: String?
        get() = bookInitialize?.engine_info?.bookId

}
