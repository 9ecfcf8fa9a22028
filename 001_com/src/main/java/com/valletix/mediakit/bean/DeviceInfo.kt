/*
 * Immutable description of a playback device's type, volume range and routing controller id, where
 * every field has a default.
 */
package com.valletix.mediakit.bean

data class DeviceInfo(

    val playbackType: Int = 0,

    /**
     * 获取设备的最小音量。
     *
     */
    val minVolume: Int = 0,

    /**
     * 获取设备的最大音量。
     *
     */
    val maxVolume: Int = 0,

    /**
     * 播放数据路由所针对的设备的 ID，如果未设置，则为 null。
     *
     */
    val routingControllerId: String? = null
)
