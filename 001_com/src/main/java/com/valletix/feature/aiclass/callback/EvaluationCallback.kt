/*
 * Lets an evaluation view start and stop a voice engine, ask whether it stopped, fetch online user
 * avatars, and report initialisation, shown results and timeouts.
 */
package com.valletix.feature.aiclass.callback

import com.valletix.common.data.ClassScoreConfig

interface EvaluationCallback {
    fun stopEngine(useful: Boolean)
    fun evaluateCheckResultShowed()
    fun startEngine(vad: Boolean? = null)
    fun getOnlineUserAvatars(): MutableList<String>?
    fun engineStopped(): Boolean
    fun evaluateResultShowed(configs: MutableList<ClassScoreConfig>?, score: Int)
    fun evaluateViewInited()
    fun showVoiceEngineTimeout()
}
