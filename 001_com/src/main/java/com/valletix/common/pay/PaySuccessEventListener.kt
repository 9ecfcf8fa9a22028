/*
 * Callback that receives a book id and two payment-result strings.
 */
package com.valletix.common.pay

fun interface PaySuccessEventListener {
    fun onPaySuccess(bookId: String, type: String, paySuccessType: String)
}
