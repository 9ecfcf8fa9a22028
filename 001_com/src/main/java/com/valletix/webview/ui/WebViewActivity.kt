/*
 * Hosts a web fragment, loads the page described by the intent's WebIntentParams, and adds native
 * handlers to the page's command channel. handlerIntent sets up the title bar template and the
 * fragment's view name and extra, then loads the URL, adding a Referer header when one is given.
 * Page commands first pass through commandIntercept, which drives TTS, ASR, the status bar,
 * digital-human video, page backgrounds and the cloud animation, and consumes each one it handles.
 * Fragment callbacks keep the title, menu buttons, scroll alpha and container padding in step.
 * finish picks an exit path from the params and from whether this activity is on top.
 */
package com.valletix.webview.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.gyf.immersionbar.ImmersionBar
import com.valletix.common.base.BaseBindingActivity
import com.valletix.common.command.CommandManager
import com.valletix.common.delegate.BookRelevanceDelegate
import com.valletix.common.delegate.IBookRelevance
import com.valletix.data.WebIntentParams
import com.valletix.extension.debugToast
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.extension.isTablet
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.visible
import com.valletix.image.getBitmapByLoad
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.manager.ActivityManager
import com.valletix.utils.BitmapUtils
import com.valletix.utils.CaptureUtils
import com.valletix.utils.DateUtil
import com.valletix.utils.FixFragmentHelper
import com.valletix.utils.GetBitmap
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.ScreenOrientation
import com.valletix.webview.callback.WebFragmentCallBack
import com.valletix.webview.data.TitleMenuData
import com.valletix.webview.databinding.ActivityWebViewBinding
import com.valletix.webview.delegate.AnimDelegate
import com.valletix.webview.delegate.OneSentenceASRDelegate
import com.valletix.webview.delegate.TTSDelegate
import com.valletix.webview.delegate.player.AIPlayerDelegate
import com.valletix.webview.manager.isNeedSceneChange
import com.scwang.smart.refresh.layout.api.RefreshLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.io.InputStream
import org.json.JSONObject

/**
 * Implements IBookRelevance by delegating to a BookRelevanceDelegate created along with the
 * activity.
 */
class WebViewActivity : BaseBindingActivity<ActivityWebViewBinding>(), WebFragmentCallBack,
    IBookRelevance by BookRelevanceDelegate() {

    /**
     * Read for orientation, animation setup and URL loading, and replaced by onNewIntent, so a new
     * intent that lacks the extra leaves this null.
     */
    var params: WebIntentParams? = null
    /**
     * Assigned in initData, so anything that reads it, including playerDelegate, must run after
     * that.
     */
    private lateinit var webFragment: BaseWebFragment
    /**
     * Created only by command_tts_pre_start; TTS commands that arrive earlier find it null, do
     * nothing, and still report success.
     */
    private var ttsDelegate: TTSDelegate? = null
    /**
     * Created only by command_asr_pre_start; earlier ASR commands are no-ops that still report
     * success.
     */
    private var oneSentenceASRDelegate: OneSentenceASRDelegate? = null
    /**
     * Lazy, so the first video command builds it with the fragment's command manager, which exists
     * only after initData.
     */
    private val playerDelegate by lazy { AIPlayerDelegate(this, binding, webFragment.command) }
    /**
     * The first access happens in onCreate, so the delegate keeps the params reference from that
     * moment, and a later replacement in onNewIntent does not reach it.
     */
    private val animDelegate by lazy { AnimDelegate(this, binding, params) }

    override fun onCreate(savedInstanceState: Bundle?) {
        FixFragmentHelper.intercept(this, savedInstanceState)
        setDefaultOverridePendingTransition()
        super.onCreate(savedInstanceState)
        animDelegate.startLottieAnim()
    }

    override fun initView() {
        super.initView()
        setOrientation()
    }

    private fun setOrientation() {
        // A landscape request wins, tablets may rotate freely, and all other devices are locked to
        // portrait, so a tablet with landscape params still gets sensor landscape.
        val orientation = when {
            params?.isLandscape() == true -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            this.isTablet() -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        requestedOrientation = orientation
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.root.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // The container must already hold a BaseWebFragment, otherwise this cast throws.
        webFragment = supportFragmentManager.findFragmentById(binding.flContainer.id) as BaseWebFragment
        // The callback is registered before the first load so that title and load events reach
        // this activity.
        webFragment.setWebFragmentCallBack(this)
        handlerIntent()
        binding.titleBar.setBackClickListener { onBackPressed() }
        // Each page command is offered to commandIntercept first; a true result means this
        // activity consumed it.
        webFragment.command.addInterceptor { interceptor, command, content, methodCallBack ->
            commandIntercept(interceptor, command, content, methodCallBack)
        }
    }

    /**
     * Handles the native commands by name, calls methodCallBack.success once the work has started
     * (not when it ends), and returns true; any other name returns false.
     */
    private fun commandIntercept(
        interceptor: CommandManager,
        command: String,
        content: JSONObject,
        methodCallBack: MethodCallBack?
    ): Boolean {
        when (command) {
            //预配置tts配置
            "command_tts_pre_start" -> {
                if (ttsDelegate == null) {
                    ttsDelegate = TTSDelegate(this, interceptor)
                }
                ttsDelegate?.preInit()
                methodCallBack?.success()
                return true
            }

            //开始合成，items 中的每一项附带其余公共参数
            "command_tts_start" -> {
                // items holds a JSON array as text; if parsing fails, list stays null and the
                // synthesis call below receives null.
                val jsonStr = content.optString("items")
                var list: List<JSONObject>? = null
                if (jsonStr.isNotEmpty()) {
                    try {
                        list = MoshiUtil.moshi.adapter<List<JSONObject>>(
                            (object : TypeReference<List<JSONObject>>() {}.type) as java.lang.reflect.Type
                        ).fromJson(jsonStr)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$jsonStr")
                        debugToast("moshi-fromJson:${e.message}")
                    }
                }
                // Every top-level key except command, referer and items is copied into each item
                // as a string and overrides that item's own value, and items without start_delay
                // get 400. For example, voice "a" with items [{"text":"hi"}] gives
                // {"text":"hi","voice":"a","start_delay":400}.
                val keys = content.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    list?.forEach { itemContent ->
                        if (key != "command" && key != "referer" && key != "items") {
                            itemContent.putOpt(key, content.optString(key))
                        }
                        if (!itemContent.has("start_delay")) {
                            itemContent.put("start_delay", 400)
                        }
                    }
                }
                ttsDelegate?.startSynthesis(list)
                methodCallBack?.success()
                return true
            }

            //tts状态变更
            "command_tts_change_state" -> {
                ttsDelegate?.changeTTSState(content.optString("state"))
                methodCallBack?.success()
                return true
            }

            //asr
            "command_asr_pre_start" -> {
                if (oneSentenceASRDelegate == null) {
                    oneSentenceASRDelegate = OneSentenceASRDelegate(this, interceptor)
                }
                oneSentenceASRDelegate?.preStart(content)
                methodCallBack?.success()
                return true
            }

            "command_asr_record" -> {
                // With no key given, the upload path defaults to user_upload/ai_audio/ followed by
                // the current four-digit year and two-digit month.
                if (!content.has("oss_object_key")) {
                    content.putOpt(
                        "oss_object_key",
                        "user_upload/ai_audio/${DateUtil.formatCurrentTime("yyyy")}/${DateUtil.formatCurrentTime("MM")}"
                    )
                }
                oneSentenceASRDelegate?.startASR(content)
                methodCallBack?.success()
                return true
            }

            //command=command_asr_cancel
            "command_asr_cancel" -> {
                oneSentenceASRDelegate?.cancelASR()
                methodCallBack?.success()
                return true
            }

            "command_asr_stop" -> {
                oneSentenceASRDelegate?.stopASR(content)
                methodCallBack?.success()
                return true
            }

            "command_statusbarcontrol" -> {
                // A missing dark flag reads as false, which selects light status bar text and a
                // light back icon.
                val dark = content.optBoolean("dark")
                with(ImmersionBar.with(this@WebViewActivity, false)) {
                    statusBarDarkFont(dark)
                    init()
                }
                binding.titleBar.setBackIconDark(dark)
                methodCallBack?.success()
                return true
            }

            //设置视频播放(多播放)
            "command_play_human_video" -> {
                playerDelegate.playDigitalHumanVideo(content)
                methodCallBack?.success()
                return true
            }

            //更新数字人视频的横竖屏信息
            "command_set_human_video_info" -> {
                playerDelegate.orientationChange(content)
                methodCallBack?.success()
                return true
            }

            //预加载可见视频
            "command_set_human_video_list" -> {
                playerDelegate.preDownload(content)
                methodCallBack?.success()
                return true
            }

            //设置webview页面的背景图
            "command_set_page_background" -> {
                // A missing ratio reads as NaN; the crop runs when the image arrives, and a null
                // crop leaves the old background in place, while success is reported at once.
                val backgroundImage = content.optString("background_image")
                val ratio = content.optDouble("cut_width_ratio")
                getBitmapByLoad(backgroundImage) { bitmap ->
                    val res = BitmapUtils.cropBitmapLeftRight(bitmap, ratio)
                    if (res != null) {
                        binding.bg.setImageBitmap(res)
                    }
                }
                methodCallBack?.success()
                return true
            }

            //背景白板
            "command_set_ai_blackboard_bg" -> {
                // Each dp value defaults to 0, which gives a zero-size box at the origin, and is
                // converted to pixels before it is set as margin or size.
                val top = this.dp2px(content.optDouble("top", 0.0).toFloat()).toInt()
                val left = this.dp2px(content.optDouble("left", 0.0).toFloat()).toInt()
                val width = this.dp2px(content.optDouble("width", 0.0).toFloat()).toInt()
                val height = this.dp2px(content.optDouble("height", 0.0).toFloat()).toInt()
                val leftBackground = content.optString("left_bg")
                val midBackground = content.optString("center_bg")
                val rightBackground = content.optString("right_bg")
                binding.bgBlackboard.apply {
                    // The parent layout must supply margin params, or this cast throws.
                    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.width = width
                    layoutParams.height = height
                    setLayoutParams(layoutParams)
                }
                binding.ivLeft.load(url = leftBackground)
                binding.ivMiddle.load(url = midBackground)
                binding.ivRight.load(url = rightBackground)
                methodCallBack?.success()
                return true
            }

            //{"command":"command_clear_cloud"}
            //语音云消失特效
            "command_clear_cloud" -> {
                animDelegate.fadeOutCloud()
                methodCallBack?.success()
                return true
            }
        }
        // Unmatched commands are not consumed here.
        return false
    }

    //屏幕方向改变监听回调
    fun handleScreenOrientationChange(orientation: ScreenOrientation) {
        // Sends the page a deviceorientationchange command, with islandscape 1 for horizontal and
        // 0 otherwise.
        val content = JSONObject()
        content.put("command", "deviceorientationchange")
        content.put("islandscape", if (orientation.isHorizontal()) 1 else 0)
        webFragment.command.sendCommand(content)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the new intent, then reloads the page from the new params.
        setIntent(intent)
        params = intent.getParcelableExtra("params")
        handlerIntent()
    }

    override fun immersionBarView(): View = binding.titleBar
    /**
     * Turns on keyboard handling in the immersion bar so that the input method can resize the
     * content.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this, false).apply {
            keyboardEnable(true)
            init()
        }
    }

    override fun setTitle(title: CharSequence?) {
        binding.titleBar.setTitle(title)
    }

    private fun handlerIntent() {
        LOG.d(TAG, "params = $params")
        // Before loading, the URL is rewritten by v3AddScreenMode and stored back into params.
        val url = params?.url
        if (url != null) {
            params?.url = params?.v3AddScreenMode(url)
        }
        val referer = params?.referer
        // The template mode set here later decides the container padding and the scroll-driven
        // title alpha.
        binding.titleBar.templateMode = params?.getAppTemplate()
        webFragment.command.viewName = params?.webViewName
        webFragment.extra = params?.extraParam
        // A non-blank referer is sent as a header, which makes the !! below non-null; otherwise
        // the page loads without extra headers.
        if (referer.isNullOrBlank().not()) {
            webFragment.loadUrl(params?.url, hashMapOf("Referer" to referer!!))
        } else {
            webFragment.loadUrl(params?.url, null)
        }
        // Runs after templateMode is set, because the padding depends on it.
        updateContainerPadding()
    }

    override fun onBackShowControl(data: JSONObject) {
        val show = data.optBoolean("show")
        binding.titleBar.show(show)
        updateContainerPadding()
    }

    override fun onSetTitleMenu(data: TitleMenuData?) {
        // Both slots are hidden first so that buttons from an earlier menu do not linger, and an
        // empty menu leaves both hidden.
        binding.titleBar.menuIndex0.gone()
        binding.titleBar.menuIndex1.gone()
        val actionList = data?.menu_action
        if (actionList.isNullOrEmpty()) return
        for ((index, action) in actionList.withIndex()) {
            // Slots follow list position: only entries 0 and 1 are used, and a hidden or refresh
            // entry leaves its slot empty instead of shifting the next one forward.
            if (index >= 2) return
            if (action.action == "hide" || action.isRefreshId) continue
            val buttonTitle = if (index == 0) binding.titleBar.menuIndex0 else binding.titleBar.menuIndex1
            buttonTitle.visible()
            val image = action.image
            val selectimage = action.selectimage
            // Names that do not start with http are bundled icons under menuicons/; if only the
            // selected icon is missing, the normal icon stays and the error is swallowed.
            if (!image.isNullOrEmpty() && !image.startsWith("http")) {
                try {
                    val bitmap = assets.open("menuicons/$image.png").use { ins: InputStream -> BitmapFactory.decodeStream(ins) }
                    buttonTitle.setImageButton(bitmap)

                    val bitmap2 = assets.open("menuicons/$selectimage.png").use { ins2: InputStream -> BitmapFactory.decodeStream(ins2) }
                    buttonTitle.setImageSelectButton(bitmap2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (!image.isNullOrEmpty()) {
                // A remote icon that fails to load falls back to the action's text.
                getBitmapByLoad(image) {
                    if (it != null) {
                        buttonTitle.setImageButton(it)
                    } else {
                        buttonTitle.setText(action)
                    }
                }
                getBitmapByLoad(selectimage) {
                    buttonTitle.setImageSelectButton(it)
                }
            } else {
                buttonTitle.setText(action)
            }
            buttonTitle.setMsgCount(action.msgtype, action.msgcount)
            buttonTitle.setOnClickListener {
                // Each click sends the entry's clickAction back to the page.
                webFragment.command.sendCommand(action.clickAction)
            }
        }
    }

    override fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean) {

    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Only the fullscreen template fades the bar in with scrolling: t=0 gives alpha 0, t=51
        // gives 0.2, and any t of 255 or more is capped at 1.
        if (binding.titleBar.templateMode == "fullscreen") {
            val alpha = 1f.coerceAtMost(t / 255f)
            binding.titleBar.setBackgroundAlpha(alpha)
        }
    }

    override fun onReceivedTitle(title: String?) {
        // Titles that look like a URL, or equal this one fixed name, are shown as blank.
        val t = if ((title?.startsWith("http") == true) || title == "纳米盒") "" else title
        binding.titleBar.setTitle(t)
    }

    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout): Boolean {
        return false
    }


    /**
     * Content is pushed below the bar only when no template is set and the bar is visible; the
     * post waits for layout so the bar's measured height is used.
     */
    private fun updateContainerPadding() {
        if (binding.titleBar.templateMode.isNullOrEmpty() && binding.titleBar.visibility == View.VISIBLE) {
            binding.titleBar.post {
                binding.flContainer.setPadding(0, binding.titleBar.height, 0, 0)
            }
        } else {
            binding.flContainer.setPadding(0, 0, 0, 0)
        }
    }

    override fun onPageLoadTimeOut() {

    }

    override fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Each new page load hides the first menu slot until the page sends a menu again.
        binding.titleBar.menuIndex0.gone()
    }

    override fun setScreenOrientation() {

    }

    fun screenShot(data: JSONObject, result: GetBitmap) {
        webFragment.screenShot(data, result)
    }

    fun getWebFragment(): BaseWebFragment {
        return webFragment
    }

    /**
     * Three exit paths: no-exit-anim, on top of the stack, and not on top.
     */
    override fun finish() {
        if (params?.noExitAnim== true) {
            // Saves a screenshot of the current screen to the cache directory at quality 85, then
            // closes without an animation.
            BitmapUtils.compressBitmapToFile(CaptureUtils.screenshotView(this), 85, File(cacheDir, "_game_magic_quit.png"))
            super.finish()
            overridePendingTransition(0,0)
            return
        }
        if (ActivityManager.isTop(this)) {
            super.finish()
            // Only URLs that need a scene change get the fade transition.
            if (params?.url.isNeedSceneChange()) {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            setDefaultOverridePendingTransition()
        } else {
            // A second call, made after the root has already been hidden, finishes directly.
            if (binding.root.visibility == View.GONE) {
                super.finish()
            } else {
                binding.root.gone()
                // 不在栈顶时先隐藏，等回到前台再无动画关闭
                lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        super.onResume(owner)
                        overridePendingTransition(0, 0)
                        finish()
                        lifecycle.removeObserver(this)
                    }
                })

            }
        }
    }

    private fun setDefaultOverridePendingTransition() {
    }
}
