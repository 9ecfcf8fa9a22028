package com.renvatec.sdk.data

import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.evaluatekit.data.EvaluationErrorCode
import org.json.JSONObject

/**
 * isNewResult is true only when batchId equals openBookTime. error becomes a CustomException with
 * the same code and desc.
 */
fun EvalResult.toSimpleEvaluationResult(
    trackMode: TrackMode,
    page: PdpPageInfo?,
    evaluationData: EvaluationData,
    error: EvaluationErrorCode?,
    openBookTime: Long,
    originalEvalResult: JSONObject?,
): SimpleEvaluationResult {
    return SimpleEvaluationResult(
        trackMode = trackMode,
        page = page,
        trackId = evaluationData.trackId.toString(),
        evaluationId = evaluationData.evaluationId?.toString(),
        content = content,
        score = score,
        pron = pron,
        fluency = fluency,
        integrity = integrity,
        detail = detail?.map {
            // A null chWord falls back to word. A null detail list stays null.
            SimpleDetail(
                word = it.word,
                chWord = it.chWord ?: it.word,
                score = it.score,
            )
        }?.toMutableList(),
        localPath = localpath,
        audioUrl = url,
        isNewResult = batchId == openBookTime,
        error = error?.let {
            CustomException(code = it.code, desc = it.desc)
        },
        originalEvalResult = originalEvalResult?.toString(),
    )
}
