/*
 * Stores video watch progress in an MMKV store named videoPlayer, with each key prefixed by the
 * device's unique id so values stay per device. When the config supplies a mediaPreference, saves
 * go to it and to the local store, while reads come only from it.
 */
package com.valletix.mediakit.config.data

import com.valletix.mediakit.MediaKitModule
import com.valletix.utilkit.extension.getValue
import com.valletix.utilkit.extension.setValue
import com.valletix.utilkit.preferences.BasePreference
import com.valletix.utilkit.utils.DeviceUtil
import com.tencent.mmkv.MMKV

internal object MediaPreference: BasePreference(), IMediaPreference {

    private const val VIDEO_PROGRESS = "video_progress"
    private const val VIDEO_ACTUAL_PROGRESS = "media_video_actual_progress"

    override val kv: MMKV = MMKV.mmkvWithID("videoPlayer")

    override fun saveActualWatchProgress(key: String, progress: String) {
        if(MediaKitModule.getMediaKitConfig()?.mediaPreference != null){
            MediaKitModule.getMediaKitConfig()?.mediaPreference!!.saveActualWatchProgress(key, progress)
        }
        // The local write happens even after delegating; for example, key "7" is stored under
        // deviceUniqueId + "_media_video_actual_progress7".
        setValue(DeviceUtil.deviceUniqueId + "_" + VIDEO_ACTUAL_PROGRESS + key, progress)
    }

    override fun getActualWatchProgress(key: String): String {
        if(MediaKitModule.getMediaKitConfig()?.mediaPreference != null){
            return MediaKitModule.getMediaKitConfig()?.mediaPreference!!.getActualWatchProgress(key)
        }
        // Without a delegate, a missing value reads back as an empty string.
        return getValue(DeviceUtil.deviceUniqueId + "_" + VIDEO_ACTUAL_PROGRESS + key, "")
    }

    override fun saveVideoProgress(key: String, progress: Float) {
        if(MediaKitModule.getMediaKitConfig()?.mediaPreference != null){
            MediaKitModule.getMediaKitConfig()?.mediaPreference!!.saveVideoProgress(key, progress)
        }
        // This uses a different prefix from the actual-progress string, so both can share one key.
        setValue(DeviceUtil.deviceUniqueId + "_" + VIDEO_PROGRESS + key, progress)
    }

    override fun getVideoProgress(key: String): Float {
        if(MediaKitModule.getMediaKitConfig()?.mediaPreference != null){
            return MediaKitModule.getMediaKitConfig()?.mediaPreference!!.getVideoProgress(key)
        }
        // Unsaved progress reads back as 0.0f.
        return getValue(DeviceUtil.deviceUniqueId + "_" + VIDEO_PROGRESS + key, 0.0f)
    }

}
