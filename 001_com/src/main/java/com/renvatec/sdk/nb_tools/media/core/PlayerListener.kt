/*
 * Callbacks a media player sends to observers. Each method has an empty default body, so an
 * implementation overrides only the events it needs.
 */
package com.renvatec.sdk.nb_tools.media.core

import androidx.media3.common.Player

interface PlayerListener {
    fun onProgressUpdate(position: Long) = Unit

    fun onPlayerStateChanged(playbackState: Int) = Unit

    fun onPlayerError(error: Exception) = Unit

    fun onVolumeChanged(volume: Float) = Unit

    fun onPlayerSpeedChanged(speed: Float) = Unit

    fun onIsPlayingChanged(isPlaying: Boolean) = Unit

    fun onEvents(player: IMediaPlayer, events: Player.Events) = Unit
}
