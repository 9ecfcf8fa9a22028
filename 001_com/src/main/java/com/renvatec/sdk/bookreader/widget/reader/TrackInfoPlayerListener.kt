/*
 * Player listener that logs a track audio error and, only when its container is the current page,
 * calls playTrackInfo(null) on it.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

/**
 * 点读音频播放出错时清除当前页的点读框
 */
internal class TrackInfoPlayerListener(
    private val context: Context,
    private val container: TrackInfoContainer,
) : PlayerListener {
    override fun onPlayerError(error: Exception) {
        NBLog.e(printerType(context), "TrackInfoPlayerListener", "点读音频播放失败", error)
        if (container.isCurrentPage()) container.playTrackInfo(null)
    }
}
