package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonClass

/**
 * 语音评测的结果封装类：单词
 */
@JsonClass(generateAdapter = true)
data class ResultBeanWord(
    var fluency: Int = 0
) :
    BaseResultBean() {
}
