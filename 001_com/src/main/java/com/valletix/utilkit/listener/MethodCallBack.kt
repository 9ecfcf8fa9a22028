/*
 * Wraps one abstract onResult(code, description) with default helpers that each send a one-key
 * JSON object string: code 0 for success, -1 for the one-argument fail and for an unhandled
 * command name.
 */
package com.valletix.utilkit.listener

import org.json.JSONException
import org.json.JSONObject

interface MethodCallBack {

    fun onResult(code: Int, description: Any?)

    @Throws(JSONException::class)
    fun commandFailUnSolve(commandName: String) {
        onResult(-1, JSONObject(mapOf("unsolve" to commandName)).toString())
    }

    fun fail(code: Int, description: String?) {
        // A null description is sent as "fail".
        onResult(
            code,
            JSONObject(
                mapOf("description" to (description ?: "fail"))
            ).toString()
        )
    }

    fun fail(description: String?) {
        fail(
            -1,
            description
        )
    }

    fun success() {
        onResult(0, JSONObject(mapOf("description" to "success")).toString())
    }
}
