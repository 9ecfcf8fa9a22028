/*
 * Player listener that, on a playback error, logs it with the container's tag, shows a toast and
 * clears the view model's current play track.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.nb_tools.showToast

class TrackPlayerListener(private val context: Context, private val container: TrackInfoContainer) :
    PlayerListener {
    override fun onPlayerError(error: Exception) {
        NBLog.d(
            context.printerType(),
            container.TAG,
            "播放错误$error"
        )
        showToast("播放错误")
        container.viewModel.currentPlayTrack = null
    }
}
