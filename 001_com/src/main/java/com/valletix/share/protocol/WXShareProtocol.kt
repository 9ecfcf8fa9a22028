/*
 * Routes a share request to WeChat through its open SDK and picks one message kind from the
 * request: a mini-program card when a "sharefriend" request names a mini-program id, a file when
 * shareFile is set, a web page when url_link is present, and otherwise a plain image. Paths that
 * use an image go through loadShareimage, which may load url_image asynchronously and store the
 * bitmap back into the request, so those sends happen inside its callback. Each path builds a
 * WXMediaMessage, wraps it in a SendMessageToWX.Req with a timestamped transaction and a scene,
 * and sends it through a newly created API handle. Two further entry points launch a mini-program
 * or open a customer-service chat without sharing anything.
 */
package com.valletix.share.protocol

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.valletix.app.AppUtil
import com.valletix.extension.showToast
import com.valletix.image.getBitmapByLoad
import com.valletix.share.data.CommandShareData
import com.valletix.share.util.ShareUtil
import com.valletix.utils.compress
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.wx.WXHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File

import org.json.JSONObject

class WXShareProtocol:ShareProtocol {

    /**
     * Returns false only when WeChat is missing, after reporting code 9999 and showing a toast.
     * Every other path returns true, even when the send happens later in a load callback or an
     * error is reported through callBack.
     */
    override fun channelShare(activity: FragmentActivity, shareObject: CommandShareData, callBack: MethodCallBack?):Boolean {
        if (!WXHelper.isWXInstalled()){
            callBack?.onResult(9999, JSONObject(mapOf("description" to "未安装微信客户端")).toString())
            showToast("未安装微信")
            return false
        }
        // Stored on the shared WXHelper before any branch runs, so each new share attempt replaces
        // the previous callback, including a file share that then fails on an empty path.
        WXHelper.shareCallBack = callBack
        //分享到小程序
        if (shareObject.shareType == "sharefriend"
            && !TextUtils.isEmpty(shareObject.mini_program_id)){
           // Mini-program cards always go to a chat session. A "sharefriend" request without
           // mini_program_id falls through to the file, web page or image branches.
           return shareMiniProgram(activity,shareObject,callBack)
        }

        //分享文件
        if (shareObject.shareFile){
            val fileObj = WXFileObject()
            if (shareObject.share_content.isNullOrEmpty()){
                callBack?.onResult(-1, JSONObject(mapOf("description" to "微信分享文件路径为空")).toString())
                return true
            }
            val file = File(shareObject.share_content!!)
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileProvider", file)
            } else {
                uri = Uri.fromFile(file)
            }
            // Lets the WeChat package read the Uri; without this grant the FileProvider content
            // Uri would be unreadable to it.
            activity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

            fileObj.filePath = uri.toString()

            val msg = WXMediaMessage()
            msg.mediaObject = fileObj

            // With no title, the file name is shown instead, e.g. "/sdcard/a/report.pdf" gives
            // "report.pdf".
            if (shareObject.share_title.isNullOrEmpty()) {
                msg.title = file.name
            } else {
                msg.title = shareObject.share_title
            }


            // Transaction ids are a type prefix ("file", "webpage", "img", "miniProgram") followed
            // by the current millisecond clock value.
            val transaction = "file" + System.currentTimeMillis()
            val req = SendMessageToWX.Req()
            req.transaction = transaction
            req.message = msg
            // Only "sharefriend" targets a chat session; any other shareType, including null,
            // posts to the timeline (Moments).
            req.scene =
                if (shareObject.shareType == "sharefriend") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            val api = WXAPIFactory.createWXAPI(activity, "wx_app_id_placeholder")
            api.sendReq(req)
            return true
        }


        if (!shareObject.url_link.isNullOrEmpty()) {//Webpage
            val webpage = WXWebpageObject()
            webpage.webpageUrl = shareObject.url_link

            val msg = WXMediaMessage(webpage)
            msg.title = shareObject.share_title
            msg.description = shareObject.share_content
            // The request is sent inside this callback, which may run after channelShare has
            // returned if the image must first be loaded from url_image. A web page is still sent,
            // without a thumbnail, when no image is available.
            loadShareimage(activity,shareObject){
                shareObject.shareImage?.let{//若有图片则加入缩略图
                    // Thumbnail bytes come from ShareUtil with a limit argument of 32768. The
                    // image branch passes 65536 to compress instead, and the mini-program branch
                    // passes 131072.
                    msg.thumbData = shareObject.shareImage?.let { ShareUtil.getWXThumbBitmapByteArray(it,32768) }
                }
                val transaction = "webpage" + System.currentTimeMillis()
                val req = SendMessageToWX.Req()
                req.transaction = transaction
                req.message = msg
                req.scene =
                    if (shareObject.shareType == "sharefriend") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                val api = WXAPIFactory.createWXAPI(activity, "wx_app_id_placeholder")
                api.sendReq(req)
            }
        } else {
            // With no url_link the share is a pure image. If neither shareImage nor url_image
            // yields a bitmap, nothing is sent and callBack receives -1.
            loadShareimage(activity,shareObject){
                shareObject.shareImage?.let {
                    val imgObj = WXImageObject(shareObject.shareImage)
                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj

                    // 设置缩略图
                    msg.thumbData = shareObject.shareImage?.let { it.compress(65536) }
                    val transaction = "img" + System.currentTimeMillis()
                    val req = SendMessageToWX.Req()
                    req.transaction = transaction
                    req.message = msg
                    req.scene =
                        if (shareObject.shareType == "sharefriend") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    val api = WXAPIFactory.createWXAPI(activity, "wx_app_id_placeholder")
                    api.sendReq(req)
                } ?: callBack?.onResult(-1, mapOf("description" to "wxshare img failed: load img failed"))

            }
        }
        return true
    }

    /**
     * 获取缩略图
     */
    private fun loadShareimage(context: Context,shareObject: CommandShareData,callBack:((bitmap: Bitmap?)->Unit)?){
        // Reuses a shareImage that is already set. Otherwise it loads url_image and writes the
        // result back to shareObject.shareImage, so a later call on the same request skips the
        // load. With no url_image the callback receives null immediately.
        shareObject.shareImage?.let {
            callBack?.invoke(shareObject.shareImage)
        } ?: run {
            if (shareObject.url_image.isNullOrEmpty()){
                callBack?.invoke(shareObject.shareImage)
            }
            else{
                context.getBitmapByLoad(shareObject.url_image){
                    shareObject.shareImage = it
                    callBack?.invoke(shareObject.shareImage)
                }
            }
        }
    }


    /**
     * webpageUrl comes from url_link, which this path does not require to be set. The card is sent
     * only when a cover bitmap is available; otherwise callBack receives -1 and nothing is sent.
     * The method returns true either way.
     */
    private fun shareMiniProgram(activity: FragmentActivity, shareObject: CommandShareData,callBack: MethodCallBack?):Boolean{
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = shareObject.url_link

        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = when(shareObject.mini_program_type){
            "test" -> 1
            "preview" -> 2
            else -> 0
        }
        miniProgramObj.userName = shareObject.mini_program_id      // 小程序原始id
        miniProgramObj.path = shareObject.mini_program_path            //小程序页面路径

        val msg = WXMediaMessage(miniProgramObj)
        msg.title = shareObject.share_title
        msg.description = shareObject.share_content
        loadShareimage(activity,shareObject){
            shareObject.shareImage?.let{
                msg.thumbData = shareObject.shareImage?.let { ShareUtil.getWXThumbBitmapByteArray(it,131072) }  // 小程序消息封面图片，小于128k

                val transaction = "miniProgram" + System.currentTimeMillis()
                val req = SendMessageToWX.Req()
                req.transaction = transaction
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession
                val api = WXAPIFactory.createWXAPI(activity, "wx_app_id_placeholder")
                api.sendReq(req)
            }?: callBack?.onResult(-1, mapOf("description" to "wxshare MiniProgram failed : load thumb image failed"))

        }

        return true
    }

    /**
     * 打开小程序
     */
    fun openMiniProgram(activity: FragmentActivity?, shareObject: CommandShareData):Boolean{
        // Checks the package directly rather than through WXHelper. The method returns the SDK's
        // sendReq result, so false means either that WeChat is missing or that sendReq refused the
        // request.
        if (!AppUtil.isAppInstalled("com.tencent.mm"))
            return false
        val req = WXLaunchMiniProgram.Req()
        req.userName = shareObject.mini_program_id // 填小程序原始id
        req.path = shareObject.mini_program_path                  //拉起小程序页面的可带参路径
        // 正式版:0，测试版:1，体验版:2
        req.miniprogramType = when(shareObject.mini_program_type){
            "test" -> 1
            "preview" -> 2
            else -> 0
        }
        // Uses the same type mapping as shareMiniProgram. The activity may be null here and is
        // passed straight to createWXAPI.
        return WXAPIFactory.createWXAPI(activity, "wx_app_id_placeholder").sendReq(req)
    }

    /**
     * 打开微信客服消息
     */
    fun openWxCustomerServiceChat(activity: FragmentActivity?, jsonObject: JSONObject?):Boolean {
        // Returns false when WeChat is absent, when jsonObject is null, or when the installed
        // WeChat reports a supported API level below 0x2800073A.
        if (!AppUtil.isAppInstalled("com.tencent.mm"))
            return false
        if (jsonObject == null)
            return false
        val iwxapi = WXAPIFactory.createWXAPI(activity, "wx_app_id_placeholder");
        val wxSdkVersion = iwxapi.getWXAppSupportAPI();
        if (wxSdkVersion >= 0x2800073A) {//微信版本是否支持客服会话
            val req = WXOpenCustomerServiceChat.Req();
            // optString turns missing keys into empty strings rather than null, so the request is
            // still sent with blank fields.
            req.corpId = jsonObject.optString("corpId");// 专属客服工号
            req.url = jsonObject.optString("url")// 客服咨询会话
            return iwxapi.sendReq(req);
        }
        return false
    }
}
