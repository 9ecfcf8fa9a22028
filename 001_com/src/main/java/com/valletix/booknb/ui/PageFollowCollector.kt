/*
 * Turns each flow value, a Triple of a BookPage and two numbers converted to Int, into a delegate
 * page-follow call.
 */
package com.valletix.booknb.ui

import com.renvatec.sdk.bookreader.data.BookPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class PageFollowCollector<T>(private val scope: CoroutineScope, private val fragment: BookReadFragment) :
        FlowCollector<T> {
        override suspend fun emit(value: T) {
            val data = (value as Triple<*, *, *>)
            // A null delegate skips the whole call, including the argument casts.
            fragment.digitalDataDelegate?.addPageFollowAndReciteFinish(
                data.first as BookPage, (data.second as Number).toInt(),
                (data.third as Number).toInt()
            )
        }
}
