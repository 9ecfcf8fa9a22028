package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

/**
 * Pdp的配置
 */
@JsonClass(generateAdapter = true)
data class PdpInitConfig(
        val isAiAudioByChannel: Boolean = false,
        val isEvaluateHint: Boolean = false,

        val appSignatures: String? = null
)
