/*
 * Starts playing the file at path through SoundPoolUtils as soon as its download completes, using
 * the loop count and volume fixed at construction.
 */
package com.valletix.common.command

import com.valletix.network.download.listener.DownloadListener
import com.valletix.utils.SoundPoolUtils

class PlayBackgroundAudioDownloadListener(
    private val soundPoolUtils: SoundPoolUtils,
    private val path: String?,
    private val loop: Int,
    private val volume: Float
) : DownloadListener {

    override fun onComplete() {
        super.onComplete()
        soundPoolUtils.playImmediatelyWithFilePath(path!!, loop, volume)
    }
}
