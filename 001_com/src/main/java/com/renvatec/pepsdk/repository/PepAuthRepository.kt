/*
 * Handles authorization for opening a book and fetches the full book catalogue, using one Retrofit
 * service that is created when first used. If the caller supplies a JSON URL, auth builds a bought
 * BookInitialize locally. Otherwise it posts a request body to the book-init endpoint,
 * base64-decodes and decrypts the "data" field, parses the result with Moshi, and then adjusts the
 * engine info. auth catches exceptions and returns them inside AuthResult. getAllBookList chooses
 * a catalogue file based on the SDK mode.
 */
package com.renvatec.pepsdk.repository

import com.renvatec.pepsdk.api.PepAuthApiService
import com.renvatec.pepsdk.data.PepAllBookData
import com.renvatec.pepsdk.data.PepHost
import com.renvatec.sdk.componentui.util.PepAuthUtils
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PdpSdkUtils
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.renvatec.sdk.nb_tools.network.NBNetwork
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import okio.ByteString.Companion.decodeBase64
import org.json.JSONObject

class PepAuthRepository {

    private val TAG = "PepAuthRepository"

    /**
     * lazy delays create() until the first request, so NBNetwork.retrofit is only read at that
     * point.
     */
    private val service : PepAuthApiService by lazy {
        NBNetwork.retrofit.create(PepAuthApiService::class.java)
    }

    suspend fun auth(param : OpenBookParam) : AuthResult{
        try {
            var bookInitialize : BookInitialize? = null
            // With a non-empty jsonUrl there is no network call. The result is marked bought with
            // order_state 1, stamped with the current time, and returned with code 0.
            if (!param.jsonUrl.isNullOrEmpty()){
                //直接有jsonurl了，只需要重新赋值
                bookInitialize = BookInitialize().apply {
                    engine_info = EngineInfo(
                        jsonurl = param.jsonUrl!!,
                        bookId = param.bookId,
                    )
                    engine_info?.isBuy = true
                    engine_info?.order_state = 1
                    engine_info?.timestamp = System.currentTimeMillis().toString()
                    engine_info?.engineType = "engine_sdk_renjiao"

                }

                return AuthResult(bookInitialize, 0, null)
            }else{
                // isPep() picks the file name: true gives "book_init_v2.json" and false gives
                // "book_init.json".
                val finalUrl = "${PepHost.host}/thirdPartyService/book_init${if (PdpSdkUtils.isPep()) "_v2" else ""}.json"
                val body = PepAuthUtils.bodyEncrypt(param.bookId, PdpSDKManager.config.getUserId(
                    param.bookId
                ))

                // The cache entry is keyed by the pair of book id and user id, so a cached
                // response is tied to one user's book.
                val cacheKey = param.bookId + PdpSDKManager.config.getUserId(param.bookId)
                val response = service.auth(finalUrl, body, CacheWithRequestFailure(cacheKey))
                val json = JSONObject(response.string())
                val errorCode = json.optString("errcode")
                // errcode is compared as a string. If the key is missing, optString's default is
                // not "0" and toIntOrNull fails, so the code becomes -1. A server value of "1003"
                // gives code 1003.
                if (errorCode != "0") {
                    val errMsg = json.optString("errmsg") ?: "未获取到错误信息"
                    return AuthResult(null, errorCode.toIntOrNull() ?: -1, Throwable(errMsg))
                } else {
                    val data = json.optString("data")
                    // "data" holds base64 text; its decoded bytes are decrypted into the JSON
                    // string parsed below.
                    val bytes = data.decodeBase64()?.toByteArray()
                    val result = EncipherUtils.decryptRjData(bytes)

                    NBLog.d(PrinterType.PDP_RJ, "人教鉴权接口", "result：$result")
                    // If decryption gives null or empty text, bookInitialize stays null, yet the
                    // method still returns success with code 0.
                    bookInitialize = if (!result.isNullOrEmpty()) {
                        try {
                            NBMoshi.moshi.adapter<BookInitialize>(object : TypeReference<BookInitialize>(){}.type).fromJson(result)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            NBLog.d("moshi报错", "content:$result \n errMes : ${e.message}")
                            NBLog.d(PrinterType.PDP_RJ, "moshi报错", "content:$result \n errMes : ${e.message}")
                            return AuthResult(null, -1, e)
                        }
                    } else {
                        null
                    }
                    bookInitialize?.public_init_info?.recommend_button?.initOriAction()

                    val jsonUrl = param.jsonUrl
                    if (!jsonUrl.isNullOrEmpty()){
                        //直接有jsonurl了，只需要重新赋值
                        bookInitialize = (bookInitialize?.apply {
                            engine_info?.engineType = "engine_sdk_renjiao"
                            engine_info?.jsonurl = jsonUrl
                        } ?: BookInitialize(
                            engine_info = EngineInfo(
                                jsonurl = jsonUrl
                            ).apply {
                                bookId = param.bookId
                                engineType = "engine_sdk_renjiao"
                            }
                        )).apply {
                            engine_info?.isBuy = true
                            engine_info?.order_state = 1
                            engine_info?.timestamp = System.currentTimeMillis().toString()
                        }
                    }else{
                        bookInitialize?.engine_info?.engineType = "engine_sdk_renjiao"
                        //如果buy为false,则需要判断是否设置了encrypt,从而来判断是否已购买，如果result已经是true，则不需要再次进行验证
                        if (bookInitialize?.engine_info?.isBuy != true){
                            val author = EncipherUtils.encrypt(param.bookId + "truediandu")
                            val buySign = param.pepExtraInfo?.optString("buy_sign")
                            NBLog.d(PrinterType.PDP_RJ, TAG, "auth encrypt: $author, sign: $buySign")
                            bookInitialize?.engine_info?.isBuy = !(author.isNullOrEmpty() || buySign.isNullOrEmpty()) && (author == buySign)

                        }
                    }

                    NBLog.d(PrinterType.PDP_RJ, TAG, "auth: data: $bookInitialize")
                    return AuthResult(bookInitialize, 0, null)
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
            NBLog.e(PrinterType.PDP_RJ, TAG, "auth报错", e)
            return AuthResult(null, -1, e)
        }


    }

    suspend fun getAllBookList() : PepAllBookData{
        // In pep mode the catalogue file name is fixed. Otherwise it comes from appKey: for
        // example, appKey "abc" gives bookList_abc.json.
        val finalUrl = if (PdpSdkUtils.isPep()){
            "${PepHost.secondHost}/static/textbook/bookList_pep_click_6_0.json"
        }else{
            "${PepHost.secondHost}/static/textbook/bookList_${PdpSDKManager.config.appKey}.json"
        }

        // There is no try block here, so unlike auth, request exceptions reach the caller.
        return service.getAllBookList(finalUrl, CacheWithRequestFailure())
    }
}
