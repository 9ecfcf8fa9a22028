/*
 * Holds the settings for starting one-sentence speech recognition, with a Moshi-generated JSON
 * adapter, and chooses the app key for a language code, falling back to appKey whenever a
 * language-specific key is absent.
 */
package com.valletix.asrkit.onesentence.data

import com.squareup.moshi.JsonClass

/**
 * desc   : ASR初始化参数
 */
@JsonClass(generateAdapter = true)
data class OneSentenceASRInitParam(
    val appKey: String,
    val englishAppKey: String?,
    //粤语.粤语有单独的appKey，如果为空，那么就使用appkey
    val yueyuAppKey: String? = null,
    var byteDanceASRInitParam: ByteDanceASRInitParam? = null,
    val token: String,
    val url: String,
    val deviceId: String,
    val userId: String,
    val lang: String,
    /**
     * 是否启用静音断句
     */
    val enableVoiceDetection: Boolean = false,
    /**
     * 开始静音最大限制
     */
    val maxStartSilence: Long = 3000,
    /**
     * 结束静音最大限制
     */
    //结束录音的静默超时
    val maxEndSilence: Long = 3000,
    /**
     * 录音源
     */
    val audioSource: Int? = null,
    /**
     * 采样率
     */
    val sampleRateInHz: Int? = null,
    /**
     * 声道
     */
    val channelConfig: Int? = null,
    /**
     * 编码
     */
    val audioFormat: Int? = null,
    /**
     * 录音块大小（byte）
     */
    val bufferSizeInBytes: Int? = null,
    /**
     * 热词ID
     */
    val hotKeyId: String? = null,
    /**
     * 是否使用增强音量算法
     */
    val enableEnhancedVolume: Boolean? = null,
    /**
     * 增强音量算法阈值
     */
    val enhancedVolumeThreshold: Float? = null,
) {
    /**
     * A null or empty _lang falls back to the stored lang, so getAppKey("") behaves like
     * getAppKey().
     */
    fun getAppKey(_lang: String? = null): String {
        //获取appKey
        val currentLang = _lang.takeIf { !it.isNullOrEmpty() } ?: lang
        return when {
            // The substring test runs before the exact matches, so any code containing "yueyu"
            // takes this branch; a null yueyuAppKey yields appKey.
            currentLang.contains("yueyu") -> yueyuAppKey ?: appKey
            currentLang == "cn" -> appKey
            // Only the exact "en" matches, so "en-US" reaches the else branch and returns appKey.
            currentLang == "en" -> englishAppKey ?: appKey
            else -> appKey
        }
    }
}
