/*
 * Handles two page commands: command_audioscore shows and sets up a recording widget, and
 * command_hideaudioscore hides it. The RecordViewContainer is stored as the tag of the inflated
 * view whose id is cs_evaluation, so later commands find and reuse it. Its callbacks keep a
 * per-call isRecording flag, pause the player service when recording starts, and send results and
 * height changes back through sendCommand. While recording, a one-shot interceptor answers play
 * commands with success instead of running them.
 */
package com.valletix.evaluation

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.router.service.ICommandPlayerService
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluation.bean.CmdAudioScore
import com.valletix.evaluation.view.RecordViewContainer
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * @description: 处理H5跟客户端的交互逻辑
 */

@CommandScope
object ICommandEvaluationInterceptor : BaseModuleCommandInterceptor() {

    /**
     * Returns null when there is no activity or when neither the tagged fragment container nor the
     * content child is found.
     */
    private fun CommandManager.getActivityRootView(): ViewGroup? {
        //优先使用webViewFragment中的视图容器，否则取content的第一个子视图
        return activity?.supportFragmentManager?.findFragmentByTag("webViewFragment")?.view?.findViewWithTag<ViewGroup?>("web_view_group_container_tag")
            ?: activity?.findViewById<FrameLayout?>(android.R.id.content)?.getChildAt(0) as? ViewGroup
    }

    @CommandName(commandName = "command_hideaudioscore")
    fun CommandManager.commandHideAudioScore(data: JSONObject) {
        val rootView = getActivityRootView()
        // If no view or tag is found, the safe cast yields null and nothing is hidden.
        rootView?.findViewById<ConstraintLayout>(R.id.cs_evaluation)?.tag.let {
            (it as? RecordViewContainer)?.hideEngineLayout()
        }
    }

    @CommandName(commandName = "command_audioscore")
    fun CommandManager.commandAudioScore(data: JSONObject) {
        // Without an activity the command does nothing.
        val activity = this.activity ?: return
        val rootView = getActivityRootView()

        val jsonString = data.toString()
        // On a parse failure json stays null, and later checks treat that the same as a non-2
        // version.
        val json: CmdAudioScore? = if (jsonString.isNotEmpty()) {
            try {
                MoshiUtil.moshi.adapter<CmdAudioScore>(object : TypeReference<CmdAudioScore>() {}.type).fromJson(jsonString)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$jsonString")
                debugToast("moshi-fromJson:${e.message}")
                null
            }
        } else {
            null
        }

        // Local to this call and captured by the interceptor and callback closures below.
        var isRecording = false
        var container = rootView?.findViewById<ConstraintLayout>(R.id.cs_evaluation)?.tag as? RecordViewContainer
        // A new container is built only when none is found; both layouts are inflated without
        // attaching them to rootView.
        if (container == null) {
            val engineLayout = activity.layoutInflater.inflate(R.layout.layout_web_engine, rootView, false)
            val engineLayoutNew = activity.layoutInflater.inflate(R.layout.layout_web_engine_new, rootView, false)
            container = RecordViewContainer(engineLayout, engineLayoutNew, activity, data.optString("type"))
            addInterceptor(object : CommandInterceptor {
                override fun interception(
                    commandManager: CommandManager,
                    commandName: String,
                    jsonObject: JSONObject,
                    callBack: MethodCallBack?
                ): Boolean {
                    // Only command_playaudio and command_playoperate are blocked, and only while
                    // recording; the caller still gets success.
                    val intercept = (commandName == "command_playaudio" || commandName == "command_playoperate") && isRecording
                    if (intercept) {
                        callBack?.success()
                    }
                    // The interceptor removes itself after the first command it sees, whatever its
                    // name, so it judges only that one command.
                    this@commandAudioScore.removeInterceptor(this)
                    return intercept
                }
            })
        }
        // version 2 selects the new layout type; any other value, or a null json, selects the old
        // one.
        container.setRecordType(if (json?.version == 2) "record_type_new" else "record_type_old")
        val view = container.inflateEngineLayout()
        // The tag is what the cs_evaluation lookups above read back on later commands.
        view?.tag = container
        // If the view is already a child of rootView, removing it first lets it be added again,
        // placed last among the children.
        rootView?.removeView(view)
        rootView?.addView(view)

        container.init(activity, json, object : RecordViewContainer.RecordCallback {
            // The player service is looked up only when TheRouter is initialized; "pause" pauses,
            // "stop" stops, and any other value does nothing.
            fun playAudio(playStatus: String) {
                if (playStatus == "pause") {
                    val service = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 ${ICommandPlayerService::class}")
                        null
                    } else {
                        TheRouter.get(ICommandPlayerService::class.java)
                    }
                    service?.pause()
                } else if (playStatus == "stop") {
                    val service = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 ${ICommandPlayerService::class}")
                        null
                    } else {
                        TheRouter.get(ICommandPlayerService::class.java)
                    }
                    service?.stop()
                }
            }

            override fun start() {
                // Setting the flag makes the interceptor block play commands while the recording
                // runs.
                isRecording = true
                playAudio("pause")
            }

            override fun stop() {
                isRecording = false
                container!!.showText("正在处理...")
            }

            override fun cancel(userCancel: Boolean) {
                isRecording = false
            }

            override fun onPause() {
                isRecording = false
                playAudio("pause")
            }

            // Newlines in content become spaces, so "a\nb" is sent as "a b", then the result is
            // serialized and tagged with the postaudioscore command.
            override fun uploadEvalResult(result: EvalResult?, exerciseIndex: Int) {
                result?.exerciseIndex = exerciseIndex
                if (!result?.content.isNullOrEmpty()) {
                    result?.content = Pattern.compile("\\n").matcher(result?.content).replaceAll(" ")
                }
                var resultJson = ""
                if (result != null) {
                    try {
                        resultJson = MoshiUtil.moshi.adapter<EvalResult>(object : TypeReference<EvalResult>() {}.type).toJson(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        debugToast("moshi-toJson:${e.message}")
                    }
                }
                val jsonObject = JSONObject(resultJson)
                jsonObject.put("command", "postaudioscore")
                sendCommand(jsonObject.toString())
            }

            // Reports the widget's new height to the page as a postwidgetheight command.
            override fun onSizeChanged(height: Int) {
                val jsonObject = JSONObject()
                jsonObject.put("command", "postwidgetheight")
                jsonObject.put("height", height)
                sendCommand(jsonObject)
            }

            override fun sendJSCommand(jsString: String?) {
                LOG.d(TAG, "sendJSCommand:$jsString")
                if (jsString == null) {
                    return
                }
                // 老协议
                if (json?.version != 2) {
                    val jsonObject = JSONObject(jsString)
                    jsonObject.putOpt("type", json?.type)
                    jsonObject.putOpt("command", "postaudioscore")
                    sendCommand(jsonObject.toString())
                }
            }
        })
    }
}
