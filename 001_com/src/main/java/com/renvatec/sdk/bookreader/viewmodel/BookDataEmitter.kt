package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that delegates emitted data to BookVM internals.
 */
internal class BookDataEmitter(
    private val viewModel: BookVM
) : FlowCollector<RequestMagicBookResult> {

    override suspend fun emit(value: RequestMagicBookResult) {
        // The provider is updated before the flow emits, so _bookFlow collectors already read the
        // new magicBook.
        viewModel.bookDataProvider.magicBook = value.magicBook
        viewModel._bookFlow.emit(value)
        // Signals the reader settings to refresh; carries no payload
        viewModel._readerSettingEventFlow.emit(null)
    }
}
