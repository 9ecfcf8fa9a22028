/*
 * Cold flow that, on each collect, collects the source through BookInfoSavingCollector, so results
 * are saved and prepared before reaching the caller.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookMappingFlow(
    private val source: Flow<RequestMagicBookResult>,
    private val repository: BookDataRepository,
    private val bookId: String?
) : Flow<RequestMagicBookResult> {
    override suspend fun collect(collector: FlowCollector<RequestMagicBookResult>) {
        source.collect(BookInfoSavingCollector(collector, repository,bookId))
    }
}
