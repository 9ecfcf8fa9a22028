/*
 * Helpers for the reading screen that split an evaluation sentence into short start and end
 * markers and map a score to a colour constant. Splitting first turns punctuation and symbols into
 * spaces. English or raw text is then handled by words, and other text by characters.
 */
package com.renvatec.sdk.bookreader

object BookReaderUtil {

    /**
     * 将标点符号及符号替换为空格
     * @param content
     * @return
     */
    private fun removePunctuation(content: CharSequence): String {
        // Each Unicode punctuation (\p{P}) or symbol (\p{S}) character becomes a space, so
        // "don't!" becomes "don t ".
        return content.replace(Regex("[\\p{P}\\p{S}]"), " ")
    }

    /**
     * 分割评测句子，取出起止内容
     * @param isEnglishLesson
     * @param isRaw
     * @param content
     * @return first: start, second: end
     */
    fun splitEvalSentence(isEnglishLesson: Boolean, isRaw: Boolean, content: String?): Pair<String, String> {
        // Null content gives a pair of empty strings.
        val trimmed = content?.let { removePunctuation(it).trim() }
        trimmed ?: return Pair("", "")

        return if (isEnglishLesson || isRaw) {
            val words = trimmed.split(" ").map { it.trim() }.filter { it.isNotEmpty() }
            when {
                words.size >= 5 -> {
                    Pair(removePunctuation(words.first()), removePunctuation(words.last()))
                }
                words.size in 2..4 -> {
                    Pair(
                        removePunctuation(words.first()).first().toString(),
                        removePunctuation(words.last()).last().toString()
                    )
                }
                words.size == 1 -> {
                    words.first().run {
                        // A single word of at least two characters gives its first and last
                        // character, so "hello" gives ("h", "o"). A one-letter word gives empty
                        // strings.
                        if (length >= 2) Pair(first().toString(), removePunctuation(words.first()).last().toString())
                        else Pair("", "")
                    }
                }
                else -> {
                    Pair("", "")
                }
            }
        } else {
            // Other text drops all spaces and needs at least three characters: "我爱读书" gives ("我",
            // "书").
            val chineseText = trimmed.replace(" ", "")
            if (chineseText.length >= 3) {
                Pair(chineseText.first().toString(), chineseText.last().toString())
            } else {
                Pair("", "")
            }
        }
    }

    fun getScoreColor(score: Int): Int {
        // Below 50 maps to the fail colour, 50 to 84 to the fine colour, and 85 or more to the
        // excellent colour.
        return when {
            score < 50 -> {
                SCORE_BG_COLOR_FAIL
            }

            score < 85 -> {
                SCORE_BG_COLOR_FINE
            }

            else -> {
                SCORE_BG_COLOR_EXL
            }
        }
    }


    private const val SCORE_BG_COLOR_FAIL = -109220

    private const val SCORE_BG_COLOR_FINE = -86177

    private const val SCORE_BG_COLOR_EXL = -16723548

}
