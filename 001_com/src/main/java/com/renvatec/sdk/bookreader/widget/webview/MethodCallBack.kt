/*
 * Carries the result of a bridge call. Implementers supply onResult, and the default methods wrap
 * the outcome as a JSON string: code 0 for success, and -1 for unhandled commands and default
 * failures.
 */
package com.renvatec.sdk.bookreader.widget.webview

import org.json.JSONException
import org.json.JSONObject

interface MethodCallBack {

    /**
     * 执行结果
     */
    fun onResult(code: Int, description: Any?)

    fun success() {
        this.onResult(0, JSONObject(mapOf("description" to "success")).toString())
    }

    @Throws(JSONException::class)
    fun commandFailUnSolve(commandName: String) {
        this.onResult(-1, JSONObject(mapOf("unsolve" to commandName)).toString())
    }

    fun fail(code: Int, description: String?) {
        // A null description is reported as "fail".
        this.onResult(code, JSONObject(mapOf("description" to (description ?: "fail"))).toString())
    }

    fun fail(description: String?) {
        this.fail(-1, description)
    }
}
