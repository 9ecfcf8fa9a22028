/*
 * Emits a failure result, in place of a book, whose Throwable reports that the book request
 * parameters were empty.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<RequestMagicBookResult>.emitMissingBookParam() {
    emit(
        RequestMagicBookResult(
            Throwable(
                "请求书本参数为空",
            )
        ),
    )
}
