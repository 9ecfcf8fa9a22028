package com.valletix.core_book.data

data class BookStackParams(
    var bookInitialize: BookInitialize?,
    val openBookParams: BookEngineParam? = null
) {

    fun getOpenMainParams(): BookEngineMainParams? {
        return openBookParams?.mainParams
    }

    fun getEngineType(): String? {
        return bookInitialize?.engine_info?.engineType
    }


    /**
     * False when bookInitialize or its engine_info is null.
     */
    fun needReportHistory(): Boolean {
        return bookInitialize?.engine_info?.let {
            it.need_report_history
        } ?: false
    }

    fun getBookId(): String? {
        return bookInitialize?.engine_info?.bookId
    }

}
