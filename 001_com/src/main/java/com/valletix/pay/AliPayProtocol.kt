/*
 * Runs an Alipay payment through the Alipay SDK and reports the outcome as a JSON string through a
 * MethodCallBack. channelPay checks supportPay first, runs the SDK call on an IO dispatcher, and
 * parses the raw reply with PayResult back on the main dispatcher. Every reply, success or
 * failure, carries the command alipay_result and echoes the request's return_url.
 */
package com.valletix.pay

import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.valletix.app.AppUtil
import com.valletix.utilkit.listener.MethodCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AliPayProtocol : PayProtocol {

    /**
     * Splits the SDK's raw reply on semicolons and keeps the value of each key={value} part. With
     * an empty reply, resultStatus stays "0" and memo stays null.
     */
    class PayResult(rawResult: String) {
        var resultStatus = "0"
        var memo: String? = null
        private var result: String? = null

        init {
            if (!TextUtils.isEmpty(rawResult)) {
                val resultParams = rawResult.split(";".toRegex()).toTypedArray()
                for (resultParam in resultParams) {
                    if (resultParam.startsWith("resultStatus")) {
                        resultStatus = gatValue(resultParam, "resultStatus")
                    }
                    if (resultParam.startsWith("result")) {
                        result = gatValue(resultParam, "result")
                    }
                    if (resultParam.startsWith("memo")) {
                        memo = gatValue(resultParam, "memo")
                    }
                }
            }
        }

        /**
         * Takes the text after "key={" up to the last closing brace, or to the end when there is
         * none. For "memo={ok}" the prefix is 6 long and the last brace is at 8, giving "ok".
         */
        private fun gatValue(content: String, key: String): String {
            val prefix = "$key={"
            return content.substring(
                content.indexOf(prefix) + prefix.length,
                if (content.lastIndexOf("}") > 0) content.lastIndexOf("}") else content.length
            )
        }
    }

    @MainThread
    override fun channelPay(
        activity: FragmentActivity,
        payinfo: JSONObject,
        payCallBack: MethodCallBack?
    ) {
        val payData = payinfo.optJSONObject("paydata")
        var returnUrl = payData.optString("return_url")
        if (supportPay()) {
            // The SDK call blocks, so it runs on IO while the callback is invoked back on Main.
            CoroutineScope(Dispatchers.Main).launch {
                val result = withContext(Dispatchers.IO) {
                    val alipay = PayTask(activity)
                    alipay.pay(payData.optString("order_info"), true)
                }
                // An empty reply is reported as code -1 with return_code 9999 and a payment-failed
                // description. Any other reply gives code 0 with the parsed status and memo.
                if (result.isEmpty()) {
                    payCallBack?.onResult(
                        -1,
                        "{\"command\":\"alipay_result\",\"return_code\":\"9999\",\"description\":\"支付失败\",\"return_url\":\"$returnUrl\"}"
                    )
                } else {
                    val payResult = PayResult(result)
                    payCallBack?.onResult(
                        0,
                        "{\"command\":\"alipay_result\",\"return_code\":\"${payResult.resultStatus}\",\"description\":\"${payResult.memo}\",\"return_url\":\"$returnUrl\"}"
                    )
                }
            }
        } else {
            payCallBack?.onResult(
                -1,
                "{\"command\":\"alipay_result\",\"return_code\":\"9999\",\"description\":\"未安装支付宝\",\"return_url\":\"$returnUrl\"}"
            )
        }
    }

    override fun supportPay(): Boolean {
        return AppUtil.isAppInstalled("com.eg.android.AlipayGphone")
    }
}
