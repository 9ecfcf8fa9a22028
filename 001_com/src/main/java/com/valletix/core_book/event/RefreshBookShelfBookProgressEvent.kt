/*
 * Event payload that pairs a book id with an integer progress value.
 */
package com.valletix.core_book.event

data class RefreshBookShelfBookProgressEvent(val bookId: String, val progress: Int)
