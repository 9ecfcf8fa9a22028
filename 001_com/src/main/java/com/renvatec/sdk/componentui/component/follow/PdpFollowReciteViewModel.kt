/*
 * Drives one read-along or recitation scoring session: it turns a track's sentence data into
 * EvaluationData items, runs them through the injected EvaluationManager and reports each step as
 * an EvaluationState. Every state change goes through updateEvaluationState, which records the
 * latest value in currentEvaluationState and emits it on evaluationStateFlow.
 * initEvaluationManager must be called before any method that touches the engine. The engine
 * callbacks write results back into the EvaluationData, and calculateEvaluationScore then folds
 * them into the matching TrackInfo. showMainStateFlow only emits true, from exitEvaluation, once
 * the current state allows leaving.
 */
package com.renvatec.sdk.componentui.component.follow

import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.base.BaseVM
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.removeSpecialSymbol
import com.valletix.evaluatekit.EvaluationManager
import com.valletix.evaluatekit.EvaluationUtil
import com.valletix.evaluatekit.SimpleEvaluationCallback
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationCoreType
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.evaluatekit.data.EvaluationErrorCode
import com.valletix.evaluatekit.data.EvaluationParam

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import org.json.JSONObject

class PdpFollowReciteViewModel : BaseVM() {

    /**
     * Set only by initEvaluationManager; stopEvaluation, cancelEvaluation or startEvaluation
     * called earlier throw UninitializedPropertyAccessException.
     */
    private lateinit var evaluationManger: EvaluationManager

    /**
     * Has no replay, so a state emitted while nothing collects is lost; currentEvaluationState
     * keeps the latest value for code that reads it directly.
     */
    private val _evaluationStateFlow = MutableSharedFlow<EvaluationState>()
    val evaluationStateFlow: SharedFlow<EvaluationState> = _evaluationStateFlow.asSharedFlow()
    private val _showMainStateFlow = MutableSharedFlow<Boolean>()
    val showMainStateFlow: SharedFlow<Boolean> = _showMainStateFlow.asSharedFlow()

    /**
     * Passed to printerType() when logging start failures and engine errors.
     */
    var engineType: String? = null
    var currentEvaluationState: EvaluationState? = null

    fun initEvaluationManager(
        evaluationManger: EvaluationManager,
        engineType: String?
    ) {
        this.evaluationManger = evaluationManger
        this.engineType = engineType
    }

    private fun updateEvaluationState(
        state: EvaluationState
    ) {
        NBLog.d(TAG, "updateEvaluationState -> $state")
        // Assigned synchronously, before the coroutine emits, so exitEvaluation and other callers
        // see the new state at once even if emission is still pending.
        currentEvaluationState = state
        launch {
            _evaluationStateFlow.emit(state)
        }
    }

    /**
     * 停止评测
     */
    fun stopEvaluation() {
        // The state is published before the engine is told to stop, so observers react before any
        // engine callback arrives.
        updateEvaluationState(EvaluationState.StopEvaluation)
        evaluationManger.stopEval()
    }

    /**
     * 取消评测
     *
     * @param dispatchState 是否分发状态
     */
    fun cancelEvaluation(dispatchState: Boolean = true) {
        // With dispatchState false the engine is cancelled silently and currentEvaluationState
        // keeps its previous value.
        if (dispatchState) {
            updateEvaluationState(EvaluationState.CancelEvaluate)
        }
        evaluationManger.cancelEval()
    }

    fun startEvaluationPlayTrack(
        evaluation: EvaluationData,
        isRestart: Boolean = false
    ) {
        // A positive countdown means the original audio plays first, so the UI gets
        // StartPlayTrack; without a countdown a restart goes straight to RestartEvaluate and a
        // first run goes to StartCountDown.
        if (evaluation.evaluationCountdown > 0) {
            updateEvaluationState(EvaluationState.StartPlayTrack(evaluation, isRestart))
        } else if (isRestart) {
            restartEvaluation(evaluation)
        } else {
            startEvaluationCountingDown(evaluation)
        }
    }

    /**
     * 开始评测倒计时
     */
    fun startEvaluationCountingDown(evaluation: EvaluationData) {
        updateEvaluationState(EvaluationState.StartCountDown(evaluation))
    }

    fun startCountDownAnimation() {
        updateEvaluationState(EvaluationState.CountingDown)
    }

    fun showTrackEvaluationResult(
        evaluationData: EvaluationData
    ) {
        updateEvaluationState(EvaluationState.ShowEvaluationResult(evaluationData))
    }

    fun restartEvaluation(evaluation: EvaluationData) {
        updateEvaluationState(EvaluationState.RestartEvaluate(evaluation))
    }

    fun exitEvaluation(finalExit: Boolean = false) {
        launch {
            //如果当前评测状态不是退出状态，则不执行退出操作
            if (!finalExit) {
                val state = currentEvaluationState
                // Without finalExit, leaving is allowed only when a state has been recorded and
                // CancelEvaluate's isExitState check accepts it; a null state never emits.
                if (state == null || !with(EvaluationState.CancelEvaluate) { state.isExitState }) {
                    return@launch
                }
            }
            _showMainStateFlow.emit(true)
        }
    }

    fun createEvaluationData(
        trackInfo: TrackInfo,
        subject: BookSubject,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean = false
    ): List<EvaluationData>? {
        // Chooses the core type that sets how much speaking time calculateEvaluationMillis allows.
        val evaluationCoreType = if (subject.isEnglish) {
            EvaluationCoreType.ENGLISH_SENTENCE
        } else {
            EvaluationCoreType.CHINESE_SENT
        }
        val sentence = trackInfo.sentence_evaluating
        // Per-sentence data wins; the whole-track text is used only when sentence_evaluating is
        // null or empty. Sentences lacking text or evaluation are skipped, so the list can come
        // back empty while still non-null.
        return if (!sentence.isNullOrEmpty()) {
            mutableListOf<EvaluationData>().apply {
                sentence.forEachIndexed { index, sentenceInfo: Evaluation ->
                    val sentenceIndex = index + 1
                    if (sentenceInfo.text.isNullOrEmpty() || sentenceInfo.evaluation.isNullOrEmpty()) {
                        return@forEachIndexed
                    }
                    // sentenceIndex is the position of the next entry, skipped or not. For starts
                    // 0, 3000 and 7000 with trackDuration 10, the first sentence ends at 2900 and
                    // the last at 10000.
                    var nextSentenceStartTime: Number = if (sentenceIndex < sentence.size) {
                        sentence[sentenceIndex].audio_start - 100
                    } else {
                        trackInfo.trackDuration * 1000
                    }
                    //非背诵且先播放原音时，倒计时覆盖到下一句开始
                    val evaluationCountdown = if (!trackMode.isRecite && isFollowBeforePlay) {
                        // Window plus one second, never below one second: the first sentence above
                        // gets 1000 + 2900 = 3900 ms, the last gets 1000 + (10000 - 7000) = 4000
                        // ms.
                        1000 + (nextSentenceStartTime.toLong() - sentenceInfo.audio_start).toLong().coerceAtLeast(0L)
                    } else {
                        0L
                    }
                    val showText = sentenceInfo.text ?: ""
                    // The shown text stays as is; only the text sent for scoring has special
                    // symbols removed.
                    val evalText = sentenceInfo.evaluation?.removeSpecialSymbol() ?: ""
                    val evaluationTextType = EvaluationUtil.getEvaluationTextType(
                        showText, evalText, subject.isEnglish
                    )
                    val (evaluationType, serverType) = EvaluationUtil.getEvaluationTypeByShowText(
                        showText, evalText, subject.isEnglish
                    )
                    add(
                        EvaluationData(
                            trackId = trackInfo.track_id,
                            evaluationId = sentenceInfo.id,
                            showText = showText,
                            evaluationText = evalText,
                            evaluationType = evaluationType,
                            evaluationServerType = serverType,
                            evaluationDuration = EvaluationUtil.calculateEvaluationMillis(
                                evaluationCoreType, sentenceInfo.evaluation!!,
                                (nextSentenceStartTime.toLong() - sentenceInfo.audio_start).toLong().coerceAtLeast(0L)
                            ),
                            evaluationCountdown = evaluationCountdown,
                            textType = evaluationTextType
                        )
                    )
                }
            }
        } else {
            // Falls back to one item for the whole track, with a null evaluationId so
            // calculateEvaluationScore takes its single-score path; null means there is nothing to
            // evaluate.
            if (!trackInfo.track_text.isNullOrEmpty() && !trackInfo.track_evaluation.isNullOrEmpty()) {
                //单句评测
                val evaluationCountdown =
                    if (!trackMode.isRecite && isFollowBeforePlay) (trackInfo.trackDuration * 1000).toLong() + 1000L else 0L
                val showText = trackInfo.track_text ?: ""
                val evalText = trackInfo.track_evaluation?.removeSpecialSymbol() ?: ""
                val evaluationTextType = EvaluationUtil.getEvaluationTextType(
                    showText, evalText, subject.isEnglish
                )
                val (evaluationType, serverType) = EvaluationUtil.getEvaluationTypeByShowText(
                    showText, evalText, subject.isEnglish
                )
                mutableListOf(
                    EvaluationData(
                        trackId = trackInfo.track_id,
                        evaluationId = null,
                        showText = showText,
                        evaluationText = evalText,
                        evaluationType = evaluationType,
                        evaluationServerType = serverType,
                        evaluationDuration = EvaluationUtil.calculateEvaluationMillis(
                            evaluationCoreType,
                            trackInfo.track_evaluation!!,
                            (trackInfo.trackDuration * 1000).toLong()
                        ),
                        evaluationCountdown = evaluationCountdown,
                        textType = evaluationTextType
                    )
                )
            } else null
        }
    }

    fun startEvaluation(
        evaluation: EvaluationData?, subject: BookSubject
    ) {
        // A null item is only logged; no state is emitted and the engine is not started.
        if (evaluation == null) {
            NBLog.d(
                engineType?.printerType(),
                TAG,
                "startEvaluation 开始评测时evaluation为空"
            )
            return
        }
        // Evaluating is published before startEval, so it comes before any success or failure
        // state from the callbacks.
        updateEvaluationState(EvaluationState.Evaluating(evaluation))

        //需要根据单双句以及英文中文去加载对应的评测标准
        val (evalType, serverType) = EvaluationUtil.getEvaluationTypeByShowText(
            evaluation.showText, evaluation.evaluationText, subject.isEnglish
        )
        // The engine times out after evaluationDuration ms, the window from createEvaluationData;
        // serverType is set only when the text analysis returns one.
        evaluationManger.startEval(
            EvaluationParam.Builder()
                .timeOutMillis(evaluation.evaluationDuration)
                .evalType(evalType)
                .apply { serverType?.let { serverType(it) } }
                .text(evaluation.showText)
                .outputRawtext(1)
                .evaluationText(evaluation.evaluationText)
                .isEnglish(subject.isEnglish)
                .evaluationCallback(object : SimpleEvaluationCallback() {
                    override fun onSuccess(data: EvalResult?, originalResult: JSONObject?) {
                        super.onSuccess(data, originalResult)
                        // Results are written into the same EvaluationData the caller holds, which
                        // is what calculateEvaluationScore reads afterwards.
                        evaluation.evaluationResult = data
                        evaluation.originalEvalResult = originalResult
                        updateEvaluationState(EvaluationState.EvaluationSuccess(evaluation))
                    }

                    override fun onError(error: EvaluationErrorCode) {
                        super.onError(error)
                        NBLog.d(
                            engineType?.printerType(),
                            TAG,
                            "startEvaluation onError ${error.code}  ${error.desc}"
                        )
                        updateEvaluationState(EvaluationState.EvaluationFail(evaluation, error))
                    }
                })
                .build()
        )
    }

    /**
     * Updates the TrackInfo found in tracks in place and returns that same instance; returns null
     * when no track has the evaluation's trackId. A mode that is neither follow nor recite changes
     * no score.
     */
    fun calculateEvaluationScore(
        tracks: List<TrackInfo>,
        evaluation: EvaluationData,
        trackMode: TrackMode
    ): TrackInfo? {
        var trackInfo = tracks.firstOrNull {
            it.track_id == evaluation.trackId
        } ?: return null
        var trackScore = 0f
        // A sentence-level item whose track has sentence data records its score on the matching
        // sentence, then recomputes the track score from all sentences.
        if (evaluation.evaluationId != null &&
            !trackInfo.sentence_evaluating.isNullOrEmpty()
        ) {
            trackInfo.sentence_evaluating?.forEach { sentence ->
                if (sentence.id == evaluation.evaluationId) {
                    val score = evaluation.evaluationResult?.score
                    if (trackMode.isFollow) {
                        sentence.followScore = score
                    } else if (trackMode.isRecite) {
                        sentence.reciteScore = score
                    }
                }
                // Every sentence adds its stored score for the current mode, with a missing score
                // counting as 0. So scores 80, none and 90 give 170 / 3 ≈ 56.7, and sentences
                // skipped by createEvaluationData still count in the divisor.
                trackScore += if (trackMode.isFollow) {
                    sentence.followScore ?: 0f
                } else if (trackMode.isRecite) {
                    sentence.reciteScore ?: 0f
                } else {
                    0f
                }
            }
            if (trackMode.isFollow) {
                trackInfo.followScore = trackScore / (trackInfo.sentence_evaluating?.size ?: 1)
            } else if (trackMode.isRecite) {
                trackInfo.reciteScore = trackScore / (trackInfo.sentence_evaluating?.size ?: 1)
            }
        } else {
            // A whole-track item, or a track with no sentence data, takes the result score
            // directly, or 0 when there is no result.
            if (trackMode.isFollow) {
                trackInfo.followScore = evaluation.evaluationResult?.score ?: 0f
            } else if (trackMode.isRecite) {
                trackInfo.reciteScore = evaluation.evaluationResult?.score ?: 0f
            }
        }
        return trackInfo
    }
}
