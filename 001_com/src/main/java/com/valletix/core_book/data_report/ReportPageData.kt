/*
 * Holds one viewed page; ReportRepository deduplicates these by pageId.
 */
package com.valletix.core_book.data_report

data class ReportPageData(
    var pageNo: String?,
    var pageId: String?
)
