/*
 * Loads stored evaluations for the tracks on a page and its right-hand page, and turns them into a
 * flat list of EvaluationData. getPageTrackEvaluationFromDB queries the DAO once by page ids. It
 * then matches each track by track_id and emits either one track-level entry or one entry per
 * split sentence. In follow or recite mode it also writes the mean split-sentence score back onto
 * the track, so the TrackInfo objects are changed as a side effect.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDao
import com.valletix.evaluatekit.data.EvaluationData

suspend fun BookDataRepository.getPageTrackEvaluationFromDB(
    page: BookPage,
    dao: EvaluationDao?,
    bookId: String,
    trackList: List<TrackInfo>,
    trackMode: TrackMode,
    isFollowBeforePlay: Boolean,
): List<EvaluationData> {
    // 获取本页左右页的评测结果
    val pageIds = if (page.rightBookPage != null) {
        // The right-hand page id is added so that one query covers both pages.
        longArrayOf(page.page_id, page.rightBookPage!!.page_id)
    } else {
        longArrayOf(page.page_id)
    }
    // A null dao leaves evaluationList null, so every conversion below receives a null evaluation.
    val evaluationList = dao?.getPageEvaluation(
        PdpSDKManager.config.getUserId(bookId),
        bookId,
        pageIds
    )
    log("getPageTrackEvaluationFromDB：$evaluationList")
    val evaluationDataList = mutableListOf<EvaluationData>()
    trackList.forEach { track ->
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
        // The track-level entry is computed for every track but kept only when there are no split
        // sentences; otherwise the per-sentence entries stand in for it.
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
