/*
 * Runs a card-payment flow through an external payment activity and reports the outcome to a
 * MethodCallBack as a JSON string tagged "chinapay_result". channelPay checks supportPay first,
 * launches MainActivity with the order data, and then reads the result from Utils.getResultInfo()
 * inside the launch callback. getSEPayinfo queries which handset payment types are available and
 * answers asynchronously through its completion lambda.
 */
package com.valletix.pay

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.chinapay.mobilepayment.activity.MainActivity
import com.chinapay.mobilepayment.utils.Utils
import com.valletix.extension.launchForResult
import com.valletix.manager.ActivityManager
import com.valletix.utilkit.listener.MethodCallBack
import com.unionpay.UPQuerySEPayInfoCallback
import org.json.JSONObject

class UPAPayProtocol : PayProtocol {
    override fun channelPay(activity: FragmentActivity, payinfo: JSONObject, payCallBack: MethodCallBack?) {
        val payData = payinfo.optJSONObject("paydata")
        // returnUrl is echoed back in both replies and is null when payinfo has no "paydata"
        // object.
        val returnUrl = payData?.optString("MerPageUrl")
        if (supportPay()) {
            val mode = payinfo.optString("mode")
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("mode", mode)
            intent.putExtra("orderInfo", payData?.toString())
            // The callback reads the outcome from Utils.getResultInfo() rather than from a
            // returned intent; if that is null or respCode is empty, payCallBack is never called.
            activity.launchForResult(intent) {
                val upPayResultBean = Utils.getResultInfo()
                if (upPayResultBean != null) {
                    val respCode: String? = upPayResultBean.respCode
                    val respMsg: String? = upPayResultBean.respMsg
                    if (!TextUtils.isEmpty(respCode)) {
                        // order_info is filled only when respCode is "0000"; any other code sends
                        // an empty string, e.g. respCode "1001" gives "order_info":"".
                        val payResult = "{\"command\":\"chinapay_result\",\"return_code\":\"" + respCode + "\",\"description\":\"" + respMsg + "\",\"return_url\":\"" + returnUrl + "\",\"order_info\":\"" + (if (respCode == "0000") upPayResultBean.orderInfo else "") + "\"}"
                        payCallBack?.onResult(RESULT_OK, payResult)
                    }
                }
            }
        } else {
            // When supportPay is false, no activity is launched and the reply carries return_code
            // "9999". Both branches report RESULT_OK, so callers must read return_code.
            val payResult = "{\"command\":\"chinapay_result\",\"return_code\":\"9999\",\"description\":\"未安装云闪付\",\"return_url\":\"$returnUrl\"}"
            payCallBack?.onResult(RESULT_OK, payResult)
        }
    }

    override fun supportPay(): Boolean {
        return Utils.checkInstalled(ActivityManager.application)
    }

    /**
     * 查询可用手机支付信息
     */
    fun getSEPayinfo(complete: (String?) -> Unit) {
        Utils.getSEPayinfo(ActivityManager.application, object : UPQuerySEPayInfoCallback {
            /**
             * 查询成功回调，按 seType 编码标记各手机支付是否可用
             * @param  seName 手机模拟名称
             * @param  seType 手机模拟类型编码
             */
            override fun onResult(seName: String?, seType: String?, type: Int, b: Bundle?) {
                // The result is comma-separated JSON members with no enclosing braces, so the
                // caller must wrap it. Each key is true only when seType equals its listed code,
                // so at most one key is true.
                val json =
                        "\"huaweipay\":" + ("04" == seType) + "," + "\"mipay\":" + ("25" == seType) + "," + "\"samsungpay\":" + ("02" == seType) + "," + "\"ztepay\":" + ("21" == seType) + "," + "\"vivopay\":" + ("33" == seType) + "," + "\"mzpay\":" + ("27" == seType) + "," + "\"lspay\":" + ("30" == seType) + "," + "\"czpay\":" + ("32" == seType)
                complete(json)
            }

            /**
             * 查询失败回调，全部标记为不可用
             */
            override fun onError(seName: String?, seType: String?, errorCode: String?, errorDesc: String?) {
                // Same keys as onResult, all false.
                complete("\"huaweipay\":false,\"mipay\":false,\"samsungpay\":false,\"ztepay\":false,\"vivopay\":false,\"mzpay\":false,\"lspay\":false,\"czpay\":false")
            }

        })
    }
}
