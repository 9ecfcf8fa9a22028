/*
 * Retrofit endpoint declarations for the class feature: a JSON POST that uploads an AudioDataBody
 * and returns a BaseNetResult, and a GET that records a captured image directory for a class and
 * lesson item.
 */
package com.valletix.feature.aiclass

import com.valletix.feature.aiclass.data.AudioDataBody
import com.valletix.feature.aiclass.data.BaseNetResult
import com.valletix.network.model.RetApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AIClassApiService {
    @POST("/vschool/evaluation_results_upload")
    suspend fun uploadData(@Body body: AudioDataBody): BaseNetResult

    @GET("/vschool/save_capture")
    suspend fun saveCapture(
        @Query("vs_class_id") vs_class_id: Long,
        @Query("milesson_item_id") milesson_item_id: Long,
        @Query("image_dir") image_dir: String
    ): RetApiResponse<Any>
}
