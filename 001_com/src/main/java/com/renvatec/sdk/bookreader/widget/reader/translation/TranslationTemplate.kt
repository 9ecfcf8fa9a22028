/*
 * Decides whether a translation appears beside a reader element and enlarges the element's
 * rectangle to make room for it. prepareTranslationInfo must run first, because it stores the
 * TrackInfo and sets the text that the later checks and measurements use. updateTranslationView
 * and updateVideoPosition then change the passed RectF in place and call the subclass hooks for
 * image width, text gravity and top or bottom position. Translation shows only when the data
 * provider enables it and the track mode is neither RECITE nor LISTENING_CHALLENGE.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.RectF
import android.view.View
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.TrackMode
import kotlin.math.max
import kotlin.math.min

abstract class TranslationTemplate(private val viewModel: BookVM) {

    /**
     * Null unless the last prepared element was a TrackInfo; the split check and the width
     * fallback both read it.
     */
    protected var trackInfo: TrackInfo? = null
    private var translationText: String = ""

    private fun showTranslation(): Boolean {
        return viewModel.bookDataProvider.isShowTranslate &&
                (viewModel.currentTrackMode != TrackMode.RECITE && viewModel.currentTrackMode != TrackMode.LISTENING_CHALLENGE)
    }

    private fun hasLongSentenceSplit(): Boolean {
        return trackInfo?.hasLongSentenceSplit() == true
    }

    fun prepareTranslationInfo(
        elementInfo: BaseElementInfo,
        translationView: TranslationView
    ) {
        // Cleared first so a previous track does not carry over to a video or other element.
        trackInfo = null

        if (elementInfo is TrackInfo) {
            trackInfo = elementInfo
            // The flag turns on splitting only when the track has a long-sentence split and the
            // mode is NORMAL.
            translationView.injectTrackInfo(
                elementInfo,
                elementInfo.hasLongSentenceSplit() && viewModel.currentTrackMode == TrackMode.NORMAL
            )
        }

        translationText = ""
        if (showTranslation()) {
            // A video joins the track_genre of all related tracks; a split track joins every
            // sentence's trans; any other track uses its own track_genre; nulls become empty
            // strings.
            translationText = when (elementInfo) {
                is VideoInfo -> elementInfo.relatedTracks.joinToString(separator = "") {
                    it.track_genre ?: ""
                }

                is TrackInfo -> if (hasLongSentenceSplit()) {
                    elementInfo.sentence_evaluating?.joinToString(separator = "") { it.trans ?: "" }
                        ?: ""
                } else elementInfo.track_genre ?: ""

                else -> ""
            }
        }
        // Runs even when translation is hidden, so the view gets an empty string and drops the
        // previous text.
        translationView.setTranslationText(translationText)
    }

    /**
     * 更新翻译视图的大小和位置
     */
    fun updateTranslationView(
        rectF: RectF, translationView: TranslationView, pageHeight: Int,
    ) {
        updateTrackImage(rectF.width().toInt())
        // A long-sentence split makes the view visible even with translation off; the else case
        // leaves visibility unchanged.
        if (showTranslation() || hasLongSentenceSplit()) {
            translationView.visibility = View.VISIBLE
            adjustRectWidth(translationView, rectF)

            val sentenceSplittingHeight = translationView.sentenceSplittingHeight

            val translationHeight = translationView.getTranslationHeight(rectF.width().toInt())

            if (showTranslation()) {
                // Scroll space is what the page leaves after the element and the splitting area,
                // e.g. page 1000, element 300, splitting 100 gives 600.
                translationView.supportScrolling((pageHeight - rectF.height() - sentenceSplittingHeight).toInt())
            }
            // Growth is capped at the page height minus the element height, e.g. page 1000,
            // element 300, translation 900 grows the bottom by 700.
            val extraHeight =
                min((pageHeight - rectF.height()), translationHeight)
            rectF.bottom += extraHeight
            updateBottomPosition(rectF.height().toInt(), translationView)

            if (showTranslation()) {
                translationGravity(translationView)
            }
        }
    }

    open fun updateTrackImage(originWidth: Int) {

    }

    /**
     * 更新视频布局
     */
    fun updateVideoPosition(
        rectF: RectF,
        translationView: TranslationView,
        pageHeight: Int,
    ) {
        //更新译文的位置 - 视频
        if (showTranslation()) {
            translationView.visibility = View.VISIBLE
            // 判断视频处于页面的顶部还是底部
            if (rectF.centerY() > pageHeight * 0.5f) {
                // In the lower half the translation goes above the element, capped by the space
                // above it: top 700 with translation 900 moves the top up by 700. The hook gets
                // the height from before the growth.
                val rect = rectF.height().toInt()
                val translationHeight = translationView.getTranslationHeight(rectF.width().toInt())
                translationView.supportScrolling(rectF.top.toInt())
                val sentenceSplittingHeight = min((rectF.top), translationHeight)
                rectF.top -= sentenceSplittingHeight
                updateTopPosition(rect, translationView)
            } else {
                // In the upper half the rect grows downward, capped by the space left below its
                // bottom.
                val rect = rectF.height().toInt()
                val translationHeight = translationView.getTranslationHeight(rectF.width().toInt())
                // 底部剩余空间
                val bottom = pageHeight.toFloat() - rectF.bottom
                translationView.supportScrolling(bottom.toInt())
                val sentenceSplittingHeight = min(bottom, translationHeight)
                rectF.bottom += sentenceSplittingHeight
                updateBottomPosition(rect, translationView)
            }
        }
    }

    private fun adjustRectWidth(translationView: TranslationView, rect: RectF) {
        val operateWidth = translationView.operatorWidth
        // Without image info the limit is 300 × 0.45 = 135. With operatorWidth 0 and text width
        // 200, the target is 135, so a rect 100 wide moves its left edge by 35 + 30 = 65.
        var width = trackInfo?.bookPage?.imageInfo?.imageShowWidth ?: 300f
        width *= 0.45f
        val calculatedWidth = translationView.translationTextWidth
        val screenWidth = if (operateWidth == 0f) min(calculatedWidth, width) else
            min(max(operateWidth, calculatedWidth), width)
        if (rect.width() < screenWidth) {
            // Only the left edge moves, so the rect widens leftward with a 30 margin and keeps its
            // right edge.
            rect.left -= (screenWidth - rect.width()) + 30
        }
    }

    abstract fun translationGravity(translationView: TranslationView)
    abstract fun updateBottomPosition(space: Int, translationView: TranslationView)
    abstract fun updateTopPosition(space: Int, translationView: TranslationView)
}
