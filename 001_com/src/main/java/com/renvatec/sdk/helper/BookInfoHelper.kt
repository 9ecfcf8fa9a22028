/*
 * Creates or refreshes the locally stored book record for a book id from engine info fetched
 * elsewhere. The DAO is read first, and that lookup decides between inserting a new row and
 * updating the existing one, so there is never a second row for the same id.
 */
package com.renvatec.sdk.helper

import android.content.Context
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomBookInfo

object BookInfoHelper {

    suspend fun insertBook(
        app: Context,
        bookId: String,
        engineInfo: EngineInfo?,
        bookName: String? = null,
        icon: String? = null
    ) {
        val bookInfoDao = NBMagicBookDB.getBookInfoDao(app)
        val book = bookInfoDao.getBookInfo(bookId)
        // A new row takes defaults where engine info is missing: empty JSON url, both flags false,
        // order state 0. Download state always starts at 0.
        if (book == null) {
            bookInfoDao.insert(
                RoomBookInfo(
                    bookId = bookId,
                    jsonUrl = engineInfo?.jsonurl ?: "",
                    icon = icon,
                    publishName = bookName,
                    publishId = engineInfo?.publishBookid,
                    charge = engineInfo?.is_free ?: false,
                    isOrdered = engineInfo?.isBuy ?: false,
                    bookVersion = engineInfo?.engineType,
                    orderState = engineInfo?.order_state ?: 0,
                    downloadState = 0
                )
            )
        } else {
            // For an existing row, nothing is written when engineInfo is null. Icon, name and
            // download state are never changed here, so a later call cannot rename a stored book.
            engineInfo?.let {
                book.jsonUrl = engineInfo.jsonurl
                book.publishId = it.publishBookid
                book.charge = it.is_free
                book.isOrdered = it.isBuy
                book.bookVersion = it.engineType
                book.orderState = it.order_state
                bookInfoDao.update(book)
            }
        }
    }

}
