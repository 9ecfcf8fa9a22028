/*
 * Fetches the list of book cover grades and volumes and reports it through a callback, and also
 * opens a network-info screen. The fetch first checks that the SDK is initialised. It then runs
 * the repository call in a coroutine on the main dispatcher. A non-success response or any thrown
 * exception becomes a CustomError failure.
 */
package com.renvatec.pepsdk

import android.content.Context
import android.content.Intent
import com.renvatec.pepsdk.listener.OnAllBookListCallback
import com.renvatec.pepsdk.repository.PepAuthRepository
import com.renvatec.pepsdk.ui.activity.PepNetWorkInfoActivity
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 人教教材类
 */
object PepBookHelper {
    /**人教数据请求类*/
    private val pepAuthRepository: PepAuthRepository by lazy {
        // The repository is created on the first fetch that passes the init check.
        PepAuthRepository()
    }

    /**
     * 获取人教账号封面年级册别
     */
    fun getAllBookList(callBack: OnAllBookListCallback) {
        // This failure is reported synchronously on the caller's thread, before any coroutine
        // starts.
        if (!PdpSDKManager.hasInit()){
            callBack.onFail(SDKErrorCode.SDKNotInit)
            return
        }
        // The coroutine runs on the main dispatcher, so every callback from here fires on the main
        // thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val data = pepAuthRepository.getAllBookList()
                if (!data.isSuccess()) {
                    // 接口返回错误
                    callBack.onFail(
                        SDKErrorCode.CustomError(message = "接口返回错误:${data.errmsg}")
                    )
                    return@launch
                }
                // On success gradeList may still be null if the response had no booklist field.
                callBack.onSuccess(data.gradeList)
            } catch (e: Exception) {
                callBack.onFail(
                    SDKErrorCode.CustomError(message = "请求出错:${e.message}")
                )
            }
        }
    }

    fun openNetWorkInfoActivity(context: Context) {
        context.startActivity(Intent(context, PepNetWorkInfoActivity::class.java))
    }
}
