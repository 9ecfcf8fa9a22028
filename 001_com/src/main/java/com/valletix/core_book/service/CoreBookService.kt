/*
 * Declares the Retrofit endpoints the book module calls, where each suspend method becomes one
 * HTTP request built from its annotations. Methods returning ResponseBody hand the raw reply to
 * the caller to parse. ApiBaseResult and BaseNetResult replies are converted by the converter
 * registered on the Retrofit instance.
 */
package com.valletix.core_book.service

import com.valletix.core_book.data.BaseNetResult
import com.valletix.core_book.data.BookSaleBean
import com.valletix.network.annotation.Decryption
import com.valletix.network.cache.LoadInfo
import com.valletix.network.model.ApiBaseResult
import com.valletix.network.model.BookGroup
import com.valletix.utils.BuildConfig
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Nullable query values such as trans_param, and is_living, which defaults to null outside live
 * builds, are left out of the query string by Retrofit when null.
 */
interface CoreBookService {
    /**
     * The map is turned into the request body by the converter on the Retrofit instance.
     */
    @POST("/appnative/book/study/v2")
    suspend fun reportBookStudyData(@Body json: Map<String, String>): ResponseBody

    /**
     * sign is sent exactly as the caller passes it, because nothing here derives it from the
     * timestamp or the other values.
     */
    @GET("/book/bookauth")
    suspend fun sdkBookAuth(
        @Query("bookid") bookId: String,
        @Query("deviceid") deviceId: String,
        @Query("authdevid") authDevid: String,
        @Query("devmodel") devModel: String,
        @Query("timestamp") timestamp: String,
        @Query("sign") sign: String
    ): ResponseBody

    //获取绘本售卖信息
    @GET("/market/magicbook/sale/")
    suspend fun getBookSale(
        @Query("book_id") book_id: String,
        @Query("engine_type") engine_type: String,
        @Query("is_exp") is_exp: String,
        @Query("freebuy") freeBuy: Boolean,
        @Query("m_id") m_id: String,
        @Query("trans_param") transParam: String?,
        @Query("is_living") is_living: Int? = if (BuildConfig.IS_LIVE) 1 else null
    ): ApiBaseResult<BookSaleBean>

    //历史课记录
    @POST("/appnative/open/history")
    suspend fun historyStudyReport(@Body body: JSONObject): ApiBaseResult<String>

    //获取绘本分组信息
    @Decryption("book.json")
    @GET("book/group")
    suspend fun getBookGroup(
        @Query("series") series: String, @Query("filter") filter: String
    ): ApiBaseResult<BookGroup>

    //获取绘本引擎信息
    @POST("/appnative/openbook/initialize/v2")
    suspend fun getBookEngineInfo(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>,
        @Body exposureData: JSONObject,
        @Tag loadInfo: LoadInfo?
    ): ResponseBody


    @GET
    suspend fun getBookEngineInfoByUrl(
        @Url url: String,
        @Query("book_id") bookId: String,
        @Query("engine_type") engineType: String?,
        @Query("is_wechat_installed") isWechatInstalled: String,
        @Query("from_unit_id") from_unit_id: String?,
        @Query("from_page_id") from_page_id: String?,
        @Query("trans_param") trans_param: String?,
        @Tag loadInfo: LoadInfo?
    ): ResponseBody
    /**
     * The body goes out as the caller built it, with its own media type.
     */
    @POST("/appnative/magicbook/actions/track")
    suspend fun track(@Body body: RequestBody): BaseNetResult

}
