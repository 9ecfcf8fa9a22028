package com.valletix.shanyan.callback

import org.json.JSONException

/**
 * onResult may throw JSONException, so callers have to catch it.
 */
interface SyResultCallBack {
    /**
     * 结果回调
     *
     * @param code 失败code 或者 成功token
     * @param result 失败resultJson 或者成功phone
     */
    @Throws(JSONException::class)
    fun onResult(code: Int, result: String?)
}
