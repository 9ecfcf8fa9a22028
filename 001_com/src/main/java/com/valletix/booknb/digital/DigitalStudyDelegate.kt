/*
 * Builds a JSON study-statistics record for a book, Base64-encodes it and sends it through the
 * shared repository's postEvaluationInfo via uploadDataWithScope. Both methods follow the same
 * order of steps (build, serialize, encode, upload) and differ only in study_type and the nested
 * data fields. Build errors are caught and logged, and nothing is returned to callers.
 */
package com.valletix.booknb.digital

import android.util.Base64
import com.renvatec.sdk.nb_tools.TAG
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.util.uploadDataWithScope
import com.valletix.logkit.LOG
import org.json.JSONObject

class DigitalStudyDelegate {
    /**
     * The repository is created on first access and then shared by both methods.
     */
    private val repository: BookDataRepository by lazy {
        BookDataRepository()
    }

    /** 重复浏览统计 */
    fun postRepeatStudy(bookId: String, count: Int, goodCount: Int){
        try {
            val allReadObj = JSONObject()
            allReadObj.put("book_id", bookId)
            allReadObj.put("study_type", "repeat")
            val dataObj = JSONObject()
            dataObj.put("repeat_count", count)
            dataObj.put("repeat_good_count", goodCount)
            // The counts sit under "data", e.g.
            // {"book_id":"b1","study_type":"repeat","data":{"repeat_count":3,"repeat_good_count":1}}.
            allReadObj.put("data", dataObj)

            val allReadJsonStr = allReadObj.toString()

            // Kotlin's toByteArray uses UTF-8, so non-ASCII ids are encoded as UTF-8 bytes.
            val byteArray = allReadJsonStr.toByteArray()
            // Base64.DEFAULT wraps output into lines and ends it with a newline, so the sent
            // string contains line breaks.
            val base64String = Base64.encodeToString(byteArray, Base64.DEFAULT)

            // The first lambda performs the request, the second logs its result and the third logs
            // its failure.
            uploadDataWithScope(
                {
                    repository.postEvaluationInfo(base64String)
                },
                {
                    LOG.i(TAG(), "postRepeatStudy onSuccess it = $it")
                },
                {
                    LOG.e(TAG(), "postRepeatStudy onError", it)
                }
            )
        } catch (ex: Exception) {
            // This catch covers only building and scheduling the upload, because request failures
            // reach the error lambda instead.
            ex.printStackTrace()
            LOG.e(TAG(), "postRepeatStudy 报错", ex)
        }
    }

    /** 微课统计 */
    fun postWkStudy(bookId: String, lookDuration: Long, itemId: String, percent: Int){
        try {
            val allReadObj = JSONObject()
            allReadObj.put("book_id", bookId)
            // "video" separates these records from the "repeat" records sent by postRepeatStudy.
            allReadObj.put("study_type", "video")
            val dataObj = JSONObject()
            dataObj.put("look_duration", lookDuration)
            dataObj.put("milesson_item_id", itemId)
            dataObj.put("percent", percent)
            allReadObj.put("data", dataObj)

            val allReadJsonStr = allReadObj.toString()

            val byteArray = allReadJsonStr.toByteArray()
            val base64String = Base64.encodeToString(byteArray, Base64.DEFAULT)

            uploadDataWithScope(
                {
                    repository.postEvaluationInfo(base64String)
                },
                {
                    LOG.i(TAG(), "postWkStudy onSuccess it = $it")
                },
                {
                    LOG.e(TAG(), "postWkStudy onError", it)
                }
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            LOG.e(TAG(), "postWkStudy 报错", ex)
        }
    }
}
