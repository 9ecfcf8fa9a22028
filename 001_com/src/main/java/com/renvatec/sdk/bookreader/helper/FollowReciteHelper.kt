/*
 * Top-level helpers for the follow-reading and recitation screens. The string, sound and animation
 * helpers pick between two resources by engine type; a null, empty or RJ type always gets the
 * first one. The other helpers style views: a progress index, words colored by score, total and
 * sentence scores, and a selection border. Every score color comes from
 * BookReaderUtil.getScoreColor. Spanned text is started with builderSpannable and applied only
 * when build() is called.
 */
package com.renvatec.sdk.bookreader.helper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.bookreader.getWord
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.addZeroPrefix
import com.renvatec.sdk.nb_tools.getHandledShowText
import com.renvatec.sdk.nb_tools.safeToInt
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.FlatTextView
import com.renvatec.sdk.widgets.SpannableHelper
import com.renvatec.sdk.widgets.builderSpannable
import com.valletix.evaluatekit.data.Detail
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationCoreType
import com.valletix.evaluatekit.data.EvaluationData

import kotlin.math.roundToInt

/**
 * Uses the same null, empty or RJ test as the sound and animation helpers, so a missing type gets
 * the assessment label rather than the follow-reading one.
 */
fun getFollowConst(type: String?): String {
    val bookType = type
    if (bookType == null || bookType.isEmpty() || EngineType.isRJ(bookType)) {
        return PdpSDKManager.getApplication().getString(R.string.pdp_assessment)
    } else {
        return PdpSDKManager.getApplication().getString(R.string.pdp_follow_reading)
    }
}

fun getReciteSucSound(engineType: String?): String {
    return if (null == engineType || engineType.isEmpty() || EngineType.isRJ(engineType))
        "sounds/背诵成功音效.mp3" else "sounds/背诵成功音效_爆炸.mp3"
}

/**
 * Returns the animation JSON path first and its image folder second; both use the same test, so
 * the pair always points into one folder family.
 */
fun getReciteLottie(engineType: String?): Pair<String, String> {
    val path = if (null == engineType || engineType.isEmpty() || EngineType.isRJ(engineType))
        "recite_result/data.json" else "recite_result_boom/data.json"
    val imagePath = if (null == engineType || engineType.isEmpty() || EngineType.isRJ(engineType))
        "recite_result/images" else "recite_result_boom/images"
    return path to imagePath
}

fun TextView.setTitleIndex(
    index: Int,
    total: Int,
    currentColor: String = "#FFFFFF",
    totalColor: String = "#99FFFFFF"
) {
    // Index is zero-based but shown one-based: index 2 with total 10 displays 3 against 10, each
    // run through addZeroPrefix.
    val currentLabel = index.plus(1).addZeroPrefix()
    val totalLabel = total.addZeroPrefix()
    val str = "$currentLabel /$totalLabel"
    val spanSize = this.context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_14)
    val totalSpanSize = this.context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_10)
    // The current number and the slash are both 14dp, and the slash and total share totalColor,
    // but the total is shrunk to 10dp.
    this.builderSpannable(str)
        .setSpan(currentLabel, Color.parseColor(currentColor), spanSize)
        .setSpan("/", Color.parseColor(totalColor), spanSize)
        .setSpan(totalLabel, Color.parseColor(totalColor), totalSpanSize)
        .build()
}

fun TextView.setWordWithScore(result: EvalResult, isEnglish: Boolean) {
    // Joins each detail's word with single spaces and then passes the result through
    // getHandledShowText; a null detail list gives null.
    val showWord = result.detail?.joinToString(" ") { wordResult ->
        wordResult.getWord(isEnglish)
    }?.getHandledShowText()
    // Null or blank text is assigned as is, with no spans built.
    if (showWord.isNullOrBlank()) {
        this.text = showWord
        return
    }
    this.builderSpannable(showWord.toString())
        .apply {
            val details = result.detail
            if (details != null) {
                // Each word is colored by matching its text inside the joined string through
                // setSpanColor.
                for (wordInfo in details) {
                    val word = wordInfo.getWord(isEnglish)
                    val wordScore = wordInfo.score.safeToInt()
                    // A blank score, the literal string "null", or a negative parsed value falls
                    // back to black instead of a score color.
                    val colorInt = if (wordInfo.score.isNullOrBlank() || wordInfo.score == "null" || wordScore < 0) {
                        Color.BLACK
                    } else BookReaderUtil.getScoreColor(wordScore)
                    setSpanColor(word, colorInt)
                }
            }
        }
        .build()
}

fun TextView.setTotalScore(initScore: Float?) {
    // The float is truncated toward zero, so 87.9 shows as 87; null shows as 0.
    val score = initScore?.toInt() ?: 0
    setTextColor(BookReaderUtil.getScoreColor(score))
    val spanSize = context.resources.getDimensionPixelSize(R.dimen.nbsdk_dp_20)
    // Only the 分 suffix is set to 20dp; the number keeps the view's own text size and the whole
    // text takes the score color.
    this.builderSpannable("${score}分")
        .setSpanSize("分", spanSize)
        .build()
}

fun FlatTextView.setSentenceScore(initScore: Float?) {
    val score = initScore?.toInt() ?: 0
    text = "${score}分"
    setShapeFillColor(BookReaderUtil.getScoreColor(score))
}

/**
 * Works on a mutated copy of the background's constant state, so the stroke change does not reach
 * other views sharing that state. Nothing happens if the background is not a GradientDrawable.
 */
fun View.setItemBg(isSelected: Boolean, borderWidthValue: Float = 2f) {
    //借助GradientDrawable给item的根布局设置描边的前提：
    // 1、给根布局设置background，background必须是层级在最外面的，例如cardView
    // 2、根布局不能设置padding
    ((this.background as? GradientDrawable)?.constantState?.newDrawable()?.mutate() as? GradientDrawable)
        ?.let { selectedDrawable ->
            if (isSelected) {
                selectedDrawable.setStroke(
                    tabletDp2px(this.context, borderWidthValue).roundToInt(),
                    ResourcesUtil.getSkinColor(
                        this.context,
                        com.renvatec.sdk.sdk_rj.R.color.pdp_follow_longSentence_board
                    )
                )
            } else {
                // A zero-width stroke removes the border when the item is deselected.
                selectedDrawable.setStroke(0, 0)
            }
            this.background = selectedDrawable
        }
}

/**
 * True only for types other than NSP and ALPHA whose result has more than one detail; a null
 * result or detail list counts as zero.
 */
fun EvaluationData.showDetailScore(): Boolean {
    return evaluationType != EvaluationCoreType.ENGLISH_NSP && evaluationType != EvaluationCoreType.ENGLISH_ALPHA && (evaluationResult?.detail?.size
        ?: 0) > 1
}

/**
 * The JvmName is needed because this extension and the top-level getFollowConst(String?) would
 * otherwise compile to the same static signature.
 */
@JvmName("getFollowConstOf")
fun String?.getFollowConst(): String = getFollowConst(this)
