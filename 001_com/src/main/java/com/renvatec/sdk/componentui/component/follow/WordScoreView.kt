/*
 * A flow layout that shows one inflated item per scored word of an evaluation result. setWorld
 * fills it only while it has no children. Each word is colored by its score. A score badge with a
 * score-based background is shown only when there are several words and the word's score is not
 * negative.
 */
package com.renvatec.sdk.componentui.component.follow

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.renvatec.sdk.bookreader.getWord
import com.renvatec.sdk.componentui.databinding.PdpWordScoreTextViewBinding
import com.renvatec.sdk.componentui.util.BookUtil
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.safeToInt
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.widgets.PdpFlowLayout
import com.valletix.evaluatekit.data.Detail

/**
 * @Description 分数展示单词view
 */
class WordScoreView : PdpFlowLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Sets a gap of 5 tablet dp between items.
        itemSpacing = tabletDp2px(context, 5f).toInt()
    }

    /**
     * Because of the childCount check, any later call is ignored once items exist. An empty list
     * adds no children, so a later call can still fill the layout.
     */
    fun setWorld(words: List<Detail>, isEnglish: Boolean = true, textType: Int?) {
        //防止多次设置
        if (childCount != 0) return
        words.forEach {
            // Inflating with attachToParent true adds each item straight to this layout.
            val wordBinding = PdpWordScoreTextViewBinding.inflate(
                LayoutInflater.from(context), this, true
            )
            val score = it.score.safeToInt()
            wordBinding.tvWord.addTypefaceWithEvaluationType(textType)
            wordBinding.tvWord.text = it.getWord(isEnglish)
            wordBinding.tvScore.visibility = if (words.size <= 1) View.GONE else View.VISIBLE
            // A single word scoring 85 gets getScoreColor(85) with no badge. In a multi-word list,
            // a word scoring -1 is black, and its badge stays visible but has no background and no
            // score text.
            if (words.size <= 1 || score < 0) {
                // 单个单词 或 不评测的单词，则直接显示单词且不显示分数
                wordBinding.tvWord.setTextColor(if (score >= 0) BookUtil.getScoreColor(score) else Color.BLACK)
                wordBinding.tvScore.background = null
                return@forEach
            }
            // A score of 72 in a multi-word list colors the word by 72 and sets the badge text to
            // "72".
            wordBinding.tvWord.setTextColor(BookUtil.getScoreColor(score))
            wordBinding.tvScore.text = score.toString()
            //处理分数背景颜色
            wordBinding.tvScore.setBackgroundResource(BookUtil.getScoreBg(score))
        }
    }

}
