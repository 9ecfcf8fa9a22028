/*
 * Reports textbook usage events to the UmsAgent analytics SDK, but only while the engine type set
 * through updateEngineType counts as RJ. init has to run first to set up UmsAgent. onBookOpened
 * records the open time, and onBookClosed later subtracts it to get the view duration. Both book
 * events build a JSONObject and pass it to onUmsAgentParamEventSyn, which adds the book fields to
 * the nested passive_type object and flattens it into a comma-joined key:value string on an
 * ActionParam. onUmsLogUpload sends free text as a separate log event and skips the engine-type
 * check.
 */
package com.renvatec.pepsdk.service.impl

import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.service.IBigDataService
import com.rjsz.frame.bigdata.ums.ActionParam
import com.rjsz.frame.bigdata.ums.UmsAgent
import org.json.JSONException
import org.json.JSONObject

class PepBigDataServiceImpl : IPepBigDataService, IBigDataService {
    private val TAG = "PepBigDataServiceImpl"
    /**
     * Every reporting method except onUmsLogUpload reads this to decide whether to send anything.
     */
    private var engineType: String? = null

    //人教图书打开时间戳
    private var pepBookOpenTime: Long = System.currentTimeMillis()

    override fun init() {
        //初始化SDK，第一个参数为上下文，第二个参数为appkey
        UmsAgent.init(PdpSDKManager.application, PdpSDKManager.config.appKey, false);
        //修改当前的产品productID
        UmsAgent.setProductID("1213");
    }

    /**
     * 传入当前用户id
     */
    override fun updateUserId(userId: String) {
        //设置用户账号
        UmsAgent.setUserID(userId);
    }

    /**
     * 传入当前书籍所属的引擎类型
     */
    override fun updateEngineType(engineType: String) {
        this.engineType = engineType
    }

    /**
     * 传入当前打开的图书信息
     */
    override fun onBookOpened(bookInfo: PdpSDKBookInfo) {
        if (!EngineType.isRJ(engineType)) return//只上报人教
        val jsonObject = JSONObject()
        jsonObject.put("action_type", "dd_digitalTextbooks_open")
        jsonObject.put("group_type", "人教点读_数字教材_打开")
        // The open time is reset here. A close with no prior open therefore measures from when
        // this object was created.
        pepBookOpenTime = System.currentTimeMillis()
        onUmsAgentParamEventSyn(jsonObject,bookInfo)
    }

    /**
     * 传入当前关闭时正在阅读的图书信息
     */
    override fun onBookClosed(bookInfo: PdpSDKBookInfo) {
        if (!EngineType.isRJ(engineType)) return//只上报人教
        val jsonObject = JSONObject()
        jsonObject.put("action_type", "dd_digitalTextbooks_view")
        jsonObject.put("group_type", "人教点读_数字教材_浏览")

        // Whole seconds, truncated by integer division: opened at 10000 ms and closed at 72500 ms
        // gives 62.
        val stayTime = (System.currentTimeMillis() - pepBookOpenTime) / 1000

        val passiveTypeJsonObj = JSONObject()
        passiveTypeJsonObj.put("view_duration", stayTime)
        // The fallback 0 becomes the string "0", so page_num always survives the empty-value
        // filter in onUmsAgentParamEventSyn.
        passiveTypeJsonObj.put(
            "page_num",//优先取右页页码，其次左页，都没有则为0
            bookInfo.rightPage?.pageNo ?: bookInfo.leftPage?.pageNo ?: 0
        )
        jsonObject.put("passive_type", passiveTypeJsonObj)

        onUmsAgentParamEventSyn(jsonObject,bookInfo)

    }

    /**
     * 上报被动类型参数，附带图书基本信息
     */
    @Throws(JSONException::class)
    override fun onUmsAgentParamEventSyn(jsonObject: JSONObject, bookInfo: PdpSDKBookInfo) {
        if (!EngineType.isRJ(engineType)) return//只上报人教
        // When the caller gave no passive_type, as onBookOpened does, a standalone object collects
        // the book fields for the string built below.
        var passiveTypeJsonObj = jsonObject.optJSONObject("passive_type")
        if(passiveTypeJsonObj == null){
            passiveTypeJsonObj = JSONObject()
        }

        passiveTypeJsonObj?.let {
            it.put("textbook_id", bookInfo.bookId)//教材ID
            it.put("textbook_name", bookInfo.bookName)//教材名称
            it.put("zxxkc", bookInfo.categoryLesson)
            it.put("is_pay", if (bookInfo.isBuy) "是" else "否")//是否付费
        }

        NBLog.d(PrinterType.PDP_RJ, TAG, "UmsAgentParam : $jsonObject")

        val actionParam = ActionParam()
        actionParam.action_type = jsonObject.optString("action_type")
        // If the caller set no action_title, the fixed default title is sent.
        actionParam.action_title = jsonObject.optString("action_title","sys_999999")
        actionParam.group_type = jsonObject.optString("group_type")
        var result = ""
        //遍历passive_type
        for (key in passiveTypeJsonObj!!.keys()) {
            val value: String = passiveTypeJsonObj!!.optString(key)
            if(value.isNullOrEmpty()) continue
            result += "$key:${value}" + ","
        }
        actionParam.passive_type = result
        UmsAgent.onParamEventSyn(actionParam)
    }

    /**
     * 上报日志
     */
    override fun onUmsLogUpload(text: String?) {
        // Null text sends nothing. Otherwise one log event is sent with a fixed title and request
        // value and the text as its result.
        text?.let {
            val actionParam = ActionParam()
            actionParam.action_title = "sys_400003"
            actionParam.request = "diandu-sdk-c"
            actionParam.result = it
            UmsAgent.onParamEventSyn(actionParam)
        }
    }
}
