/*
 * For each page in verticalBookPage, this queries the stored record and sets isFinish when
 * finished equals 1, leaving other pages' flags unchanged, then emits true once.
 */
package com.valletix.booknb.digital

import com.renvatec.sdk.bookreader.data.MagicBook
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun DigitalUserDataDelegate.initAllDigitalPageState(
    magicBook: MagicBook,
    bookid: String,
    flowCollector: FlowCollector<Boolean>,
) {
    magicBook.verticalBookPage.forEach {
        // 页面学习完成状态
        val bookStatus = this.queryDigitalInfo(bookid, it.page_id)
        if (bookStatus?.finished == 1) {
            // 更新页面为完成状态
            it.isFinish = true
        }
    }
    flowCollector.emit(true)
}
