/*
 * Bridges a book SDK to this app. getAuth asks the server to authorize logged-in buyers. The open,
 * page-change and close callbacks keep a per-book ReportRepository in
 * BookDataReporter.bookViewModelMap. addOpenExtraParam adds a signed value to the open parameters,
 * and notifyPaySuccess makes the SDK refresh purchase state. Page changes and the close report go
 * to the entry created on open, so they rely on that call order.
 */
package com.valletix.bookrj

import com.renvatec.sdk.callback.AuthResultCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.DevicesUtils
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.persistence.sp.SPUtil
import com.valletix.PDPBookInterface
import com.valletix.app.AppUtil
import com.valletix.core_book.data.BookAuth
import com.valletix.core_book.data.BookEngineMainParams
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data_report.BookDataReporter
import com.valletix.core_book.data_report.ReportPageData
import com.valletix.core_book.data_report.ReportRepository
import com.valletix.core_book.manager.BookOpenController
import com.valletix.core_book.preference.BaseBookPreference
import com.valletix.extension.debugToast
import com.valletix.extension.getValue
import com.valletix.extension.setValue
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import org.json.JSONObject

/**
 * 人教学科
 */
object RJBookManager : PDPBookInterface {

    private const val TAG = "RJSDKManager"

    private const val KEY_PDP_DEVICE_ID = "pdp_device_id"

    suspend fun getAuth(bookId: String, isBuy: Boolean): BookAuth? {
        // Returns null without any network call when the book isn't bought or no user is logged
        // in. Otherwise it sends both the app device id and the persisted SDK device id to the
        // auth request.
        return if (!isBuy || !UserUtils.isLogin()) {
            LOG.e(TAG, "人教鉴权失败：userId为空或者未购买，bookId=$bookId,isBuy=$isBuy")
            return null
        } else {
            val deviceId = AppUtil.getDeviceID()
            val pdpDeviceId = getPdpDeviceId()
            val bookAuth = BookOpenController.bookAuth(bookId, deviceId, pdpDeviceId)
            // A non-null auth_dev is saved through the rjOldDeviceId property; a null response or
            // field leaves the stored value as it was.
            bookAuth?.auth_dev?.let { authorDeviceId ->
                SPUtil(ActivityManager.application).rjOldDeviceId = authorDeviceId
            }
            LOG.d(TAG, "pepAuthUser = ${bookAuth?.auth_user}")
            bookAuth
        }
    }

    override suspend fun getUserId(bookId: String, isBuy: Boolean): String? {
        return getAuth(bookId, isBuy)?.auth_user
    }

    override fun bookOpened(data: PdpSDKBookInfo) {
        // Replaces any repository already held for this book id, so reopening a book restarts its
        // reporting state.
        BookDataReporter.bookViewModelMap[data.openedBookId] = ReportRepository(data.openedBookId).apply {
            bookOpened()
        }
    }

    override fun bookClosed(data: PdpSDKBookInfo) {
        // Reports first, then removes the entry; after removal, later page changes for this book
        // find no repository and are ignored.
        BookDataReporter.reportBookCloseData(data.openedBookId)
        BookDataReporter.bookViewModelMap.remove(data.openedBookId)
    }

    override fun onBookPageChanged(data: PdpSDKBookInfo) {
        // In a two-page spread both pages are reported, each only if present and only while the
        // book has a repository from bookOpened.
        data.leftPage?.apply {
            BookDataReporter.bookViewModelMap[data.openedBookId]?.pageChanged(
                ReportPageData(pageNo, pageId.toString())
            )
        }

        data.rightPage?.apply {
            BookDataReporter.bookViewModelMap[data.openedBookId]?.pageChanged(
                ReportPageData(pageNo, pageId.toString())
            )
        }
    }

    /**
     * mainParams.isCheckMode为true或isBuy为1时，添加加密后的参数buy_sign
     */
    override fun addOpenExtraParam(
        bookInitialize: BookInitialize,
        param: BookEngineParam?,
        bookId: String,
        data: JSONObject
    ) {
        val mainParams: BookEngineMainParams? = param?.mainParams
        // Skips signing unless check mode is on or isBuy equals 1. For example, isCheckMode false
        // with isBuy 1 still adds buy_sign, while a null param adds nothing.
        if (param == null || (mainParams?.isCheckMode != true && param.isBuy != 1)) {
            return
        } else {
            // The signed text is the book id followed by a fixed suffix, encrypted and written
            // into data under buy_sign.
            val stringBuilder = StringBuilder()
            data.put(
                "buy_sign", EncipherUtils.encrypt(stringBuilder.append(bookId).append("truediandu").toString())
            )
        }
    }

    override suspend fun notifyPaySuccess(userId: String, publishBookId: String) {
        LOG.d(TAG, "notifyPaySuccess 刷新书本引擎 bookId =$publishBookId")
        PdpSDKManager.refreshBookAuthStatus(
            param = OpenBookParam(
                bookId = publishBookId,
                userId = userId
            ),
            object : AuthResultCallback {
                override fun fail(bookId: String, t: Throwable) {
                    LOG.d(TAG, "notifyPaySuccess 失败，bookId =$bookId, msg = ${t.message}")
                    "购买人教课本同步失败：${t.message}".debugToast()
                }

                override fun success(bookId: String, isBuy: Boolean) {
                    LOG.d(TAG, "notifyPaySuccess 成功, bookId =$bookId, isbuy = $isBuy")
                }
            }
        )
    }

    private fun getPdpDeviceId(): String {
        val id = BaseBookPreference.getValue(KEY_PDP_DEVICE_ID, "")
        // A cached non-empty id is returned, so the id stays stable once stored. Otherwise the
        // SDK's device id is used, falling back to the app device id, and the result is saved.
        if (!id.isNullOrEmpty()) return id
        var deviceId = DevicesUtils.getDeviceId(ActivityManager.application)
        if (deviceId.isNullOrEmpty()) {
            LOG.d(TAG, "获取设备id失败")
            deviceId = AppUtil.getDeviceID()
        }
        BaseBookPreference.setValue(KEY_PDP_DEVICE_ID, deviceId)
        return deviceId
    }


}
