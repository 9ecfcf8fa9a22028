/*
 * Event payload that holds a single boolean flag, moveTop.
 */
package com.valletix.core_book.event

data class RefreshHistoryStudyEvent(val moveTop: Boolean)
