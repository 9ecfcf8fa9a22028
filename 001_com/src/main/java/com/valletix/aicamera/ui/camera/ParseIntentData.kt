/*
 * Decodes a JSON string into a TakePictureParam with Moshi and stores it in takePictureParam. When
 * data is null, empty or fails to parse, the previous takePictureParam is kept. The current value
 * is then emitted to _takePictureParamFlow.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.debugToast
import com.valletix.utilkit.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference

internal suspend fun TakePictureViewModel.parseIntentData(data: String?) {
    val param = if (!data.isNullOrEmpty()) {
        try {
            MoshiUtil.moshi
                .adapter<TakePictureParam?>(object : TypeReference<TakePictureParam?>() {}.type)
                .fromJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.debugD("moshi报错", "content:$data")
            debugToast("moshi-fromJson:${e.message}")
            null
        }
    } else {
        null
    }
    param?.let {
        takePictureParam = it
    }
    // This emit runs even after a parse failure, so collectors still receive the retained
    // parameter.
    _takePictureParamFlow.emit(takePictureParam)
}
