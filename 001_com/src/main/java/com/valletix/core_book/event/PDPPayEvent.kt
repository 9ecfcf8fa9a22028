package com.valletix.core_book.event

/**
 * A purchase of the book bookId went through in the reader SDK.
 */
data class PDPPayEvent(val bookId: String?)
