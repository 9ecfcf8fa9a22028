/*
 * Lists five book layout size modes, with no values or behaviour attached.
 */
package com.valletix.core_book.data

enum class BookLayoutSizeMode {
    MAX,
    MINI,
    PAD,
    PAD_MAX,
    NORMAL
}
