/*
 * Callback for a page turn, given the new page index and its BookPage.
 */
package com.renvatec.sdk.bookreader.listener;

import com.renvatec.sdk.bookreader.data.BookPage;

/**
 * 图书翻页监听，由 BookVM.onBookPageChange 通知
 */
public interface BookPageChangeListener {
    void onBookPageChange(int index, BookPage bookPage);
}
