/*
 * Builds a RoomTrackReciteEvaluation row from one recite EvaluationData and inserts it through the
 * recite DAO, stamped with the current time and the given batchId.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.getWord
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackReciteEvaluation
import com.valletix.evaluatekit.data.EvaluationData

/**
 * 背诵评测结果存库
 */
suspend fun saveTrackReciteEvaluationToDB(
    bookId: String,
    pageId: Long,
    data: EvaluationData,
    batchId: Long
) {
    val reciteDao = NBMagicBookDB.getReciteDao(PdpSDKManager.application)
    val recite = RoomTrackReciteEvaluation(
        userId = PdpSDKManager.config.getUserId(bookId),
        bookId = bookId,
        pageId = pageId,
        track_id = data.trackId,
        sub_track_id = data.evaluationId ?: 0
    )
    recite.apply {
        // Scores are truncated to Int, and with no evaluationResult these fields stay null.
        score = data.evaluationResult?.score?.toInt()
        timestamp = System.currentTimeMillis()
        this.batchId = batchId
        pron = data.evaluationResult?.pron?.toInt()
        fluency = data.evaluationResult?.fluency?.toInt()
        integrity = data.evaluationResult?.integrity?.toInt()
        local_path = data.evaluationResult?.localpath
        audio_url = data.evaluationResult?.audiopath
        track_text = data.showText
        // Each detail item becomes one EvaluationDetail: char holds the raw word and word comes
        // from getWord(false).
        detail = data.evaluationResult?.detail?.map {
            EvaluationDetail(
                char = it.word,
                word = it.getWord(false),
                score = it.score?.toIntOrNull() ?: 0
            )
        }
    }
    reciteDao.insert(recite)
}
