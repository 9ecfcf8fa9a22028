/*
 * SDK contract that reports version and type strings and logs a user id in or out; each of these
 * calls reports back through a callback with a success flag and an optional JSON result.
 */
package com.valletix.aibasic.sdk

import android.app.Activity
import org.json.JSONObject

typealias Login = (isSuccess: Boolean, result: JSONObject?) -> Unit
typealias Logout = (isSuccess: Boolean, result: JSONObject?) -> Unit

interface IAssistant {
    fun versionName(): String
    fun versionCode(): String
    fun sdkType(): String
    fun login(activity: Activity, userId: String, loginResultCallback: Login)
    fun logout(activity: Activity, userId: String, logoutResultCallback: Logout)
}
