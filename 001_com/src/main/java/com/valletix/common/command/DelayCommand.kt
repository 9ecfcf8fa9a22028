/*
 * Suspends for delayTime milliseconds, then runs the JSON action on the most recent usable
 * activity; if there is no such activity, nothing runs.
 */
package com.valletix.common.command

import com.valletix.common.extension.nativeAction
import com.valletix.manager.ActivityManager
import com.valletix.utilkit.listener.MethodCallBack

import kotlinx.coroutines.delay

import org.json.JSONObject

suspend fun delayCommand(delayTime: Long, action: JSONObject, callBack: MethodCallBack){
    delay(delayTime)
    ActivityManager.getRecentUsableActivity()?.get()?.apply {
        nativeAction(action, callBack)
    }
}
