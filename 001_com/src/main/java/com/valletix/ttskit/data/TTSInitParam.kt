/*
 * Holds the settings read from JSON by the adapter. Emotion and forceBytedance have defaults, so
 * either may be absent from input.
 */
package com.valletix.ttskit.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TTSInitParam(
    val userId: String,
    val deviceId: String,
    val appId: String,
    val token: String,
    val address: String,
    val uri: String,
    val cluster: String,
    val onLineVoice: String,
    val onLineVoiceType: String,
    val emotion: String? = null,
    val forceBytedance: Boolean = false
)
