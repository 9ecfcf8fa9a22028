/*
 * Maps a lesson category string to a BookSubject; null and any unmatched string fall back to
 * ENGLISH.
 */
package com.valletix.core_book.data

object SubjectHelper {
    fun getBookSubject(category_lesson: String?): BookSubject {
        return when (category_lesson) {
            "语文" -> BookSubject.LANGUAGE
            "数学" -> BookSubject.MATH
            else -> BookSubject.ENGLISH
        }
    }
}
