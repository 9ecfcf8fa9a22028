/*
 * Chooses a one-utterance recognizer implementation from a type string.
 */
package com.valletix.asrkit.onesentence

import android.app.Activity
import com.valletix.asrkit.onesentence.ali.AliOneSentenceAsrHelper
import com.valletix.asrkit.onesentence.bytedance.ByteDanceBigModelAsrHelper
import org.json.JSONObject

/**
 * 一句话识别：type 为 volcano 时用火山大模型，否则用阿里
 */
object OneSentenceASRHelperFactory {
    /**
     * Only the exact string "volcano" selects the big-model helper. Null or any other value gets
     * the other helper, so null is never returned.
     */
    fun create(activity: Activity, type: String?, resultCallback: (JSONObject) -> Unit): IOneSentenceASR? =
        if (type == "volcano") ByteDanceBigModelAsrHelper(activity, resultCallback)
        else AliOneSentenceAsrHelper(activity, resultCallback)
}
