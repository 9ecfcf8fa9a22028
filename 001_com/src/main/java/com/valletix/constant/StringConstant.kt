/*
 * Shared string constants: a network error message and several fully qualified activity class
 * names.
 */
package com.valletix.constant

object StringConstant {
    /**
     * 网络异常
     */
    const val NET_REQUEST_ERROR = "网络异常,请检查网络后重试"
    /**
     * 跳转展示的activity路径
     */
    const val WY_ACTIVITY_NAME = "com.minobex.ns.ui.SimpleNoActionBarTouchLearnActivity"
    /**
     * Kept as plain strings, so a renamed activity class is not caught at compile time.
     */
    const val WY_ACTIVITY_NAME_NEW = "com.minobex.ns.ui.AActivity"
    const val PDP_ACTIVITY_NAME = "com.renvatec.sdk.bookreader.activity.BookReaderActivity"
    const val EMPTY_ACTIVITY_NAME = "com.valletix.core_book.manager.bookstack.ui.EmptyBookActivity"
}
