/*
 * Playback type, volume range and routing controller id, defaulting to zero or null.
 */
package com.valletix.media.bean

data class DeviceInfo(
    val playbackType: Int = 0,
    val minVolume: Int = 0,
    val maxVolume: Int = 0,
    val routingControllerId: String? = null
)
