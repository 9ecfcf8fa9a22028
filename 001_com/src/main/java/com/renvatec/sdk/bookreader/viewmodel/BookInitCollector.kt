/*
 * Reacts to init events: when a pair's first element matches either repository's book id, its
 * second element, if a BookInitialize, refreshes that book's auth data in initRepo.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.data.BookInitialize

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector observing init repository events and refreshing auth data.
 */
internal class BookInitCollector(
    private val viewModel: BookVM
) : FlowCollector<Pair<*, *>?> {

    override suspend fun emit(value: Pair<*, *>?) {
        if (value?.first == viewModel.initRepo.bookId || value?.first == viewModel.bookDataProvider.bookId) {
            viewModel.initRepo.refreshBookAuth(value?.second as? BookInitialize)
        }
    }
}
