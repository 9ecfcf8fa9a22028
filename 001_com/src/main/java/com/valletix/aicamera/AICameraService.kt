/*
 * Declares a Retrofit POST to a caller-supplied URL with a JSONObject body, returning the raw
 * response body; create() obtains the implementation from NetworkModule.
 */
package com.valletix.aicamera

import com.valletix.netkit.di.NetworkModule
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface AICameraService {
    companion object {
        fun create(): AICameraService = NetworkModule.obtainService(AICameraService::class.java)
    }

    @POST
    suspend fun commonJsonPost(
        @Url url: String,
        @Body json: JSONObject,
    ): ResponseBody?
}
