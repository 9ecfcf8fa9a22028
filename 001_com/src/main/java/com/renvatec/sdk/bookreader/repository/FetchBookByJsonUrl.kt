/*
 * Turns BookHelper's callback download into a channel flow: the JSON from jsonUrl is parsed to a
 * MagicBook with Moshi and the outcome is offered as a RequestMagicBookResult, parse errors being
 * logged and sent as a failure. The producer then suspends until the channel closes.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.nb_tools.book.BookHelper
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<RequestMagicBookResult>.fetchBookByJsonUrl(
    jsonUrl: String,
    bookId: String?,
    repository: BookDataRepository
) {

    BookHelper(jsonUrl, bookId ?: "").getBookByUrl(object : BookHelper.JsonCallback {
        override fun onSuccess(json: String) {
            repository.log("getBookDataByJsonUrl onSuccess")
            var book: MagicBook? = null
            try {
                // Empty JSON maps to null without calling Moshi; fromJson may also return null,
                // and both end in the failure branch.
                book = if (json.isEmpty())null else NBMoshi.moshi.adapter<MagicBook>(MagicBookTypeReference().type).fromJson(json)
            }catch (e: Exception) {
                e.printStackTrace()
                NBLog.d("moshi报错", "content:$json \n errMes : ${e.message}")
                NBLog.d(PrinterType.PDP_RJ, "moshi报错", "content:$json \n errMes : ${e.message}")
            }
            if (book != null) {
                // The success result is sent only from checkBookImageScale's callback, after it
                // has processed the book.
                repository.checkBookImageScale(book){
                    // trySend does not suspend, so it can run inside this plain callback; its
                    // result is ignored.
                    trySend(RequestMagicBookResult(magicBook = book))
                }
            } else {
                trySend(RequestMagicBookResult(Throwable("转换macigBook时报错")))
                repository.log("getBookDataByJsonUrl 报错：转换macigBook时报错1")
            }
        }

        override fun onFailure(reason: String) {
            trySend(RequestMagicBookResult(Throwable("reason:$reason")))
            NBLog.e(
                repository.bookInitRepo?.engineType?.printerType(),
                repository.TAG,
                "getBookDataByJsonUrl onFailure:reason:$reason"
            )
        }
    })
    // Keeps the producer open so late callbacks can still send; the close action only logs.
    awaitClose(bookDataCloseAction(repository))
}

/** 书本数据流关闭时记录日志 */
internal fun bookDataCloseAction(repository: BookDataRepository): () -> Unit = {
    repository.log("getBookDataByJsonUrl close")
}
