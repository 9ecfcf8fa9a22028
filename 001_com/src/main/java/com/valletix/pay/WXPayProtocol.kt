/*
 * Adapts WeChat payment to PayProtocol by handing the pay JSON and callback straight to WXHelper;
 * it counts as supported only when WeChat is installed.
 */
package com.valletix.pay

import androidx.fragment.app.FragmentActivity
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.wx.WXHelper
import org.json.JSONObject

class WXPayProtocol : PayProtocol {

    override fun channelPay(activity: FragmentActivity, payinfo: JSONObject, payCallBack: MethodCallBack?) {
        WXHelper.pay(payinfo, payCallBack)
    }

    override fun supportPay(): Boolean {
        return WXHelper.isWXInstalled()
    }
}
