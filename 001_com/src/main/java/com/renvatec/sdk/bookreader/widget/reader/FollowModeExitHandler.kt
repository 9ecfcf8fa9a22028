/*
 * Job-completion callback for follow mode: cancels the job if one is present and re-enables follow
 * and recite tracks, whatever the throwable.
 */
package com.renvatec.sdk.bookreader.widget.reader

import kotlinx.coroutines.Job

/**
 * 退出跟读模式的回调
 */
internal class FollowModeExitHandler (
    private val job: Job?,
    private val container: TrackInfoContainer,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        job?.cancel()
        container.viewModel.enableFollowReciteTrack()
    }
}
