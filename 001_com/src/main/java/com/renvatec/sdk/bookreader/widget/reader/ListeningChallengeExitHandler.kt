/*
 * Completion callback for listening-challenge mode: cancels the job if present, then dispatches
 * listening-challenge data for the container's page, ignoring the throwable.
 */
package com.renvatec.sdk.bookreader.widget.reader

import kotlinx.coroutines.Job

/**
 * 退出 听力挑战 模式的回调
 */
internal class ListeningChallengeExitHandler(
    private val job: Job?,
    private val container: TrackInfoContainer,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        job?.cancel()
        container.viewModel.dispatchListeningChallengeData(container.bookPage)
    }
}
