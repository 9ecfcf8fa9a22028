/*
 * Handles payment commands from the CommandManager: starting a payment, reporting which channels
 * the device supports, and dispatching a payment success. The three pay commands all go through
 * payForType, which hands the data to PayEngine and sends back whatever description the channel
 * returns. Success handling branches on bookid: book purchases go to the IPaySuccess service from
 * TheRouter, and anything else becomes a local broadcast.
 */
package com.valletix.pay

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.app.AppUtil
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.extension.debugToast
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.therouter.TheRouter
import com.therouter.getApplicationContext
import com.therouter.theRouterInited
import org.json.JSONObject

@CommandScope
object ICommandPayInterceptor : BaseModuleCommandInterceptor() {

    /**
     * Needs the handler activity; without one the request is dropped and no callback is made. The
     * result code is ignored, and only the description string is sent back as a command.
     */
    private fun CommandManager.payForType(data: JSONObject) {
        val activity: FragmentActivity? = handlerActivity
        if (activity == null) {
            return
        }
        // The channel is chosen from the data's own "command" field, not from which annotated
        // method received it. An unsupported value makes PayEngine throw.
        PayEngine.payForType(activity, data, object : MethodCallBack {
            override fun onResult(code: Int, description: Any?) {
                sendCommand("$description")
            }
        })
    }

    @CommandName(commandName = "command_wxpayReq")
    fun CommandManager.commandWxPayReq(data: JSONObject) {
        payForType(data)
    }

    @CommandName(commandName = "command_alipay")
    fun CommandManager.commandAliPay(data: JSONObject) {
        payForType(data)
    }

    @CommandName(commandName = "command_chinapay")
    fun CommandManager.commandChinaPay(data: JSONObject) {
        payForType(data)
    }

    @CommandName(commandName = "command_query_all_support_pay")
    fun CommandManager.commandQueryAllSupportPay() {
        val jsonData = JSONObject()
        jsonData.put("command", "client_support_pay")
        jsonData.put("alipay", PayEngine.aliPayProtocol.supportPay())
        jsonData.put("wxpay", PayEngine.wxPayProtocol.supportPay())
        jsonData.put("isTablet", AppUtil.isTablet())
        val chinapay = PayEngine.upaPayProtocol.supportPay()
        jsonData.put("chinapay", chinapay)
        // When chinapay is supported, the reply waits until getSEPayinfo calls back, so it is sent
        // later than in the other branch.
        if (chinapay) {
            PayEngine.upaPayProtocol.getSEPayinfo {
                sendCommand(jsonData)
            }
        } else {
            sendCommand(jsonData)
        }
    }

    @CommandName(commandName = "command_paysuccess")
    fun CommandManager.commandPaySuccess(jsonObject: JSONObject) {
        val bookId = jsonObject.optString("bookid")
        val sdkId = jsonObject.optString("sdkid")
        val type = jsonObject.optString("type")
        val productType = jsonObject.optString("product_type")
        val productId = jsonObject.optString("product_id")
        LOG.d(TAG, "command_paysuccess-> bookId=$bookId,sdkid=$sdkId,type=$type,product_type=$productType,product_id=$productId")
        if (bookId.isNotEmpty()) {//书籍支付
            val activity: FragmentActivity? = handlerActivity
            if (activity == null) {
                LOG.e(TAG, "command_paysuccess->  activity为空，无法分发购买成功消息")
                debugToast("command_paysuccess:activity为空")
                return
            }
            // TheRouter.get is only called after TheRouter is initialized. Otherwise paySuccess
            // stays null, and the success is skipped apart from a log line.
            val paySuccess = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 ${IPaySuccess::class}")
                null
            } else {
                TheRouter.get(IPaySuccess::class.java)
            }
            paySuccess?.paySuccess(
                activity, sdkId, bookId, type, productType, PaySuccessType.BUY_BOOK
            )
        } else {
            // Without a bookid, the purchase is announced through LocalBroadcastManager carrying
            // product_id. The activity is preferred as the context, with the application context
            // as the fallback.
            val intent = Intent("jalrorix.action.pay_result")
            intent.putExtra("product_id",productId)
            //购买成功广播
            val context: Context? = handlerActivity ?: getApplicationContext()
            if (context != null) {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)
            } else {
                LOG.e(TAG,"command_paysuccess-> 支付成功回调中，无法获取context，无法发送购买成功广播")
                debugToast("command_paysuccess 无法发送广播")
            }
        }
    }

}
