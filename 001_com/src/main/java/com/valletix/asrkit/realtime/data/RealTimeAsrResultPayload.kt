/*
 * Payload of one recognition result, with its text, timing, confidence, words and gender data;
 * numeric fields default to zero, while every string and the word list may be null.
 */
package com.valletix.asrkit.realtime.data

data class RealTimeAsrResultPayload(
        val index: Int = 0,
        val time: Long = 0,
        val result: String?,
        val confidence: Float = 0f,
        val words: List<RealTimeAsrResultWord>?,
        val status: Int = 0,
        val gender: String?,
        val begin_time: Int = 0,
        val fixed_result: String?,
        val unfixed_result: String?,
        val audio_extra_info: String?,
        val sentence_id: String?,
        val gender_score: Int = 0
)
