/*
 * Adds to IBook a delete that takes the activity and book info and reports through a shared
 * download flow, plus a way to resume downloads into such a flow.
 */
package com.valletix.core_book.manager.baseI

import androidx.fragment.app.FragmentActivity
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.DownloadResult
import com.therouter.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow

//业务模块对魔法课本支持
@Singleton
interface IMagicBookManager : IBook {

    suspend fun deleteBook(activity: FragmentActivity, bookInitialize: BookInitialize, downloadLiveData: MutableSharedFlow<DownloadResult>)

    fun recoverDownload(downloadLiveData: MutableSharedFlow<DownloadResult>)
}
