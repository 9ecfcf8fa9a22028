/*
 * Turns per-page evaluation results, either stored TrackEvaluation rows or fresh EvaluationData,
 * into EvaluationResultData entries and sends them to the server. Both public entry points build
 * that list through buildEvaluationResultList with their own track mapper, then pass it to
 * uploadFileAndData. That method uploads local audio files through OssUploadHelper, posts share
 * info for the recite type, and finally posts the list as Base64-encoded Moshi JSON. Network and
 * login are checked before anything is uploaded, and exceptions are caught and logged; only
 * uploadEvaluationData reports the outcome, through its callback.
 */
package com.valletix.booknb.helper

import android.util.Base64
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.renvatec.sdk.nb_tools.persistence.db.TrackEvaluation
import com.valletix.booknb.bean.EvaluationResultData
import com.valletix.booknb.bean.TrackInfoResult
import com.valletix.booknb.bean.UploadEvaluationData
import com.valletix.booknb.bean.UploadTrackInfo
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils

class UploadEvaluationHelper {

    /**
     * Shared by every upload; it posts the recite share info and the encoded evaluation info.
     */
    private val repository = BookDataRepository()

    /**
     * 上传本地的数据文件
     */
    suspend fun uploadLocalEvaluation(
        bookId: String,
        type: String,
        scoreMap: Map<String, Int>,
        data: Map<String, List<TrackEvaluation>>
    ) {
        try {
            // Nullable row fields fall back to 0, "" or an empty list, so a row with no score
            // still yields a track entry scored 0.
            val list = buildEvaluationResultList(type, scoreMap, data) { pageId, track ->
                UploadTrackInfo(
                    pageId, track.track_id.toString(), track.sub_track_id.toString(), track.track_text
                        ?: "",
                    track.local_path ?: "",
                    TrackInfoResult(
                        track.score ?: 0, track.pron ?: 0, track.fluency ?: 0,
                        track.integrity ?: 0, track.detail ?: emptyList(), track.audio_url ?: ""
                    )
                )
            }
            uploadFileAndData(bookId, type, list)
        } catch (e: Exception) {
            // Every failure, including network errors from the repository or file upload, ends
            // here, and the caller gets no signal.
            e.printStackTrace()
            LOG.d(TAG, "上传本地数据失败， bookId = $bookId; type = $type; e = $e")
        }
    }

    /**
     * 上传评测的数据
     */
    suspend fun uploadEvaluationData(
        bookId: String,
        type: String,
        scoreMap: Map<String, Int>,
        data: Map<String, List<EvaluationData>>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        try {
            // Checked before building anything so the callback can report false; the later check
            // in uploadFileAndData returns silently.
            if (!NetworkUtil.isNetworkConnected() || !UserUtils.isLogin()) {
                LOG.d(TAG, "无网络或未登录，不上传评测数据")
                callback?.invoke(false)
                return
            }
            val list = buildEvaluationResultList(type, scoreMap, data) { pageId, track ->
                UploadTrackInfo(
                    pageId, track.trackId.toString(), track.evaluationId?.toString(), track.showText,
                    track.evaluationResult?.localpath ?: "",
                    TrackInfoResult(
                        track.evaluationResult?.score?.toInt() ?: 0,
                        track.evaluationResult?.pron?.toInt() ?: 0,
                        track.evaluationResult?.fluency?.toInt() ?: 0,
                        track.evaluationResult?.integrity?.toInt() ?: 0,
                        track.evaluationResult?.detail?.map {
                            // Word scores are text, so toIntOrNull turns a null or non-numeric
                            // score into 0.
                            EvaluationDetail(
                                it.word, it.chWord, it.score?.toIntOrNull() ?: 0
                            )
                        } ?: emptyList()
                    )
                )
            }
            uploadFileAndData(bookId, type, list)
            // Reached only when building and uploading finished without throwing.
            callback?.invoke(true)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.invoke(false)
            LOG.d(TAG, "上传评测数据失败， bookId = $bookId; type = $type; e = $e")
        }
    }

    /**
     * 本地和评测上传的数据构建方法
     */
    private fun <T> buildEvaluationResultList(
        type: String,
        scoreMap: Map<String, Int>,
        data: Map<String, List<T>>,
        trackInfoMapper: (String, T) -> UploadTrackInfo
    ): List<EvaluationResultData> {
        // Yields one entry per page key in map order; an empty map gives an empty list.
        return data.map { (pageId, trackList) ->
            var trackCount: Int? = null
            var evaluationCount: Int? = null
            var satisfactoryCount: Int? = null
            var recitationStatus: String? = null

            // Only FOLLOW and RECITE fill the counters; any other type leaves all four null.
            when (type) {
                FOLLOW -> {
                    trackCount = trackList.size
                    // The element type is read from the first track, and an empty list gives 0.
                    // The test is strictly greater than GOOD_SCORE: scores 90, 85 and 70 give
                    // trackCount 3 and satisfactoryCount 1.
                    satisfactoryCount = when (trackList.firstOrNull()) {
                        is TrackEvaluation -> trackList.count { (it as TrackEvaluation).score ?: 0 > GOOD_SCORE }
                        is EvaluationData -> trackList.count {
                            (it as EvaluationData).evaluationResult?.score?.toInt()
                                ?: 0 > GOOD_SCORE
                        }
                        else -> 0
                    }
                }
                // Recite marks the page "success" and counts every track, whatever the scores.
                RECITE -> {
                    evaluationCount = trackList.size
                    recitationStatus = "success"
                }
            }

            val trackInfo = trackList.map { trackInfoMapper(pageId, it) }

            // The page score comes from scoreMap and is 0 when the page has no entry.
            EvaluationResultData(
                recite_result = recitationStatus,
                recite_count = evaluationCount,
                repeat_count = trackCount,
                repeat_good_count = satisfactoryCount,
                score = scoreMap[pageId] ?: 0,
                page_id = pageId,
                track_info = trackInfo
            )
        }
    }

    /**
     * 文件上传和数据上传
     */
    private suspend fun uploadFileAndData(
        bookId: String, type: String, resultList: List<EvaluationResultData>
    ) {
        // This returns without throwing; uploadEvaluationData checks the same condition first and
        // reports false.
        if (!NetworkUtil.isNetworkConnected() || !UserUtils.isLogin()) {
            LOG.d(TAG, "无网络或未登录，不上传文件")
            return
        }
        val uploadData = UploadEvaluationData(bookId, type, resultList)
        // 上传评测文件
        uploadEvaluationFiles(type, uploadData).also {
            // 成功分享上传到服务器
            if (type == RECITE) {
                // Runs after the file upload finishes, and only for the recite type.
                repository.postReciteShareInfo(body = uploadData)
            }
        }
        var jsonData = ""
        try {
            // If serialization throws, jsonData keeps its initial value and the post below still
            // runs.
            jsonData = MoshiUtil.moshi
                .adapter<UploadEvaluationData>(object : TypeReference<UploadEvaluationData>() {}.type)
                .toJson(uploadData)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:" + e.message)
        }
        // Base64.DEFAULT wraps output lines, so long payloads contain line breaks.
        val encodeData = Base64.encodeToString(jsonData.toByteArray(), Base64.DEFAULT)
        repository.postEvaluationInfo(encodeData)
    }

    /**
     * 开始上传评测的文件
     */
    private suspend fun uploadEvaluationFiles(
        type: String, uploadData: UploadEvaluationData
    ) {
        // Any type other than FOLLOW is stored under the recite key.
        val objectPath = when (type) {
            FOLLOW -> FOLLOW_SUFFIX_OBJECT_KEY
            else -> RECITE_SUFFIX_OBJECT_KEY
        }

        // For book "b1" and user "u9" this gives the prefix "b1/u9_".
        val baseSuffixPath = "${uploadData.book_id}/${UserUtils.getUserId()}_"

        // Tracks from all pages are pooled, and only those with a local file path are uploaded.
        val uploadList = uploadData.data.flatMap { it.track_info }
            .filter { it.localPath.isNotEmpty() }

        OssUploadHelper.uploadFile(objectPath, baseSuffixPath, uploadList)
    }

    companion object {
        private const val TAG = "UploadEvaluationHelper"
        /**
         * A track counts as good only when its score is above this value.
         */
        private const val GOOD_SCORE = 85
        private const val FOLLOW_SUFFIX_OBJECT_KEY = "android_magicbook/repeat"
        private const val RECITE_SUFFIX_OBJECT_KEY = "android_magicbook/recite"
        /**
         * Callers pass these as type, and the value is also sent inside UploadEvaluationData.
         */
        const val FOLLOW = "repeat"
        const val RECITE = "recite"
    }
}
