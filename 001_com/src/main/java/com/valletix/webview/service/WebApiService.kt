/*
 * Declares one Retrofit GET call whose full URL and headers are both supplied per call.
 */
package com.valletix.webview.service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface WebApiService {
    @GET
    fun download( @Url url:String = "",  @HeaderMap header:Map<String,String> ): Call<ResponseBody>
}
