/*
 * Receives WeChat SDK callbacks and hands pay results to WXHelper.payCallBack. The activity parses
 * its launch intent in onCreate. It closes itself when the intent is not handled, and after any
 * response.
 */
package com.valletix.wx

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import me.jessyan.autosize.internal.CancelAdapt

class WXPayEntryActivity : Activity(), IWXAPIEventHandler, CancelAdapt {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onResp(resq: BaseResp) {
        // Responses other than pay are ignored, but the activity still finishes.
        if (resq.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXHelper.payCallBack?.run {
                this.onResult(resq.errCode, mapOf("description" to resq.errStr))
            }
        }
        finish()
    }

    override fun onReq(req: BaseReq) {
    }
}
