/*
 * Predicate that returns true only for pages whose page_id is absent from finalValidPageIds.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.BookPage

class HandleBookPageFilter(private val finalValidPageIds: Set<Long>) : (BookPage) -> Boolean {
    override fun invoke(page: BookPage): Boolean {
        return !finalValidPageIds.contains(page.page_id)
    }
}
