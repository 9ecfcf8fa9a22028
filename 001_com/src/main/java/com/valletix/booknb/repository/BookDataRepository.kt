/*
 * Wraps Retrofit-created API services for book study features: per-page follow and recite
 * evaluation results, uploads of evaluation, check-in and sync data, and lookups of sales, scores,
 * AI content and wrong-question counts. Both services are built lazily from NetworkModule.retrofit
 * and reused after first access. Upload methods share one pattern: the payload becomes JSON text,
 * is Base64-encoded from UTF-8 bytes and is sent as the only entry under "study_info". Some
 * methods catch exceptions and return null or an empty map, while others let network and parsing
 * errors reach the caller.
 */
package com.valletix.booknb.repository

import android.util.Base64
import com.renvatec.sdk.data.StudyCoinInfo
import com.renvatec.sdk.nb_tools.TAG
import com.valletix.booknb.bean.BookWrongCountBean
import com.valletix.booknb.bean.CheckInPostBean
import com.valletix.booknb.bean.PageFollowEvaluationResult
import com.valletix.booknb.bean.PageReciteEvaluationResult
import com.valletix.booknb.bean.SimpleEvalResult
import com.valletix.booknb.bean.UploadEvaluationData
import com.valletix.booknb.data.AIBookContent
import com.valletix.booknb.data.AnswerData
import com.valletix.booknb.data.PageScoreInfo
import com.valletix.booknb.db.dao.RoomDigitalBookStatusInfo
import com.valletix.booknb.service.BookApiService
import com.valletix.core_book.data.BookSaleBean
import com.valletix.json.MoshiUtil
import com.valletix.network.di.NetworkModule
import com.valletix.network.model.ApiBaseResult
import com.valletix.network.service.CommonService
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import kotlin.math.roundToInt
import kotlin.text.Charsets
import org.json.JSONObject
import retrofit2.http.Body

class BookDataRepository {

    // 懒加载API服务
    private val service: BookApiService by lazy {
        // Created on the first call that needs it; Kotlin's default lazy mode is synchronized, so
        // one instance is shared.
        NetworkModule.retrofit.create(BookApiService::class.java)
    }

    private val commService: CommonService by lazy {
        NetworkModule.retrofit.create(CommonService::class.java)
    }

    companion object {
        private const val TAG = "BookDataRepository"
    }

    /**
     * 获取页面跟读详情信息
     */
    suspend fun getPageFollowInfo(
        bookId: String,
        pageIdList: List<String>
    ): Map<String, PageFollowEvaluationResult> {
        // Only pages that parse are added, and the map is returned even after an exception, so it
        // can hold fewer entries than pageIdList.
        val map = mutableMapOf<String, PageFollowEvaluationResult>()
        try {

            // The server takes all ids as one comma-joined string, e.g. ["12","13"] becomes
            // "12,13".
            val pageIds = pageIdList.joinToString(",")
            val response = service.getPageFollowInfo(bookId, pageIds)
            val jsonObject = response.responseData

            for (pageId in pageIdList) {
                // A page missing from the response gives null here, and Kotlin's toString on a
                // null reference yields the text "null".
                val pageJson = jsonObject?.optJSONObject(pageId)
                val content = pageJson.toString()
                val result = MoshiUtil.fromJson<PageFollowEvaluationResult>(content)
                // 补充用户、书籍和页面信息
                result?.let { data ->
                    data.track_info.forEach {
                        // Each track entry is stamped with the current user, this book and the
                        // page; a non-numeric pageId makes toLong throw, which ends the loop and
                        // keeps earlier pages.
                        it.userId = UserUtils.getUserId()
                        it.bookId = bookId
                        it.pageId = pageId.toLong()
                    }
                    map[pageId] = data
                }
            }
        } catch (e: Exception) {
            LOG.e(TAG, "getPageFollowInfo error: ${e.message}")
        }
        return map
    }

    /**
     * 获取页面朗读详情信息
     */
    suspend fun getPageReciteInfo(
        bookId: String,
        pageIdList: List<String>
    ): Map<String, PageReciteEvaluationResult> {
        // Same flow as getPageFollowInfo, parsed as recite results instead of follow results.
        val map = mutableMapOf<String, PageReciteEvaluationResult>()
        try {
            val pageIds = pageIdList.joinToString(",")
            val response = service.getPageReciteInfo(bookId, pageIds)
            val jsonObject = response.responseData
            for (pageId in pageIdList) {
                val pageJson = jsonObject?.optJSONObject(pageId)
                val content = pageJson.toString()
                val result = MoshiUtil.fromJson<PageReciteEvaluationResult>(content)
                result?.let { data ->
                    data.track_info.forEach {
                        it.userId = UserUtils.getUserId()
                        it.bookId = bookId
                        it.pageId = pageId.toLong()
                    }
                    map[pageId] = data
                }
            }
        } catch (e: Exception) {
            LOG.e(TAG, "getPageReciteInfo error: ${e.message}")
        }
        return map
    }



    /**
     * 提交评测 服务器
     */
    suspend fun postEvaluationInfo(encodeBody: String): JSONObject? {
        // encodeBody is sent unchanged, so the caller must already have encoded it as the server
        // expects.
        val map = mutableMapOf<String, String>()
        map["study_info"] = encodeBody
        return service.uploadEvaluationInfo(map)
    }

    /**
     * 提交朗读语评单词，需要重新计算总分
     */
    suspend fun postReciteShareInfo(body: UploadEvaluationData) {
        // Only the first data entry is rescored: its score becomes the rounded mean of its track
        // scores, e.g. 85 and 90 give 87.5, which roundToInt turns into 88.
        val list = body.data.firstOrNull()?.track_info
        // With no track entries, the existing score is kept and no division by zero happens.
        if ((list?.size ?: 0) > 0) {
            var total = 0
            list?.forEach {
                total += it.result.score
            }
            body.data.firstOrNull()?.score = (total.toFloat() / list?.size!!.toFloat()).roundToInt()
        }
        val contentStr = MoshiUtil.toJson<UploadEvaluationData>(body)
        LOG.d(TAG, "postReciteShareInfo:${contentStr}")
        // Base64.DEFAULT wraps lines and appends a newline, so the encoded text contains line
        // breaks.
        val base64 = Base64.encodeToString(contentStr.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val map = mutableMapOf<String, String>()
        map["study_info"] =  base64
        service.uploadReciteShareInfo(map)
    }

    /**
     * 提交打卡信息
     */
    suspend fun postCheckInInfo(
        data: JSONObject,
        pageDataMap: Map<String, CheckInPostBean>?
    ): JSONObject? {
        // The map is serialized even when null; that text is only parsed when pageDataMap is
        // non-null.
        val pageDataString = MoshiUtil.toJson<Map<String, CheckInPostBean>?>(pageDataMap)
        // Mutates the caller's JSONObject; putting null removes any existing "page_data" key
        // instead of storing null.
        data.put("page_data", pageDataMap?.let { JSONObject(pageDataString) })
        val base64 = Base64.encodeToString(data.toString().toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val map = HashMap<String, String>()
        map["study_info"] = base64
        return service.postCheckInInfo(map)
    }

    /**
     * 同步数据
     */
    suspend fun postSyncStudyInfo(data: JSONObject): JSONObject? {
        // Same Base64 "study_info" encoding as postCheckInInfo, without adding page data.
        val base64 = Base64.encodeToString(data.toString().toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val map = HashMap<String, String>()
        map["study_info"] = base64
        return service.postSyncStudyInfo(map)
    }

    suspend fun getChineseAnimation(param: String): JSONObject {
        return service.getChineseAnimation(param)
    }

    suspend fun getPageDigitalInfo(
        bookId: String,
        pageId: Long,
        updateTime: String?,
        hasLike: String
    ): RoomDigitalBookStatusInfo? {
        // Logged-out users get null without any network request.
        if (!UserUtils.isLogin()) {
            return null
        }
        val response = service.getPageDigitalInfo(bookId, pageId,updateTime,hasLike)
        val map = response.data
        // The response is keyed by page id as a string, so the Long is converted before lookup; an
        // absent page gives null.
        return map?.get(pageId.toString())
    }

    suspend fun postDigitalInfo(@Body map: Map<String, String>): JSONObject {
        return service.postDigitalInfo(map)
    }

    suspend fun requestSaleInfo(
        bookId: String,
        engineType: String,
        isBuy: Boolean,
        param: String?
    ): BookSaleBean? {
        // The flag is inverted and passed as text: isBuy true sends "false".
        val isFree = if (isBuy) "false" else "true"
        val response =
            service.getBookSale(bookId, engineType, isFree, false, "", param ?: "")
        return response.data
    }

    /**
     * 清理数据
     */
    suspend fun cleanBook(jsonObject: JSONObject): ApiBaseResult<JSONObject> {
        return service.cleanBook(jsonObject)
    }

    suspend fun postCoin2(json: Map<String, String>): ApiBaseResult<StudyCoinInfo> {
        return service.postCoin2(json)
    }
    suspend fun getReadResultDigital(
        bookId: String?,
        controlId: String,
        trackId: String
    ): SimpleEvalResult? {
        // Any failure is logged and reported to the caller as null.
        return try {
            val response = service.getReadResultDigital(bookId, controlId, trackId)
            response.data
        } catch (e: Exception) {
            LOG.e(this.TAG(), "getReadResultDigital", e)
            null
        }
    }
    suspend fun getReadResultDaKa(
        controlId: String,
        transParam: String?,
        pageId: String?,
    ): SimpleEvalResult? {
        return try {
            // Same error handling as getReadResultDigital, including its log message.
            val response = service.getReadResultDaKa(controlId, transParam, pageId)
            response.data
        } catch (e: Exception) {
            LOG.e(this.TAG(), "getReadResultDigital", e)
            null
        }
    }

    suspend fun getExerciseAction(
        objectId: String
    ) {
        // The response is discarded; only the request itself matters, and failures are logged
        // only.
        try {
            service.getExerciseAction(objectId)

        } catch (e: Exception) {
            LOG.e(this.TAG(), "getExerciseAction", e)

        }
    }
    /**
     * 获取页面分数信息
     */
    suspend fun getPageScoreInfo(
        bookId: String,
        pageId: String
    ): Map<String, PageScoreInfo> {
        // Both a missing data field and an exception produce an empty map, so callers cannot tell
        // them apart.
        return try {
            val response = service.getPageScoreInfo(bookId, pageId)
            response.data ?: emptyMap()
        } catch (e: Exception) {
            LOG.e(this.TAG(), "Unexpected error in getPageScoreInfo", e)
            emptyMap()
        }
    }



    /**
     * 获取AI书籍内容
     */
    suspend fun getAIBookContent(
        bookId: String,
        unitId: String
    ): AIBookContent? {
        // Both ids go into the request body as a string map under "book_id" and "unit_id".
        val params = mutableMapOf<String, String>()
        params["book_id"] = bookId
        params["unit_id"] = unitId

        return try {
            val response = service.getAIBookContent(params)
            response.data
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 添加错题本
     */
    suspend fun addWrongBook(
        productId: String?,
        bookId: String?,
        itemId: String?
    ): BookWrongCountBean? {
        // Null arguments are sent as empty strings rather than omitted.
        val params = mutableMapOf<String, String>()
        params["ai_product_id"] = productId ?: ""
        params["book_id"] = bookId ?: ""
        params["item_id"] = itemId ?: ""
        return try {
            val response = service.addWrongBook(params)
            response.data
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 查询错题本状态
     */
    suspend fun getWrongBookCount(
        productId: String?,
        bookId: String?
    ): BookWrongCountBean? {
        return try {
            // Null ids become empty strings in the query, as in addWrongBook.
            val response = service.wrongBookCount(productId ?: "", bookId ?: "")
            response.data
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 请求答案检查接口并解析结果
     */
    suspend fun checkAnswer(url: String): AnswerData? {
        // Fetches an arbitrary URL through the common service; errors are not caught here.
        val jsonObj = commService.commonGet(url)
        val json = jsonObj?.string()
        // The raw body is parsed as the standard wrapper, and only its data field is returned, or
        // null when parsing yields nothing.
        val result = MoshiUtil.fromJson<ApiBaseResult<AnswerData>>(json)
        return result?.data
    }


}
