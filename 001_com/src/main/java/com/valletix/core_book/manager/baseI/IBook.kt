/*
 * Defines the base contract shared by the book SDK managers: opening a book, tracking a successful
 * open, stopping and listing downloads, and deleting cached books. Several members have defaults
 * (an empty download list, no-op deletes and a zero cache size), so an implementer overrides only
 * what its SDK supports.
 */
package com.valletix.core_book.manager.baseI

import androidx.fragment.app.FragmentActivity
import com.valletix.app.AbsTgaEvent
import com.valletix.common.data.DatabaseBookInfo
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.DownloadResult
import com.valletix.core_book.manager.bookstack.BookStackManager
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject

interface IBook {
    var bookInitialize: BookInitialize?

    var openBookId: String?

    var transParam: String?

    val sdkActivity: FragmentActivity?
        get() {
            // Only IWYBookManager implementers get an activity, which is looked up in the book
            // stack by openBookId. Every other implementer gets null unless it overrides this
            // getter.
            if (this is IWYBookManager) {
                return BookStackManager.bookStackList.getWyBookActivity(openBookId)
            }
            return null
        }

    fun openBook(activity: FragmentActivity, bookInitialize: BookInitialize, param: BookEngineParam, callback: (Boolean, String) -> Unit)

    /**
     * 课本打开成功打点，status_name 为"魔法课本打开成功"
     */
    fun trackSDKBookOpen(bookVersion: String) {
        // The event reads openBookId at call time, so openBookId must already hold the opened
        // book's id.
        AbsTgaEvent.eventStatus(
                JSONObject().apply {
                    put("status_name", "魔法课本打开成功")
                    put("book_id", openBookId)
                    put("book_version", bookVersion)
                }
        )
    }

    /**停止所有下载回调
     * @param downloadLiveData
     */
    fun stopAllDownload(downloadLiveData: MutableSharedFlow<DownloadResult>?)

    //获取-全部已下载的书籍
    suspend fun getAllDownloadBook(): List<DatabaseBookInfo> {
        return emptyList()
    }
    //删除课本
    suspend fun deleteBook(bookId: String, publishBookId: String?, result: ((Boolean) -> Unit)? = null) {
    }

    suspend fun deleteAllBook() {
    }

    /**获取课本资源缓存大小*/
    fun getBookCacheDirSize(): Long = 0
}
