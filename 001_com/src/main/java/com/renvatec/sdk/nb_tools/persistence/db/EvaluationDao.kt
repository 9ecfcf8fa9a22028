/*
 * Shared lookup contract, so follow and recite tables are queried alike, by page or by track.
 */
package com.renvatec.sdk.nb_tools.persistence.db

interface EvaluationDao {
    suspend fun getPageEvaluation(userId: String, bookId: String, pageIds: LongArray): List<TrackEvaluation>
    suspend fun getTrackEvaluation(userId: String, bookId: String, trackIds: IntArray): List<TrackEvaluation>
}
