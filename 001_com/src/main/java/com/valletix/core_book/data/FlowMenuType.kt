/*
 * Declares seven menu types as enum constants, ordered as listed.
 */
package com.valletix.core_book.data

enum class FlowMenuType {
    BOOK_DOWNLOAD,
    PRINT_NOTE,
    SHARE,
    CLEAR,
    UPGRADE,
    SYNC_STUDY,
    COMPUTER_USER
}
