/*
 * Handles share-related commands sent through CommandManager: opening a WeChat mini program or
 * customer-service chat, sharing from a JSON payload, and sharing a screenshot. Each handler runs
 * as an extension on CommandManager and depends on its handlerActivity, doing nothing or returning
 * early when it is null. The shareCallBack field links two commands. When context_share has no
 * "wxshare" object, it stores a callback and sends a "wxshare" command. The next command_wxshare
 * then hands its JSON to that callback instead of sharing, and clears it. The outcome of
 * context_share is reported back by sending an "nmshareresult" command.
 */
package com.valletix.share

import android.graphics.Bitmap
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.app.AppUtil
import com.valletix.common.base.dialog.CustomViewDialog
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.databinding.DialogWxKefuLayoutBinding
import com.valletix.extension.debugToast
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.service.IWebUtilService
import com.valletix.share.data.CommandShareData
import com.valletix.share.data.ShareImg
import com.valletix.utils.GetBitmap
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utilkit.utils.isNotEmpty
import com.valletix.wx.WXHelper
import com.therouter.TheRouter
import com.therouter.theRouterInited
import org.json.JSONObject

/**
 * 分享相关命令
 */
@CommandScope
object ICommandShareInterceptor : BaseModuleCommandInterceptor() {

    /**
     * Opens the mini program only when the WeChat package is installed; otherwise only a toast is
     * shown.
     */
    @CommandName(commandName = "command_openMiniProgram")
    fun CommandManager.commandOpenMiniProgram(data: JSONObject) {
        handlerActivity?.let {
            if (!AppUtil.isAppInstalled("com.tencent.mm")) {
                showToast("未安装微信客户端")
            } else {
                ShareEngine.openMiniProgram(it, data)
            }
        }
    }

    /**
     * Without WeChat installed, shows a dialog that loads the image from the "qrcode" field
     * instead of opening the chat; with WeChat, the whole payload goes to ShareEngine.
     */
    @CommandName(commandName = "command_openwx_customer_servicechat")
    fun CommandManager.commandOpenWxCustomerServiceChat(data: JSONObject) {
        if (!AppUtil.isAppInstalled("com.tencent.mm")) {
            handlerActivity?.let {
                val qrCodeUrl = data.optString("qrcode")
                CustomViewDialog.Builder<DialogWxKefuLayoutBinding>(it).bindingLayout(DialogWxKefuLayoutBinding::inflate)
                    .setCanceledOnTouchOutside(true)
                    .setDataConvertListener { dialog, bd: DialogWxKefuLayoutBinding ->
                        bd.btn1.throttleFirst {
                            dialog?.dismiss()
                        }
                        bd.dialogQrcodeImage.load(qrCodeUrl)
                    }.show()
            }
        } else {
            handlerActivity?.let {
                ShareEngine.openWxCustomerServiceChat(it, data)
            }
        }
    }

    @CommandName(commandName = "command_wxshare")
    fun CommandManager.commandWxShare(jsonObject: JSONObject) {
        // A pending callback from contextShare takes priority. The payload goes back to it with
        // code 0, and the callback is cleared so that a later wxshare command shares normally.
        if (shareCallBack != null) {
            shareCallBack?.onResult(0, jsonObject)
            shareCallBack = null
        } else {
            val json = jsonObject.toString()
            var shareData: CommandShareData? = null
            if (json.isNotEmpty()) {
                // A parse failure leaves shareData null, so nothing is shared; the error is only
                // logged and shown as a debug toast.
                try {
                    shareData = MoshiUtil.moshi.adapter<CommandShareData>(object : TypeReference<CommandShareData>() {}.type)
                        .fromJson(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$json")
                    debugToast("moshi-fromJson:${e.message}")
                }
            }
            val activity = handlerActivity
            if (shareData != null && activity != null) {
                // Status 100, 101 and 102 map to success, failure and cancel toasts; any other
                // value shows nothing.
                ShareHelper.share(activity, shareData.getShareParams()) { shareStatus ->
                    when (shareStatus) {
                        100 -> showToast("分享成功")
                        101 -> showToast("分享失败")
                        102 -> showToast("分享取消")
                    }
                }
            }
        }
    }

    @CommandName(commandName = "context_share")
    fun CommandManager.contextShare(data: JSONObject) {
        // Clears any leftover callback so an earlier unfinished request cannot receive this pass's
        // wxshare data.
        shareCallBack = null
        val activity = handlerActivity ?: return
        val shareType = data.optString("operation")
        val wxShareJson = data.optJSONObject("wxshare")
        // When the payload lacks "wxshare", it is fetched by sending a wxshare command. The
        // callback stores the reply under "wxshare" and re-runs this method with the same data,
        // which then takes the normal path.
        if (wxShareJson == null) {
            shareCallBack = object : MethodCallBack {
                override fun onResult(code: Int, description: Any?) {
                    if (description is JSONObject) {
                        data.put("wxshare", description)
                    }
                    contextShare(data)
                }
            }
            sendCommand("{\"command\" : \"wxshare\"}")
            return
        }

        // For "share", the nested object is processed as a new request, so its own "operation" and
        // "wxshare" keys drive the next pass.
        if (shareType == "share") {
            contextShare(wxShareJson)
            return
        }
        // Puts the operation under "shareType" in the payload handed to ShareHelper or ShareEngine
        // below.
        wxShareJson.put("shareType", shareType)
        val ignoreresult = data.optBoolean("ignoreresult")

        val shareList = wxShareJson.optJSONArray("sharelist")
        val noWx = wxShareJson.optJSONObject("no_wechat_action")
        //微信、微信朋友圈没有安装，执行NoWx配置命令
        if (noWx.isNotEmpty() && !WXHelper.isWXInstalled()) {
            handleCommand(noWx ?: return)
            return
        }

        //Whatsapp没有安装，执行NoWhatsApp配置命令
        val noWhatsApp = wxShareJson.optJSONObject("no_whatsapp_action")
        // The WeChat check runs first, so if both apps are missing and both fallbacks are set,
        // only the WeChat fallback runs.
        if (noWhatsApp.isNotEmpty() && !AppUtil.isAppInstalled("com.whatsapp")) {
            handleCommand(noWhatsApp ?: return)
            return
        }

        // A non-empty "sharelist" routes to ShareHelper; if parsing fails, control falls through
        // to ShareEngine.share below.
        if (shareList.isNotEmpty()) { //跳分享列表
            val json = wxShareJson.toString()
            var shareData: CommandShareData? = null
            if (json.isNotEmpty()) {
                try {
                    shareData = MoshiUtil.moshi.adapter<CommandShareData>(object : TypeReference<CommandShareData>() {}.type)
                        .fromJson(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$json")
                    debugToast("moshi-fromJson:${e.message}")
                }
            }
            if (shareData != null) {
                ShareHelper.share(activity, shareData.getShareParams()) {
                    // Only 100 counts as success. 102 becomes a cancel message and any other code
                    // a failure message, all passed to shareResult.
                    val status = it == 100
                    val msg = when (it) {
                        100 -> "分享成功"
                        102 -> "分享取消"
                        else -> "分享失败"
                    }
                    shareResult(status, shareType, ignoreresult, msg)
                }
                return
            }
        }

        // ShareEngine reports success as code 0, and its description becomes the failure message.
        ShareEngine.share(activity, wxShareJson, object : MethodCallBack {
            override fun onResult(code: Int, description: Any?) {
                LOG.i(TAG, "context_share->  code = $code ; desc = $description")
                shareResult(code == 0, shareType, ignoreresult, description)
            }
        })
    }

    /**
     * Sends an nmshareresult command whose "success" is the string "true" or "false" and whose
     * "type" comes from ShareEngine.getShareType. The command is sent in both branches;
     * ignoreResult only suppresses the toast. For example, a cancelled list share sends success
     * "false" and, unless ignored, a debug toast "分享取消". A null description falls back to the
     * generic failure text.
     */
    private fun CommandManager.shareResult(success: Boolean, operation: String, ignoreResult: Boolean, data: Any? = null) {
        val type = ShareEngine.getShareType(operation)
        val sendData = mapOf(
            "command" to "nmshareresult",
            "success" to success.toString(),
            "type" to type
        )
        if (success) {
            if (!ignoreResult) {
                showToast( "分享成功")
            }
            sendCommand(JSONObject(sendData))
        } else {
            if (!ignoreResult) {
                val msg = data?.toString() ?: "分享失败"
                debugToast(msg)
            }
            sendCommand(JSONObject(sendData))
        }
    }

    /**
     * Tries three screenshot sources in order: the web activity handler, then the web fragment
     * handler, then the activity's decor view. Each handler's Boolean return says whether it took
     * the request.
     */
    @CommandName(commandName = "command_screenshot")
    fun CommandManager.commandScreenShot(data: JSONObject) {
        val activity = handlerActivity ?: return
        // Used by the web handlers: the bitmap is saved to a file and shared as an image by its
        // path. The file is deleted when the share reports any result.
        val mMethodCallBack = object : GetBitmap {
            override fun bitmap(bitmap: Bitmap?) {
                if (bitmap == null) {
                    showToast("截屏失败！")
                } else {
                    ShareHelper.saveScreenFile(activity, bitmap) { file ->
                        if (file != null) {
                            val shareImg = ShareImg().also {
                                it.url_image = file.absolutePath
                            }
                            ShareHelper.share(activity, shareImg) {
                                file.delete()
                            }
                        }
                    }
                }
            }
        }
        // If TheRouter is not initialized, the service is null and the result counts as false, so
        // the next source is tried.
        val activityService = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + IWebUtilService::class)
            null
        } else {
            TheRouter.get(IWebUtilService::class.java)
        }
        val isWebActivity = activityService?.webActivityScreenShot(activity, data, mMethodCallBack) ?: false
        if (!isWebActivity) {
            val fragmentService = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 " + IWebUtilService::class)
                null
            } else {
                TheRouter.get(IWebUtilService::class.java)
            }
            val isWebFragment = fragmentService?.webFragmentScreenShot(fragment, data, mMethodCallBack) ?: false
            if (!isWebFragment) {
                // Last fallback captures the whole window view; a null file means nothing is
                // shared.
                val decorView = activity.window.decorView
                ShareHelper.screenShotSaveCompress(activity, decorView) { file ->
                    if (file != null) {
                        val shareImg = ShareImg().also {
                            it.url_image = file.absolutePath
                        }
                        ShareHelper.share(activity, shareImg) {
                            file.delete()
                        }
                    }
                }
            }
        }
    }
}
