/*
 * Gives video delegates access to the media player activity, its player, view binding and view
 * model.
 */
package com.valletix.playlist.delegate

import com.valletix.media.core.TinyPlayer
import com.valletix.playlist.databinding.ActivityMediaPlayerBinding
import com.valletix.playlist.media.MediaPlayerActivity
import com.valletix.playlist.media.MediaPlayerViewModel

interface IVideoDelegate {

    fun activity(): MediaPlayerActivity

    fun player():TinyPlayer

    fun binding(): ActivityMediaPlayerBinding

    fun viewModel(): MediaPlayerViewModel
}
