package com.valletix.aicamera

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface AICameraService {
    /**
     * There is no fixed path, so the full endpoint comes from the url argument.
     */
    @POST
    suspend fun commonJsonPost(
        @Url url: String,
        @Body json: JSONObject,
    ): ResponseBody?
}
