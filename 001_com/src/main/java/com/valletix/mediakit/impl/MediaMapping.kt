/*
 * Converts Media3 VideoSize and DeviceInfo into the kit's beans by copying fields one to one, so
 * callers need no Media3 types.
 */
package com.valletix.mediakit.impl

import android.annotation.SuppressLint
import com.valletix.mediakit.bean.DeviceInfo
import com.valletix.mediakit.bean.VideoSize

@SuppressLint("UnsafeOptInUsageError")
object MediaMapping {

    /**
     * Width and height stay as decoded; rotation is passed on, not applied.
     */
    fun transformVideoSize(videoSize: androidx.media3.common.VideoSize): VideoSize {
        return VideoSize(
            videoSize.width,
            videoSize.height,
            videoSize.unappliedRotationDegrees,
            videoSize.pixelWidthHeightRatio
        )
    }

    fun transformDeviceInfo(deviceInfo: androidx.media3.common.DeviceInfo): DeviceInfo {
        return DeviceInfo(
            deviceInfo.playbackType,
            deviceInfo.minVolume,
            deviceInfo.maxVolume,
            deviceInfo.routingControllerId
        )
    }

}
