/*
 * Holds the reader's feature flags as strings, and only the exact value "1" counts as supported.
 * disableAutoReadAndEvaluation nulls both mutable flags, so both checks then return false; tape
 * has no check.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

// 阅读器功能支持情况
@JsonClass(generateAdapter = true)
data class Support(
    /**
     * 评测设置
     * "1"为支持
     */
    var evaluation: String? = null,

    /**
     * 录音设置
     */
    val tape: String? = null,

    /**
     * 自动阅读设置
     * "1"为支持
     */
    var autoread: String? = null,
) {

    /**
     * 禁用自动阅读和评测
     */
    fun disableAutoReadAndEvaluation() {
        evaluation = null
        autoread = null
    }

    /**
     * 是否支持评测设置
     */
    fun supportEvaluation() = evaluation == "1"

    /**
     * 是否支持自动阅读
     */
    fun supportAutoRead() = autoread == "1"
}
