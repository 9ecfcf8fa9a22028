/*
 * Opens a book by routing on its engine type and reports the outcome through an optional callback.
 * A known engine type goes to realOpenBook. That method packs the book data into a Bundle and
 * hands it to the first SDKBookService found. Any other engine type is broadcast to every
 * OtherBookService. Both paths end in checkOpenBookResult, which logs the result and turns it into
 * exactly one onSuccess or onFail call.
 */
package com.renvatec.sdk.init.manager

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.OpenBookResult
import com.renvatec.sdk.init.service.OtherBookService
import com.renvatec.sdk.init.service.SDKBookService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import org.json.JSONObject

object OpenBookManager {

    private const val TAG = "OpenBookManager"

    /**
     * @param activity 当前页面上下文
     * @param bookInitialize 书本初始化解析数据
     * @param openBookParam 打开书本参数
     * @param openBookCallback 打开回调
     */
    fun openBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        openBookParam: OpenBookParam,
        openBookCallback: OpenBookCallback? = null
    ) {
        // A null engine_info or null engine type falls into the else branch, the same as an
        // unrecognised type.
        when (bookInitialize.engine_info?.engineType) {
            "engine_v2_base", "engine_shumei", "engine_v2_pro",
            "engine_sdk_renjiao", "engine_daka", "engine_v0_clickread" -> {
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)
            }
            else -> {
                NBLog.d(
                    bookInitialize.printerType(),
                    TAG,
                    "dispatchBook 未知的引擎类型:${bookInitialize.engine_info?.engineType}"
                )
                // Every OtherBookService gets the book, but their outcome is not collected. The
                // callback below always receives the unknown-engine failure.
                AutoServiceHelper.loadAll(
                    OtherBookService::class.java
                ).forEach {
                    it.openBook(activity, bookInitialize, openBookParam)
                }
                val result = OpenBookResult(false, Throwable("未知的引擎类型"))
                checkOpenBookResult(bookInitialize, result, openBookCallback)
            }
        }
    }

    private fun realOpenBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        openBookParam: OpenBookParam,
        openBookCallback: OpenBookCallback? = null
    ) {
        // If engine_info is null, the run block is skipped and the elvis yields a failure result,
        // so no service is called.
        val result = bookInitialize.engine_info?.run {
            // An empty bookId in the caller's parameters falls back to the bookId carried in the
            // engine info.
            val bookIdValue = openBookParam.bookId.ifEmpty {
                bookId
            }
            val openBookBundle = Bundle().apply {
                putString("book_id", bookIdValue)
                // The whole BookInitialize is serialized to JSON. If serialization throws,
                // init_info becomes an empty string and opening still goes ahead.
                putString("init_info", NBMoshi.moshi.let {
                    try {
                        it.adapter<BookInitialize>(object : TypeReference<BookInitialize>() {}.type)
                            .toJson(
                                bookInitialize
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                })
                putString(
                    "page_no", openBookParam.pageNo ?: ""
                )
                putString(
                    "extra_info", openBookParam.pepExtraInfo?.toString() ?: JSONObject().toString()
                )
                // Example: open_page_id 12 gives "12". A value of 0, a negative value, or null
                // (mapped to -1) falls back to the caller's pageId, or to an empty string if that
                // is also missing.
                putString(
                    "page_id", (open_page_id ?: -1).let {
                        if (it > 0) {
                            it.toString()
                        } else {
                            openBookParam.pageId ?: ""
                        }
                    }
                )
            }
            NBLog.d(bookInitialize.printerType(), TAG, "openBook: bookId = ${bookIdValue}, isBuy = ${isBuy}")
            // If no SDKBookService is registered, the elvis turns the null into false, so the book
            // counts as failed to open.
            val openResult = AutoServiceHelper.loadFirst(
                SDKBookService::class.java
            )?.openBook(activity, openBookBundle) ?: false
            if (openResult) {
                OpenBookResult(true)
            } else {
                OpenBookResult(false, Throwable("打开书本失败"))
            }
        } ?: OpenBookResult(false, Throwable("书本初始化信息中引擎数据为空"))

        checkOpenBookResult(bookInitialize, result, openBookCallback)
    }

    /**
     * Null means no result was produced at all and maps to OpenErrorNoService. A failure with a
     * throwable passes its message through as a CustomError. A failure without one maps to
     * OpenErrorNoResult. The returned Boolean mirrors success.
     */
    private fun checkOpenBookResult(
        bookInitialize: BookInitialize,
        openBookResult: OpenBookResult?,
        openBookCallback: OpenBookCallback?
    ): Boolean {
        return if (openBookResult == null) {
            NBLog.e(
                bookInitialize.printerType(), TAG, "打开书本失败:${SDKErrorCode.OpenErrorNoService}"
            )
            openBookCallback?.onFail(SDKErrorCode.OpenErrorNoService)
            false
        } else {
            if (openBookResult.isSuccess) {
                NBLog.d(
                    bookInitialize.printerType(),
                    TAG,
                    "打开书本成功：${openBookResult}"
                )
                openBookCallback?.onSuccess("打开书本成功")
                true
            } else if (openBookResult.throwable != null) {
                NBLog.e(
                    bookInitialize.printerType(),
                    TAG,
                    "打开书本失败",
                    openBookResult.throwable
                )
                openBookCallback?.onFail(
                    SDKErrorCode.CustomError(message = openBookResult.throwable.message ?: "打开书本未知错误")
                )
                false
            } else {
                NBLog.e(
                    bookInitialize.printerType(), TAG, "打开书本失败:${SDKErrorCode.OpenErrorNoResult}"
                )
                openBookCallback?.onFail(SDKErrorCode.OpenErrorNoResult)
                false
            }
        }
    }

}
