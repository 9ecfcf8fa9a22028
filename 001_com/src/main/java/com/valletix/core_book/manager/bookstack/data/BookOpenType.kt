/*
 * Ways a book page was opened, stored on each stack entry.
 */
package com.valletix.core_book.manager.bookstack.data

enum class BookOpenType {
    TYPE_NORMAL,
    TYPE_REFRESH,
    TYPE_RESTART
}
