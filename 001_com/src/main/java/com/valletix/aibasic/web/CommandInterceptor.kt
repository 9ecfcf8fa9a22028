/*
 * Hook that sees each parsed web command first; returning true skips the dialog's default
 * handling.
 */
package com.valletix.aibasic.web

import com.valletix.utilkit.listener.MethodCallBack

import org.json.JSONObject

interface CommandInterceptor {

    fun intercept(message: JSONObject, commandName: String, result: MethodCallBack): Boolean
}
