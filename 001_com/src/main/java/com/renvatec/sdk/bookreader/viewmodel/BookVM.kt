package com.renvatec.sdk.bookreader.viewmodel

import android.content.Context

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.provide.BookDataProvider

/**
 * Returns null for any context that is not a BookReaderActivity, including wrapping contexts.
 */
fun Context.getBookViewModel(): BookVM? {
    return (this as? BookReaderActivity)?.viewModel
}

/**
 * 工具方法，获取当前页面的BookDataProvider。
 */
fun Context.getBookDataProvider(): BookDataProvider? {
    return (this as? BookReaderActivity)?.viewModel?.bookDataProvider
}

@JvmName("getBookViewModelOf")
fun getBookViewModel(context: Context): BookVM? = context.getBookViewModel()

@JvmName("getBookDataProviderOf")
fun getBookDataProvider(context: Context): BookDataProvider? = context.getBookDataProvider()
