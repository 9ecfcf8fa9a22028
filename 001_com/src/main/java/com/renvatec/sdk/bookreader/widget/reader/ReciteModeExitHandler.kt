/*
 * Completion callback for recite mode: cancels the job if present and re-enables follow and recite
 * tracks, ignoring the throwable.
 */
package com.renvatec.sdk.bookreader.widget.reader

import kotlinx.coroutines.Job

/**
 * 退出背诵的回调
 */
internal class ReciteModeExitHandler(
    private val job: Job?,
    private val container: TrackInfoContainer,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        job?.cancel()
        container.viewModel.enableFollowReciteTrack()
    }
}
