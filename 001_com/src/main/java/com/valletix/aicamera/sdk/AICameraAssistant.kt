/*
 * Builds launch intents for a photo-capture screen and a web-page container, and handles commands
 * that arrive through EventBus. Camera launchers serialize a JSON configuration into the "data"
 * extra for TakePictureMultiTypeActivity, while web launchers wrap a URL in WebIntentParams for
 * CommonWebActivity. getCameraData fills the shared keys first, then module-specific keys, then
 * default image limits only where a key is still absent, so module values take precedence.
 * HttpCommandEvent posts are delivered on the main thread and routed by handleCommand, which can
 * recurse into a list of nested actions.
 */
package com.valletix.aicamera.sdk

import android.app.Activity
import android.content.Intent
import com.valletix.aibasic.sdk.BaseAssistant
import com.valletix.aibasic.util.appendAppsHost
import com.valletix.aibasic.util.appendMHost
import com.valletix.aibasic.web.CommonWebActivity
import com.valletix.aibasic.web.data.WebIntentParams
import com.valletix.aicamera.data.HttpCommandEvent
import com.valletix.aicamera.ui.camera.TakePictureMultiTypeActivity
import com.valletix.logkit.LOG
import com.valletix.osskit.manager.OssTokenManager
import com.valletix.utilkit.app.AppUtil
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.DateUtil
import com.valletix.utilkit.utils.safetyEventBusRegister
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Kotlin singleton; its init block runs on the first access to the object, so EventBus delivery
 * starts only after some member has been touched.
 */
object AICameraAssistant: BaseAssistant() {

    /**
     * These identity values are fixed constants returned through the BaseAssistant overrides.
     */
    override fun sdkType(): String  = "Spoken"

    override fun versionCode(): String = "10001"

    override fun versionName(): String = "1.1"


    init {
        // Subscribes this object so that registerHttpCommand receives HttpCommandEvent posts; an
        // object has no constructor, so init is the only place to do this.
        safetyEventBusRegister()
        // The upload-token manager's debug mode follows the same immutableDebug flag that the host
        // helpers below use.
        OssTokenManager.enableDebug(immutableDebug)
    }

    /**
     * These launchers differ only in the label passed to getCameraData, which both selects a
     * branch of its when and is stored as type_name, so the label must match a branch string
     * exactly or only the shared keys and size defaults are set.
     */
    fun openChineseArticleCorrection(activity: Activity) {
        val intent = Intent(activity, TakePictureMultiTypeActivity::class.java)
        intent.putExtra("data", getCameraData("语文作文批改").toString())
        activity.startActivity(intent)
    }


    fun openEnglishArticleCorrection(activity: Activity) {
        val intent = Intent(activity, TakePictureMultiTypeActivity::class.java)
        intent.putExtra("data", getCameraData("英语作文批改").toString())
        activity.startActivity(intent)
    }

    fun openQuestionAnalysis(activity: Activity) {
        val intent = Intent(activity, TakePictureMultiTypeActivity::class.java)
        intent.putExtra("data", getCameraData("拍照解题").toString())
        activity.startActivity(intent)
    }

    fun openOralChecking(activity: Activity) {
        val intent = Intent(activity, TakePictureMultiTypeActivity::class.java)
        intent.putExtra("data", getCameraData("口算批改").toString())
        activity.startActivity(intent)
    }

    fun openCameraCorrection(activity: Activity) {
        val intent = Intent(activity, TakePictureMultiTypeActivity::class.java)
        intent.putExtra("data", getCameraData("拍照批改").toString())
        activity.startActivity(intent)
    }

    fun openCameraSearch(activity: Activity) {
        val intent = Intent(activity, TakePictureMultiTypeActivity::class.java)
        intent.putExtra("data", getCameraData("拍照搜题").toString())
        activity.startActivity(intent)
    }

    /**
     * bookId is inserted into the query as is, and the status bar height in dip is added so the
     * full-screen page can place its header.
     */
    fun openArticleTutoring(activity: Activity, bookId: String) {
        val intent = Intent(activity, CommonWebActivity::class.java)
        val params = WebIntentParams(
            "apps-common-page/#/product-home-page?_app_template=fullscreen_notitle&_app_fullscreen=true&_iphoneX_fullscreen=true&book_id=${bookId}&is_header=true&page_title=%E5%90%8C%E6%AD%A5%E4%BD%9C%E6%96%87&product_id=4&_app_needloginalert=true&statusBarHeight=${AppUtil.statusHeightDip()}&book_unit_type=jct8_book_unit_v2".appendMHost(immutableDebug)
        )
        intent.putExtra("params", params)
        activity.startActivity(intent)
    }

    /**
     * Passes the caller's JSON through unchanged, adding none of the defaults that getCameraData
     * or getAICameraWithAction would supply.
     */
    fun openCameraByCommand(activity: Activity, command: JSONObject) {
        val intent = Intent(activity, TakePictureMultiTypeActivity::class.java)
        intent.putExtra("data", command.toString())
        activity.startActivity(intent)
    }
    
    /**
     * Main thread is required because handling may start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerHttpCommand(event: HttpCommandEvent) {
        this.handleCommand(event.action)
    }

    private fun handleCommand(action: JSONObject) {
        // A missing command key is treated as openview, so an action that carries only a url still
        // opens a page.
        val command = action.optString("command", "openview")

        if (command == "request_native_actions") {
            // request_native_actions fans out: each element of native_actions is handled by a
            // recursive call in array order, and a missing array does nothing.
            val arrActions = action.optJSONArray("native_actions")
            if (arrActions != null) {
                val len = arrActions.length()
                for (i in 0 until len) {
                    handleCommand(arrActions.optJSONObject(i))
                }
            }
        } else if (command == "openview") {
            var url = action.optString("url")

            // optString yields an empty string for a missing url, which this check rejects with a
            // toast before any intent is built.
            if (url.isNullOrEmpty()) {
                showToast("无法打开空链接")
                return
            }

            // The top activity is held through a reference whose get() can return null, which
            // leads to the application-context branch below.
            val context = ActivityManager.getTopActivity()
            val activity = context?.get()
            if (activity != null) {
                val intent = Intent(activity, CommonWebActivity::class.java)

                // statusBarHeight is joined with & when the URL already contains ?, and with ?
                // otherwise; with a height of 24, page?a=1 becomes page?a=1&statusBarHeight=24 and
                // page becomes page?statusBarHeight=24.
                val params = WebIntentParams(
                    url + (if (url.contains("?")) "&" else "?") + "statusBarHeight=" + AppUtil.statusHeightDip()
                )
                intent.putExtra("params", params)
                activity.startActivity(intent)
            } else {
                // No activity available: start from the application context in a new task
                val intent = Intent(
                    ActivityManager.application,
                    CommonWebActivity::class.java
                )

                // Android throws when an activity is started from a non-activity context without
                // this flag.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val params = WebIntentParams(
                    url + (if (url.contains("?")) "&" else "?") + "statusBarHeight=" + AppUtil.statusHeightDip()
                )
                intent.putExtra("params", params)
                ActivityManager.application.startActivity(intent)
            }
        } else {
            // Any other command is only logged, and the user sees nothing.
            LOG.d("NBAIManager", "未知的命令：$action")
        }
    }

    /**
     * Builds the camera configuration for one module label. The shared keys are put first so that
     * a branch can overwrite them, as the last two branches do with show_example and
     * result_web_url.
     */
    private fun getCameraData(moduleType: String): JSONObject {
        val action = JSONObject()

        action.put("type_name", moduleType)
        action.put("result_web_url", "homework-correction/#/correction-result".appendMHost(immutableDebug))
        action.put("show_example", true)
        action.put("next_step_btn_name", "去批改")
        action.put("use_timestamp_name", true)
        // Upload path ends in a year folder and then a two-digit month folder, both evaluated at
        // call time.
        action.put("oss_object_key", "user_upload/ai_photo/${DateUtil.formatCurrentTime("yyyy")}/${DateUtil.formatCurrentTime("MM")}")

        // A label that matches no branch falls through with no module keys added.
        when (moduleType) {
            "语文作文批改" -> {
                action.put("history_url", "homework-correction/#/correction-history".appendMHost(immutableDebug))
                // sub_tabs is parsed from a fixed JSON literal holding two tabs, each with an
                // ai_product_id and a title; only the first tab carries a book_id and a page URL.
                var subTabs = JSONArray(
                    "[{\"ai_product_id\":5,\"ai_product_url\":\"https:\\/\\/m-test.edu-host.example\\/homework-correction\\/#\\/book-picker-catalog?_app_template=fullscreen_notitle&_app_fullscreen=true&_iphoneX_fullscreen=true&book_id=tape3a_002010&page_title=%E5%90%8C%E6%AD%A5%E4%BD%9C%E6%96%87&is_header=false&nextAction=goBack&product_id=5\",\"book_id\":\"tape3a_002010\",\"title\":\"同步语文作文\"},{\"ai_product_id\":3,\"title\":\"通用语文作文\"}],"
                )
                action.put("sub_tabs", subTabs)

                action.put("center_tip_text", "手机平行纸面，保持光线充足，\n识别更准确哦")
                action.put("bottom_tip_text", "一次拍一页，支持拍多页，最多5页")
                action.put("whole_page_mode", true)
                action.put("bottom_confirm_tip_text", "框准内容范围，效果更好哦～")
                action.put(
                    "result_url", "aizw/book/unit/article/create".appendAppsHost(immutableDebug)
                )
            }

            "英语作文批改" -> {
                action.put("history_url", "homework-correction/#/correction-history".appendMHost(immutableDebug))
                // This module sets a single ai_product_id where the branch above sets sub_tabs.
                action.put("ai_product_id", 2)
                action.put("center_tip_text", "手机平行纸面，保持光线充足，\n识别更准确哦")
                action.put("bottom_tip_text", "一次拍一页，支持拍多页，最多5页")
                action.put("whole_page_mode", true)
                action.put("bottom_confirm_tip_text", "框准内容范围，效果更好哦～")
                action.put(
                    "result_url", "aizw/book/unit/article/create".appendAppsHost(immutableDebug)
                )
            }

            "拍照解题" -> {
                action.put("history_url", "homework-correction/#/correction-history".appendMHost(immutableDebug))
                action.put("center_tip_text", "手机平行纸面，保持光线充足，题目放在框内，识别更准确哦")
                action.put("whole_page_mode", false)
                action.put("bottom_confirm_tip_text", "每次只框一道题，效果更好哦～")
                // putOpt behaves like put for this non-null array, which lists eight subjects.
                action.putOpt("subjects", JSONArray().apply {
                    put("语文")
                    put("数学")
                    put("英语")
                    put("物理")
                    put("化学")
                    put("生物")
                    put("历史")
                    put("地理")
                })
            }

            "口算批改" -> {
                action.put("history_url", "homework-correction/#/correction-history".appendMHost(immutableDebug))
                action.put("center_tip_text", "手机平行纸面，保持光线充足，\n识别更准确哦")
                action.put("whole_page_mode", true)
                action.put("bottom_confirm_tip_text", "框准内容范围，效果更好哦～")
            }

            "拍照搜题" -> {
                action.put("whole_page_mode", false)
                action.put("show_example", false)
                // max_count 1 limits capture to one photo; the first four branches leave max_count
                // unset.
                action.put("max_count", 1)
                action.put("center_tip_text", "手机平行纸面，保持光线充足，题目放在框内，识别更准确哦")
                action.put("bottom_confirm_tip_text", "框准内容范围，效果更好哦～")
                action.put("result_web_url", "homework-correction/#/correction-result/v1?category=%E6%8B%8D%E7%85%A7%E6%90%9C%E9%A2%98&_app_template=fullscreen_notitle&_app_fullscreen=true&_iphoneX_fullscreen=true".appendMHost(immutableDebug))
            }

            "拍照批改" -> {
                action.put("whole_page_mode", true)
                action.put("show_example", false)
                action.put("max_count", 1)
                action.put("mask_type", 3)
                action.put("center_tip_text", "手机平行纸面，保持光线充足，整页放在框内，识别更精准哦")
                action.put("result_web_url", "homework-correction/#/correction-result/v1?category=%E6%8B%8D%E7%85%A7%E6%89%B9%E6%94%B9&_app_template=fullscreen_notitle&_app_fullscreen=true&_iphoneX_fullscreen=true".appendMHost(immutableDebug))
            }
        }

        // Limits are filled only when absent, so a branch could override any of them; because no
        // branch sets them, every module ends up with 15 to 6000 px per side, 3675 KB and a
        // width-to-height ratio between 0.01 and 100.
        if (!action.has("min_width")) {
            action.put("min_width", 15)
        }

        if (!action.has("max_width")) {
            action.put("max_width", 6000)
        }

        if (!action.has("min_height")) {
            action.put("min_height", 15)
        }

        if (!action.has("max_height")) {
            action.put("max_height", 6000)
        }

        if (!action.has("max_kbytes")) {
            action.put("max_kbytes", 3675.0f)
        }

        if (!action.has("max_w_h_ratio")) {
            action.put("max_w_h_ratio", 100.0f)
        }

        if (!action.has("min_w_h_ratio")) {
            action.put("min_w_h_ratio", 0.01f)
        }

        return action
    }


    /**
     * Normalizes a caller-supplied action in place before wrapping it in a camera intent; only
     * absent keys receive defaults, so the caller's values are kept, but the caller's JSONObject
     * is modified.
     */
    internal fun getAICameraWithAction(activity: Activity, action: JSONObject): Intent {
        val intent = Intent(activity, TakePictureMultiTypeActivity::class.java)
        if (!action.has("show_example")) {
            action.put("show_example", false)
        }

        if (!action.has("history_url")) {
            // history_url defaults to an empty string rather than being left out.
            action.put("history_url", "")
        }

        if (!action.has("whole_page_mode")) {
            action.put("whole_page_mode", true)
        }

        if (!action.has("center_tip_text")) {
            action.put("center_tip_text", "手机平行纸面，保持光线充足，\n识别更准确哦")
        }

        // max_count is read before the default tip is built, so an action with max_count 3 and no
        // bottom_tip_text gets 3 in the tip, and an action without max_count gets 1; max_count
        // itself is not written back.
        val maxCount = action.optInt("max_count", 1)
        if (!action.has("bottom_tip_text")) {
            action.put("bottom_tip_text", "一次拍一页，支持拍多页，最多${maxCount}页")
        }

        if (!action.has("oss_object_key")) {
            // This default key is a fixed path, unlike the dated path from getCameraData.
            action.put("oss_object_key", "user/imgupload")
        }

        // Unlike getCameraData, no width, height or size limits are defaulted here, only the ratio
        // bounds.
        if (!action.has("max_w_h_ratio")) {
            action.put("max_w_h_ratio", 100.0f)
        }

        if (!action.has("min_w_h_ratio")) {
            action.put("min_w_h_ratio", 0.01f)
        }

        // Intent is returned without being started, so the caller decides how to launch it.
        intent.putExtra("data", action.toString())
        return intent
    }
}
