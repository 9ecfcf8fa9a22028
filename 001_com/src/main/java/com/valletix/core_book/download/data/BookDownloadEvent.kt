package com.valletix.core_book.download.data

/**
 * content: book download
 */
data class BookDownloadEvent(val bookId: String)
