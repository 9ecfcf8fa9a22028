/*
 * Groups integer authentication error codes, each constant equal to the number in its name.
 */
package com.valletix.core_book.constant

object BookErrorCode {
    const val AUTH_ERROR_1001 = 1001
    const val AUTH_ERROR_1002 = 1002
    const val AUTH_ERROR_1003 = 1003
    const val AUTH_ERROR_1004 = 1004
    const val AUTH_ERROR_1005 = 1005
    const val AUTH_ERROR_1010 = 1010


}
