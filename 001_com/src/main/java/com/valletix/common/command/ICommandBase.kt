/*
 * Carries out named JSON commands: each method tagged with CommandName receives the command object
 * and sometimes a MethodCallBack, and acts on pages, dialogs, storage, media, sharing or
 * navigation. Many handlers are extensions on CommandManager so they can use its activity,
 * handlerActivity, viewName, memoryConfigData and audioManager. Through it they also re-dispatch
 * nested commands with handleCommand or send results back with sendCommand. Results come back
 * either at once through the callback or later as new commands such as save_picture_results,
 * end_record_result or video_play_back_info. Work aimed at another page goes out as an EventBus
 * MessageEvent addressed by view name, and router services come from routerProvider, which yields
 * null until TheRouter is initialized.
 */
package com.valletix.common.command

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Base64
import android.view.WindowManager
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.valletix.annotations.CommandName
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.app.UAUtils
import com.valletix.audio_recorder.AudioManger
import com.valletix.audio_recorder.CheckResult
import com.valletix.common.R
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.common.data.BookMessageEvent
import com.valletix.common.data.CommandImageUploadData
import com.valletix.common.event.MessageEvent
import com.valletix.common.event.RefreshHomeBookEvent
import com.valletix.common.event.StudyCampTaskFinishEvent
import com.valletix.common.router.service.IAppService
import com.valletix.common.router.service.ICommandPlayerService
import com.valletix.common.router.service.ILoginService
import com.valletix.common.router.service.IPictureSelectorService
import com.valletix.common.router.service.IWebViewService
import com.valletix.data.WebExtraParam
import com.valletix.data.WebIntentParams
import com.valletix.extension.appendHost
import com.valletix.extension.debugToast
import com.valletix.extension.getValue
import com.valletix.extension.launchForResult
import com.valletix.extension.setValue
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.vibrator
import com.valletix.image.getBitmapByLoad
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.download
import com.valletix.network.service.CommonService
import com.valletix.preferences.AppPreferences
import com.valletix.router.NavigationUtils
import com.valletix.utils.BitmapUtils
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.NetworkUtil
import com.valletix.utils.PermissionUtil
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.utils.ioThread
import com.valletix.utilkit.utils.isNullOrEmpty
import com.valletix.utils.screenIsHorizontal
import com.valletix.utilkit.utils.toJSONObjectOrNull
import com.valletix.utils.uiThread
import com.valletix.widget.photoview.PhotoViewerActivity
import com.squareup.moshi.Moshi
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementors must also implement ICommand, because commandManager casts this to ICommand to
 * reach its CommandManager. A class without ICommand throws ClassCastException on the first access
 * to commandManager, handlerActivity or bindActivity.
 */
interface ICommandBase {
    /**
     * Taken from the manager on every read, not cached, so it follows whatever activity the
     * manager currently holds. Handlers that start activities or read screen size use this one.
     */
    val handlerActivity: FragmentActivity?
        get() = commandManager.handlerActivity

    /**
     * The manager's own bound activity. commandCloseView finishes this activity, while most
     * extension handlers read the same value as activity directly.
     */
    val bindActivity: FragmentActivity?
        get() = commandManager.activity

    /**
     * 从命令中获取Manager
     */
    val commandManager: CommandManager
        get() = (this as ICommand).command

    /**
     * 注册要接收的消息
     */
    @CommandName(commandName = "command_register")
    fun CommandManager.commandRegister(data: JSONObject) {
        // Each element of message_name goes through toString, so non-string entries are registered
        // by their string form. An absent or empty array registers nothing.
        val messageNames = data.optJSONArray("message_name")
        if (messageNames != null && messageNames.length() > 0) {
            val names: MutableList<String> = mutableListOf()
            for (i in 0 until messageNames.length()) {
                names.add(messageNames[i].toString())
            }
            this.registerBroadcast(names)
        }
    }

    /**
     * 取消注册消息
     */
    @CommandName(commandName = "command_unregister")
    fun CommandManager.commandUnRegister(data: JSONObject) {
        // Unlike registration, an absent or empty message_name still reaches unRegisterBroadcast,
        // just with an empty list.
        val messageNames = data.optJSONArray("message_name")
        val names: MutableList<String> = mutableListOf()
        if (messageNames != null && messageNames.length() > 0) {
            for (i in 0 until messageNames.length()) {
                names.add(messageNames[i].toString())
            }
        }
        this.unRegisterBroadcast(names)
    }

    @CommandName(commandName = "command_showtips")
    fun commandShowTips(data: JSONObject) {
        // optString returns an empty string for a missing key, so a command without content shows
        // no toast.
        val content = data.optString("content")
        if (content.isNotEmpty()) {
            content.showToast()
        }
    }

    @CommandName(commandName = "command_showalert")
    fun CommandManager.commandShowAlert(data: JSONObject) {
        // All dialog work is posted to the UI thread because the command may arrive on another
        // thread.
        uiThread {
            val manager = this
            // 新版弹窗走网页弹窗
            val newAlert = data.optJSONObject("newalert")
            if (newAlert != null) {
                newAlert.put("url", newAlert.optString("popup_url"))
                newAlert.put("hasAnim", newAlert.optInt("isBottom") == 1)
                commandAppPopup(newAlert)
                return@uiThread
            }

            // The dialog is attached to the most recent usable activity rather than the manager's
            // own. When there is none, the alert is dropped silently.
            val activity = ActivityManager.getRecentUsableActivity()?.get() ?: return@uiThread
            val title = data.optString("title")
            val content = data.optString("content")
            val richTextContent = data.optJSONObject("rich_text_content")
            val builder = CommonDialog.Builder(activity)
                .setTitle(title)

            // The cancel action runs only through handleCommand. Unlike the button actions, it is
            // not forwarded with sendCommand when local handling returns false.
            data.optJSONObject("cancel_action")?.let { cancelAction ->
                if (!cancelAction.isNullOrEmpty()) {
                    builder.setCloseButton { dialog, _ ->
                        manager.handleCommand(cancelAction)
                    }
                }
            }
            // rich_text_content takes priority, and plain content is used only when the rich
            // object is absent or empty.
            if (!richTextContent.isNullOrEmpty()) {
                builder.setRichTextContent(richTextContent)
            } else {
                builder.setContent(content)
            }

            // Exactly one action gives a single first button. Any other count fills a left button
            // from index 0 and a right button from index 1, and entries beyond the second are
            // ignored. Each button first tries handleCommand; a false return forwards the same
            // action with sendCommand before the dialog is dismissed.
            data.optJSONArray("actions")?.let { actions ->
                if (actions.length() == 1) {
                    actions.optJSONObject(0).let { safeButton ->
                        builder.setFirstButton(safeButton.optString("name")) { dialog, _ ->
                            val first = safeButton.optJSONObject("action")
                            if (!manager.handleCommand(first)) {
                                manager.sendCommand(first)
                            }
                            dialog?.dismiss()
                        }
                    }
                } else {
                    actions.optJSONObject(0)?.let { safeButton ->
                        builder.setLeftButton(safeButton.optString("name")) { dialog, _ ->
                            val first = safeButton.optJSONObject("action")
                            if (!manager.handleCommand(first)) {
                                manager.sendCommand(first)
                            }
                            dialog?.dismiss()
                        }
                    }
                    actions.optJSONObject(1)?.let { safeButton ->
                        builder.setRightButton(safeButton.optString("name")) { dialog, _ ->
                            val second = safeButton.optJSONObject("action")
                            if (!manager.handleCommand(second)) {
                                manager.sendCommand(second)
                            }
                            dialog?.dismiss()
                        }
                    }
                }
            }
            // The listener is registered before the dialog is shown so that a configuration change
            // such as rotation is routed to DismissOnConfigurationChange with this builder.
            activity.addOnConfigurationChangedListener(DismissOnConfigurationChange(builder, activity))
            builder.create()
                .show()
        }
    }

    /**
     * 展示网页弹窗
     */
    @CommandName(commandName = "command_app_popup")
    fun commandAppPopup(jsonObject: JSONObject) {
        // Same target activity rule as the alert: no usable activity or no web view service means
        // nothing is shown.
        val activity = ActivityManager.getRecentUsableActivity()?.get() ?: return
        routerProvider<IWebViewService>()
            ?.commandShowWebDialogFragment(activity, null, jsonObject)
    }

    @CommandName(commandName = "command_statusBarHeight")
    fun commandStatusBarHeight(data: JSONObject, callBack: MethodCallBack?) {
        // The reply is built by string concatenation, so a status height of 24 produces
        // {"statusBarHeight":24}.
        callBack?.onResult(0, "{\"statusBarHeight\":" + AppUtil.statusHeightDip() + "}")
    }

    @CommandName(commandName = "command_query_user_config")
    fun commandQueryUserConfig(data: JSONObject, callBack: MethodCallBack?) {
        // The caller's maps object is reused as the reply, and each key's value is replaced with
        // the stored preference. Keys with no stored value come back as the empty-string default.
        val maps = data.optJSONObject("maps")
        maps?.keys()?.forEach {
            if (!it.isNullOrEmpty()) {
                maps.put(it, AppPreferences.getValue(it, ""))
            }
        }
        callBack?.onResult(0, maps)
    }

    @CommandName(commandName = "command_user_config")
    fun commandUserConfig(data: JSONObject) {
        val maps = data.optJSONObject("maps")
        maps?.keys()?.forEach {
            if (!it.isNullOrEmpty()) {
                // Every value is stored as its string form, so numbers and nested objects are
                // saved as text.
                AppPreferences.setValue(it, maps[it].toString())
            }
        }
    }

    @CommandName(commandName = "command_querysys")
    fun CommandManager.commandQuerySystem(data: JSONObject, callBack: MethodCallBack?) {
        val sysEnv = JSONObject().apply {
            put("os_version", android.os.Build.VERSION.RELEASE)
            put("os_name", "Android")
            put("brand", android.os.Build.BRAND)
            put("model", android.os.Build.MODEL)
            put("network", NetworkUtil.getNetWorkType())
        }
        // Screen resolution comes from the handler activity when present and otherwise from the
        // application context. It is reported as width x height, for example 1080x2340.
        val activity = handlerActivity ?: ActivityManager.getApplication()
        val hardware = JSONObject().apply {
            put("resolution", "${activity.getScreenWidth()}x${activity.getScreenHeight()}")
            put("dev_id", AppUtil.getDeviceID())
            put("isTablet", AppUtil.isTablet())
        }
        val appEnv = JSONObject().apply {
            put("app_version", AppUtil.getVersionName())
            put("app_version_code", AppUtil.getVersionCode())
            put("app_channel", AppUtil.getChannel())
        }

        val result = JSONObject().apply {
            put("sys_env", sysEnv)
            put("hardware", hardware)
            put("app_env", appEnv)
        }
        LOG.d(TAG, "command_querysys result:$result")
        // The reply is a JSON string with three groups: sys_env, hardware and app_env.
        callBack?.onResult(0, result.toString())
    }

    @CommandName(commandName = "command_syscookie")
    fun commandSyncCookie(data: JSONObject) {
        val cookies = data.optJSONObject("cookies")
        try {
            val cookieManager = CookieManager.getInstance()
            // Each key/value pair becomes one cookie string of the form key=value; Domain=<fixed
            // domain>; Path=/. Every pair is set against the URL produced by appending the host to
            // an empty string, so {"uid":"7"} yields uid=7 with the fixed domain and root path.
            cookies?.keys()?.forEach { key ->
                val keyValue = key + "=" + cookies[key] + "; Domain=." + "learning-app.example" + "; Path=/"
                cookieManager.setCookie("".appendHost(), keyValue)
            }
            // flush writes the cookies to persistent storage so a web view created afterwards can
            // read them. Any failure in the block is only logged.
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "同步cookie 出错; e = $e")
        }
    }

    @CommandName(commandName = "command_getcookie")
    fun commandGetCookie(data: JSONObject, callBack: MethodCallBack?) {
        // Read back from the base HTTPS host. A null cookie becomes an empty string, so the reply
        // always has a cookie field.
        val cookie = CookieManager.getInstance().getCookie(AppUtil.getBaseHttpsHost())
        val content: String = cookie ?: ""
        LOG.d(TAG, "command_getcookie, length = ${content.length}")
        callBack?.onResult(0, JSONObject().put("cookie", content).toString())
    }

    @CommandName(commandName = "command_delaycommand")
    fun CommandManager.commandDelayCommand(data: JSONObject, callBack: MethodCallBack?) {
        val delayTime = data.optLong("delay")
        val action = data.optJSONObject("action")
        // The caller is acknowledged before the delay starts, and the same callback is then passed
        // to the delayed action as well.
        callBack?.success()
        // The delay runs in a new main-thread scope rather than an activity lifecycle scope, so
        // leaving the page does not cancel it. A delay of zero or less, or a missing one, runs the
        // action on the next dispatch.
        CoroutineScope(Dispatchers.Main)
            .launch {
                if (delayTime > 0L) {
                    delay(delayTime)
                }
                handleCommand(action, callBack)
            }
    }

    @CommandName(commandName = "command_actions")
    fun CommandManager.commandActions(data: JSONObject, callBack: MethodCallBack?) {
        // Actions run in array order, and each one receives the same callback. An entry that is
        // not an object is passed to handleCommand as null.
        data.optJSONArray("actions")?.let { actions ->
            for (index in 0 until actions.length()) {
                handleCommand(actions.optJSONObject(index), callBack)
            }
        }
    }

    /**
     * 改变顶部标题，view_name 为空时，为本页面
     *  view_name  要改变标题的页面，为空时，为本页
     *  title  标题
     *  title_json 标题json，存在时优先于title
     */
    @CommandName(commandName = "command_changetitle")
    fun CommandManager.commandChangeTitle(data: JSONObject) {
        val view_name = data.optString("view_name")
        var title: String? = null
        // title_json wins over title. When present, its serialized JSON text becomes the title
        // string, so a page receiving it must parse the JSON.
        val title_json = data.optJSONObject("title_json")
        if (title_json != null) {
            title = title_json.toString()
        }
        if (title == null) {
            title = data.optString("title")
        }
        // An empty view_name, or one equal to this manager's viewName, retitles the manager's own
        // activity. Any other name is delivered as a changetitle MessageEvent, and only when
        // something subscribes to MessageEvent.
        if (view_name.isNullOrEmpty()) {
            activity?.setTitle(title)
            return
        }
        if (view_name == this.viewName) {
            activity?.setTitle(title)
            return
        }
        if (EventBus.getDefault().hasSubscriberForEvent(MessageEvent::class.java)) {
            EventBus.getDefault().post(MessageEvent(view_name, "changetitle", data))
        }
    }

    /**
     * 依次执行native_actions中的原生命令
     */
    @CommandName(commandName = "command_request_native_actions")
    fun CommandManager.commandRequestNativeActions(data: JSONObject) {
        // Same sequential dispatch as command_actions but without a callback, so results of the
        // nested commands go nowhere.
        data.optJSONArray("native_actions")?.let { actions ->
            for (index in 0 until actions.length()) {
                handleCommand(actions.optJSONObject(index))
            }
        }
    }

    @CommandName(commandName = "command_statusbarcontrol")
    fun CommandManager.commandStatusBarControl(data: JSONObject) {
        // A missing dark flag reads as false, which selects light status bar text.
        val darkMode = data.optBoolean("dark")
        activity?.run {
            ImmersionBar.with(this, false)
                .statusBarDarkFont(darkMode)
                .init()
        }
    }

    /**
     * 打开网页页面；url 解析出的命令不是 openview 时交给对应命令处理
     * needcloseself 为 true 时打开后关闭本页
     */
    @CommandName(commandName = "command_openview")
    fun CommandManager.commandOpenView(data: JSONObject, callBack: MethodCallBack?) {
        val url = data.optString("url")
        if (url.isNullOrEmpty()) {
            showErrorTips("\n调用 command_openview 方法时出错，错误原因：缺少必要参数url \n命令： $data")
            return
        }
        // A URL without a scheme is treated as a path on the base HTTPS host, so "/course/1"
        // becomes the base host followed by /course/1.
        var uri = Uri.parse(url)
        if (uri.scheme == null) {
            uri = Uri.parse(AppUtil.getBaseHttpsHost() + url)
        }
        // dealUri may turn the URL into another command. The result's command defaults to openview
        // when absent, and only then is a web view opened; otherwise the derived command is
        // dispatched with the same callback.
        val urlTarget = CommandManager.dealUri(uri)
        if (urlTarget.optString("command", "openview") == "openview") {
            val newUrl = urlTarget.optString("url")
            val template = data.optString("template")
            val viewName = data.optString("view_name")
            val referer = data.optString("referer")
            val extraParam = MoshiUtil.moshi.parseJsonOrNull<WebExtraParam>(
                data.optString("extra_param")
            )
            routerProvider<IWebViewService>()?.openWebViewActivity(
                WebIntentParams(
                    url = newUrl,
                    appTemplate = template,
                    webViewName = viewName,
                    referer = referer,
                    extraParam = extraParam
                )
            )
            callBack?.success()
            // The current page is finished only when needcloseself is true either in the command
            // or in the object derived from the URL. Success is reported before that decision.
            if (!(data.optBoolean("needcloseself") || urlTarget.optBoolean("needcloseself"))) {
                return
            }
            activity?.finish()
        } else {
            handleCommand(urlTarget, callBack)
        }
    }

    /**
     * view_name  要关闭的页面，为空或为本页面时，关闭本页面
     */
    @CommandName(commandName = "command_closeview")
    fun commandCloseView(data: JSONObject) {
        val viewName = data.optString("view_name")
        // An empty view_name or this manager's own view name finishes the bound activity. Other
        // names go to that page as a closeview MessageEvent when there are subscribers.
        if (viewName.isNullOrEmpty() || commandManager.viewName == viewName) {
            bindActivity?.finish()
        } else {
            if (EventBus.getDefault().hasSubscriberForEvent(MessageEvent::class.java)) {
                EventBus.getDefault().post(MessageEvent(viewName, "closeview", data))
            }
        }
    }

    /**
     * 打开第三方应用
     *
     * url   打开网址
     */
    @CommandName(commandName = "command_openurl")
    fun CommandManager.commandOpenUrl(data: JSONObject, callBack: MethodCallBack?) {
        val url = data.optString("url")
        if (url.isNullOrEmpty()) {
            showErrorTips("\n调用 command_openurl 方法时出错，错误原因：缺少必要参数url \n命令： $data")
            callBack?.fail("缺少必要参数url")
            return
        }
        // The URL is opened with a plain ACTION_VIEW intent, so any installed app that claims the
        // scheme can take it.
        runCatching {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                this.data = Uri.parse(url)
            }
            handlerActivity?.startActivity(intent)
        }.onFailure {
            LOG.e(TAG, "打开三方应用失败", it)
            // ActivityNotFoundException means no app handles the URL and is reported as "not
            // installed". Any other error reports its message.
            if (it is ActivityNotFoundException) {
                callBack?.fail("未安装应用")
            } else {
                callBack?.fail("打开失败," + it.message)
            }
        }.onSuccess {
            LOG.d(TAG, "打开三方应用成功")
            callBack?.success()
        }
    }

    /**
     * 打开应用市场
     */
    @CommandName(commandName = "command_open_market")
    fun CommandManager.commandOpenMarket(data: JSONObject) {
        AppUtil.openMarket(handlerActivity)
    }

    /**
     * 发送短信
     * receiver 号码
     * message  消息
     *
     * unsuccess  未成功后提示信息
     *
     */
    @CommandName(commandName = "command_sendmessage")
    fun CommandManager.commandSendMessage(data: JSONObject) {
        val activity = handlerActivity ?: return
        val phone = data.optString("receiver")
        val message = data.optString("message")
        val telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // On devices whose phone type is PHONE_TYPE_NONE, no SMS intent is attempted. Both that
        // case and a failed start fall through to the optional unsuccess dialog, whose title and
        // content come from the command.
        if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE) {
            try {
                val uri = Uri.parse("smsto:$phone")
                val intent = Intent(Intent.ACTION_SENDTO, uri).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("sms_body", message)
                }
                activity.startActivity(intent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        data.optJSONObject("unsuccess")?.let { unsuccess ->
            CommonDialog.Builder(activity)
                .setTitle(unsuccess.optString("title"))
                .setContent(unsuccess.optString("content"))
                .show()
        }
    }

    /**
     * 发起网络请求，无网络且配置了 offline_tip 时只做提示
     */
    @CommandName(commandName = "command_request")
    fun commandRequest(data: JSONObject) {
        val url = data.optString("url")
        val formater = data.optString("formater")
        val parameters = data.optJSONObject("parameters") ?: JSONObject()
        val method = data.optString("method")
        val offlineTip = data.optString("offline_tip")
        // The offline tip doubles as a guard: with a non-blank tip and no network, only the toast
        // is shown and no request is made. Without a tip, the request is attempted regardless of
        // connectivity.
        if (offlineTip.isNotBlank() && !NetworkUtil.isNetworkConnected()) {
            offlineTip.showToast()
            return
        }
        // The actual request is delegated to the four-argument commandRequest on an IO coroutine,
        // so this handler returns before it finishes.
        CoroutineScope(Dispatchers.IO)
            .launch {
                commandRequest(method, formater, parameters, url)
            }
    }

    /**
     * 下载文件到缓存，完成后通过 audionotification 通知
     */
    @CommandName(commandName = "command_download")
    fun CommandManager.commandDownload(data: JSONObject) {
        val activity = handlerActivity ?: return
        val url = data.optString("url")
        val recache = data.optBoolean("recache")
        // The cache file is derived from the URL, so the same URL always maps to the same file.
        val file = FileUtil.getCachedFile(activity, url)
        val result = JSONObject().apply {
            put("command", "audionotification")
            put("url", url)
        }
        // recache forces a new download even when the file exists. Otherwise an existing file is
        // reported at once as an audionotification with status downloadfinish, and no network work
        // is done.
        if (recache || !file.exists()) {
            val config = DownloadConfig(url, file, true)
            activity.lifecycleScope.download(
                config,
                CommandDownloadListener(result, this)
            )
        } else {
            result.put("status", "downloadfinish")
            sendCommand(result)
        }
    }

    @CommandName(commandName = "command_message")
    fun CommandManager.commandMessage(data: JSONObject) {
        LOG.i(TAG, "command_message: $data")
        val messageName = data.optString("message")
        if (messageName.isNullOrEmpty()) {
            showErrorTips("command_message has no message")
            return
        }
        // The manager's own viewName is recorded as the sender before the local viewName below is
        // declared.
        if (!TextUtils.isEmpty(viewName)) {
            //记录下消息源 view
            data.put("source_view_name", viewName)
        }
        // From here on, viewName is the local dest_view_name and shadows the manager's property.
        // An empty destination still posts the event.
        val viewName = data.optString("dest_view_name")
        if (EventBus.getDefault().hasSubscriberForEvent(MessageEvent::class.java)) {
            EventBus.getDefault().post(MessageEvent(viewName, messageName, data))
        }
    }

    @CommandName(commandName = "command_query_view_config")
    fun CommandManager.commandQueryViewConfig(data: JSONObject, callBack: MethodCallBack?) {
        val maps = data.optJSONObject("maps")
        maps?.keys()?.forEach {
            // Values come from the manager's in-memory config. optString returns an empty string
            // for unknown keys, and the reply is null when maps is absent.
            maps.put(it, memoryConfigData.optString(it))
        }
        callBack?.onResult(0, maps?.toString())
    }

    @CommandName(commandName = "command_view_config")
    fun CommandManager.commandViewConfig(data: JSONObject) {
        val maps = data.optJSONObject("maps")
        maps?.keys()?.forEach {
            // Stored only in this manager's memoryConfigData, so the values vanish with the
            // manager and are not shared with other pages.
            memoryConfigData.put(it, maps.opt(it))
        }
    }

    /**
     * 播放音效
     */
    @CommandName(commandName = "command_play_effect_audio")
    fun commandPlayEffectAudio(data: JSONObject) {
        // repeats counts total plays and is passed on as extra loops: 1 (the default) becomes 0
        // and 3 becomes 2. Zero or a negative value becomes -1, marked above as endless
        // repetition.
        var repeats = data.optInt("repeats", 1)
        if (repeats > 0) {
            repeats -= 1
        } else {    // 无限重复
            repeats = -1
        }

        if (data.optBoolean("vibrate")) {
            ActivityManager.getApplication().vibrator(50L)
        }
        //判断soundid是否为1001， 1002，1003
        when (data.optInt("soundid", -1)) {
            // Only the three listed sound ids play, each mapped to a bundled raw resource; any
            // other id, including the -1 default, is just logged.
            1001 ->
                SoundPoolUtils.getInstance().playImmediatelyWithResource(R.raw.s2, repeats)
            1002 ->
                SoundPoolUtils.getInstance().playImmediatelyWithResource(R.raw.s1, repeats)
            1003 ->
                SoundPoolUtils.getInstance().playImmediatelyWithResource(R.raw.s3, repeats)
            else -> LOG.d("CommandBase", "play_effect_audio 找不到要播放的音频：$data")
        }
    }

    /**
     * 播放背景音频，自动缓存
     */
    @CommandName(commandName = "command_play_background_audio")
    fun CommandManager.commandPlayBackgroundAudio(data: JSONObject) {
        activity?.let {
            val url = data.optString("url")
            // The cache path from the URL also serves as the playback key:
            // command_control_background_audio derives the same path, so it must be given the same
            // url.
            val file = FileUtil.getCachedFile(it, url)
            val soundPoolUtils = SoundPoolUtils.getInstance()
            val path = file.path
            val repeats = data.optInt("repeats", -1)
            val volume = data.optDouble("volume", 1.0).toFloat()
            // A cached file plays at once. Otherwise the download runs in the activity's lifecycle
            // scope, and the listener gets everything needed to start playback afterwards: path,
            // repeats (default -1) and volume (default 1.0).
            if (file.exists()) {
                soundPoolUtils.playImmediatelyWithFilePath(path, repeats, volume)
            } else {
                val config = DownloadConfig(url, file)
                it.lifecycleScope
                    .download(config, PlayBackgroundAudioDownloadListener(soundPoolUtils, path, repeats, volume))
            }
            // The lifecycle observer is added in both branches, so the activity's lifecycle is
            // tied to this path whether playback starts now or after the download.
            it.lifecycle.addObserver(PlayBackgroundAudioLifecycleObserver(soundPoolUtils, path))
        }
    }

    /**
     * 操作背景音频
     */
    @CommandName(commandName = "command_control_background_audio")
    fun CommandManager.commandControlBackgroundAudio(data: JSONObject) {
        activity?.let {
            val operation = data.optString("operation")
            val url = data.optString("url")
            val file = FileUtil.getCachedFile(it, url)
            // stop releases the whole SoundPoolUtils instance, not just this url. volume adjusts
            // only the sound keyed by this url's cache path, and any other operation is ignored.
            if (operation == "stop") {
                SoundPoolUtils.getInstance().release()
            } else if (operation == "volume") {
                SoundPoolUtils.getInstance().setVolume(file.path, data.optDouble("volume").toFloat())
            }
        }
    }

    /**
     * 保存图片
     *
     * {"command": "command_save_picture","data": "data:image/jpeg;base64,/9j/4AAQSkZJRgABAQEASABIAAD/4Q......","pic_url": ""}
     * data：不为空时，表示要保存的图片二进制，base64格式编码，前面需要有对应的图片格式。
     * pic_url：不为空时，下载对应url进行保存，优先于data
     */
    @CommandName(commandName = "command_save_picture")
    fun CommandManager.commandSavePicture(data: JSONObject) {

        // Every outcome of this command is reported through end, which sends save_picture_results
        // with a success flag.
        val end = { ok: Boolean ->
            JSONObject().apply {
                put("success", ok)
                put("command", "save_picture_results")
            }.let {
                sendCommand(it)
            }
        }
        val handlerActivity = handlerActivity

        // A bitmap is saved only when the handler activity exists. The save is named by the
        // current time in milliseconds and reports through end; a null bitmap or activity reports
        // false.
        val saveBit: (Bitmap?) -> Unit = {
            if (handlerActivity != null && it != null) {
                BitmapUtils.saveToAlbum(
                    handlerActivity, it,
                    System.currentTimeMillis()
                        .toString(), end
                )
            } else {
                end(false)
            }
        }

        // pic_url takes priority. Only when it is blank is the base64 data field used, and with
        // both blank the result is false immediately.
        val picUrl = data.optString("pic_url")
        if (picUrl.isBlank()) {
            val base64 = data.optString("data")
            if (base64.isNotBlank()) {
                // Decoding runs off the main thread. The part after the first comma is decoded, so
                // "data:image/png;base64,AAAA" yields "AAAA" for Base64 and then BitmapFactory.
                ioThread {
                    // 去掉 "data:image/...;base64," 前缀
                    val base64Length = base64.split(",".toRegex()).dropLastWhile {
                        it.isEmpty()
                    }.toTypedArray()[1]
                    val bitmap = base64Length.toByteArray()
                        .let {
                            Base64.decode(it, Base64.DEFAULT)
                                .let { decode ->
                                    BitmapFactory.decodeByteArray(decode, 0, decode.size)
                                }
                        }
                    // Saving is switched back to the UI thread after decoding.
                    uiThread {
                        saveBit(bitmap)
                    }
                }
            } else {
                end(false)
            }
        } else {
            // With pic_url set but no handler activity, nothing is loaded and no result command is
            // sent.
            if (handlerActivity != null) {
                handlerActivity.getBitmapByLoad(picUrl) {
                    saveBit(it)
                }
            }
        }
    }

    /**
     * 跳转至应用通知设置界面，失败时尝试跳转应用设置
     */
    @CommandName(commandName = "command_change_app_notice_policy")
    fun CommandManager.commandChangeAppNoticePolicy(data: JSONObject) {
        val activity = handlerActivity
        // The intent carries the package under both the legacy extras and the platform APP_PACKAGE
        // extra. With a null activity nothing is started and nothing is reported.
        try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", ActivityManager.getApplication().packageName)
            intent.putExtra("app_uid", ActivityManager.getApplication().applicationInfo.uid)
            intent.putExtra("android.provider.extra.APP_PACKAGE", ActivityManager.getApplication().packageName)
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the notification screen cannot open, the general app settings screen is tried.
            // The toast appears only when that also fails or there is no activity.
            if (activity != null && AppUtil.jumpSetting(activity)) {
                return
            }
            "无法打开设置界面，请手动前往系统设置中开启通知权限".showToast()
        }
    }

    //event_name	String	事件名
    //properties	Object	事件属性，字典
    @CommandName(commandName = "command_tga_event")
    fun commandTgaEvent(data: JSONObject) {
        val eventName = data.optString("event_name")
        val properties = data.optJSONObject("properties")
        // Events without a properties object are dropped; an empty event name is still sent.
        if (properties != null) {
            AbsTgaEvent.event(eventName, properties)
        }
    }

    // start_pos 从1开始计数
    @CommandName(commandName = "command_view_photos")
    fun CommandManager.commandViewPhotos(data: JSONObject) {
        val position = data.optInt("start_pos")
        data.optJSONArray("large_pic")?.let {
            val content = it.toString()
            // large_pic is re-read through Moshi as a list of strings, and a parse failure gives
            // an empty list. start_pos is one-based, so start_pos 3 opens the viewer at index 2.
            val pics = MoshiUtil.moshi
                .parseJsonOrNull<List<String>>(content) ?: emptyList()
            PhotoViewerActivity.startPreview(activity ?: return, pics, position - 1)
        }
    }

    @CommandName(commandName = "command_refreshview")
    fun commandRefreshView(data: JSONObject) {
        val viewName = data.optString("view_name")
        if (EventBus.getDefault().hasSubscriberForEvent(MessageEvent::class.java)) {
            EventBus.getDefault().post(MessageEvent(viewName, "refreshview", data))
        }
    }

    /**
     * 转换为 app_action_ + name 的命令执行
     */
    @CommandName(commandName = "command_app_action")
    fun CommandManager.commandAppAction(data: JSONObject, callBack: MethodCallBack?) {
        val name = data.optString("name")
        if (name.isEmpty()) {
            showErrorTips("app_action name为空")
            return
        }
        // The command is rewritten in place and dispatched again: name "open_video_list_view"
        // becomes command app_action_open_video_list_view, which appActionOpenVideoListView
        // handles. tga_event is removed and begin_need_command_ is set to false before the second
        // dispatch.
        data.remove("tga_event")
        data.put("command", "app_action_$name")
        data.put("begin_need_command_", false)
        handleCommand(data, callBack)
    }

    /**
     * 跳转视频页面
     */
    @CommandName(commandName = "app_action_open_video_list_view")
    fun appActionOpenVideoListView(data: JSONObject) {
        data.optString("url").run {
            NavigationUtils.navigate("jalrorix/openVideoDetailView", mapOf("url" to this))
        }
    }

    @CommandName(commandName = "command_videoplay")
    fun CommandManager.commandVideoPlay(data: JSONObject) {
        val systemConfigData = routerProvider<IAppService>()?.getSystemConfigData()
        LOG.d(TAG, "systemConfigData use_media3 = ${systemConfigData?.use_media3}; commandVideoPlay data = $data")
        // The use_media3 flag from system config selects the player. With the flag, the whole
        // command travels as one JSON string; otherwise it is flattened into a map. Both paths tag
        // the call with native_video_type type_wk.
        if (systemConfigData?.use_media3 == true) {
            val params = mutableMapOf(
                "native_video_parameter" to data.toString(),
                "native_video_type" to "type_wk",
            )
            enterMediaPlayer(this, params)
        } else {
            // If the command cannot be parsed into a map, extras stays null and the player is
            // opened without parameters.
            var extras = MoshiUtil.moshi
                .parseJsonOrNull<MutableMap<String, Any?>>(data.toString())
            extras?.put("native_video_type", "type_wk")
            enterVideoPlayer(this, extras, "jalrorix/openVideoPlayer", data)
        }
    }

    /**
     * Opens the media player for a result. When the player returns data, its playback state is
     * sent back as a video_play_back_info command with a fullscreen_play object.
     */
    private fun enterMediaPlayer(
        manager: CommandManager,
        params: Map<String, String?>
    ) {
        val activity = manager.activity ?: return
        NavigationUtils.createIntent(
            activity,
            "jalrorix/openVideoPlayer/media",
            params
        )?.let {
            // Missing extras fall back to seektime 0, auto_play true and playback_rates 1.0.
            // actual_progress is included only when the player returned it, and it must be a JSON
            // array string.
            activity.launchForResult(it) { result ->
                result.data?.let { data ->
                    val info = JSONObject().apply {
                        put("command", "video_play_back_info")
                        JSONObject().apply {
                            put("seektime", data.getIntExtra("seektime", 0))
                            data.getStringExtra("actual_progress")?.let { json ->
                                put("actual_progress", JSONArray(json))
                            }
                            put("auto_play", data.getBooleanExtra("auto_play", true))
                            put("playback_rates", data.getFloatExtra("playback_rates", 1.0f))
                        }.let {
                            put("fullscreen_play", it)
                        }
                    }
                    LOG.d("命令执行", "全屏微课/满分精讲退出后同步的数据：$info")
                    manager.sendCommand(info)
                }
            }
        } ?: NavigationUtils.navigate(
            "jalrorix/openVideoPlayer/media",
            params
        )
    }

    @CommandName(commandName = "command_open_intensive_course")
    fun CommandManager.commandOpenIntensiveCourse(data: JSONObject) {
        LOG.d(TAG, "commandOpenIntensiveCourse: data = $data")
        val extras = MoshiUtil.moshi
            .parseJsonOrNull<MutableMap<String, Any?>>(data.toString())
        // The intensive-course variant differs from the regular player call only by
        // type_intensive_course and a forced auto_play of true.
        extras?.put("native_video_type", "type_intensive_course")
        extras?.put("auto_play", true)
        enterVideoPlayer(this, extras, "jalrorix/openVideoPlayer", data)
    }

    /**
     * 进入视频播放器
     */
    private fun enterVideoPlayer(
        manager: CommandManager,
        params: MutableMap<String, Any?>?,
        routerPath: String,
        data: JSONObject
    ) {
        // Without the manager's activity nothing is opened. The four pass-through fields are
        // always present in params, as an empty string when absent from the command.
        val activity = manager.activity ?: return
        // 透传参数
        params?.put("trans_param", data.optJSONObject("trans_param")?.toString() ?: "")
        // 定义播放器的中断点
        params?.put("interrupt", data.optJSONObject("interrupt")?.toString() ?: "")
        params?.put("fav_trans_param", data.optJSONObject("fav_trans_param")?.toString() ?: "")
        params?.put("materials", data.optJSONArray("materials")?.toString() ?: "")
        // When no intent can be created, the route is opened with plain navigate, and no playback
        // info is returned in that case.
        NavigationUtils.createIntent(activity, routerPath, params)?.let {
            activity.launchForResult(it) { result ->
                result.data?.let { data ->
                    val info = JSONObject().apply {
                        put("command", "video_play_back_info")
                        JSONObject().apply {
                            put("seektime", data.getIntExtra("seektime", 0))
                            data.getStringExtra("actual_progress")?.let { json ->
                                put("actual_progress", JSONArray(json))
                            }
                            put("auto_play", data.getBooleanExtra("auto_play", true))
                            put("playback_rates", data.getFloatExtra("playback_rates", 1.0f))
                        }.let {
                            put("fullscreen_play", it)
                        }
                    }
                    LOG.d("命令执行", "全屏微课/满分精讲退出后同步的数据：$info")
                    manager.sendCommand(info)
                }
            }
        }
            ?: NavigationUtils.navigate(
                routerPath,
                params
            )
    }

    //url	String	音频列表页地址
    //history	boolean	为true时打开播放历史
    @CommandName(commandName = "app_action_open_audio_list_view")
    fun appActionOpenAudioListView(data: JSONObject) {
        // history true opens the history page and ignores url. Otherwise url is passed on as-is,
        // even when empty.
        if (data.optBoolean("history")) {
            NavigationUtils.navigate("jalrorix/openAudioHistoryActivity")
        } else {
            data.optString("url").run {
                NavigationUtils.navigate("jalrorix/openAudioListActivity", mapOf("url" to this))
            }
        }
    }

    @CommandName(commandName = "app_action_new_bookcase")
    fun appActionNewBookcase(data: JSONObject) {
        NavigationUtils.navigate("page/hearing/book")
    }

    /**
     * 上下文操作，转换为 context_ + operation 的命令执行；
     * im、qq、qzone、sharefriend、sharetimeline 统一转为 context_share
     */
    @CommandName(commandName = "command_context")
    fun CommandManager.commandContext(data: JSONObject, callBack: MethodCallBack?) {
        var operation = data.optString("operation")
        if (operation.isNullOrEmpty()) {
            showErrorTips("command_context operation is null")
            return
        }
        // begin_need_command_ is set to false before every context_ dispatch, in the same way as
        // command_app_action.
        data.put("begin_need_command_", false)
        // The sharing operations im, qq, qzone, sharefriend and sharetimeline collapse into one
        // context_share command, with operation left in the data to tell them apart. Any other
        // operation x becomes context_x.
        when (operation) {
            "im", "qq", "qzone", "sharefriend", "sharetimeline" -> {
                //拼接成 "context_share"
                data.put("command", "context_share")
                handleCommand(data, callBack)
            }

            else -> {
                data.put("command", "context_$operation")
                handleCommand(data, callBack)
            }
        }
    }

    @CommandName(commandName = "command_openpopup")
    fun commandOpenPopup(data: JSONObject) {
        // Opens the web dialog on the most recent usable activity, as commandAppPopup does, but
        // passes the command object unchanged.
        val fragmentActivity =
            ActivityManager.getRecentUsableActivity()?.get() ?: return
        fragmentActivity.let {
            routerProvider<IWebViewService>()?.commandShowWebDialogFragment(it,
                null, data)
        }
    }

    @CommandName(commandName = "command_closepopup")
    fun commandClosePopup(data: JSONObject) {
        commandCloseView(data)
    }

    @CommandName(commandName = "command_close_popup")
    fun commandClosePopup2(data: JSONObject) {
        commandClosePopup(data)
    }

    @CommandName(commandName = "command_jump_page")
    fun commandJumpPage(data: JSONObject, callBack: MethodCallBack?) {
        commandJumpLanmu(data, callBack)
    }

    @CommandName(commandName = "command_jump_tab")
    fun commandJumpTab(data: JSONObject, callBack: MethodCallBack?) {
        commandJumpLanmu(data, callBack)
    }

    @CommandName(commandName = "command_jump_lanmu")
    fun commandJumpLanmu(data: JSONObject, callBack: MethodCallBack?) {
        //清空书包的页面stack
        NavigationUtils.routerAction("jalrorix://action/clear_book_stack_list")
        // command_jump_page and command_jump_tab both land here. The whole command is passed as
        // KEY_MAIN_JUMP_TAB to the main page, and the page route depends on UAUtils.isApps().
        NavigationUtils.navigate(
            if (UAUtils.isApps()) "page/apps_main" else "page/main",
            mutableMapOf("KEY_MAIN_JUMP_TAB" to data.toString()))
        callBack?.success()
    }

    /**
     * 查询应用安装状态
     */
    @CommandName(commandName = "command_query_apps")
    fun commandQueryApps(data: JSONObject, callBack: MethodCallBack?) {
        // A missing packages array gives an empty reply array.
        val packages = data.optJSONArray("packages")
        val length = packages?.length() ?: 0
        val array = JSONArray()
        // Each entry reports its package name with state 2 when installed and 0 otherwise.
        for (i in 0 until length) {
            val packageName = packages?.optString(i)
            val jsonObject = JSONObject()
            jsonObject.put("packageName", packageName)
            // 2 已安装，0 未安装
            if (AppUtil.isAppInstalled(packageName)) {
                jsonObject.put("state", 2)
            } else {
                jsonObject.put("state", 0)
            }
            array.put(jsonObject)
        }
        callBack?.onResult(0, array)
    }

    /**
     * 修改TabBar名称
     */
    @CommandName(commandName = "command_change_home_tab_name")
    fun commandChangeHomeTabName(data: JSONObject) {
        NavigationUtils.routerAction("jalrorix://action/change_home_tab", mapOf("paramsInfo" to data))
    }

    /**
     * 刷新同步书
     * bookid
     */
    @CommandName(commandName = "command_refrsh_home_sync_book")
    fun commandRefrshHomeSyncBook(data: JSONObject) {
        val bookId = data.optString("bookid")
        // Posted without checking for subscribers, unlike the MessageEvent handlers.
        EventBus.getDefault().post(RefreshHomeBookEvent.create(bookId))
    }

    /**
     * 登录后打开资料收集列表
     */
    @CommandName(commandName = "command_open_info_collect_list")
    fun commandOpenInfoCollectList(data: JSONObject) {
        // The navigation is queued as nextAction, so the list opens only after the login flow runs
        // it.
        routerProvider<ILoginService>()?.login {
            nextAction = {
                NavigationUtils.navigate("page/info_collect/list")
            }
        }
    }

    /**
     *
     * 图片上传命令
     * {
     *     obsVendor : native
     *     maxWidth: 100,
     *     maxHeight: 100
     * }
     */

    @CommandName(commandName = "command_imgupload")
    fun CommandManager.commandImageUpload(jsonObject: JSONObject) {
        // The command is parsed into CommandImageUploadData before the picker opens. A parse
        // failure leaves it null, which uploadImageToService later rejects with a toast.
        val data = MoshiUtil.moshi
            .parseJsonOrNull<CommandImageUploadData>(jsonObject.toString())
        handlerActivity?.run {
            routerProvider<IPictureSelectorService>()
                ?.avatarImageSelector(this) {
                    // The picker callback gives a file path. Upload starts in the handler
                    // activity's lifecycle scope, so it is tied to that activity.
                    lifecycleScope.launch {
                        uploadImageToService(this@commandImageUpload,
                            this@run,
                            it,
                            data)
                    }
                }
        }
    }

    /**
     * Validates the picked file, shows a loading dialog and hands the upload to the manager's own
     * uploadImageToService overload. That overload receives the dialog builder together with a
     * fixed objectKey.
     */
    suspend fun uploadImageToService(
        manager: CommandManager,
        activity: FragmentActivity,
        path: String,
        data: CommandImageUploadData?
    ) {
        // An empty path returns silently, which is the case when the picker produced no file; only
        // a null config or a missing file shows a toast.
        if (path.isEmpty()) return

        val file = File(path)
        if (data == null || !file.exists()) {
            "文件内容错误".showToast()
            return
        }
        val builder = LoadingDialog.Builder(activity)
        builder.showLoading("上传中...")

        val params = mutableMapOf<String, String>(
            "objectKey" to "user/camp",
        )
        // The loading dialog is shown on the caller's thread before the IO coroutine starts, so
        // the builder is already showing when the manager's overload receives it.
        CoroutineScope(Dispatchers.IO)
            .launch {
                manager.uploadImageToService(path, data, params, builder)
            }

    }

    /**
     * 由子类实现
     *
     * @param data
     */
    @CommandName(commandName = "command_member_open")
    fun commandMemberOpen(data: JSONObject) {
        LOG.d("CommandBase", "command_member_open 需要子类去实现：$data")
    }

    /**
     * playstatus	String	必须	操作类型，
     * play播放，
     * pause暂停，
     * stop停止
     * {"command":"command_playoperate","playstatus":"play","msgid":"2","time":""}
     */
    @CommandName(commandName = "command_playoperate")
    fun commandPlayOperate(jsonObject: JSONObject) {
        val type = jsonObject.optString("playstatus")
        // Any playstatus other than play, stop or pause is ignored.
        when (type) {
            "play" -> routerProvider<ICommandPlayerService>()?.play()
            "stop" -> routerProvider<ICommandPlayerService>()?.stop()
            "pause" -> routerProvider<ICommandPlayerService>()?.pause()
        }
    }

    /**
     * 播放音频，播放状态以命令回传
     * url	String	必须	音频文件地址
     */
    @CommandName(commandName = "command_playaudio")
    fun CommandManager.commandPlayAudio(jsonObject: JSONObject) {
        activity?.run {
            // Player status updates are forwarded as commands through sendCommand for as long as
            // the player service calls back.
            routerProvider<ICommandPlayerService>()?.play(this, jsonObject) {
                sendCommand(it)
            }
        }
    }

    @CommandName(commandName = "command_openApp")
    fun CommandManager.commandOpenApp(jsonObject: JSONObject) {
        // An installed package with openAppAction runs that action. In every other case, including
        // an installed app without openAppAction, openViewAction runs if present.
        if (AppUtil.isAppInstalled(jsonObject.optString("packageName")) && jsonObject.has("openAppAction")) {
            jsonObject.optJSONObject("openAppAction")?.let {
                handleCommand(it)
            }
        } else if (jsonObject.has("openViewAction")) {
            jsonObject.optJSONObject("openViewAction")?.let {
                handleCommand(it)
            }
        }
    }

    @CommandName(commandName = "command_event_report")
    fun commandEventReport(jsonObject: JSONObject) {
        LOG.d(TAG, "command_event_report:$jsonObject")
    }

    @CommandName(commandName = "command_task_finish")
    fun commandTaskFinish(jsonObject: JSONObject) {
        EventBus.getDefault().post(StudyCampTaskFinishEvent(jsonObject))
    }

    @CommandName(commandName = "command_netstatus")
    fun commandNetstatus(jsonObject: JSONObject, callBack: MethodCallBack?) {
        val result = JSONObject()
        result.put("command", "netstatus")
        // The reply is an object with command netstatus and a boolean status.
        result.put("status", NetworkUtil.isNetworkConnected())
        callBack?.onResult(0, result)
    }

    @CommandName(commandName = "command_showStudyTools")
    fun CommandManager.commandShowStudyTools(jsonObject: JSONObject) {
    }

    @CommandName(commandName = "command_sign_success")
    fun commandSignSuccess(jsonObject: JSONObject, callBack: MethodCallBack?) {
        NavigationUtils.routerAction("jalrorix://action/user/auto_sign_success")
        callBack?.success()
    }

    @CommandName(commandName = "command_query_device_oriention")
    fun CommandManager.commandQueryDeviceOrientation(jsonObject: JSONObject, callBack: MethodCallBack?) {
        // Without an activity the device is reported as portrait (isLandscape false).
        val isLandscape = activity?.run {
            screenIsHorizontal()
        } ?: false
        callBack?.onResult(0, JSONObject(mapOf("isLandscape" to isLandscape)))
    }

    @CommandName(commandName = "command_video_experience_close")
    fun CommandManager.command_video_experience_close(jsonObject: JSONObject) {
        activity?.finish()
    }

    @CommandName(commandName = "command_open_pme_calendar")
    fun CommandManager.commandOpenPmeCalendar(jsonObject: JSONObject) {
        routerProvider<IAppService>()?.openPmeCalendar(activity ?: return, jsonObject)
    }

    @CommandName(commandName = "command_task_imgupload")
    fun CommandManager.commandTaskImgupload(jsonObject: JSONObject) {
        // max_upload is passed to the selector, and obj_id is echoed back so the caller can match
        // the reply.
        val maxUpload = jsonObject.optInt("max_upload")
        val objId = jsonObject.optString("obj_id")
        NavigationUtils.createIntent(activity,
            "page/image/selector",
            hashMapOf("max_upload" to maxUpload))
            ?.let {
                activity?.run {
                    launchForResult(it) { result ->
                        val retJson = JSONObject()
                        retJson.put("command", "task_imguploadret")
                        retJson.put("obj_id", objId)
                        // No result data means the user backed out and is reported as cancel.
                        // Otherwise the selector's img_name and web_url lists are returned with
                        // status success, all in a task_imguploadret command.
                        if (result.data == null) {
                            retJson.put("status", "cancel")
                        } else result.data?.let { data ->
                            val imgNames = data.getStringArrayListExtra("img_name")
                            val webUrls = data.getStringArrayListExtra("web_url")
                            retJson.put("img_name", JSONArray(imgNames))
                            retJson.put("web_url", JSONArray(webUrls))
                            retJson.put("status", "success")
                        }
                        sendCommand(retJson)
                    }
                }
            }
    }

    /**
     * 开始录音，录音结束后按需上传并通过 end_record_result 回传结果
     * @param jsonObject
     */
    @CommandName(commandName = "command_start_record_upload")
    fun CommandManager.commandStartRecordUpload(jsonObject: JSONObject) {
        // Only the command's fields are read here. url is the upload endpoint, params is read but
        // not used below, and maxduration is multiplied by 1000 before recording, so 60 becomes
        // 60000.
        val url = jsonObject.optString("url")
        val params = jsonObject.optJSONObject("params")
        // 是否需要客户端上传
        val upload = jsonObject.optBoolean("upload")
        val maxDuration = jsonObject.optInt("maxduration")
        val activityId = jsonObject.optLong("activityid")

        // 回传录音结果，isUpload 为空时使用 upload
        fun sendResult(code: Int, msg: String?, result: JSONObject?, isUpload: Boolean? = null) {
            // The upload flag in the reply follows the command's upload value unless a call
            // overrides it; cancelRecord overrides it with false. Code 0 marks success or cancel
            // and code 1 marks failure.
            val resultJson = JSONObject()
            resultJson.put("command", "end_record_result")
            resultJson.put("code", code)
            if (msg != null) {
                resultJson.put("msg", msg)
            }
            if (result != null) {
                resultJson.put("data", result)
            }
            resultJson.put("upload", isUpload ?: upload)
            sendCommand(resultJson)
        }

        // Cancel reports code 0 with upload false and deletes the given files after releasing the
        // recorder.
        fun cancelRecord(recordFile: File?, extraFile: File?) {
            audioManager?.release()
            sendResult(0, null, null, false)
            recordFile?.delete()
            extraFile?.delete()
        }

        // Failure reports code 1 with the message. It deletes whichever files exist, and null
        // files are skipped.
        fun recordFail(recordFile: File?, extraFile: File?, msg: String) {
            audioManager?.release()
            sendResult(1, msg, null)
            recordFile?.delete()
            extraFile?.delete()
        }

        // 上传录音文件，结束后删除所有录音文件
        fun recordSuccess(audioFile: File, wavFile: File, file: File) {
            CoroutineScope(Dispatchers.IO).launch {
                LOG.debugD(TAG, "recordSuccess 开始：" + file.absolutePath)
                // AudioManger derives the file that is actually uploaded from the recorded one; it
                // is also deleted in the finally block.
                val uploadAudioFile = AudioManger.getUploadAudioFile(file)
                try {
                    val service = NetworkModule.retrofit.create(CommonService::class.java)
                    val body = uploadAudioFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val part = MultipartBody.Part.createFormData("audio", uploadAudioFile.name, body)
                    val response = service.uploadFile(url, part)
                    // A null response or any exception reports code 1. Either way, the finally
                    // block deletes all four files, so nothing from this recording stays on disk.
                    if (response != null) {
                        val result = JSONObject(response.string())
                        LOG.d(TAG, "recordSuccess 上传成功：$result")
                        sendResult(0, null, result)
                    } else {
                        sendResult(1, "音频上传失败", null)
                    }
                } catch (e: Exception) {
                    LOG.e(TAG, "recordSuccess exception: ", e)
                    sendResult(1, "音频上传失败", null)
                } finally {
                    file.delete()
                    uploadAudioFile.delete()
                    audioFile.delete()
                    wavFile.delete()
                }
            }
        }

        // The recorder is stored on the manager. Without an activity nothing starts and no result
        // is sent.
        activity?.let { act ->
            this.audioManager = AudioManger(act, 16000, 1 shl android.media.AudioFormat.CHANNEL_OUT_MONO).apply {
                // Recording starts only after checkAudio reports success; a failed check and a
                // refused permission each report code 1 right away.
                checkAudio(act) {
                    when (it) {
                        CheckResult.CHECK_SUCCESS -> {
                            val context: Context = act
                            // Both files are named from activityid, so a missing activityid reads
                            // as 0 and all such recordings share the same names.
                            val fileRaw = AudioManger.getDefaultAudioFile(context, activityId.toString(), "raw")
                            val fileWav = AudioManger.getDefaultAudioFile(context, activityId.toString(), "wav")
                            if (fileRaw == null || fileWav == null) {
                                LOG.e(TAG, "commandStartRecordUpload 创建录音文件失败")
                                recordFail(null, null, "创建录音文件失败")
                                return@checkAudio
                            }
                            try {
                                // The callback decides the outcome: an existing wav file and no
                                // error count as success, an error counts as failure, and anything
                                // else, such as a cancel, counts as cancellation. The raw file is
                                // deleted in the failure and cancel paths, and recordSuccess
                                // deletes it after upload.
                                this.startRecordWav(fileRaw, fileWav, false, (maxDuration * 1000).toLong(), 1000L) { wav, e ->
                                    if (wav != null && wav.exists() && e == null) {
                                        LOG.d(TAG, "commandStartRecordUpload 录音成功:${wav.absolutePath}")
                                        recordSuccess(fileRaw, fileWav, wav)
                                    } else if (e != null) {
                                        LOG.e(TAG, "commandStartRecordUpload 录音失败：${e.message}")
                                        recordFail(wav, fileWav, e.message ?: "")
                                        fileRaw.delete()
                                    } else {
                                        LOG.d(TAG, "commandStartRecordUpload 录音结束的文件不存在或取消录音")
                                        cancelRecord(wav, fileWav)
                                        fileRaw.delete()
                                    }
                                }
                            } catch (e: Exception) {
                                // A failure while starting the recording removes both files and
                                // reports the generic recording failure message.
                                LOG.e(TAG, "commandStartRecordUpload 录音失败", e)
                                recordFail(fileRaw, fileWav, "音频录制失败")
                            }
                        }
                        CheckResult.CHECK_FAIL -> {
                            LOG.e(TAG, "commandStartRecordUpload checkRecord 失败")
                            recordFail(null, null, "音频录制失败")
                        }
                        // Permission refusal releases the manager's recorder directly, and it
                        // deletes no files because none were created yet.
                        CheckResult.PERMISSION_REJECT -> {
                            this@commandStartRecordUpload.audioManager?.release()
                            LOG.e(TAG, "commandStartRecordUpload 没有录音权限")
                            sendResult(1, "没有录音权限", null)
                        }
                    }
                }
            }
        }
    }

    @CommandName(commandName = "command_end_record_upload")
    fun CommandManager.commandEndRecordUpload(jsonObject: JSONObject) {
        // Ends a recording begun by command_start_record_upload through the shared audioManager.
        // stopRecord leads to the success path and upload, while cancel is expected to end in the
        // cancel branch. With no recorder this does nothing.
        if (jsonObject.optBoolean("upload")) {
            this.audioManager?.stopRecord()
        } else {
            this.audioManager?.cancel()
        }
    }

    @CommandName(commandName = "command_openpuc")
    fun CommandManager.commandOpenPuc(jsonObject: JSONObject) {
        activity?.let { activity ->
            val intent = NavigationUtils.createIntent(activity, "page/home/me")
            intent?.run {
                // Started for result with a fixed request code; this method does not handle the
                // result.
                activity.startActivityForResult(this, 1002)
            }
        }
    }

    /**
     * 检查权限
     */
    @CommandName(commandName = "command_check_permission")
    fun CommandManager.commandCheckPermission(jsonObject: JSONObject, callBack: MethodCallBack?) {
        val permission = jsonObject.optString("permission")
        // The reply is a JSON string with a single boolean field, granted.
        val result = PermissionUtil.checkPermission(permission)
        val callbackJson = JSONObject().apply {
            put("granted", result)
        }
        callBack?.onResult(0, callbackJson.toString())
    }

    @CommandName(commandName = "command_ai_picturebook")
    fun CommandManager.commandOpenAiPictureBook(data: JSONObject) {
        val params = HashMap<String, Any>()
        params["pageName"] = "/reel_video/video_index"
        params["uniqueId"] = "reel_video"
        params["params"] = data.toString()
        NavigationUtils.navigate("flutter/router/activity", params)
    }

    /**
     * 分享试卷PDF，本地没有缓存时先下载
     */
    @CommandName(commandName = "command_send_paper_pdf")
    fun CommandManager.command_send_paper_pdfs(jsonObject: JSONObject) {
        activity?.let {
            val pdfUrl = jsonObject.optString("pdf_url")
            if (!pdfUrl.isNullOrEmpty()) {
                // The cached PDF path is derived from pdf_url. An empty pdf_url or a missing
                // activity does nothing.
                val file = FileUtil.getCachedPDFFile(it, pdfUrl)
                if (file.exists()) {
                    handleCommand(sharePdf(jsonObject, file))
                } else {
                    // The download listener receives this interface, the manager, the command and
                    // the target file, so that it can build the share command after the download;
                    // a cached file is shared at once.
                    it.lifecycleScope.download(
                        DownloadConfig(pdfUrl, file),
                        SendPaperPdfsDownloadListener(it, this, this@ICommandBase, jsonObject, file)
                    )
                }
            }
        }
    }

    /**
     * Builds, but does not send, a context_share command for a local PDF. For example, operation
     * "qq" with pdf_name "Quiz" gives a wxshare object with share_content set to the file's
     * absolute path, title and shareTitle "Quiz", and shareFile true.
     */
    fun sharePdf(jsonObject: JSONObject, file: File): JSONObject {
        val operation = jsonObject.optString("operation")
        val referer = jsonObject.optString("referer")
        val pdfName = jsonObject.optString("pdf_name")
        val shareJson = JSONObject().apply {
            put("begin_need_command_", false)
            put("command", "context_share")
            put("operation", operation)
            put("referer", referer)
            JSONObject().apply {
                put("share_content", file.absolutePath)
                put("title", pdfName)
                put("shareTitle", pdfName)
                put("shareFile", true)
            }.let {
                put("wxshare", it)
            }
        }
        LOG.d("命令执行", "command_send_paper_pdfs：$shareJson")
        return shareJson
    }

    @CommandName(commandName = "command_take_ai_photo")
    fun CommandManager.commandTakeAiPhoto(data: JSONObject) {
        // With the camera permission already granted, the camera page opens at once. Otherwise it
        // is requested from the handler activity, and without an activity nothing happens.
        if (PermissionUtil.checkPermission("android.permission.CAMERA")) {
            realHandleTakeAiPhoto(data)
        } else {
            val activity = handlerActivity ?: return
            PermissionUtil.requestPermission(activity, "android.permission.CAMERA") { granted ->
                if (granted) {
                    realHandleTakeAiPhoto(data)
                } else {
                    "需要您先开启相机权限".showToast()
                }
            }
        }
    }

    /**
     * The whole command travels to the camera page as one JSON string under data.
     */
    private fun realHandleTakeAiPhoto(data: JSONObject) {
        val params = ArrayMap<String, String>()
        params["data"] = data.toString()
        NavigationUtils.navigate("home/camera/take_picture_multi_type", params)
    }

    @CommandName(commandName = "command_setting_language")
    fun commandSettingLanguage(jsonObject: JSONObject) {
        NavigationUtils.navigate("page/setting/language")
    }

    @CommandName(commandName = "command_openSyncExercisePage")
    fun commandOpenSyncExercisePage(jsonObject: JSONObject) {
        val params = HashMap<String, Any>()
        params["pageName"] = "/app_index/sync_course/exercise_index"
        params["uniqueId"] = "sync_exercise_index"
        params["landscape"] = true
        params["params"] = jsonObject.toString()
        NavigationUtils.navigate("flutter/router/activity", params)
    }

    @CommandName(commandName = "command_openSyncIntensiveLecturePage")
    fun commandOpenSyncIntensiveLecturePage(jsonObject: JSONObject) {
        val params = HashMap<String, Any>()
        params["pageName"] = "/app_index/sync_course/index"
        params["uniqueId"] = "sync_index"
        params["landscape"] = true
        params["params"] = jsonObject.toString()
        NavigationUtils.navigate("flutter/router/activity", params)
    }

    @CommandName(commandName = "command_openSyncLearningPage")
    fun commandOpenSyncLearnDirectoryPage(jsonObject: JSONObject) {
        val params = HashMap<String, Any>()
        params["params"] = jsonObject.toString()
        NavigationUtils.navigate("page/sync_study", params)
    }

    /**
     * 保持屏幕常亮
     */
    @CommandName(commandName = "command_keeplight")
    fun commandKeepScreenLight(jsonObject: JSONObject) {
        // Only adds the keep-screen-on flag; this handler never clears it.
        handlerActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @CommandName(commandName = "command_shake_item")
    fun CommandManager.commandShakeItem(jsonObject: JSONObject) {
    }

    @CommandName(commandName = "command_refreshAssistBadage")
    fun commandRefreshAssistBadage(jsonObject: JSONObject) {
    }

    @CommandName(commandName = "command_menucontrol")
    fun CommandManager.commandMenuControl(jsonObject: JSONObject) {
    }

    @CommandName(commandName = "command_refresh_page_finish")
    fun commandRefreshPageFinish(jsonObject: JSONObject) {
    }

    @CommandName(commandName = "command_todo_task_count")
    fun commandTodoTaskCount(jsonObject: JSONObject) {
    }

    @CommandName(commandName = "command_updateTabbarUserEnable")
    fun CommandManager.commandUpdateTabbarUserEnable(jsonObject: JSONObject) {
    }

    @CommandName(commandName = "command_book_config")
    fun CommandManager.commandBookConfig(data: JSONObject) {
        val maps = data.optJSONObject("maps")
        // Stored book config is one JSON string. Missing or unparseable text starts from an empty
        // object, and the given keys are merged in over the existing ones before the result is
        // written back.
        val bookConfig = AppPreferences.bookConfig.toJSONObjectOrNull() ?: JSONObject()
        maps?.keys()?.forEach {
            bookConfig.put(it, maps.opt(it))
        }
        AppPreferences.bookConfig = bookConfig.toString()
    }

    @CommandName(commandName = "command_query_book_config")
    fun CommandManager.commandQueryBookConfig(data: JSONObject, callBack: MethodCallBack?) {
        val maps = data.optJSONObject("maps")
        // Each requested key is answered from the stored book config; with no parseable config,
        // every lookup is null.
        val bookConfig = AppPreferences.bookConfig.toJSONObjectOrNull()
        maps?.keys()?.forEach {
            maps.put(it, bookConfig?.opt(it))
        }
        callBack?.onResult(0, maps?.toString())
    }

    /**
     * 加密书密码验证成功后发送通知
     */
    @CommandName(commandName = "command_book_password_complete")
    fun CommandManager.commandBookPasswordComplete(data: JSONObject) {
        val state = data.optString("state")
        val source = data.optString("source")
        // The event is posted only when both state is success and source is book_password.
        if (state == "success" && source == "book_password") {
            EventBus.getDefault().post(BookMessageEvent("book_password_complete"))
        }
    }

    /**
     * 通知重新加载书籍内容
     */
    @CommandName(commandName = "command_reload_book_content")
    fun CommandManager.commandReloadBookContent(data: JSONObject) {
        EventBus.getDefault().post(BookMessageEvent("reload_book_content"))
    }

    @CommandName(commandName = "command_jump_to_start")
    fun CommandManager.commandJumpToStart(jsonObject: JSONObject) {
    }

    companion object {
        private const val TAG = "ICommandBase"
    }
}

/**
 * 获取路由服务，TheRouter 未初始化时返回null
 */
private inline fun <reified T : Any> routerProvider(): T? {
    // Callers all use safe calls, so before TheRouter is initialized every command that needs a
    // service does nothing.
    if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 " + T::class)
        return null
    }
    return TheRouter.get(T::class.java)
}

/**
 * 解析json，内容为空或解析出错时返回null
 */
private inline fun <reified T> Moshi.parseJsonOrNull(content: String?): T? {
    // Null or empty content returns null without calling Moshi.
    if (content.isNullOrEmpty()) {
        return null
    }
    return try {
        // The anonymous TypeReference subclass is created inside a reified inline function, so the
        // full type, for example List<String>, reaches the Moshi adapter.
        adapter<T>(object : TypeReference<T>() {}.type).fromJson(content)
    } catch (e: Exception) {
        // Any parse error is logged and shown as a debug toast, and the caller gets null.
        e.printStackTrace()
        LOG.debugD("moshi报错", "content:$content")
        "moshi-fromJson:${e.message}".debugToast()
        null
    }
}
