/*
 * Builds one row per sentence model into the container, tracks which row is selected and keeps
 * each row's highlight, completion colouring, play icon and text progress animation in step with
 * audio playback. Rows are inflated once in init, so container child i always corresponds to
 * dataList[i], and every later refresh relies on that alignment. Clicks, playback positions passed
 * to startAnimator, and the end of a row's text animation all lead to updateSelected, which
 * rewrites the flags on every model and redraws every row. postponeJob is shared by these paths,
 * so a newer click or start request cancels a pending one.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.core.view.isVisible

import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.SentenceSplittingModel
import com.renvatec.sdk.bookreader.helper.setItemBg
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.valletix.utilkit.utils.HtmlLabel2Text
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.removeLineSeparator
import com.renvatec.sdk.nb_tools.replaceSquareBrackets
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.reader.databinding.PdpItemSentenceSplittingBinding
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.GradientTextView
import com.valletix.evaluatekit.EvaluationUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/***管理自定义容器View中的Item布局******/
class SplittingListHelper(
    private val sentenceView: SplittingSentenceView,
    private val container: ViewGroup,
    private val dataList: List<SentenceSplittingModel>,
    private val isEnglish: Boolean,
    private val itemClickListener: (SentenceSplittingModel) -> Unit
) {
    /**
     * Index shared by dataList and container children; starting at 0 gives the first row the play
     * icon when the list is first built.
     */
    private var currentSelected: Int = 0
    /**
     * Coroutine from startAnimator that may still be waiting for a row's audio start; cancelled by
     * clicks, stopAnimator and each new startAnimator call so only the latest request picks the
     * selection.
     */
    private var postponeJob: Job? = null

    init {
        // Clearing first keeps child indices aligned with dataList indices.
        container.removeAllViews()
        dataList.forEachIndexed { index, sentenceSplittingModel ->
            val itemBinding =
                PdpItemSentenceSplittingBinding.inflate(LayoutInflater.from(sentenceView.context))
            val itemParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setItemInfo(itemBinding, index, sentenceSplittingModel)
            // Binding kept in the tag so updateSelected and stopAnimator can recover it from a
            // child looked up by index.
            itemBinding.root.tag = itemBinding
            container.addView(itemBinding.root, itemParams)
        }
    }

    private fun getTranslationText(
        itemBinding: PdpItemSentenceSplittingBinding,
        data: Evaluation
    ): GradientTextView? {
        // Null when the translation is hidden or blank, so callers skip status and animation on
        // that view.
        return when (isShowTranslation(data)) {
            true -> itemBinding.tvTranslation
            else -> null
        }

    }

    private fun setItemInfo(
        itemBinding: PdpItemSentenceSplittingBinding,
        index: Int,
        data: SentenceSplittingModel
    ) {
        itemBinding.imgPlay.setImageDrawable(
            ResourcesUtil.getSkinDrawable(
                itemBinding.imgPlay.context,
                R.drawable.pdp_repeat_play_icon_frame_anim
            )
        )
        with(ResourcesUtil) {
            itemBinding.imgPlay.setSkinBackground(
                R.drawable.pdp_track_play_icon_bg
            )
        }
        with(NBViewKt) {
            // The pending start job is cancelled first so a delayed startAnimator cannot override
            // the tapped row; the listener runs before the rows are redrawn.
            itemBinding.root.limitFastClick {
                postponeJob?.cancel()
                currentSelected = index
                itemClickListener(data)
                updateSelected(index)
            }
        }

        val evaluation: Evaluation = data.evaluation
        itemBinding.bgView.setItemBg(data.isSelected, 1.0f)
        itemBinding.tvTitle.setTitleIndex(index, dataList.size, "#1F2B42", "#B5B7BC")
        itemBinding.tvOriginal.changeStatus(data.isCompletion)
        // Null sentence text is shown as empty rather than failing.
        val textS = evaluation.text ?: ""
        val spannable = HtmlLabel2Text.applyStyles(textS.removeLineSeparator().replaceSquareBrackets())
        itemBinding.tvOriginal.addTypefaceWithEvaluationType(
            EvaluationUtil.getEvaluationTextTypeBySubject(isEnglish)
        )

        itemBinding.tvOriginal.text = spannable
        itemBinding.tvTranslation.isVisible = isShowTranslation(evaluation)
        getTranslationText(itemBinding, evaluation)?.changeStatus(data.isCompletion)
        getTranslationText(itemBinding, evaluation)?.text = evaluation.trans.removeLineSeparator()
        // At build time only the current row shows the play icon, and its frame animation runs
        // only while the view is playing; the others get a fresh, stopped drawable.
        itemBinding.imgPlay.isVisible = index == currentSelected
        if (index == currentSelected && sentenceView.isPlaying) {
            (itemBinding.imgPlay.drawable as? AnimationDrawable)?.start()
        } else {
            stopAnimation(itemBinding.imgPlay)
        }
    }

    private fun isShowTranslation(data: Evaluation): Boolean {
        return sentenceView.isShowTranslation && data.trans.isNullOrBlank().not()
    }


    /**
     * Marks every row before index as completed and only index as selected; e.g. index 2 of 5
     * gives isCompletion true for rows 0 and 1, false for 2 to 4. index must be valid for both
     * dataList and the container.
     */
    private fun updateSelected(index: Int) {
        currentSelected = index
        repeat(dataList.size) {
            dataList[it].isCompletion = index > it
            dataList[it].isSelected = false
        }
        dataList[index].isSelected = true
        sentenceView.scrollToPosition(container.getChildAt(index).top)

        //刷新Item
        container.children.forEachIndexed { i, view ->
            updateItemInfo(
                itemBinding = view.tag as PdpItemSentenceSplittingBinding,
                data = dataList[i],
                position = i,
                index = index
            )
        }
    }

    private fun updateItemInfo(
        itemBinding: PdpItemSentenceSplittingBinding,
        data: SentenceSplittingModel,
        position: Int,
        index: Int
    ) {
        itemBinding.bgView.setItemBg(data.isSelected, 1.0f)
        itemBinding.tvOriginal.changeStatus(data.isCompletion)
        getTranslationText(itemBinding, data.evaluation)?.changeStatus(data.isCompletion)
        itemBinding.imgPlay.isVisible = position == index
        // The selected row either animates (when playing) or is set to a static progress point;
        // every other row has its animators and icon stopped.
        if (position == index) {
            if (sentenceView.isPlaying) {
                (itemBinding.imgPlay.drawable as? AnimationDrawable)?.start()
                itemAnimator(itemBinding)
            } else {
                setCurrentProgress(itemBinding, data)
            }
        } else {
            itemBinding.tvOriginal.stopAnimator()
            getTranslationText(itemBinding, data.evaluation)?.stopAnimator()
            stopAnimation(itemBinding.imgPlay)
        }
    }

    private fun setCurrentProgress(
        itemBinding: PdpItemSentenceSplittingBinding,
        data: SentenceSplittingModel
    ) {
        val speed = sentenceView.speed
        // Offsets are scaled by playback speed; e.g. startDuration 1200 and audioDuration 3000 at
        // speed 1.5 give delay 800 and duration 2000.
        val delay = (data.startDuration / speed).toLong()
        val duration = (data.evaluation.audioDuration / speed).toLong()
        itemBinding.tvOriginal.setInitProgress(delay, duration)
        getTranslationText(itemBinding, data.evaluation)?.setInitProgress(delay, duration)
    }

    private fun stopAnimation(imgPlay: ImageView) {
        (imgPlay.drawable as? AnimationDrawable)?.stop()
        imgPlay.setImageDrawable(
            ResourcesUtil.getSkinDrawable(
                imgPlay.context,
                R.drawable.pdp_repeat_play_icon_frame_anim
            )
        )
    }

    private fun itemAnimator(itemBinding: PdpItemSentenceSplittingBinding) {
        val speed = sentenceView.speed
        // Reads the current selection rather than the binding's own position, so it must only be
        // called for the selected row, as updateItemInfo does.
        val data = dataList[currentSelected]
        val delay = (data.startDuration / speed).toLong()
        val duration = (data.evaluation.audioDuration / speed).toLong()
        // When a row's text animation ends and looping is off, the next row is selected, which
        // starts its animation in turn; after the last row nothing advances.
        itemBinding.tvOriginal.startAnimator(delay, duration) {
            if (sentenceView.isLoop) return@startAnimator
            val next = currentSelected + 1
            if (next in dataList.indices) {
                updateSelected(index = next)
            }
        }
        getTranslationText(itemBinding, data.evaluation)?.startAnimator(delay, duration)
    }

    // 根据当前的 duration判断是列表中的哪一条
    private fun getCurrentItemIndex(currentDuration: Long): Int? {
        // Returns the first row whose inclusive audio_start..audio_end range contains
        // currentDuration, so a boundary shared by two rows goes to the earlier one; it also
        // stores the offset into that row, e.g. start 5000 and position 6500 give startDuration
        // 1500. Null when the position falls between or outside all ranges.
        repeat(dataList.size) { index ->
            val data = dataList[index]
            val evaluation = data.evaluation
            val start = evaluation.audio_start.toLong()
            if (currentDuration <= evaluation.audio_end && start <= currentDuration) {
                data.startDuration = currentDuration - evaluation.audio_start.toLong()
                return index
            }
        }
        return null
    }

    fun startAnimator(position: Long) {
        // Falls back to row 0 when no row is selected; the chosen row's audio start is what the
        // wait below is measured against.
        var game = if (currentSelected == -1) 0 else currentSelected
        if (game in dataList.indices) {
            postponeJob?.cancel()
            val speed = sentenceView.speed
            val startTime = dataList[game].evaluation.audio_start.toLong()
            var currentDuration = position

            postponeJob = sentenceView.launch {
                if (sentenceView.isPlaying) {
                    // If playback is before the selected row's audio, that row's icon starts now
                    // and the lookup waits until audio reaches its start; e.g. start 4000,
                    // position 3000, speed 2 wait 500 before using 4000.
                    if (position < startTime) { //因为这个处理要存死角，所以用postponeJob可以让postponeJob 和 startAnimator 都执行的时候只以后一个为准
                        val index = dataList.indexOfFirst { it.isSelected }
                        if (index in 0 until container.childCount) {
                            val tag =
                                container.getChildAt(index).tag as PdpItemSentenceSplittingBinding
                            (tag.imgPlay.drawable as? AnimationDrawable)?.start()
                        }
                        val delay = ((startTime - position) / speed).toLong()
                        delay(delay)
                        currentDuration = startTime
                    }
                }
                // When not playing, or already past the start, the given position is used
                // directly.
                val index = getCurrentItemIndex(currentDuration)
                if (index != null) {
                    updateSelected(index)
                    // Reset after updateSelected has already used the offset, so a later selection
                    // animates from the row's beginning.
                    dataList[index].startDuration = 0L
                }
            }
        }
    }

    /**
     * Stops only the currently selected row; the translation view is stopped even if hidden.
     */
    fun stopAnimator() {
        postponeJob?.cancel()
        val itemBinding =
            container.getChildAt(currentSelected).tag as PdpItemSentenceSplittingBinding
        itemBinding.tvOriginal.stopAnimator()
        itemBinding.tvTranslation.stopAnimator()
        stopAnimation(itemBinding.imgPlay)
    }

    fun getCurrentTrack(): SentenceSplittingModel? {
        // Null when currentSelected is outside the list, e.g. for an empty list.
        return dataList.getOrNull(currentSelected)
    }
}
