/*
 * Holder for a speech engine reference.
 */
package com.valletix.asrkit.onesentence.bytedance

import com.bytedance.speech.speechengine.SpeechEngine

/**
 * 与引擎绑定的录音；引擎以内部录音（Recorder）作为数据源，这里只保存绑定并负责停止
 */
class SpeechStreamRecorder {
    private var speechEngine: SpeechEngine? = null

    fun SetSpeechEngine(engine: SpeechEngine?) {
        speechEngine = engine
    }

    /**
     * Only clears the stored engine reference; it makes no call on the engine itself.
     */
    fun Stop() {
        speechEngine = null
    }
}
