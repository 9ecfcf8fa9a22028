/*
 * Host-app hooks for the reader: load success or failure, book open and close, page and
 * orientation changes, back and button presses, evaluation results and generic events, most
 * receiving the current PdpSDKBookInfo. Methods with bodies are optional defaults; the others must
 * be implemented.
 */
package com.renvatec.sdk.callback

import android.content.Context
import com.renvatec.sdk.data.BuyDialogStyleConfig
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.init.manager.IBookController
import org.json.JSONException

interface PdpSDKCallback {
    /**
     * 购买提示框
     */
    fun showBuyAlert(context: Context,data: PdpSDKBookInfo):Boolean {
        return false
    }
    /**
     * Returns a new default BuyDialogStyleConfig unless overridden.
     */
    fun defaultBuyAlertStyle(data: PdpSDKBookInfo): BuyDialogStyleConfig {
        return BuyDialogStyleConfig()
    }
    /**
     * 阅读器加载 成功
     */
    fun onReaderLoadSuccess(data: PdpSDKBookInfo)

    /**
     * The controller may be null, so implementations must handle its absence.
     */
    fun bookControllerCallback(data: PdpSDKBookInfo,controller: IBookController?)


    fun onReaderLoadFail(throwable: Throwable)

    fun bookOpened(data: PdpSDKBookInfo)

    fun bookClosed(data: PdpSDKBookInfo)

    fun onBookPageChanged(data: PdpSDKBookInfo)

    fun onOrientationChanged(isLandscape:Boolean, data: PdpSDKBookInfo){}

    fun onBackPress(data: PdpSDKBookInfo):Boolean{
        return false
    }

    @Throws(JSONException::class)
    fun onButtonPress(button: PdpSDKButton, data: PdpSDKBookInfo)

    /**
     * 批量题评测
     */
    fun onWholePageEvalResult(data: PdpSDKBookInfo,list:List<SimpleEvaluationResult>){}

    /**
     * 单个评测
     */
    fun onEvalResult(data: PdpSDKBookInfo,result: SimpleEvaluationResult){}

    fun onEvent(event:PDPSDKEvent,data: PdpSDKBookInfo){}

}
