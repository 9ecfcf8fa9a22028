/*
 * Wraps a downstream collector: each result carrying a book is saved under bookId (empty when
 * null), given a subject category guessed from its title if none is set (default 英语), then every
 * result is prepared and forwarded.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.flow.FlowCollector

class BookInfoSavingCollector(
    private val collector: FlowCollector<RequestMagicBookResult>,
    private val repository: BookDataRepository,
    private val bookId: String?,
) : FlowCollector<RequestMagicBookResult> {
    override suspend fun emit(value: RequestMagicBookResult) {
        val magicBook = value.magicBook
        if (magicBook != null) {
            repository.saveBookInfo(
                magicBook,
                bookId ?: ""
            )
            // 分类为空时根据书名推断
            if (repository.bookInitRepo?.category.isNullOrEmpty()) {
                val bookName = magicBook.bookinfo?.bookName
                repository.bookInitRepo?.category = when {
                    bookName?.contains("数学") == true -> "数学"
                    bookName?.contains("语文") == true -> "语文"
                    else -> "英语"
                }
            }
        }
        // Runs even for a null magicBook, and the !! throws if bookInitRepo is null.
        repository.prepareBook(value.magicBook,repository.bookInitRepo!!)//准备好
        collector.emit(value)
    }
}
