/*
 * Maps a payment command string to one of three channel protocols and starts the payment on it.
 * Each protocol is created once, on first use, under a lock.
 */
package com.valletix.pay

import androidx.fragment.app.FragmentActivity
import com.chinapay.mobilepayment.utils.Utils
import com.valletix.utilkit.listener.MethodCallBack
import org.json.JSONObject

object PayEngine {

    /**
     * These are mutable, and getPayProtocol compares against their current values, so changing one
     * changes which command selects that channel.
     */
    var PAY_TYPE_WX = "wxpayReq"
    var PAY_TYPE_ALI = "alipay"
    var PAY_TYPE_UPA = "chinapay"

    val wxPayProtocol by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        val payProtocol = WXPayProtocol()
        payProtocol
    }

    val aliPayProtocol by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        AliPayProtocol()
    }

    /**
     * The ChinaPay package name is set before the protocol is built.
     */
    val upaPayProtocol by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        /**
         * 可以修改默认包名
         */
        Utils.setPackageName("com.chinapay.mobilepayment")
        val payProtocol = UPAPayProtocol()
        payProtocol
    }

    private fun getPayProtocol(payType: String): PayProtocol? {
        return when (payType) {
            PAY_TYPE_WX -> wxPayProtocol
            PAY_TYPE_ALI -> aliPayProtocol
            PAY_TYPE_UPA -> upaPayProtocol
            else -> null
        }
    }

    fun payForType(
        activity: FragmentActivity, payinfo: JSONObject, callback: MethodCallBack?
    ) {
        var command = payinfo.optString("command")
        var payProtocol = getPayProtocol(command)
        // An unknown command throws instead of calling back, so the caller gets no result.
        if(payProtocol == null){
            throw IllegalStateException("【module：pay】 不支持的支付类型：$command")
        }
        payProtocol?.channelPay(activity, payinfo, callback)
    }

}
