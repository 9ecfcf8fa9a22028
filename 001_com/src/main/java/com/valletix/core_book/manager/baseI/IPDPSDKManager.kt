/*
 * Defines the manager that clears per-book authorization, handles purchase notices and logs out.
 */
package com.valletix.core_book.manager.baseI

interface IPDPSDKManager : IBook {

    //清除授权信息
    fun cleanAuthWithBookId(bookId: String)

    suspend fun notifyPaySuccess(bookId: String, isRj: Boolean)

    fun logout()
}
