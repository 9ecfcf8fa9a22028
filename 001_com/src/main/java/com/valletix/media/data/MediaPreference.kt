/*
 * Stores per-user video playback data in an MMKV store named "videoPlayer", prefixing every key
 * with the current user id so users on one device keep separate entries. Two values are kept per
 * video key: a string of watched second ranges and a Float playback position, which default to ""
 * and 0f when absent.
 */
package com.valletix.media.data

import com.valletix.extension.getValue
import com.valletix.extension.setValue
import com.valletix.preferences.BasePreference
import com.valletix.utils.UserUtils
import com.tencent.mmkv.MMKV

object MediaPreference : BasePreference() {
    private const val VIDEO_ACTUAL_PROGRESS = "media_video_actual_progress"
    private const val VIDEO_PROGRESS = "video_progress"


    override val kv: MMKV = MMKV.mmkvWithID("videoPlayer")

    fun saveActualWatchProgress(key: String, progress: String) {
        setValue("${UserUtils.getUserId()}_$VIDEO_ACTUAL_PROGRESS$key", progress)
    }

    fun getActualWatchProgress(key: String): String {
        // The elvis operator ensures callers always get a non-null string, even if getValue yields
        // null.
        return getValue("${UserUtils.getUserId()}_$VIDEO_ACTUAL_PROGRESS$key", "") ?: ""
    }

    fun saveVideoProgress(key: String, progress: Float) {
        setValue("${UserUtils.getUserId()}_$VIDEO_PROGRESS$key", progress)
    }

    fun getVideoProgress(key: String): Float {
        return getValue("${UserUtils.getUserId()}_$VIDEO_PROGRESS$key", 0f)
    }
}
