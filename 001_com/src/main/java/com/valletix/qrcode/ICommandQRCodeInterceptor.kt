/*
 * Starts the QR scan screen for two commands and turns the scanned text into a follow-up command.
 * Both handlers first ask for camera permission. On success they place a one-shot lambda in
 * QRScanActivity.callBack and then start the activity. The activity calls that lambda once with
 * the decoded text and clears it. The first handler makes a command from the text with
 * CommandManager.dealUri and runs it locally. Before running an http/https link whose host is not
 * on the IUtilsService whitelist, it asks the user to confirm. The second handler sends the raw
 * text back as a "postscanQRCode" command.
 */
package com.valletix.qrcode

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.service.IUtilsService
import com.valletix.logkit.LOG
import com.valletix.utils.PermissionUtil
import com.therouter.TheRouter
import com.therouter.theRouterInited
import org.json.JSONObject

@CommandScope
object ICommandQRCodeInterceptor : BaseModuleCommandInterceptor() {
    //扫码
    @CommandName(commandName = "command_nblocalScanQrCode")
    fun CommandManager.commandNbLocalScanQrCode(data: JSONObject) {
        // With no current activity there is nothing to request permission from or launch, so the
        // command is dropped without feedback.
        val activity = activity ?: return
        PermissionUtil.requestPermission(
            activity, Manifest.permission.CAMERA
        ) { isSuccess ->
            if (isSuccess) {
                val intent = Intent(activity, QRScanActivity::class.java)
                // The callback is set before startActivity so that it is in place when a result
                // arrives. The scanner clears it after one use, so each run of this command
                // installs its own.
                QRScanActivity.callBack = { scanRes ->
                    if (!scanRes.isNullOrEmpty()) {
                        //处理二维码结果对象
                        val uri = Uri.parse(scanRes)
                        // Every branch below dispatches this same object built by dealUri. Only
                        // the browser button changes it.
                        val jsonObject = CommandManager.dealUri(uri)
                        if (uri.scheme == "https" || uri.scheme == "http") {
                            //https/http域名类型
                            val utilsService = if (!theRouterInited()) {
                                LOG.d("getProvider -> TheRouter未初始化 ${IUtilsService::class}")
                                null
                            } else {
                                TheRouter.get(IUtilsService::class.java)
                            }
                            // A link opens directly only when both checks pass. A null service or
                            // a host outside the list shows the dialog.
                            if (utilsService != null && utilsService.inQrHostWhiteList(uri.host)) {
                                //扫到白名单内的二维码了 直接打开
                                handleCommand(jsonObject, null)
                            } else {
                                //弹出弹窗确认
                                CommonDialog.Builder(activity)
                                    .setTitle("⚠️警告⚠️")
                                    .setContent("该链接${scanRes}为外部链接，打开存在一定的风险，确定要打开吗？")
                                    .setFirstButton("在App内打开") { dialog, which ->
                                        handleCommand(jsonObject, null)
                                        // The dialog is closed after the command has been handed
                                        // off.
                                        dialog?.dismiss()
                                    }
                                    .setSecondButton("使用系统浏览器打开") { dialog, which ->
                                        jsonObject.put("command", "openurl")
                                        // Only the "command" field is overwritten with "openurl".
                                        // Every other field that dealUri produced is passed on
                                        // unchanged.
                                        handleCommand(jsonObject, null)
                                        dialog?.dismiss()
                                    }
                                    .setThirdButton("取消")
                                    .show()
                            }

                        } else {
                            //不是http/https协议类型，直接自己处理
                            handleCommand(jsonObject, null)
                        }
                    }
                }
                // If permission is denied, nothing is launched and no callback is installed.
                activity.startActivity(intent)
            }
        }
    }

    //普通扫码
    @CommandName(commandName = "command_scanQRCode")
    fun CommandManager.commandScanQRCode(data: JSONObject) {
        val activity = activity ?: return
        PermissionUtil.requestPermission(
            activity, Manifest.permission.CAMERA
        ) { isSuccess ->
            if (isSuccess) {
                val intent = Intent(activity, QRScanActivity::class.java)
                QRScanActivity.callBack = { scanRes ->
                    if (!scanRes.isNullOrEmpty()) {
                        //处理二维码结果对象
                        val jsonObject = JSONObject()
                        // Unlike the handler above, this one does no URI parsing or host check.
                        // The raw text goes back under "res" for the receiver to handle.
                        jsonObject.put("command", "postscanQRCode")
                        jsonObject.put("res", scanRes)
                        sendCommand(jsonObject)
                    }
                }
                activity.startActivity(intent)
            }
        }
    }
}
