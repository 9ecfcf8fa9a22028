/*
 * Callback contract that reports an integer progress value together with a BookState.
 */
package com.valletix.core_book.download.listener

import com.valletix.core_book.data.BookState

interface DownloadTaskListener {
    fun onProgressListener(progress: Int, state: BookState)
}
