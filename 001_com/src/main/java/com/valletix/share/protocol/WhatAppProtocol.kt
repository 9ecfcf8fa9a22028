/*
 * Shares a text message to WhatsApp by firing an ACTION_SEND intent pinned to the com.whatsapp
 * package. channelShare checks that the app is installed, builds the text from the request, and
 * reports success once it has handed the text to shareTextToWhatsApp, without waiting for any
 * result.
 */
package com.valletix.share.protocol

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.valletix.app.AppUtil
import com.valletix.extension.showToast
import com.valletix.share.data.CommandShareData
import com.valletix.utilkit.listener.MethodCallBack

import org.json.JSONObject

class WhatAppProtocol:ShareProtocol {
    override fun channelShare(activity: FragmentActivity, shareObject: CommandShareData, callBack: MethodCallBack?): Boolean {
        if (!AppUtil.isAppInstalled("com.whatsapp")){
            callBack?.onResult(9999, JSONObject(mapOf("description" to "未安装WhatsApp客户端")).toString())
            showToast("未安装WhatsApp客户端")
            return false
        }
        // Title and content are joined with no separator, and a null title or content is
        // skipped. The link follows on its own line.
        val content = StringBuilder()
        content.append(shareObject.share_title ?: "")
        content.append(shareObject.share_content ?: "")
        shareTextToWhatsApp(activity,"${content}\n${shareObject.url_link}")
        callBack?.success()
        return true
    }

    /**
     * If no activity handles the intent, startActivity throws ActivityNotFoundException. It is
     * caught here and shown as a toast, and the method returns normally either way.
     */
    fun shareTextToWhatsApp(context: Context,text:String){
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        // 设置包名为 WhatsApp
        intent.setPackage("com.whatsapp")

        // 放入文本
        intent.putExtra(Intent.EXTRA_TEXT, text)

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // 设备未安装 WhatsApp
            showToast("未安装 WhatsApp")
        }
    }


}
