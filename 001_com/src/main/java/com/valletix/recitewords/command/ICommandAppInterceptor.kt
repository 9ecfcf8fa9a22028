/*
 * Handles web-page commands for photo-correction audio: parsing a recording request, playing a
 * saved or remote recording, resubmitting a result, and filling default photo parameters. Each
 * command is an extension on CommandManager, so it reads the current activity and replies through
 * sendCommand on that manager. The recording, playback and resubmit commands share one lazily
 * created CorrectRecordManager. Its callback turns results into JS command data and sends them
 * back. The manager is released when the activity that created it is destroyed.
 */
package com.valletix.recitewords.command

import android.Manifest
import android.util.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.booknb.data.CampaignReportBean
import com.valletix.booknb.data.CorrectEvaAudio
import com.valletix.booknb.widget.correctrecord.CorrectRecordManager
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.evaluatekit.constant.EvalConstants
import com.valletix.extension.appendMHost
import com.valletix.extension.debugToast
import com.valletix.extension.launchForResult
import com.valletix.extension.showToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.router.NavigationUtils
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.PermissionUtil
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@CommandScope
object ICommandAppInterceptor : BaseModuleCommandInterceptor() {

    /**
     * Shared by all commands. Created by initCorrectRecordManager on first use and set back to
     * null in the owning activity's onDestroy.
     */
    private var manager: CorrectRecordManager? = null

    /**
     * 拍照批改 -->录音评测
     */
    @CommandName(commandName = "command_camp_eva_audio")
    fun CommandManager.commandCampEvaAudio(data: JSONObject) {
        // Without an activity there is nothing to request permission from, so the command is
        // dropped with no reply.
        val activity = activity ?: return
        val json = data.toString()
        var parsed: CorrectEvaAudio? = null
        if (json.isNotEmpty()) {
            try {
                // A parse failure is logged and shown as a debug toast. parsed then stays null and
                // the null check below ends the command.
                parsed = MoshiUtil.moshi.adapter<CorrectEvaAudio>(object : TypeReference<CorrectEvaAudio>() {}.type)
                    .fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$json")
                debugToast("moshi-fromJson:${e.message}")
            }
        }
        val correctEvaAudio = parsed ?: return
        // Derives the core type from the engine type when only the engine type is given. For
        // example, enginetype "en" with an empty coretype becomes "en.sent.score". An unknown
        // engine such as "fr" yields "", which takes the empty-coretype branch below.
        if (correctEvaAudio.coretype.isEmpty() && correctEvaAudio.enginetype.isNotEmpty()) {
            val coreType = when (correctEvaAudio.enginetype) {
                "en" -> {
                    "en.sent.score"
                }
                "cn" -> {
                    "cn.sent.score"
                }
                else -> {
                    ""
                }
            }
            correctEvaAudio.coretype = coreType
        }
        // With no usable core type, no recording starts. The page instead receives a code-0 reply
        // that carries only the activity id.
        if (correctEvaAudio.coretype.isEmpty()) {
            val campaignReportBean = CampaignReportBean()
            campaignReportBean.activityid = correctEvaAudio.activityid
            val jsCommandData = CorrectRecordManager.getJsCommandData(0, campaignReportBean)
            sendCommand(jsCommandData)
            return
        }
        // Offline blocks only "en.alpha.score" and the types EvalConstants treats as Chinese.
        // Every other core type goes on to the permission request without a network.
        if (!NetworkUtil.isNetworkConnected()) {
            if (correctEvaAudio.coretype == "en.alpha.score" || EvalConstants.isChineseEvalType(correctEvaAudio.coretype)) {
                showToast("网络不佳，请检查网络后重试")
                return
            }
        }
        PermissionUtil.requestPermission(activity, Manifest.permission.RECORD_AUDIO) { result ->
            when (result) {
                true -> {
                    // If a manager already exists, it is reused with the activity and
                    // CommandManager it was first created with.
                    initCorrectRecordManager(activity, this)
                    manager?.initCorrectRecord(correctEvaAudio)
                }
                else -> {
                    showToast("请检查录音权限是否开启")
                    val campaignReportBean = CampaignReportBean()
                    campaignReportBean.activityid = correctEvaAudio.activityid
                    // State 1 marks this reply as a permission denial, unlike the empty-coretype
                    // reply, which leaves state unset.
                    campaignReportBean.state = 1
                    val jsCommandData = CorrectRecordManager.getJsCommandData(0, campaignReportBean)
                    sendCommand(jsCommandData)
                }
            }
        }
    }

    /**
     * Creates the manager at most once while it is non-null. Its callback converts each result
     * through getJsCommandData and sends it on the given CommandManager.
     */
    private fun initCorrectRecordManager(
        activity: FragmentActivity,
        commandManager: CommandManager
    ) {
        if (manager == null) {
            manager = CorrectRecordManager(activity, object : CorrectRecordManager.CorrectRecordCallback {
                override fun sendJSCommand(success: Int, params: CampaignReportBean) {
                    val jsCommandData = CorrectRecordManager.getJsCommandData(success, params)
                    commandManager.sendCommand(jsCommandData)
                }
            })
            // The observer is added only when a new manager is created. Clearing the field on
            // destroy makes the next command build a fresh manager for the new activity.
            val lifecycle: Lifecycle = activity.lifecycle
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    manager = null
                }
            })
        }
    }


    /**
     * 拍照批改 -->录音播放
     */
    @CommandName(commandName = "command_camp_eva_play_audio")
    fun CommandManager.commandCampEvaPlayAudio(data: JSONObject) {
        val activity = activity ?: return
        initCorrectRecordManager(activity, this)
        // Inside run, initAudioPlayerManager and requestPlayRecord are called on the manager
        // itself. The block is skipped if the manager is null.
        manager?.run {
            initAudioPlayerManager()
            //获取录音
            val activityid = data.optString("activityid")
            // A locally saved recording for this activity id takes priority over the remote
            // audio_url.
            val correctFile: File = CorrectRecordManager.getCorrectFile(activityid)
            if (correctFile.exists()) {
                val absolutePath: String = correctFile.absolutePath
                requestPlayRecord(absolutePath)
            } else {
                val audioUrl = data.optString("audio_url")
                if (audioUrl.isNotEmpty()) {
                    requestPlayRecord(audioUrl)
                } else {
                    showToast("音频播放地址为空")
                }
            }
        }
    }

    /**
     * 拍照批改 -->重新提交
     */
    @CommandName(commandName = "command_camp_eva_result_resubmit")
    fun CommandManager.commandCampEvaResultResubmit(data: JSONObject) {
        LOG.i(TAG, "command_camp_eva_result_resubmit-> data = $data")
        val activity = activity ?: return
        // The manager is created before the activity id is checked, so it exists even when the
        // command then returns early.
        initCorrectRecordManager(activity,this)
        val activityid = data.optString("activityid")
        if (activityid.isEmpty()) return
        val json = data.toString()
        var parsed: CorrectEvaAudio? = null
        if (json.isNotEmpty()) {
            try {
                parsed = MoshiUtil.moshi.adapter<CorrectEvaAudio>(object : TypeReference<CorrectEvaAudio>() {}.type)
                    .fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$json")
                debugToast("moshi-fromJson:${e.message}")
            }
        }
        // Resubmission needs both a non-empty activityid and a successful parse. Otherwise the
        // method returns with no reply.
        val correctEvaAudio = parsed ?: return
        manager?.reSubmit(correctEvaAudio)
    }

    /**
     * Opens the multi-type camera route on a coroutine tied to the handler activity's lifecycle
     * and reports the picked images back to the page.
     */
    private fun CommandManager.realHandleTakeAiWriterPhoto(data: JSONObject) {
        val handlerActivity = handlerActivity ?: return
        handlerActivity.lifecycleScope.launch {
            try {
                // These keys are written into the caller's JSONObject itself. The whole object is
                // then passed to the camera screen as the "data" string.
                data.putOpt("launch_for_result", true)
                data.putOpt("center_tip_text", "平行纸面拍摄\n内容对齐参考线")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val arg: ArrayMap<String, String> = ArrayMap()
            arg["data"] = data.toString()
            // If no intent can be built for the route, nothing is launched and no reply is sent.
            NavigationUtils.createIntent(handlerActivity, "home/camera/take_picture_multi_type", arg)
                ?.let {
                    handlerActivity.launchForResult(it) { result ->
                        if (result.data != null) {
                            val jsonObject = JSONObject()
                            jsonObject.put("command", "take_ai_writer_photo_result")
                            val imageJsonArray = JSONArray()
                            // A result without the image_url extra ends the callback without
                            // sending anything.
                            val imageurl = result.data?.getStringExtra("image_url")?:return@launchForResult
                            // The extra is a comma-separated list. For example, "a.jpg,b.jpg"
                            // becomes the array ["a.jpg","b.jpg"].
                            imageurl.split(",").forEach {
                                imageJsonArray.put(it)
                            }
                            LOG.d(TAG, "take_ai_writer_photo拍照结果：$imageJsonArray")
                            jsonObject.put("imageData", imageJsonArray)
                            sendCommand(jsonObject)
                        }
                    }
                }
        }
    }

    /**
     * 拍照批改 -->补全拍照参数的默认值
     */
    @CommandName(commandName = "command_take_ai_photo")
    @Throws(JSONException::class)
    fun CommandManager.commandTakeAiPhoto(data: JSONObject): Boolean {
        // Fills missing photo parameters in place on data, so any later handling of the same
        // object sees the defaults. String keys are replaced when absent or empty. Other keys are
        // filled only when absent, so an explicit false or 0 is kept.
        val result_web_url = data.optString("result_web_url")
        if (result_web_url.isEmpty()) {
            data.put(
                "result_web_url",
                "homework-correction/#/correction-result".appendMHost()
            )
        }
        val next_step_btn_name = data.optString("next_step_btn_name")
        if (next_step_btn_name.isEmpty()) {
            data.put("next_step_btn_name", "去批改")
        }
        if (!data.has("use_timestamp_name")) {
            data.put("use_timestamp_name", true)
        }

        if (!data.has("show_example")) {
            data.put("show_example", true)
        }

        val oss_object_key = data.optString("oss_object_key")
        if (oss_object_key.isEmpty()) {
            // The default upload key groups files by the current four-digit year and two-digit
            // month, as "user_upload/ai_photo/<yyyy>/<MM>".
            data.put(
                "oss_object_key",
                "user_upload/ai_photo/${DateUtil.formatCurrentTime("yyyy")}/${
                    DateUtil.formatCurrentTime(
                        "MM"
                    )
                }"
            )
        }
        // Default size limits allow images from 15 to 6000 pixels on each side.
        if (!data.has("min_width")) {
            data.put("min_width", 15)
        }
        if (!data.has("max_width")) {
            data.put("max_width", 6000)
        }

        if (!data.has("min_height")) {
            data.put("min_height", 15)
        }
        if (!data.has("max_height")) {
            data.put("max_height", 6000)
        }

        if (!data.has("max_kbytes")) {
            data.put("max_kbytes", 3675.0f)
        }
        // The ratio bounds let either side be up to 100 times the other, since 1/100 equals the
        // 0.01 minimum.
        if (!data.has("max_w_h_ratio")) {
            data.put("max_w_h_ratio", 100.0f)
        }
        if (!data.has("min_w_h_ratio")) {
            data.put("min_w_h_ratio", 0.01f)
        }
        // The method always returns false, whatever it filled in.
        return false
    }
}
