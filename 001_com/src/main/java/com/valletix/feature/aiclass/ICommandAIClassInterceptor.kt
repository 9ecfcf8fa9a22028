/*
 * Handles two server commands for the AI classroom scene, registered by command name on a
 * CommandManager receiver. Entering the classroom copies the command's URLs and optional nested
 * objects into Intent extras and launches AIClassActivity for a result. When that activity returns
 * an Intent, its extras are rebuilt into a video_play_back_info command and sent back through
 * sendCommand. The notice command reports whether app notifications are enabled through its
 * callback.
 */
package com.valletix.feature.aiclass

import android.content.Intent

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity

import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.extension.launchForResult
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * des：AI 课堂场景指令 拦截器
 */
@CommandScope
object ICommandAIClassInterceptor : BaseModuleCommandInterceptor() {
    /**
     * 进入课堂
     * 1. 拉起 AI 课堂 Activity
     * 2. 把服务端的 CMD 传递到  AI 课堂里
     */
    @CommandName(commandName = "command_enter_class_room")
    fun CommandManager.commandEnterClassRoom(data: JSONObject) {
        // With no current activity the command is dropped silently: nothing is launched or sent.
        val context: FragmentActivity = activity ?: return
        val intent = Intent(context, AIClassActivity::class.java)

        val wsUrl = data.optString("ws_url")
        val httpUrls = data.optString("http_urls")
        intent.putExtra("intent_ws_url", wsUrl)
        intent.putExtra("intent_http_urls", httpUrls)

        // Nested objects travel as JSON text, since an Intent extra cannot hold a JSONObject; a
        // missing or non-object value leaves the extra unset.
        data.optJSONObject("experience_data")?.let {
            intent.putExtra("experience_data", it.toString())
        }


        data.optJSONObject("trans_param")?.let {
            intent.putExtra("trans_param", it.toString())
        }

        data.optJSONObject("fullscreen_play")?.let {
            // Absent fields fall back to seektime 0, auto_play true and playback_rates 0.0, the
            // last stored as a Double extra.
            intent.putExtra("seektime", it.optInt("seektime"))
            it.optJSONArray("actual_progress")?.let { jsonArray ->
                intent.putExtra("actual_progress", jsonArray.toString())
            }
            intent.putExtra("auto_play", it.optBoolean("auto_play",true))
            intent.putExtra("playback_rates", it.optDouble("playback_rates", 0.0))
        }

        // Any result code is accepted; only a null result Intent skips the sync.
        context.launchForResult(intent) {
            val resultData = it.data
            if (null != resultData) {
                /**
                 * {
                 *     "command":"video_play_back_info",
                 *     "fullscreen_play":
                 *     {
                 *          "seektime": 0,
                 *          "actual_progress": [],
                 *          "auto_play": true,
                 *          "playback_rates": 1.0
                 *     }
                 * }
                 */
                val commandJson = JSONObject()
                commandJson.put("command", "video_play_back_info")

                val fullscreenJson = JSONObject()
                fullscreenJson.put("seektime", resultData.getIntExtra("seektime", 0))

                val actualProgress = resultData.getStringExtra("actual_progress")
                if (actualProgress != null) {
                    // Parsing back into a JSONArray nests a real array in the command; text that
                    // is not a valid array makes this constructor throw JSONException.
                    fullscreenJson.put("actual_progress", JSONArray(actualProgress))
                }

                fullscreenJson.put("auto_play", resultData.getBooleanExtra("auto_play", true))
                // Playback rate is read back as a Float defaulting to 1.0, so a missing rate is
                // reported as 1.0 rather than the 0.0 used on launch.
                fullscreenJson.put(
                    "playback_rates",
                    resultData.getFloatExtra("playback_rates", 1.0f)
                )
                commandJson.put("fullscreen_play", fullscreenJson)
                LOG.d("命令执行", "全屏AI课退出后同步的数据：$commandJson")
                sendCommand(commandJson)
            }
        }
    }

    /**
     * 上传消息通知权限
     */
    @CommandName(commandName = "command_vschool_notice_policy")
    @Throws(JSONException::class)
    fun CommandManager.commandSchoolNoticePolicy(data: JSONObject, callBack: MethodCallBack?) {
        val notification = NotificationManagerCompat.from(ActivityManager.getApplication())
        LOG.i("CommandFake", "command_vschool_notice_policy-> 结果是: data = $data,  ${notification.areNotificationsEnabled()}")
        val response = JSONObject()
        // The flag goes out as the string "true" or "false" inside JSON text with code 0; with a
        // null callBack nothing is delivered.
        response.put("app_notice", notification.areNotificationsEnabled().toString())
        callBack?.onResult(0, response.toString())
    }
}
