/*
 * Event naming which home book entries to refresh, built from one id or a list.
 */
package com.valletix.common.event

/**
 * 刷新指定ID的Home一级页图书数据
 */
data class RefreshHomeBookEvent(val idList: List<String>? = null) {
    companion object {
        @JvmStatic
        fun create(bookId:String?):RefreshHomeBookEvent{
            // A null bookId becomes an empty string, so the list always holds exactly one entry.
            return RefreshHomeBookEvent(mutableListOf(bookId ?: ""))
        }
    }
}
