/*
 * Names shared key prefixes and type tags for the book preference stores.
 */
package com.valletix.booknb.preference

object PreferenceConstants {
    const val DIGITAL_INFO = "DIGITAL_INFO"

    const val BOOK_POST_FAIL = "book_post_fail"

    const val TYPE_SHUMEI = "shu_mei"

    const val TYPE_MAGIC_BOOK = "magic_book"
}
