/*
 * Retrofit call that POSTs a SaveLogRequest body to a URL given on each call and returns the raw
 * response body.
 */
package com.valletix.log.service

import com.valletix.log.data.SaveLogRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface LogService {

    @POST
    suspend fun notifyPlatform(@Url url: String, @Body body: SaveLogRequest): ResponseBody

}
