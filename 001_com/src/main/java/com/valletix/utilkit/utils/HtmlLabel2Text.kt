/*
 * Turns text containing <b> and <i> tags into a Spannable. All tags are stripped first. Each tag
 * pair found in the trimmed original is then mapped to offsets in the stripped text and styled
 * there.
 */
package com.valletix.utilkit.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

object HtmlLabel2Text {

    fun applyStyles(inputText: String): Spannable {
        val originalText = inputText.trim()
        // Every <...> sequence is removed, not only b and i, so other tags disappear without any
        // styling.
        val cleanText = inputText.trim().replace(Regex("<[^>]+>"), "")
        val spannable = SpannableString(cleanText + " ")

        // 处理加粗标签
        applyTagStyle(spannable, originalText, "<b>", "</b>", Typeface.BOLD)

        // 处理斜体标签
        applyTagStyle(spannable, originalText, "<i>", "</i>", Typeface.ITALIC)

        return spannable
    }

    private fun applyTagStyle(
        spannable: Spannable,
        inputText: String,
        startTag: String,
        endTag: String,
        style: Int
    ) {
        var startIndex = 0
        while ((inputText.indexOf(startTag, startIndex)).also { startIndex = it } != -1) {
            val endIndex = inputText.indexOf(endTag, startIndex + startTag.length)
            if (endIndex == -1) break

            // Both indices point into the tagged text; the helper counts the non-tag characters
            // before each one to get offsets in the stripped text.
            val cleanStart = cleanTextToOriginal(inputText, startIndex)
            val cleanEnd = cleanTextToOriginal(inputText, endIndex)

            spannable.setSpan(StyleSpan(style), cleanStart, cleanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            startIndex = endIndex + endTag.length
        }
    }

    /**
     * Counts the characters before cleanIndex in original, skipping each <...> run whole. For
     * example, "<b>Hi</b>" with index 5 gives 2, so the exclusive span 0..2 covers "Hi".
     */
    private fun cleanTextToOriginal(original: String, cleanIndex: Int): Int {
        var currentClean = 0
        var i = 0
        while (i < cleanIndex) {
            if (original[i] == '<') {
                while (original[i] != '>') i++
            } else {
                currentClean++
            }
            i++
        }
        return currentClean
    }
}
