/*
 * Wraps the one-key login SDK with lazy init, a cached phone pre-fetch and a queue of login
 * callbacks. Enabling runs init, which initializes the SDK and then pre-fetches with one retry;
 * get returns the cached result, or initializes and fetches on demand. shanInitSuccess and
 * shanYanInfo are shared by both paths, so a successful init is not repeated and a non-empty cache
 * answers get at once.
 */
package com.valletix.shanyan.manager

import android.content.Context
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.valletix.manager.ActivityManager
import com.valletix.shanyan.callback.SyResultCallBack
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils

object ShanYanOneKeyManager {

    private const val TAG = "ShanYanOneKeyManager"

    private const val CODE_SUCCESS = 1022

    /**
     * Disabling does not reset the init state or the cached result.
     */
    var shanYanEnable = false
        set(value) {
            field = value
            if (value) {
                init(ActivityManager.application)
            }
        }

    private var shanInitSuccess = false
    private var shanYanInfo = ""

    fun init(context: Context) {
        // Skipped for a logged-in user; a failed init leaves shanInitSuccess false, so a later
        // call tries init again.
        if (!shanYanEnable || UserUtils.isRealLogin()) {
            return
        }
        if (shanInitSuccess) {
            return
        }
        shanYanInfo = ""
        OneKeyLoginManager.getInstance().setDebug(false)

        // No callback is passed here, so retry defaults to true and a failed pre-fetch is tried
        // once more.
        oneKeyInit(context) {
            if (shanInitSuccess) {
                getPhoneNumber(6)
            }
        }
    }

    private fun oneKeyInit(context: Context, callBack: () -> Unit) {
        OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID") { code, result ->
            shanInitSuccess = isSuccess(code)
            LOG.d(TAG, "init(), code = $code, result = $result, initSuccess = $shanInitSuccess")
            callBack()
        }
    }

    fun get(context: Context, outTime: Int, callBack: (code: Int, result: String) -> Unit) {
        if (!shanYanEnable) {
            callBack(-1, "")
            return
        }
        if (shanYanInfo.isNotEmpty()) {
            callBack(CODE_SUCCESS, shanYanInfo)
            return
        }
        // Passing a callback makes retry false, so callers of get see a single attempt.
        if (shanInitSuccess) {
            getPhoneNumber(outTime, callBack)
        } else {
            oneKeyInit(context) {
                if (shanInitSuccess) {
                    getPhoneNumber(outTime, callBack)
                } else {
                    callBack(-1, "")
                }
            }
        }
    }

    private fun setTimeOutForPreLogin(second: Int) {
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(second)
    }

    private fun getPhoneNumber(
        outTime: Int,
        callBack: ((code: Int, result: String) -> Unit)? = null,
        retry: Boolean = callBack == null
    ) {
        setTimeOutForPreLogin(outTime) //闪验预取号超时时间
        OneKeyLoginManager.getInstance().unregisterGetPhoneInfoListener()
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            LOG.d(TAG, "getPhoneNumber(), 闪验预取号code = $code , result = $result, retry = $retry")
            OneKeyLoginManager.getInstance().unregisterGetPhoneInfoListener()
            if (isSuccess(code)) {
                shanYanInfo = result
            } else {
                shanYanInfo = ""
                if (retry) {
                    LOG.i(TAG, "getPhoneNumber(), 失败重试")
                    // single retry, no further retries after this one
                    getPhoneNumber(outTime, retry = false)
                }
            }
            // When a retry is started, the caller still gets the first failure code; the retry
            // only refreshes the cache.
            callBack?.invoke(code, result!!)
        }
    }

    fun oneKeyLogin(callBack: SyResultCallBack) {
        callbacks.add(callBack)
        // Each result removes the oldest callback but calls it only if the queue is then empty:
        // with A and B queued, the first result drops A and B gets the second.
        OneKeyLoginManager.getInstance().loginAuth { code, result ->
            if (callbacks.size > 0) {
                val cb = callbacks.removeAt(0)
                if (callbacks.isEmpty()) {
                    cb.onResult(code, result)
                }
            }
        }
    }

    private val callbacks = mutableListOf<SyResultCallBack>()

    fun isSuccess(code: Int): Boolean {
        return code == 1022
    }
}
