/*
 * Passes a global screen-orientation change to the most recent usable activity that
 * ActivityManager holds. Only VideoPlayerActivity and MediaPlayerActivity handle it; any other
 * activity type, or a null or emptied reference, is ignored without error.
 */
package com.valletix.playlist.provider

import com.valletix.manager.ActivityManager
import com.valletix.playlist.VideoPlayerActivity
import com.valletix.playlist.media.MediaPlayerActivity
import com.valletix.service.IVideoPlayService
import com.valletix.utils.ScreenOrientation
import com.therouter.inject.ServiceProvider

@ServiceProvider
class VideoPlayProvider : IVideoPlayService {
    override fun globalScreenOrientationChange(orientation: ScreenOrientation) {
        ActivityManager.getRecentUsableActivity()?.get()?.also {
            when (it) {
                is VideoPlayerActivity -> {
                    it.handleScreenOrientationChange(orientation)
                }

                is MediaPlayerActivity -> {
                    it.handleScreenOrientationChange(orientation)
                }
            }
        }

    }
}
