/*
 * Maps evaluation scores to a background drawable and, through the reader utility, to a colour.
 */
package com.renvatec.sdk.componentui.util

import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.sdk_rj.R

object BookUtil {
    fun getScoreBg(score: Int): Int {
        // 85 and up gives green, 50 to 84 yellow, anything lower red; for example, 84 gives
        // yellow.
        return when {
            score >= 85 -> R.drawable.pdp_evaluation_score_bg_green
            score >= 50 -> R.drawable.pdp_evaluation_score_bg_yellow
            else -> R.drawable.pdp_evaluation_score_bg_red
        }
    }

    /**
     * 人教评分的颜色
     */
    fun getScoreColor(score: Int): Int {
        return BookReaderUtil.getScoreColor(score)
    }
}
