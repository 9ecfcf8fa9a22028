package com.valletix.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

object HtmlLabel2Text {

    fun applyStyles(inputText: String): Spannable {

        // Trims first, so every tag index found later refers to the trimmed text.
        val inputText = inputText.trim().toString()
        // Remove all HTML tags
        val cleanedText = inputText.replace("<[^>]+>".toRegex(), "")

        // Create spannable with space to fix edge case
        val spannableString = SpannableString("$cleanedText ")

        // Apply <b> tags (bold style)
        applyTagStyle(spannableString, inputText, "<b>", "</b>", Typeface.BOLD)

        // Apply <i> tags (italic style)
        applyTagStyle(spannableString, inputText, "<i>", "</i>", Typeface.ITALIC)

        return spannableString
    }

    // Function to apply style to matched tags, adjusted for original text
    private fun applyTagStyle(spannable: Spannable, inputText: String, startTag: String, endTag: String, style: Int) {
        // Tags match literally and case-sensitively, so "<B>" or "<b class=x>" is ignored. Pairs
        // are taken left to right without nesting.
        var startIndex = 0
        while (true) {
            // Find start tag in the original text
            val start = inputText.indexOf(startTag, startIndex)
            if (start == -1) break

            // Find end tag in the original text
            val end = inputText.indexOf(endTag, start + startTag.length)
            // An unclosed start tag stops all further matching for this tag.
            if (end == -1) break

            // Adjust start and end for cleaned text to apply spans correctly
            val adjustedStart = cleanTextToOriginal(inputText, start)
            // Example: for "a<b>bc</b>", start=1 and end=6 map to 1 and 3, so the span covers
            // "bc".
            val adjustedEnd = cleanTextToOriginal(inputText, end)

            // Apply style span to the adjusted indices
            spannable.setSpan(StyleSpan(style), adjustedStart, adjustedEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Move startIndex for next search
            startIndex = end + endTag.length
        }
    }

    // Helper function to adjust indices from original text to cleaned text
    private fun cleanTextToOriginal(original: String, index: Int): Int {
        // Counts the characters before index that lie outside "<...>" runs, which gives the
        // position in the tag-free text.
        var adjustedIndex = 0
        var i = 0
        while (i < index) {
            if (original[i] == '<') {
                while (original[i] != '>') i++
            } else {
                adjustedIndex++
            }
            i++
        }
        return adjustedIndex
    }
}
