/*
 * Predicate that keeps a BookPage only when its page_id is found, by linear scan, in
 * retainPageList.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.BookPage

/**
 * 过滤出页面数据中，仍然保留的页面
 * [retainPageList] 允许被保留的页面id列表
 */
internal class PageInRetainListFilter(private val retainPageList: List<Long>) :
    ((BookPage) -> Boolean) {
    override fun invoke(it: BookPage): Boolean {
        return retainPageList.contains(it.page_id)
    }
}
