/*
 * Does the same conversion as getPageTrackEvaluationFromDB, but queries the DAO by the track ids
 * of the given list instead of by page ids. Each track yields either one track-level
 * EvaluationData or one per split sentence, matched on track_id and sub_track_id, and the first
 * matching stored row wins. In follow or recite mode the average split-sentence score is written
 * back to the TrackInfo.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDao
import com.valletix.evaluatekit.data.EvaluationData

suspend fun BookDataRepository.getTrackEvaluationFromDB(
    trackInfoList: List<TrackInfo>,
    dao: EvaluationDao?,
    bookId: String,
    trackMode: TrackMode,
    isFollowBeforePlay: Boolean
): List<EvaluationData> {
    // 1、获取 track 的评测结果
    val evaluationList =
        dao?.getTrackEvaluation(
            PdpSDKManager.config.getUserId(bookId),
            bookId,
            trackInfoList.map { it.track_id }.toIntArray()
        )
    log("getTrackEvaluationFromDB：$evaluationList")
    val evaluationDataList = mutableListOf<EvaluationData>()
    trackInfoList.forEach { track ->
        // 1、查track
        val evaluation = evaluationList?.firstOrNull { it.track_id == track.track_id }
        // 2、转track的评测数据
        val trackEvaluation = convertTrackToEvaluation(
            track,
            evaluation,
            trackMode,
            isFollowBeforePlay
        )
        // 3、有无断句评测
        val splitSentence = track.sentence_evaluating
        if (splitSentence == null || splitSentence.isEmpty()) {
            evaluationDataList.add(trackEvaluation)
        }
        // 4、转断句的评测数据
        splitSentence?.let {
            var sumScore: Float? = null
            it.forEachIndexed { index, ss ->
                val subEvaluation =
                    evaluationList?.firstOrNull { evaluation -> evaluation.track_id == track.track_id && evaluation.sub_track_id == ss.id }
                val subTrackEvaluation = convertSplitSentenceToEvaluation(
                    track,
                    ss,
                    index,
                    it,
                    subEvaluation,
                    trackMode,
                    isFollowBeforePlay
                )
                evaluationDataList.add(subTrackEvaluation)
                // 累计断句分数，取平均分作为 track 的分数
                val score = ss.followScore
                val reciteScore = ss.reciteScore
                // Because of the else-if, only the score for the current mode is added; a mode
                // that is neither leaves sumScore null and the track unchanged.
                if (trackMode.isFollow() && score != null) {
                    sumScore = (sumScore ?: 0f) + score
                } else if (trackMode.isRecite() && reciteScore != null) {
                    sumScore = (sumScore ?: 0f) + reciteScore
                }
            }
            sumScore?.let { sum ->
                var average = sum / it.size
                if (trackMode.isFollow()) {
                    track.followScore = average
                } else if (trackMode.isRecite()) {
                    track.reciteScore = average
                }
            }
        }
    }
    return evaluationDataList
}
