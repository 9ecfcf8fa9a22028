/*
 * Supplies authorization for opening a book and validates the result. getAuthResult either calls
 * the first registered IRJAuthService or reuses a BookInitialize cached as JSON in the caller's
 * extra info. checkAuthResult then unwraps that AuthResult into a usable BookInitialize, or
 * reports failure through the callback.
 */
package com.renvatec.sdk.init.manager

import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.service.IRJAuthService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import java.util.concurrent.TimeUnit

object PdpSDKAuth {

    /**
     * Loaded once on first access. This is null when no IRJAuthService is registered, and
     * getAuthResult then returns null.
     */
    val pepAuthService by lazy {
        AutoServiceHelper.loadFirst(IRJAuthService::class.java)
    }

    suspend fun getAuthResult(
        params: OpenBookParam
    ): AuthResult? {
        NBLog.d(
            TAG,
            "getAuthResult: $params ${EngineType.isRJ(params.engineType)}"
        )
        val content = params.pepExtraInfo?.optString("init_info")
        // A parse failure is logged and yields null. That null can still be wrapped as
        // AuthResult(null, 0) below.
        val bookInitialize = content.takeIf { !it.isNullOrEmpty() }?.let {
            NBMoshi.moshi.run {
                try {
                    adapter<BookInitialize>(object : TypeReference<BookInitialize>() {}.type).fromJson(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$content \n errMes : ${e.message}")
                    NBLog.d(
                        PrinterType.PDP_RJ,
                        "moshi报错",
                        "content:$content \n errMes : ${e.message}"
                    )
                    null
                }
            }
        }
        val repeatedAuth =
            EngineType.isRJ(bookInitialize?.engine_info?.engineType) || EngineType.isRJ(params.engineType)
        // If the flag is missing, it defaults to true. So RJ books are re-authorized by the
        // service unless the extra info explicitly sets isRj to false.
        val alwaysNewAnth = params.pepExtraInfo?.optBoolean("isRj", true) ?: true
        return if (content.isNullOrEmpty() || (repeatedAuth && alwaysNewAnth)) {
            pepAuthService?.auth(params)
        } else {
            // Reused data is stamped with the current time, so the 7-day expiry check in
            // checkAuthResult always passes for it.
            bookInitialize?.engine_info?.timestamp = System.currentTimeMillis().toString()
            AuthResult(bookInitialize, 0)
        }
    }

    fun checkAuthResult(
        authResult: AuthResult?,
        callback: OpenBookCallback?
    ): BookInitialize? {
        if (authResult == null) {
            NBLog.e(TAG, "鉴权失败：${SDKErrorCode.AuthErrorNoService}")
            callback?.onFail(SDKErrorCode.AuthErrorNoService)
            return null
        }
        authResult.bookInitialize?.let { bookInitializeResult ->
            val millisTimestamp = bookInitializeResult.engine_info?.timestamp?.toLongOrNull() ?: 0L
            return if (EngineType.isRJ(bookInitializeResult.engine_info?.engineType)
                && System.currentTimeMillis() - millisTimestamp > TimeUnit.DAYS.toMillis(
                    7
                )
            ) {
                NBLog.d(bookInitializeResult.printerType(), TAG, "鉴权失败：过期")
                callback?.onFail(SDKErrorCode.CustomError(message = "鉴权失败：过期"))
                null
            } else {
                NBLog.d(bookInitializeResult.printerType(), TAG, "鉴权成功")
                bookInitializeResult
            }
        }
        // Reached only when the result carries no BookInitialize. The service's code is passed on
        // with the error message.
        authResult.throwable?.let { exception ->
            NBLog.e(TAG, "${authResult.code}鉴权失败", exception)
            callback?.onFail(SDKErrorCode.CustomError(authResult.code, exception.message ?: "鉴权未知错误"))
            return null
        }
        // Neither data nor an error was present, for example AuthResult(null, 0) after a failed
        // parse.
        NBLog.e(TAG, "鉴权失败：${SDKErrorCode.AuthErrorNoResult}")
        callback?.onFail(SDKErrorCode.AuthErrorNoResult)
        return null
    }

    private const val TAG = "PdpSDKAuth"
}
