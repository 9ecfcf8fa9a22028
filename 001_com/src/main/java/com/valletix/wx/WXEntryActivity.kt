/*
 * Receives the callbacks the WeChat SDK delivers to the app and routes them into the app before
 * finishing. onCreate hands the launching intent to the SDK, which calls onReq for requests from
 * WeChat and onResp for results of actions the app started. Message and mini-program payloads
 * become JSON commands run through ICommandService once AbsAppProtocol has started the main
 * activity. Login and share results go to one-shot callbacks held on WXHelper.
 */
package com.valletix.wx

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.valletix.app.AbsAppProtocol
import com.valletix.service.ICommandService
import com.valletix.logkit.LOG
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.therouter.TheRouter
import com.therouter.theRouterInited
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONObject

class WXEntryActivity : Activity(), IWXAPIEventHandler, CancelAdapt {

    override fun onCreate(savedInstanceState: Bundle?) {
        // No transition animation is used, so this short-lived activity opens and closes without a
        // visible animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(
                intent, this
            )
        ) {
            // The SDK did not handle the intent, so neither onReq nor onResp will run.
            finish()
        }
    }

    // 通过TheRouter获取ICommandService，未初始化时返回null
    private fun getCommandService(): ICommandService? {
        // When TheRouter is not initialised, callers get null and their safe calls skip the
        // command.
        return if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + ICommandService::class)
            null
        } else {
            TheRouter.get(ICommandService::class.java)
        }
    }

    override fun onReq(req: BaseReq) {
        if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            val messageExt = (req as ShowMessageFromWX.Req).message?.messageExt
            // A non-empty extension is parsed as JSON, and a parse failure finishes without
            // opening the main activity; an empty extension still opens it.
            if (!TextUtils.isEmpty(messageExt)){
                if (messageExt != null) {
                    try {
                        val jsonObject = JSONObject(messageExt)
                        // finish runs inside the callback, so this activity stays alive until the
                        // main activity is ready and the command has run.
                        AbsAppProtocol.instance.startMainActivity(this) { context ->
                            getCommandService()?.executeCommand(context, jsonObject)
                            finish()
                        }
                    } catch (e: Exception) {
                        finish()
                    }
                }

            }else{
                AbsAppProtocol.instance.startMainActivity(this) {
                    finish()
                }
            }
        }else{
            finish()
        }
    }

    override fun onResp(resq: BaseResp) {
        if (resq is SendAuth.Resp) {
            val code = resq.code
            // The callback is cleared after one call so a later response cannot reach it.
            WXHelper.authCallBack?.onResult(true, code)
            WXHelper.authCallBack = null
            finish()
        } else if (resq is WXLaunchMiniProgram.Resp) {
            try {
                // The mini program's extMsg is parsed as a URI and converted to a command; any
                // exception finishes without starting the main activity.
                val jsonObject = getCommandService()?.dealUri(Uri.parse(resq.extMsg))
                AbsAppProtocol.instance.startMainActivity(this) { context ->
                    getCommandService()?.executeCommand(context, jsonObject)
                    finish()
                }
            } catch (e: Exception) {
                finish()
            }
        } else {
            // Any other response is treated as a share result: the error code and error string go
            // to the share callback, which is then cleared.
            WXHelper.shareCallBack?.onResult(resq.errCode, mapOf("description" to resq.errStr))
            WXHelper.shareCallBack = null
            finish()
        }
    }
}
