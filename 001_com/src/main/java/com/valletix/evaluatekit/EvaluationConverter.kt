/*
 * Turns reference text with marks such as word(p:symbol) or word(z:symbol) into pronunciation
 * JSON. Text is split into tokens on whitespace, ASCII or full-width commas, and periods. Each
 * marked token is keyed by its lowercase word plus an occurrence count, and unmarked tokens also
 * advance that count. IPA output puts symbols under pron, while CMU output puts nested arrays at
 * the top level.
 */
package com.valletix.evaluatekit

import org.json.JSONArray
import org.json.JSONObject

/**
 * 从参考文本生成评测接口用到的发音 JSON
 */
object EvaluationConverter {

    const val TYPE_IPA88 = "IPA88"
    const val TYPE_CMU = "CMU"

    fun convertToJson(input: String?): JSONObject {
        if (input.isNullOrEmpty()) {
            return JSONObject()
        }

        val words = input.trim().split(Regex("[\\s,，.]+"))

        val phoneticRegex = Regex("([^(]+)\\(([pz]):([^)]+)\\)")

        val result = JSONObject()

        val pron = JSONObject()

        var isCmu = false

        val wordFrequency = mutableMapOf<String, Int>()

        words.forEach { word ->
            val matchResult = phoneticRegex.matchEntire(word)
            if (matchResult != null) {
                val (key, marker, symbol) = matchResult.destructured
                val lowerKey = key.lowercase()
                // isCmu never resets, so every marked word after the first z marker is written in
                // the CMU layout.
                if (marker == "z" && !isCmu) {
                    isCmu = true
                }
                // In "Read read(p:ri:d)" the unmarked first word counts as 1, so this gives key
                // read@2 with the value riːd.
                val count = (wordFrequency[lowerKey] ?: 0) + 1
                if (isCmu) {
                    result.put("${lowerKey}@${count}", JSONArray().put(JSONArray().put(symbol)))
                } else {
                    pron.put(
                        "${lowerKey}@${count}",
                        JSONArray().put(symbol.replace(":", "ː"))
                    )
                }
                wordFrequency[lowerKey] = count
            } else {
                val lowerWord = word.lowercase()
                wordFrequency[lowerWord] = (wordFrequency[lowerWord] ?: 0) + 1
            }
        }

        if (isCmu) {
            result.put("type", TYPE_CMU)
        } else {
            result.put("type", TYPE_IPA88)
            result.put("pron", pron)
        }
        return result
    }
}
