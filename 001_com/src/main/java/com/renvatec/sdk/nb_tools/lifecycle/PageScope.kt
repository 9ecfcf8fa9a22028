/*
 * Gives a page a coroutine scope on the main thread whose coroutines cancelScope cancels all
 * together.
 */
package com.renvatec.sdk.nb_tools.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class PageScope : CoroutineScope {

    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * Cancelling the job is final: coroutines launched afterwards start already cancelled.
     */
    fun cancelScope() {
        job.cancel()
    }
}
