/*
 * Auth outcome per book: success carries isBuy, fail carries the Throwable.
 */
package com.renvatec.sdk.callback

interface AuthResultCallback {
    fun success(bookId: String, isBuy: Boolean)
    fun fail(bookId: String, t: Throwable)
}
