/*
 * Connects the app to the WeChat SDK for QR-code login, in-app login and payment. Each entry point
 * first checks for the WeChat client with isWXInstalled. It then builds an SDK request and sends
 * it through a WXAPIFactory instance, or reports failure to the caller right away. Callbacks are
 * kept in companion fields because results arrive later in another component: WXPayEntryActivity
 * reads payCallBack when the pay response comes back. A later call replaces the stored callback,
 * so only the latest caller is notified.
 */
package com.valletix.wx

import android.content.Context
import android.net.Uri
import com.valletix.app.AppUtil
import com.valletix.extension.encode
import com.valletix.manager.ActivityManager
import com.valletix.service.ICommandService
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.therouter.TheRouter
import com.therouter.theRouterInited
import org.json.JSONObject

class WXHelper {

    companion object {
        var shareCallBack: MethodCallBack? = null
        var authCallBack: WeChatAuthCallBack? = null
        /**
         * Set by pay to a wrapper that turns the SDK result into a JSON string for the caller.
         */
        var payCallBack: MethodCallBack? = null

        fun openWXQrLoginUrl(context: Context) {
            // If TheRouter is not initialized, the call only logs, and no callback reports this.
            val service = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 ${ICommandService::class}")
                null
            } else {
                TheRouter.get(ICommandService::class.java)
            }
            service?.let {

                val json = JSONObject()
                val url = Uri.parse(WXQrCodeUrl).buildUpon()
                    .appendQueryParameter("appid","YOUR_WX_QR_APP_ID")
                    .appendQueryParameter("redirect_uri","https://api.example/wx_qr_code/callback".encode())
                    .appendQueryParameter("response_type","code")
                    .appendQueryParameter("scope","snsapi_login")
                // The command service receives the built login address under the "url" key.
                json.put("url",url)
                it.executeCommand(context,json)
            }

        }

        fun isWXInstalled(): Boolean {
            return AppUtil.isAppInstalled("com.tencent.mm")
        }

        fun login(scope: String, state: String?, callBack: WeChatAuthCallBack?) {
            if (!isWXInstalled()) {
                // Returns before storing the callback, so a missing client is reported
                // synchronously with success false.
                callBack?.onResult(false,"未安装微信客户端")
                return
            }
            authCallBack = callBack
            val req = SendAuth.Req()
            req.scope = scope
            // A null state falls back to the current epoch time in milliseconds, as a decimal
            // string.
            req.state = if (state == null) System.currentTimeMillis().toString() else state
            WXAPIFactory.createWXAPI(ActivityManager.getApplication(),"YOUR_WX_APP_ID").sendReq(req)
        }

        fun pay(payinfo: JSONObject, callBack: MethodCallBack?) {
            val payreqJson = payinfo.optJSONObject("payreq")
            // If the payreq object is absent, return_url is null and appears as the text null in
            // the response JSON.
            val return_url = payreqJson?.optString("return_url")

            if (isWXInstalled()) {
                payCallBack = object : MethodCallBack {
                    override fun onResult(returnCode: Int, description: Any?) {

                        // The caller always receives code 0 here. The SDK error code travels
                        // inside the JSON as return_code, and description is whatever
                        // WXPayEntryActivity passes, rendered through string interpolation.
                        val response = """{"command":"wxpayRsp","return_code":"${returnCode}","description":"${description}","return_url":"${return_url}"}"""
                        callBack?.onResult(0, response)
                    }
                }

                val req = PayReq().apply {
                    // These fallbacks apply only when payreq is absent. When payreq is present,
                    // optString yields an empty string for any missing key.
                    appId = payreqJson?.optString("appid") ?: "YOUR_WX_APP_ID"
                    nonceStr = payreqJson?.optString("noncestr") ?: ""
                    this.packageValue = payreqJson?.optString("package") ?: ""
                    partnerId = payreqJson?.optString("partnerid") ?: ""
                    prepayId = payreqJson?.optString("prepayid") ?: ""
                    sign = payreqJson?.optString("sign") ?: ""
                    timeStamp = payreqJson?.optString("timestamp") ?: ""
                }

                WXAPIFactory.createWXAPI(ActivityManager.getApplication().applicationContext, req.appId)
                    .sendReq(req)
            } else {
                val return_code = "9999"
                val description = "未安装微信"
                val response = """{"command":"wxpayRsp","return_code":"${return_code}","description":"${description}","return_url":"${return_url}"}"""
                // Unlike the success path, the code 9999 is passed both as the argument and inside
                // the JSON.
                callBack?.onResult(return_code.toInt(), response)
            }

        }

        private const val WXQrCodeUrl = "https://open.weixin.qq.com/connect/qrconnect"
    }

}
