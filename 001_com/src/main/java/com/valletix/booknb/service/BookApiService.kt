/*
 * Declares the Retrofit endpoints that the book module calls as suspend functions. They cover
 * per-page study data, coin and study uploads, wrong-question books, read results, sale info and
 * AI book content. Most calls wrap their payload in ApiBaseResult, but several return a raw
 * JSONObject that callers must inspect themselves. POST bodies are flat string maps or a
 * JSONObject.
 */
package com.valletix.booknb.service

import com.renvatec.sdk.data.StudyCoinInfo
import com.valletix.booknb.bean.BookWrongCountBean
import com.valletix.booknb.bean.SimpleEvalResult
import com.valletix.booknb.data.AIBookContent
import com.valletix.booknb.data.PageScoreInfo
import com.valletix.booknb.db.dao.RoomDigitalBookStatusInfo
import com.valletix.core_book.data.BookSaleBean
import com.valletix.network.cache.CacheWithRequestFailure
import com.valletix.network.cache.LoadInfo
import com.valletix.network.model.ApiBaseResult
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Tag

interface BookApiService {

    @GET("/appnative/digitalmedia/userdata/page")
    suspend fun getPageDigitalInfo(@Query("book_id") bookId: String, @Query("page_id") pageId: Long?, @Query("update_time") updateTime: String?, @Query("has_like") hasLike: String): ApiBaseResult<Map<String, RoomDigitalBookStatusInfo>>

    @POST("/appnative/book/study/v2")
    suspend fun postCoin2(@Body json: Map<String, String?>): ApiBaseResult<StudyCoinInfo>

    @POST("/appnative/digitalmedia/study")
    suspend fun postDigitalInfo(@Body body: Map<String, String>): JSONObject

    /**
     * This path has no leading slash, so it resolves against the base URL's path. Paths with a
     * leading slash resolve from the host root.
     */
    @GET("appnative/ai/wrong/book")
    suspend fun wrongBookCount(@Query("ai_product_id") aiProductId: String, @Query("book_id") bookId: String): ApiBaseResult<BookWrongCountBean>

    @POST("appnative/ai/wrong/book/add")
    suspend fun addWrongBook(@Body json: Map<String, String>): ApiBaseResult<BookWrongCountBean>

    @GET("/appnative/magicbook/userdata/page")
    suspend fun getPageScoreInfo(@Query("book_id") bookId: String, @Query("page_id") pageId: String): ApiBaseResult<Map<String, PageScoreInfo>>

    /**
     * The campaign read result is looked up by control and trans_param. The digital-media one
     * below is looked up by book, control and track.
     */
    @GET("/campaign/userdata/track")
    suspend fun getReadResultDaKa(@Query("control_id") control_id: String, @Query("trans_param") trans_param: String?, @Query("page_id") page_id: String?): ApiBaseResult<SimpleEvalResult>

    @GET("/appnative/digitalmedia/userdata/track")
    suspend fun getReadResultDigital(@Query("book_id") book_id: String?, @Query("control_id") control_id: String, @Query("track_id") track_id: String): ApiBaseResult<SimpleEvalResult>

    @POST("/appnative/magicbook/study")
    suspend fun uploadEvaluationInfo(@Body body: Map<String, String?>): JSONObject

    /**
     * 上传分享信息
     */
    @POST("/appnative/magicbook/recite/share/data")
    suspend fun uploadReciteShareInfo(@Body body: Map<String, String?>): JSONObject

    // 跟读信息
    @GET("/appnative/magicbook/repeat/data")
    suspend fun getPageFollowInfo(@Query("book_id") bookId: String, @Query("page_ids") pageIds: String): ApiBaseResult<JSONObject>

    /**
     * page_ids carries several pages in one string. The caller builds its format.
     */
    @GET("/appnative/magicbook/recite/data")
    suspend fun getPageReciteInfo(@Query("book_id") bookId: String, @Query("page_ids") pageIds: String): ApiBaseResult<JSONObject>

    @GET("/exercise_book/api/get_action")
    suspend fun getExerciseAction(@Query("objectId") objectId: String): JSONObject

    @POST("/campaign/study/report")
    suspend fun postCheckInInfo(@Body json: Map<String, String>): JSONObject

    @POST("/appnative/sync/study/report")
    suspend fun postSyncStudyInfo(@Body json: Map<String, String>): JSONObject

    /**
     * Unlike the other report posts, this one returns an ApiBaseResult with a String payload.
     */
    @POST("/campaign/eva_web/report")
    suspend fun campaignReport(@Body json: Map<String, String>): ApiBaseResult<String>

    /**
     * Takes a JSONObject body instead of a string map, so its encoding depends on the converter
     * the Retrofit instance uses.
     */
    @POST("/appnative/magicbook/userdata/clean")
    suspend fun cleanBook(@Body jsonObject: JSONObject): ApiBaseResult<JSONObject>

    @GET("/api/app/dict/chinese_animation")
    suspend fun getChineseAnimation(@Query("hanzi") param: String): JSONObject

    @GET("/appnative/ai/book/content/")
    suspend fun getAIBookContent(@QueryMap map: Map<String, String>, @Tag loadInfo: LoadInfo = CacheWithRequestFailure()): ApiBaseResult<AIBookContent>

    @GET("/market/magicbook/sale/")
    suspend fun getBookSale(
        @Query("book_id") book_id: String,
        @Query("engine_type") engine_type: String,
        @Query("is_exp") is_exp: String,
        @Query("freebuy") freeBuy: Boolean,
        @Query("m_id") m_id: String,
        @Query("trans_param") transParam: String
    ): ApiBaseResult<BookSaleBean>

}
