/*
 * Only the two listed names map to LANGUAGE and MATH; any other value, null included, gives
 * ENGLISH.
 */
package com.renvatec.sdk.bookreader.data

object SubjectHelper {

    fun getBookSubject(category_lesson: String?): BookSubject {
        return when (category_lesson) {
            "语文" -> BookSubject.LANGUAGE
            "数学" -> BookSubject.MATH
            else -> BookSubject.ENGLISH
        }
    }
}
