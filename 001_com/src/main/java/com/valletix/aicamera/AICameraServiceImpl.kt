/*
 * Implements CameraService by starting the AI camera screen built by AICameraAssistant from a JSON
 * action. The result variant marks the action with launch_for_result and waits for the activity
 * result. It then splits the returned image_url extra on commas into a JSON array and sends that
 * array to the caller's ISendCommand inside a take_ai_writer_photo_result command.
 */
package com.valletix.aicamera

import androidx.fragment.app.FragmentActivity

import com.valletix.aibasic.autoservice.CameraService
import com.valletix.aibasic.web.ISendCommand
import com.valletix.aicamera.sdk.AICameraAssistant
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.launchForResult

import org.json.JSONArray
import org.json.JSONObject

class AICameraServiceImpl : CameraService {
    val TAG = this::class.java.simpleName
    override fun openAICamera(activity: FragmentActivity, action: JSONObject) =
        activity.startActivity(AICameraAssistant.getAICameraWithAction(activity, action))

    override fun openAICameraForResult(
        activity: FragmentActivity, action: JSONObject,
        sendCommand: ISendCommand
    ) {
        try {
            action.putOpt("launch_for_result",true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.launchForResult(AICameraAssistant.getAICameraWithAction(activity, action)) {
            val resultIntent = it.data
            // A result with no data intent sends nothing.
            resultIntent?.let { intent ->
                val resultObject = JSONObject().apply {
                    put("command", "take_ai_writer_photo_result")
                }
                val resultArray = JSONArray().apply {
                    // A missing image_url extra returns from the whole callback, so no command is
                    // sent; "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"].
                    val result = intent.getStringExtra("image_url") ?: return@launchForResult
                    result.split(",").forEach {
                        put(it)
                    }
                }
                LOG.d(TAG, "take_ai_writer_photo拍照结果：${resultArray}")
                resultObject.put("imageData", resultArray)
                sendCommand.sendCommand(resultObject)
            }
        }
    }

    override fun isGlobal() = false
}
