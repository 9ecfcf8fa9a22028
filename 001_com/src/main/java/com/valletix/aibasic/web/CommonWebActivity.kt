/*
 * Hosts a web page described by a WebIntentParams extra and acts as the native side of a JSON
 * command bridge with that page. Params read in initData or onNewIntent flow into handlerIntent,
 * which sets the title bar template, loads the URL with an optional Referer header and then fixes
 * the WebView's top margin. Page prompts reach onJsPrompt, are parsed as JSON and dispatched on
 * their "command" field to title bar, status bar and layout changes or to speech, camera and
 * common services that are created on first use. sendCommand pushes JSON back into the page, and
 * page load callbacks switch the state page between loading, success and error.
 */
package com.valletix.aibasic.web

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.valletix.aibasic.autoservice.CameraService
import com.valletix.aibasic.autoservice.CommonService
import com.valletix.aibasic.autoservice.SpokenService
import com.valletix.aibasic.databinding.ActivityCommonWebBinding
import com.valletix.aibasic.databinding.BasicLayoutStateRefreshBinding
import com.valletix.aibasic.sdk.BaseAssistant
import com.valletix.aibasic.util.AutoServiceHelper
import com.valletix.aibasic.web.data.WebIntentParams
import com.valletix.imagekit.getBitmapByLoad
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valletix.logkit.LOG
import com.valletix.uikit.base.deleagte.IUiView
import com.valletix.uikit.base.deleagte.IUiViewDelegate
import com.valletix.utilkit.app.AppUtil
import com.valletix.utilkit.base.BaseBindingActivity
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.extension.visible
import com.valletix.utilkit.image.load
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utilkit.utils.DateUtil
import com.valletix.utilkit.utils.PermissionUtil
import com.valletix.webviewkit.WebViewCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.min

/**
 * Open so subclasses can override openViewClass and getCustomizeLoadingResID. Because it
 * implements ISendCommand, services that receive this activity can send commands back into the
 * page.
 */
open class CommonWebActivity : BaseBindingActivity<ActivityCommonWebBinding>(), WebViewCallBack,
    ISendCommand, IUiView by IUiViewDelegate() {
    // 语音播放服务
    private var spokenService: SpokenService? = null
        get() = field ?: createSpokenService().also { field = it }

    // 相机服务
    private var cameraService: CameraService? = null
        get() = field ?: createCameraService().also { field = it }

    // 常用服务
    private var commonService: CommonService? = null
        get() = field ?: createCommonService().also { field = it }
    /**
     * Last "backcontrol" action sent by the page. canBack reads its "action" field on every back
     * press, and it stays in force until another "backcontrol" command replaces it.
     */
    private var backControlInfoAction: JSONObject? = null
    /**
     * Epoch millis of the last reload that reloadWebView accepted; calls within 2000 ms of it are
     * dropped.
     */
    private var lastReloadTime = 0L
    /**
     * Null when the intent carries no "params" extra. It is replaced on each onNewIntent.
     */
    private var params: WebIntentParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Registered before any load starts, because the load callbacks below reach the state page
        // through statePage.
        registerStatePage(binding.flStateContainer)
        // 键盘弹出时调整WebView
        WebViewKeyboardAdjustHelper.attach(this, binding.webView, binding.root)
        // The back callback is tied to this activity's lifecycle and consumes every back press, so
        // the WebView's own history is not walked here.
        addBackPressedCallback()
    }

    override fun initView() {
        super.initView()
        // 非平板固定竖屏
        if (AppUtil.isTablet.not()) requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        initWebView()
    }


    /**
     * 初始化web
     */
    private fun initWebView() {
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
        // The !! throws if BaseAssistant.immutableUA is null, so it must be set before this
        // activity is created.
        binding.webView.initSetting(BaseAssistant.immutableUA!!, BaseAssistant.immutableDebug)
        binding.webView.setLifecycleOwner(this@CommonWebActivity)
        // Page events and prompts from the page arrive through the WebViewCallBack overrides
        // below.
        binding.webView.setWebViewCallBack(this@CommonWebActivity)
    }

    override fun initData(savedInstanceState: Bundle?) {
        params = intent.getParcelableExtra<WebIntentParams>("params")
        // A missing extra and an empty url take the same path: the error is logged, a toast is
        // shown and the activity finishes before anything loads.
        if (params?.url.isNullOrEmpty()) {
            LOG.e(TAG, "url \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u6253\u5f00Web")
            showToast("\u65e0\u6cd5\u6253\u5f00\u7a7a\u94fe\u63a5")
            finish()
            return
        }
        // 根据横屏 竖屏参数配置
        if (params?.isLandscape() == true) {
            requestedOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // 处理需要加载的链接
        handlerIntent()
        // Going through onBackPressed routes the title bar's back button to the dispatcher
        // callback, so it gets the same backcontrol check as the system back key.
        binding.titleBar.setBackClickListener { onBackPressed() }
        // Reading spokenService triggers lazy creation. If no implementation is found, the getter
        // returns null and the call is skipped.
        spokenService?.initPlayerDelegate(this, binding.root, this)
    }


    /**
     * 处理跳转传参
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the new params. Here an empty url does not finish
        // the activity; loadUrl simply loads nothing.
        setIntent(intent)
        params = intent.getParcelableExtra<WebIntentParams>("params")
        handlerIntent()
    }

    /**
     * 处理加载链接
     */
    private fun handlerIntent() {
        LOG.d(TAG, "params = ${params}")
        val referer = params?.referer
        // Set before updateWebViewTopMargin, which reads templateMode to decide the margin.
        binding.titleBar.templateMode = params?.getAppTemplate()
        // A blank referer loads with no extra headers. A non-blank one is sent as a single
        // "Referer" header.
        if (referer.isNullOrBlank()) {
            loadUrl(params?.url, additionalHttpHeaders = null)
        } else {
            loadUrl(params?.url, additionalHttpHeaders = hashMapOf(Pair("Referer", referer)))
        }
        updateWebViewTopMargin()
    }

    override fun immersionBarView(): View? = binding.titleBar


    /**
     * 加载webView
     */
    private fun loadUrl(url: String?, additionalHttpHeaders: HashMap<String, String>?) {
        LOG.d(TAG, "url $url, headers $additionalHttpHeaders")
        // 有请求头时带请求头加载
        if (!url.isNullOrEmpty()) {
            if (!additionalHttpHeaders.isNullOrEmpty()) {
                binding.webView.loadUrl(url, additionalHttpHeaders)
            } else {
                binding.webView.loadUrl(url)
            }
        }
        // 处理状态栏 iPhoneX全面屏的问题
        if (url?.contains("_iphoneX_fullscreen=true") == true) {
            val immersionBar = ImmersionBar.with(this, false)
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            immersionBar.init()
        }
        if (url?.contains("_app_orientation=landscape") == true) {
            val immersionBar = ImmersionBar.with(this, false)
            immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
            immersionBar.init()
        }
    }

    /**
     * 标题栏显示时，webView距离顶部距离
     */
    private fun updateWebViewTopMargin() {
        // Only the default template with a visible title bar pushes the page below the bar. post
        // defers reading the bar's height until after layout, since it is 0 before the bar is
        // measured.
        if (binding.titleBar.templateMode.isNullOrEmpty() && binding.titleBar.visibility == View.VISIBLE) {
            binding.titleBar.post {
                val layoutParams = binding.webView.layoutParams as MarginLayoutParams
                layoutParams.topMargin = binding.titleBar.height
                binding.webView.layoutParams = layoutParams
            }
        } else {
            // Any template mode, or a hidden title bar, lets the page start at the top edge.
            val layoutParams = binding.webView.layoutParams as MarginLayoutParams
            layoutParams.topMargin = 0
            binding.webView.layoutParams = layoutParams
        }
    }

    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back finishes the activity unless canBack hands the decision to the page.
                if (canBack()) finish()
            }
        })
    }

    /**
     * 触发系统返回按钮
     */
    private fun canBack(): Boolean {
        // h5页面控制返回
        if (backControlInfoAction?.optString("action")
                .isNullOrEmpty().not() && backControlInfoAction?.optString("action") == "page_quit"
        ) {
            // 通知js强制退出 chooseindex:2
            val callFunction =
                "{\"command\":\"backcontrol_callback\",\"chooseindex\":2}"
            // While the stored action is "page_quit", each back press keeps the activity open and
            // sends the page a backcontrol_callback with chooseindex 2 instead.
            sendCommand(callFunction)
            return false
        }
        return true
    }

    /**
     * 处理js调用native，参数为json格式
     */
    override fun onJsPrompt(message: String, result: MethodCallBack) {
        LOG.d("onJsPrompt", "$message")
        // A message that is not valid JSON is logged and acknowledged with success; no command
        // runs.
        val action = try {
            JSONObject(message)
        } catch (e: Exception) {
            LOG.e(TAG, "onJsPrompt parse error: ${e.message}")
            result.success()
            return
        }
        // A message with no "command" field defaults to "openview", so a bare object with only
        // "url" opens a new page.
        val requestCommand = action.optString("command", "openview")
        when (requestCommand) {
            // 打开新窗口
            "openview" -> {
                // 打开新的Web页面，并且将参数传递
                val url = action.optString("url")
                if (url.isNullOrEmpty()) {
                    showToast("\u65e0\u6cd5\u6253\u5f00\u7a7a\u94fe\u63a5")
                    result.success()
                    return
                }
                val intent = Intent(this, openViewClass())
                // 链接追加状态栏高度
                val appendStatusBar =
                    url + (if (url.contains("?")) "&" else "?") + "statusBarHeight=${AppUtil.statusHeightDip()}"
                // Only the URL is passed on. The target class comes from openViewClass, so
                // subclasses can redirect it.
                intent.putExtra("params", WebIntentParams(appendStatusBar))
                startActivity(intent)
                result.success()
            }

            // 关闭页面
            "closeview" -> {
                result.success()
                finish()
            }

            // 修改标题文本
            "changetitle" -> {
                val titleJson = action.optJSONObject("title_json")
                // If a "title_json" object is present, its JSON text is used as the title.
                // Otherwise the plain "title" string is used, which is empty when that field is
                // absent.
                val title = titleJson?.toString() ?: action.optString("title")
                binding.titleBar.setTitle(title)
                result.success()
            }

            // 页面加载失败
            "webLoadError" -> {
                showErrorView()
                result.success()
            }

            // 状态栏字体颜色控制
            "statusbarcontrol" -> {
                // A missing "dark" field reads as false, giving light status bar text and a light
                // back icon.
                val isDark = action.optBoolean("dark")
                val immersionBar = ImmersionBar.with(this, false)
                immersionBar.statusBarDarkFont(isDark)
                immersionBar.init()
                binding.titleBar.setBackIconDark(isDark)
                result.success()
            }

            // 返回控制，记录后在返回时回调给js
            "backcontrol" -> {
                backControlInfoAction = action
                result.success()
            }

            // 控制标题栏显示
            "backshowcontrol" -> {
                val show = action.optBoolean("show")
                // Showing or hiding the bar changes the margin rule, so the margin is recomputed
                // right after.
                binding.titleBar.show(show)
                updateWebViewTopMargin()
                result.success()
            }

            // 通用服务：打开书本
            "app_action" -> {
                // Only the "openbook" name does anything; every other app_action is just
                // acknowledged.
                if (action.optString("name", "") == "openbook") {
                    val bookId = action.optString("bookid", "")
                    val transParam = action.optJSONObject("trans_param")
                    commonService?.openBook(this, bookId, transParam)
                }
                result.success()
            }

            // 设置页面背景图
            "set_page_background" -> {
                val backgroundImg = action.optString("background_image")
                // 比如传入0.2 表示裁剪左右20%， 剩余表示中间60%
                val cutWidthRatio = action.optDouble("cut_width_ratio")
                // The image loads asynchronously, so success is returned to the page before the
                // background changes. A null crop result leaves the old background in place.
                getBitmapByLoad(backgroundImg) { imgBitmap ->
                    val cropBitmap = cropBitmapLeftRight(imgBitmap, cutWidthRatio)
                    if (cropBitmap != null) binding.bg.setImageBitmap(cropBitmap)
                }
                result.success()
            }

            // 登录提示
            "openloginview" -> {
                // Each speech command forwards the action to the spoken service and acknowledges
                // at once. When no service is available, the call is skipped but success is still
                // returned.
                spokenService?.loginPrompt(this, action)
                result.success()
            }

            // 未购买提示
            "ai_spoken_no_buy" -> {
                spokenService?.spokenBuyPrompt(this, action)
                result.success()
            }

            // 录音预启动
            "asr_pre_start" -> {
                spokenService?.asrPreStart(this, this, action)
                result.success()
            }

            // 预下载数字人视频
            "set_human_video_list" -> {
                spokenService?.preDownloadHumanVideo(action)
                result.success()
            }

            // 数字人视频信息（方向切换）
            "set_human_video_info" -> {
                spokenService?.orientationChange(action)
                result.success()
            }

            // 取消录音
            "asr_cancel" -> {
                spokenService?.asrCancel()
                result.success()
            }

            // 开始录音
            "asr_record" -> {
                // 没传上传目录，给个通用的
                if (action.has("oss_object_key").not()) {
                    // The default key is a fixed prefix followed by the four-digit year and
                    // two-digit month. A key the page supplies, even an empty one, is kept as is.
                    action.putOpt(
                        "oss_object_key",
                        "user_upload/ai_audio/${DateUtil.formatCurrentTime("yyyy")}/${
                            DateUtil.formatCurrentTime("MM")
                        }"
                    )
                }
                spokenService?.asrStart(action)
                result.success()
            }

            // 停止录音
            "asr_stop" -> {
                spokenService?.asrStop(action)
                result.success()
            }

            // 口语结果
            "ai_spoken_result" -> {
                spokenService?.spokenResult(action)
                result.success()
            }

            // 语音播放状态变更
            "tts_change_state" -> {
                spokenService?.ttsChangeState(action.optString("state"))
                result.success()
            }

            // 语音播放开始
            "tts_start" -> {
                spokenService?.ttsStart(action)
                result.success()
            }

            // 语音播放预启动
            "tts_pre_start" -> {
                spokenService?.ttsPreStart(this, this)
                result.success()
            }

            // 播放数字人视频
            "play_human_video" -> {
                spokenService?.playHumanVideo(action)
                result.success()
            }

            // AI拍照
            "take_ai_photo" -> {
                // As with the speech commands, a null camera service skips the call but still
                // answers with success.
                cameraService?.openAICamera(this, action)
                result.success()
            }

            // AI写字板打开相机，结果回传给js
            "take_ai_writer_photo" -> {
                cameraService?.openAICameraForResult(
                    this,
                    action,
                    this
                )
                result.success()
            }

            // 查询页面配置参数
            "query_view_config" -> {
                val mapsJsonObj = action.optJSONObject("maps")
                val param = getWebParams()?.extraParam
                // Photo data is added only when "maps" asks for ai_writer_photo_result, the
                // current params carry an extraParam, and its aiPhotoUrls is non-empty.
                if (mapsJsonObj != null && mapsJsonObj.has("ai_writer_photo_result") && param != null) {
                    // 获取到照片的路径地址
                    val aiPhotoUrls =
                        param.aiPhotoUrls
                    if (!aiPhotoUrls.isNullOrEmpty()) {
                        mapsJsonObj.put("subject", param.subject)
                        // 此处需要转成数组
                        val uploadPhotos = aiPhotoUrls.split(",")
                        mapsJsonObj.put("imageData", JSONArray(uploadPhotos))
                        LOG.d(
                            TAG,
                            "ai\u62cd\u7167\u56de\u4f20\u6570\u636e\uff1a$mapsJsonObj"
                        )
                    }
                }
                // Unlike most commands, this one answers with data through onResult: the maps JSON
                // text, or null when "maps" was absent.
                result.onResult(0, mapsJsonObj?.toString())
            }

            // 检查权限
            "check_permission" -> {
                val permission = action.optString("permission")
                // The answer is a JSON object with a single boolean "granted".
                val granted = PermissionUtil.checkPermission(permission)
                val resultJson = JSONObject()
                resultJson.put("granted", granted)
                result.onResult(0, resultJson.toString())
            }

            // 黑板背景图（左、中间、右，top；left；width；height；）
            "set_ai_blackboard_bg" -> {
                // Values from the page are in dp and converted to pixels. Missing fields become 0,
                // which makes a zero-sized blackboard when width or height is absent.
                val top = dp2px(this, action.optDouble("top", 0.0).toFloat())
                val left = dp2px(this, action.optDouble("left", 0.0).toFloat())
                val width = dp2px(this, action.optDouble("width", 0.0).toFloat())
                val height = dp2px(this, action.optDouble("height", 0.0).toFloat())
                val leftBg = action.optString("left_bg")
                val centerBg = action.optString("center_bg")
                val rightBg = action.optString("right_bg")
                // 设置布局参数
                (binding.bgBlackboard.layoutParams as MarginLayoutParams).apply {
                    topMargin = top.toInt()
                    leftMargin = left.toInt()
                    this.width = width.toInt()
                    this.height = height.toInt()
                }.also { binding.bgBlackboard.layoutParams = it }
                // 左图片
                binding.ivLeft.load(leftBg)
                // 中间
                binding.ivMiddle.load(centerBg)
                // 右图片
                binding.ivRight.load(rightBg)
                result.success()
            }

            // 其他类型的指令，暂不处理，直接回调
            else -> result.success()
        }
    }

    /**
     * 通用语音服务
     */
    private fun createSpokenService(): SpokenService? {
        // An implementation whose isGlobal is true wins. Otherwise the first one loaded is used,
        // and the result is null when none exists.
        return AutoServiceHelper.loadAll(SpokenService::class.java)
            .firstOrNull { it.isGlobal() }
            ?: AutoServiceHelper.loadFirst(SpokenService::class.java)
    }

    /**
     * 相机功能服务
     */
    private fun createCameraService(): CameraService? {
        return AutoServiceHelper.loadAll(CameraService::class.java)
            .firstOrNull { it.isGlobal() }
            ?: AutoServiceHelper.loadFirst(CameraService::class.java)
    }

    /**
     * 通用服务
     */
    private fun createCommonService(): CommonService? {
        // The implementation with the highest getLevel wins; loadFirst is reached only when
        // loadAll finds none.
        return AutoServiceHelper.loadAll(CommonService::class.java).maxByOrNull { it.getLevel() }
            ?: AutoServiceHelper.loadFirst(CommonService::class.java)
    }

    /**
     * 裁剪 bitmap：保留中间部分，去掉左右两边
     * @param bitmap    原始图
     * @param cutRatio  去掉左右各占总宽度的比例（0~0.49）
     */
    private fun cropBitmapLeftRight(bitmap: Bitmap?, cutRatio: Double): Bitmap? {
        // A null bitmap, or a ratio of zero or less, returns the input unchanged.
        if (bitmap == null || cutRatio <= 0) return bitmap

        // x1：裁剪起点（像素）
        val x1 = (bitmap.width * cutRatio).toInt()
        // x2：裁剪终点（像素）
        val x2 = bitmap.width - x1
        // 保留区域宽度
        val newWidth = x2 - x1
        val height = bitmap.height

        // 异常兜底（比例过大导致宽度为负）
        if (newWidth <= 0) return bitmap

        // For a width of 1000 and a ratio of 0.2: x1 = 200, x2 = 800, and the middle 600 pixels
        // are kept. A ratio of 0.5 gives a width of 0, so the original is returned.
        return Bitmap.createBitmap(bitmap, x1, 0, newWidth, height)
    }

    /**
     * 重新加载WebView，起到刷新效果
     */
    fun reloadWebView(needShot: Boolean = true) {
        val time = System.currentTimeMillis()
        // Example: a call 1500 ms after the last accepted reload returns here. lastReloadTime
        // moves only on accepted calls, so repeated rejected calls do not extend the window.
        if (time - lastReloadTime < 2000) {
            LOG.d(TAG, "webView reload\u65f6\u95f4\u95f4\u9694\u5c0f\u4e8e2s")
            return
        }
        lastReloadTime = time
        if (needShot) {
            // The stored user agent is reapplied before reloading when it is non-empty.
            if (BaseAssistant.immutableUA.isNullOrEmpty().not()) {
                binding.webView.settings?.userAgentString = BaseAssistant.immutableUA
            }
            // A snapshot of the current page is shown in ivShot while the reload runs.
            // onPageLoadFinished hides it 500 ms after a successful load, and showErrorView hides
            // it on failure.
            binding.webView.post {
                try {
                    val bitmap =
                        Bitmap.createBitmap(
                            binding.webView.width,
                            binding.webView.height,
                            Bitmap.Config.ARGB_8888
                        )
                    val canvas = Canvas(bitmap)
                    binding.webView.draw(canvas)
                    binding.ivShot.setImageBitmap(bitmap)
                    binding.ivShot.visible()
                    binding.webView.reload()
                } catch (e: Exception) {
                    // createBitmap throws when the WebView has zero width or height. In that case
                    // there is no snapshot and the page just reloads.
                    binding.ivShot.gone()
                    binding.webView.reload()
                }
            }
        } else {
            binding.webView.reload()
        }
    }

    // web加载回调
    override fun onReceivedTitle(title: String?) {
        // A title that starts with "http" is treated as a URL and shown as empty. Null and empty
        // titles are passed through.
        binding.titleBar.setTitle(if (title.isNullOrEmpty().not() && title?.startsWith("http")!!) "" else title)
    }

    override fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Every navigation puts the state page back into loading and hides the first menu item
        // until the page sets it again.
        showLoadingView()
        // 切换时先隐藏
        binding.titleBar.menuIndex0.gone()
    }

    override fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean) {
        // The load-timeout job is cancelled first, even on error, so onPageLoadTimeOut cannot fire
        // after the load has ended.
        binding.webView.webViewClient_2?.cancelTimeoutJob()
        if (loadError) return
        // 显示webView
        binding.webView.visible()
        // The WebView is made visible again here because showErrorView hides it.
        statePage?.showSuccess()
        // 加载完成后延迟清除截图
        lifecycleScope.launch {
            delay(500)
            withContext(Dispatchers.Main) {
                binding.ivShot.gone()
            }
        }
    }

    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        showErrorView()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Only in the "fullscreen" template does the title bar fade in with scroll: alpha = t/255,
        // capped at 1. For example, t = 51 gives 0.2, and any t of 255 or more gives full opacity.
        if (binding.titleBar.templateMode == "fullscreen") {
            // 上滑渐变效果
            var alpha = 1f * t / 255
            alpha = min(1f, alpha)
            // 设置标题栏背景透明度
            binding.titleBar.setBackgroundAlpha(alpha)
        }
    }

    /**
     * Routes Activity.setTitle to the custom title bar.
     */
    override fun setTitle(title: CharSequence?) {
        binding.titleBar.setTitle(title)
    }

    /**
     * Returning false means SSL errors are never ignored for this page.
     */
    override fun isIgnoreSslError(view: WebView?, error: SslError?): Boolean {
        return false
    }

    override fun onPageLoadTimeOut() {
        showErrorView()
    }

    /**
     * 以下回调不作处理
     */
    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
    }

    override fun onHideCustomView() {
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
    }

    override fun openNewWebViewWindows(webView: WebView, request: WebResourceRequest?) {
    }

    /**
     * The command goes straight to loadJS; canBack passes a JSON string here.
     */
    override fun sendCommand(command: Any) {
        binding.webView.loadJS(command)
    }

    /**
     * 显示加载页面
     */
    private fun showLoadingView() {
        statePage?.showRefresh { holder ->
            // 去掉加载页自带的背景，防止盖住自定义背景
            holder.multiStateView?.let { BasicLayoutStateRefreshBinding.bind(it).root.background = null }
        }
    }

    /**
     * 显示错误状态页面
     */
    private fun showErrorView() {
        binding.webView.gone()
        binding.ivShot.gone()
        statePage?.showError(
            onRetry = { },
            onRefresh = { binding.webView.reload() }
        )
    }

    // 返回自定义加载页面
    open fun getCustomizeLoadingResID(): Int? = null

    /**
     * 当前页面参数
     */
    fun getWebParams(): WebIntentParams? = params

    /**
     * 打开下一个页面的Activity对应类型
     */
    open fun openViewClass(): Class<out Activity> {
        // The default opens another instance of this same activity for "openview".
        return CommonWebActivity::class.java
    }
}
