/*
 * Declares the contract for big-data tracking: set up with init, keep user and engine identity
 * current, report textbook open and close events, and sync agent parameters to the web layer.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.PdpSDKBookInfo
import org.json.JSONException
import org.json.JSONObject

interface IPepBigDataService {

    /**
     * 初始化大数据埋点
     */
    fun init()

    /**
     * 更新userId
     */
    fun updateUserId(userId: String)

    /**
     * 更新引擎类型
     */
    fun updateEngineType(engineType: String = "engine_sdk_renjiao")

    /**
     * 当教材打开时调用
     */
    fun onBookOpened(bookInfo: PdpSDKBookInfo)

    /**
     * 当教材关闭时调用
     */
    fun onBookClosed(bookInfo: PdpSDKBookInfo)

    /**
     * 调用web的方法同步agent携带的参数
     */
    @Throws(JSONException::class)
    fun onUmsAgentParamEventSyn(umsInfo: JSONObject, bookInfo: PdpSDKBookInfo)
}
