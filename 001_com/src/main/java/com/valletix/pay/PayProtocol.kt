/*
 * Contract for a payment channel: supportPay says whether it can be used, and channelPay starts a
 * payment and reports through the callback.
 */
package com.valletix.pay

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import com.valletix.utilkit.listener.MethodCallBack
import org.json.JSONObject

interface PayProtocol {

    @MainThread
    fun channelPay(
        activity: FragmentActivity,
        payinfo: JSONObject,
        payCallBack: MethodCallBack?
    )

    @MainThread
    fun supportPay(): Boolean
}
