/*
 * Lifecycle of a one-utterance recognizer: prepare with init params, start with JSON, then stop,
 * cancel or release.
 */
package com.valletix.asrkit.onesentence

import com.valletix.asrkit.onesentence.data.OneSentenceASRInitParam
import org.json.JSONObject

/**
 * 一句话识别
 */
interface IOneSentenceASR {
    fun preStart(params: OneSentenceASRInitParam)
    fun startASR(data: JSONObject)
    fun stopASR()
    fun cancelASR()
    fun release()
}
