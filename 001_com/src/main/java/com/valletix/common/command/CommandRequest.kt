/*
 * Sends a one-off HTTP request described by a command. POST goes either as form fields or as a raw
 * JSON body, chosen by formater, and any other method goes as GET. The response is ignored. Any
 * exception, including one from a null url, is logged here rather than thrown to the caller.
 */
package com.valletix.common.command

import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.logkit.LOG

import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

suspend fun  commandRequest(method: String, formater: String, parameters: JSONObject, url: String?){
    try {
        val service = NetworkModule.retrofit.create(CommonService::class.java)

        // The method match ignores case, so "post" and "POST" both take this branch; any other
        // value, such as "PUT", falls through to GET.
        if (method.equals("POST", ignoreCase = true)) {
            //post请求
            //目前只支持json、form类型请求。

            if (formater == "form") {
                val raw = parameters.toString()
                val moshi = MoshiUtil.moshi
                var map: Map<String, Any?>? = null
                if (raw.isNotEmpty()) {
                    try {
                        // If parsing fails, map stays null, so the form is sent with no fields
                        // instead of the request being dropped.
                        map = moshi.adapter<Map<String, Any?>>(CommandRequestTypeReference().type).fromJson(raw)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$raw")
                        debugToast("moshi-fromJson:${e.message}")
                    }
                }
                service.commonFormPost(url!!, map.orEmpty() as Map<String, Any>)

            } else {
                //  application/json请求
                val raw = parameters.toString()
                val body = raw.toRequestBody()
                service.commonJsonPost(url!!, body)
            }
        } else {
            //get请求
            service.commonGet(url!!)
        }
    } catch (e: Exception) {
        LOG.e("ICommandBase", "command_request exception: ", e)
    }
}
