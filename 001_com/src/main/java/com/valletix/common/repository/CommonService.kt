/*
 * Declares fixed POST endpoints for study sync, coin sync, log reporting, video exercise answers
 * and feedback. Each call sends its body as given and returns the reply as a JSONObject.
 */
package com.valletix.common.repository

import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The paths begin with a slash, so Retrofit resolves them from the host root of the base URL.
 */
interface CommonService {

    /**
     * 同步学习信息
     */
    @POST("/appnative/sync/study/report")
    suspend fun postSyncStudyInfo(@Body json: Map<String, String>): JSONObject

    /**
     * 同金币学习信息
     */
    @POST("/appnative/book/study/v2")
    suspend fun postCoin2(@Body json: Map<String, String>): JSONObject

    /**
     * 数据上报
     */
    @POST("/appnative/study/log/report")
    suspend fun reportDataTrack(@Body json: JSONObject): JSONObject

    /**
     *  学习中视频上报
     */
    @POST("/vschool/class/submit/exercise")
    suspend fun submitVideoExerciseData(@Body json: JSONObject): JSONObject

    /**
     *  用户问题反馈提交
     */
    @POST("/api/app/content/feedback/submit")
    suspend fun submitFeedbackData(@Body json: JSONObject): JSONObject
}
