/*
 * Copies media3 VideoSize and DeviceInfo fields one to one into the module's own bean types, so
 * the player and listener APIs can expose those instead of media3 classes.
 */
package com.valletix.media.impl

import android.annotation.SuppressLint

import com.valletix.media.bean.DeviceInfo
import com.valletix.media.bean.VideoSize

/**
 * 数据类型、对象映射
 */
@SuppressLint("UnsafeOptInUsageError")
object MediaMapping {

    fun transformVideoSize(videoSize: androidx.media3.common.VideoSize): VideoSize {
        return VideoSize(
            videoSize.width,
            videoSize.height,
            videoSize.unappliedRotationDegrees,
            videoSize.pixelWidthHeightRatio
        )
    }

    /**
     * Fields are passed by position, so their order must match DeviceInfo's constructor.
     */
    fun transformDeviceInfo(deviceInfo: androidx.media3.common.DeviceInfo): DeviceInfo {
        return DeviceInfo(
            deviceInfo.playbackType,
            deviceInfo.minVolume,
            deviceInfo.maxVolume,
            deviceInfo.routingControllerId
        )
    }
}
