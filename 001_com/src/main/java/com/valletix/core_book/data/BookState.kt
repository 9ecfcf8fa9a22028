/*
 * Lists book task states, each with an integer type code; five states share code 0, so a code does
 * not always identify one state.
 */
package com.valletix.core_book.data

enum class BookState(val type: Int) {
    IDLE(0),
    PREPARING(8),
    SUCCEEDED(1),
    RUNNING(2),
    BLOCKED(3),
    FAILED(4),
    ENQUEUED(6),
    UNZIP(7),
    CANCELLED(0),
    DELETE_SUCCESS(5),
    DELETE_FAILED(0),
    STOP_SUCCESS(0),
    STOP_FAILED(0),
}
