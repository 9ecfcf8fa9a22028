/*
 * Retrofit suspend endpoints that each take a full request URL through @Url, so the configured
 * base URL is bypassed, and each returns the raw ResponseBody for the caller to parse. The
 * commonJsonPost overloads differ only in body type, which decides how Retrofit converts the body.
 * Calls must run inside a coroutine.
 */
package com.valletix.network.service

import com.valletix.network.cache.LoadInfo
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * <pre>
 *     desc   : 通用请求接口
 * </pre>
 */
interface CommonService {
    @POST
    suspend fun commonJsonPost(@Url url: String, @Body json: JSONObject): ResponseBody

    @POST
    suspend fun commonJsonPost(@Url url: String, @Body body: RequestBody): ResponseBody

    @POST
    suspend fun commonJsonPost(@Url url: String, @Body json: Map<String, String>): ResponseBody

    @FormUrlEncoded
    @POST
    suspend fun commonFormPost(
        @Url url: String,
        @FieldMap field: Map<String, Any>
    ): ResponseBody

    /**
     * The LoadInfo is attached as an OkHttp request tag keyed by its type, so interceptors can
     * read it back from the request.
     */
    @GET
    suspend fun commonGet(@Url url: String, @Tag loadInfo: LoadInfo? = null): ResponseBody

    @DELETE
    suspend fun commonDelete(@Url url: String, @HeaderMap headers: Map<String?, String?>): ResponseBody

    @POST
    suspend fun submitAiClassResultEmpty(@Url url: String, @Body params: Map<String, @JvmSuppressWildcards Any>): ResponseBody

    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @Part file: MultipartBody.Part): ResponseBody
}
