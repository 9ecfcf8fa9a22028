/*
 * Stores per-video playback progress in the MMKV store "videoPlayer", scoping each key to the
 * current user so accounts keep separate values.
 */
package com.jalrorix.exoplayer.preference

import com.valletix.extension.getValue
import com.valletix.extension.setValue
import com.valletix.preferences.BasePreference
import com.valletix.utils.UserUtils
import com.tencent.mmkv.MMKV

object VideoPreference : BasePreference() {
    override val kv: MMKV = MMKV.mmkvWithID("videoPlayer")

    fun setActualWatchProgress(fixKey: String, progress: String) {
        // Key is userId, underscore, constant, then fixKey with no separator; e.g. user 42 and
        // fixKey "abc" give "42_video_actual_progressabc".
        setValue("${UserUtils.getUserId()}_${VideoPreferenceConstance.VIDEO_ACTUAL_PROGRESS}$fixKey", progress)
    }

    fun getActualWatchProgress(fixKey: String): String {
        return getValue("${UserUtils.getUserId()}_${VideoPreferenceConstance.VIDEO_ACTUAL_PROGRESS}$fixKey", "") ?: ""
    }

    fun setVideoProgress(fixKey: String, progress: Float) {
        setValue("${UserUtils.getUserId()}_${VideoPreferenceConstance.VIDEO_PROGRESS}$fixKey", progress)
    }

    /**
     * Returns 0F when no progress was saved for this user and key.
     */
    fun getVideoProgress(fixKey: String): Float {
        return getValue("${UserUtils.getUserId()}_${VideoPreferenceConstance.VIDEO_PROGRESS}$fixKey", 0F)
    }

}
