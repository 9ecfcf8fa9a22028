/*
 * Retrofit interface whose suspend calls post a string map to the login and logout endpoints and
 * return the raw response body.
 */
package com.valletix.aibasic.service

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface AIBasicService {
    @POST("/api/opensdk/userlogin")
    suspend fun authLogin(@Body params: Map<String, String>): ResponseBody
    @POST("/api/opensdk/userlogout")
    suspend fun authLogout(@Body params: Map<String, String>): ResponseBody
}
