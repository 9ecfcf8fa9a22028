/*
 * Retrofit calls that fetch an OssToken for an object key, from a caller-given URL or a fixed
 * path; callers execute the returned Call.
 */
package com.valletix.osskit.api

import com.valletix.osskit.data.OssToken
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface OssTokenService {

    @GET
    fun getOssTokenByFullUrl(
        @Url fullUrl: String,
        @Query("objectKey") objectKey: String,
    ): Call<OssToken>

    @GET("/vschool/get_oss_utoken")
    fun getOssToken(
        @Query("objectKey") objectKey: String,
    ): Call<OssToken>
}
