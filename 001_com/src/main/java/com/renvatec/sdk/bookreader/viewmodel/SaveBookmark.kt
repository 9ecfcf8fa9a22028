/*
 * Suspending helper that stores pageId as the book's bookmark through the book-info DAO; call it
 * from a coroutine.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB

internal suspend fun saveBookmark(bookId: String, pageId: Long) {
    val context = PdpSDKManager.getApplication()
    val dao = NBMagicBookDB.getBookInfoDao(context)
    dao.updateBookmark(bookId, pageId)
}
