/*
 * Contract for an engine-specific book handler. It receives open, page-change and close notices,
 * and may put extra fields into the JSON sent when a book opens, possibly throwing JSONException.
 * It also resolves the user id for a book and reports a successful payment.
 */
package com.valletix

import com.renvatec.sdk.data.PdpSDKBookInfo
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookInitialize

import org.json.JSONException
import org.json.JSONObject

interface PDPBookInterface {

    /** 书籍页状态：当前打开页 */
    fun onBookPageChanged(data: PdpSDKBookInfo)

    /** 书籍关闭 */
    fun bookClosed(data: PdpSDKBookInfo)

    /** 书籍打开 */
    fun bookOpened(data: PdpSDKBookInfo)

    /** 在打开的时候添加额外的参数 逻辑中有特殊的其他参数的时候可添加 */
    @Throws(JSONException::class)
    fun addOpenExtraParam(
        bookInitialize: BookInitialize,
        param: BookEngineParam?,
        bookId: String,
        data: JSONObject
    )

    /**
     * 获取用户id
     * @param bookId bookId
     */
    suspend fun getUserId(bookId: String, isBuy: Boolean): String?

    suspend fun notifyPaySuccess(userId: String, bookId: String)
}
