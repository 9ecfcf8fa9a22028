/*
 * Maps question type strings to engine core types and sorts them into English or Chinese. Text
 * helpers detect the 【自然拼读】 marker and strip bracketed segments.
 */
package com.valletix.evaluatekit.constant

import kotlin.jvm.JvmStatic

/**
 * 评分常量定义
 */
internal object EvalConstants {

    const val TYPE_WORD_ALPHA = "en.alpha.score"
    const val TYPE_WORD = "en.word.score"
    const val TYPE_SENT = "en.sent.score"
    const val TYPE_NSP = "en.nsp.score"
    const val TYPE_WORD_CN = "cn.word.score"
    const val TYPE_RAW_CN = "cn.raw.score"
    const val TYPE_SENT_CN = "cn.sent.score"
    const val TYPE_PRED = "en.pred.score"

    const val EVAL_WORD = "word.eval"

    /**
     * TYPE_PRED is missing from this check, so it counts as English only in isEnglishType.
     */
    fun isEnglishEvalType(coreType: String): Boolean {
        return coreType == TYPE_WORD_ALPHA || coreType == TYPE_WORD || coreType == TYPE_SENT || coreType == TYPE_NSP
    }

    fun isChineseEvalType(coreType: String): Boolean {
        return coreType == TYPE_WORD_CN || coreType == TYPE_RAW_CN || coreType == TYPE_SENT_CN
    }

    @JvmStatic
    fun isNsp(text: String?): Boolean {
        return !text.isNullOrEmpty() && text.contains("【自然拼读】")
    }

    fun replaceSquareBrackets(originalString: String): String {
        // The non-greedy match removes each bracket pair with its content, and either ASCII or
        // full-width brackets may open or close it, so "a[b]c" gives "ac".
        val regex = "[\\[【](.*?)[】\\]]".toRegex()
        return originalString.replace(regex, "")
    }

    @JvmStatic
    fun getEvalType(type: String): String {
        // Branch order matters: "word_phrases_cn" reaches the phrases branch first and becomes
        // TYPE_SENT_CN. Types that match no branch fall back to TYPE_PRED.
        return if (type.contains("phrases")) {
            // 注意以 "_cn" 结尾为中文。
            if (type.endsWith("_cn")) TYPE_SENT_CN else TYPE_SENT
        } else if (type.contains("word") && type != "word_alpha") {
            if (type.endsWith("_cn")) TYPE_WORD_CN else TYPE_WORD
        } else if (type == "word_alpha") {
            TYPE_WORD_ALPHA
        } else if (type == "raw_cn") {
            TYPE_RAW_CN
        } else {
            TYPE_PRED
        }
    }

    @JvmStatic
    fun isEnglishType(type: String): Boolean {
        return getEvalType(type).startsWith("en")
    }
}
