/*
 * Wraps HTTP calls and returns parsed JSON or data objects to suspend callers. Two Retrofit
 * services are built lazily from the same NetworkModule client: the local one for fixed endpoints,
 * and the network module's one for caller-supplied URLs. Video progress reports are serialized to
 * JSON, Base64-encoded and sent as a single study_info field. The other calls pass their body
 * straight through.
 */
package com.valletix.common.repository

import android.util.Base64
import com.valletix.common.data.IntensiveCourseData
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.network.di.NetworkModule
import com.valletix.logkit.LOG
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

class CommonRepository {

    private val service: CommonService by lazy {
        NetworkModule.retrofit.create(CommonService::class.java)
    }
    private val baseService: com.valletix.network.service.CommonService by lazy {
        NetworkModule.retrofit.create(com.valletix.network.service.CommonService::class.java)
    }


    suspend fun postSyncStudyInfo(map: Map<String, String>): JSONObject {
        return service.postSyncStudyInfo(map)
    }

    suspend fun postSyncGameInfo(map: Map<String, String>): JSONObject {
        return service.postCoin2(map)
    }


    /**
     * A malformed trackInfoJson throws JSONException before any request is made, and request
     * failures are caught as well; both are logged and return null.
     */
    suspend fun reportDataTrack(trackInfoJson: String): JSONObject? {
        return try {
            val json = JSONObject(trackInfoJson)
            service.reportDataTrack(json)
        } catch (e: Exception) {
            LOG.e(TAG, "reportDataTrack 报错", e)
            null
        }
    }


    suspend fun reportVideoProgress(notifyUrl: String,
                                    video_length: Long,
                                    video_duration: Long,
                                    transParam: JSONObject?): JSONObject? {
        // putOpt leaves out trans_param when transParam is null, so the payload may hold only the
        // two numbers, for example video_duration 30 and video_length 120.
        val param = JSONObject().apply {
            putOpt("video_duration", video_duration)
            putOpt("video_length", video_length)
            putOpt("trans_param", transParam)
        }
        val byteArray = param.toString().toByteArray()
        // Base64.DEFAULT wraps long output and appends a newline. The encoded text is posted as
        // the study_info entry.
        val base64Param = Base64.encodeToString(byteArray, Base64.DEFAULT)
        LOG.debugD(TAG, "reportVideoProgress,param=${param}")
        val result = baseService.commonJsonPost(notifyUrl, HashMap<String, String>().apply { put("study_info", base64Param) })
        // A null response yields null. A body that is not a JSON object throws from the JSONObject
        // constructor to the caller.
        return result?.let {
            JSONObject(it.string())
        }
    }



    suspend fun reportVideoProgressFromAIBook(notifyUrl: String,
                                    video_length: Long,
                                    video_duration: Long,
                                    book_id:String,
                                    page_id:String,
                                    control_id:String,
                                    milesson_item_id:String): JSONObject? {
        // This follows the same encoding path as reportVideoProgress. Here the payload nests one
        // item inside a data array, holding the page, control and item ids plus the video numbers,
        // and study_type is fixed to video.
        val param = JSONObject().apply {
            putOpt("book_id", book_id)
            putOpt("study_type", "video")
            val data = JSONArray().apply {
                val dataItem = JSONObject().apply {
                    putOpt("page_id", page_id)
                    putOpt("control_id", control_id)
                    putOpt("milesson_item_id", milesson_item_id)
                    putOpt("video_duration", video_duration)
                    putOpt("video_length", video_length)
                }
                put(dataItem)
            }
            putOpt("data", data)
        }
        val byteArray = param.toString().toByteArray()
        val base64Param = Base64.encodeToString(byteArray, Base64.DEFAULT)
        val result = baseService.commonJsonPost(notifyUrl, HashMap<String, String>().apply { put("study_info", base64Param) })
        return result?.let {
            JSONObject(it.string())
        }
    }


    suspend fun favor(favorUrl: String,transParam: JSONObject?): JSONObject? {
        // Unlike the progress reports, this JSON body is sent as-is without Base64. A null
        // transParam leaves it as {}.
        val param = JSONObject().apply {
            putOpt("trans_param", transParam)
        }
        return baseService.commonJsonPost(favorUrl,param)?.string()?.let {
            JSONObject(it)
        }
    }



    suspend fun reportVideoExerciseAnswer(json: JSONObject): JSONObject {
        return service.submitVideoExerciseData(json)
    }

    suspend fun requestIntensiveCourse(url: String): IntensiveCourseData? {
        // A null response body gives null without parsing.
        return baseService.commonGet(url)?.string()?.let {
            // Empty content or a parse failure yields null
            val data: IntensiveCourseData? = if (it.isEmpty()) {
                null
            } else {
                try {
                    MoshiUtil.moshi.adapter<IntensiveCourseData>(object : TypeReference<IntensiveCourseData>() {}.type).fromJson(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$it")
                    debugToast("moshi-fromJson:${e.message}")
                    null
                }
            }
            // A null data also fails this check, so empty, unparsable and non-zero-code responses
            // all end as null. For example, a body with code 1 is logged and dropped.
            if (data?.code == 0) {
                data
            } else {
                LOG.d(TAG, "requestIntensiveCourse->请求满分精讲数据失败:$it")
                null
            }
        }
    }

    suspend fun submitFeedbackData(json: JSONObject): JSONObject {
        return service.submitFeedbackData(json)
    }

    companion object {
        const val TAG = "CommonRepository"
    }
}
