/*
 * Wraps the GreenDao BookListItemDao in suspend functions that run each read or write on
 * Dispatchers.IO, plus one blocking lookup. Every call fetches the DAO from DaoManager afresh, and
 * when none is available the work is skipped, giving null, Unit or an empty list. Single-book
 * lookups match an id against either the Bookid or the Publish_bookid column. The download-done
 * list keeps only SUCCEEDED books, newest Book_down_done_time first.
 */
package com.valletix.core_book.manager

import com.valletix.core_book.data.BookState
import com.valletix.greendao.DaoManager
import com.valletix.greendao.entity.BookListItem
import com.valletix.greendao.gen.BookListItemDao
import com.valletix.logkit.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 * Description :下载了的使用GreenDao
 */
internal object BookDBManager {

    private const val TAG = "BookDBManager"

    private fun getBookListItemDao() = DaoManager.getInstance().getDao(BookListItemDao::class.java)

    suspend fun insertBook(book: BookListItem) =
        withContext(Dispatchers.IO) {
            // insertOrReplace overwrites a row with the same key, so inserting a duplicate book
            // updates it; l is the returned row id, or null without a DAO.
            val l = getBookListItemDao()?.insertOrReplace(book)
            LOG.d(TAG, "insertBook:$l")
        }

    suspend fun removeBook(book: BookListItem) =
        withContext(Dispatchers.IO) {
            getBookListItemDao()?.delete(book)
        }

    suspend fun updateBook(book: BookListItem) {
        withContext(Dispatchers.IO) {
            // The done time is refreshed only when the status differs from SUCCEEDED; a SUCCEEDED
            // book is saved with its existing time.
            if (book.status != BookState.SUCCEEDED.type) {
                book.updateDownDoneTime()
            }
            getBookListItemDao()?.insertOrReplace(book)
        }
    }

    suspend fun getBook(bookId: String?): BookListItem? {
        return withContext(Dispatchers.IO) {
            var book: BookListItem? = null
            // A null or empty id skips the query and yields null.
            if (!bookId.isNullOrEmpty()) {
                val result =
                    getBookListItemDao()?.queryBuilder()
                        ?.whereOr(
                            BookListItemDao.Properties.Bookid.eq(bookId),
                            BookListItemDao.Properties.Publish_bookid.eq(bookId)
                        )
                        ?.build()
                        ?.list()
                // Several rows can match across the two columns; only the first in query order is
                // returned.
                result?.run {
                    if (isNotEmpty()) {
                        book = result[0]
                    }
                }
            }
            book
        }
    }

    suspend fun getAllBook(): List<BookListItem> {
        return withContext(Dispatchers.IO) {
            getBookListItemDao()?.queryBuilder()
                ?.build()
                ?.list() ?: listOf()
        }
    }

    suspend fun getAllDownloadDoneBook(): List<BookListItem> {
        return withContext(Dispatchers.IO) {
            getBookListItemDao()?.queryBuilder()
                ?.where(BookListItemDao.Properties.Status.eq(BookState.SUCCEEDED.type))
                ?.orderDesc(BookListItemDao.Properties.Book_down_done_time)
                ?.build()
                ?.list() ?: listOf()
        }
    }


    /**
     * Runs on the caller's thread, and greenDAO's unique() throws when more than one row matches,
     * whereas getBook takes the first.
     */
    fun getBookSync(bookId: String): BookListItem? {
        return getBookListItemDao()?.queryBuilder()
            ?.whereOr(
                BookListItemDao.Properties.Bookid.eq(bookId),
                BookListItemDao.Properties.Publish_bookid.eq(bookId)
            )
            ?.build()
            ?.unique()
    }
}
