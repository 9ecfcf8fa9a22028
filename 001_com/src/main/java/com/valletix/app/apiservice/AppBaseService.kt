/*
 * Declares Retrofit suspend calls for token registration, the system config post, user IP lookup
 * and a resource config whose full URL the caller supplies.
 */
package com.valletix.app.apiservice

import com.valletix.app.body.SysConfigBody
import com.valletix.app.data.UserIpData
import com.valletix.common.data.ResourceConfig
import com.valletix.common.data.SysConfigData
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface AppBaseService {
    @GET("/app/regtoken")
    suspend fun registerToken(@QueryMap map: Map<String,Any?>): ResponseBody

    @POST("/app/sys-config")
    suspend fun sysConfig(@Body request: SysConfigBody): SysConfigData

    @GET("/api/app/get_user_ipinfo")
    suspend fun getUserIpInfo(): UserIpData

    @GET
    suspend fun sysResourceConfig(@Url url:String): ResourceConfig
}
