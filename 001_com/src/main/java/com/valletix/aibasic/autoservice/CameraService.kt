/*
 * Contract for opening a camera screen from a FragmentActivity with a JSON action; both open
 * methods declare JSONException, and the result variant also takes an ISendCommand.
 */
package com.valletix.aibasic.autoservice

import androidx.fragment.app.FragmentActivity
import com.valletix.aibasic.web.ISendCommand
import org.json.JSONException
import org.json.JSONObject

interface CameraService {
    fun isGlobal(): Boolean
    @Throws(JSONException::class)
    fun openAICamera(activity: FragmentActivity, actionJson: JSONObject)
    @Throws(JSONException::class)
    fun openAICameraForResult(activity: FragmentActivity, actionJson: JSONObject, sendCommand: ISendCommand)
}
