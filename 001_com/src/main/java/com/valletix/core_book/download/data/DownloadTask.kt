package com.valletix.core_book.download.data

import com.valletix.core_book.data.BookState
import com.valletix.core_book.download.listener.DownloadTaskListener

/**
 * content: 下载任务
 */
data class DownloadTask(
    val bookId: String = "",
    val publishBookId: String? = "",
    val url: String = "",
    var progress: Int = 0,
    var state: BookState = BookState.IDLE,
    var listeners: MutableList<DownloadTaskListener> = mutableListOf()
)
