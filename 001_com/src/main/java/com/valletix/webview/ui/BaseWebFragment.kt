/*
 * Embeds a pooled web view in a fragment and acts as its callback. It turns page load events into
 * loading, error and success states, and sends JavaScript prompt messages to the command
 * dispatcher. Setup in initData attaches the view, registers back-press handling and the file
 * chooser, routes outgoing commands to loadJS, and loads the BUNDLE_URL argument. A page counts as
 * finished on the web view's own finish event, or, for URLs with postfinish=true, only when the
 * page sends command_webLoadFinished; both routes end in realPageLoadFinished. Back presses follow
 * a policy the page supplies, and onDestroyView unregisters EventBus and destroys the web view.
 */
package com.valletix.webview.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valletix.annotations.CommandName
import com.valletix.common.base.BaseBindingFragment
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.base.dialog.CustomViewDialog
import com.valletix.common.command.CommandManager
import com.valletix.common.event.MessageEvent
import com.valletix.data.JsData
import com.valletix.data.WebExtraParam
import com.valletix.extension.addUrlQuery
import com.valletix.extension.debugToast
import com.valletix.utilkit.extension.gone
import com.valletix.extension.textBoldStyle
import com.valletix.utilkit.extension.visible
import com.valletix.image.getBitmapByLoad
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.preferences.UserPreferences
import com.valletix.router.NavigationUtils
import com.valletix.screenadapt.AutoScreenHelper
import com.valletix.utils.BitmapUtils
import com.valletix.utils.BuildConfig
import com.valletix.utils.GetBitmap
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.NetworkUtil
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.StringUtil
import com.valletix.utils.WebViewKeyboardAdjustHelper
import com.valletix.utils.screenIsVertical
import com.valletix.webview.callback.WebFragmentCallBack
import com.valletix.webview.callback.WebViewCallBack
import com.valletix.webview.data.BackControlInfo
import com.valletix.webview.data.BackControlInfoTip
import com.valletix.webview.data.TitleMenuData
import com.valletix.webview.databinding.DialogCreatingPlanBinding
import com.valletix.webview.databinding.FragmentWebViewBinding
import com.valletix.webview.delegate.player.AlphaPlayerDelegate
import com.valletix.webview.dialog.ReplyMessageDialog
import com.valletix.webview.dialog.WebDialogFragment
import com.valletix.webview.manager.isNeedSceneChange
import com.valletix.webview.pool.WebViewPool
import com.valletix.webview.widget.BaseWebView
import com.valletix.widget.databinding.LayoutStateRefreshBinding
import com.valletix.widget.multistatepage.MultiState
import com.valletix.widget.databinding.LayoutStateServerErrorBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import com.valletix.extension.getParameter

open class BaseWebFragment : BaseBindingFragment<FragmentWebViewBinding>(), WebViewCallBack, OnRefreshListener {
    /**
     * Launch parameters; in this class only commandQueryViewConfig reads them, for subject and
     * aiPhotoUrls.
     */
    var extra: WebExtraParam? = null
    private var webFragmentCallBack: WebFragmentCallBack? = null
    /**
     * Set in realPageLoadFinished and never reset here; it decides whether a sticky JsData script
     * runs at once or waits in jsData.
     */
    private var isPageFinished = false
    /**
     * Script from a JsData event that arrived before the page finished; realPageLoadFinished
     * evaluates it on every call, including after reloads.
     */
    private var jsData: String? = null

    /**
     * Backing field for baseWebView; the back-press log and onJsPrompt read it directly, after
     * initData has already filled it through the getter.
     */
    private lateinit var _baseWebView: BaseWebView
    /**
     * Registered in initData, because registerForActivityResult must be called before the fragment
     * is started.
     */
    private lateinit var selectImageLauncher: ActivityResultLauncher<WebChromeClient.FileChooserParams>
    /**
     * Chooser callback waiting for a result; parseResult answers it once and then clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Full-screen view and its callback; a non-null mCustomView means full screen is showing,
     * which canBack and hasShowCustomView check.
     */
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    private var mCustomView: View? = null
    /**
     * Back-press policy set by command_backcontrol; a null policy or empty action lets back go
     * ahead.
     */
    private var backControlInfo: BackControlInfo? = null
    /**
     * Once command_back_close_window sets this, it stays true for the fragment and canBack ignores
     * backControlInfo.
     */
    private var ignoreBackControl = false
    /**
     * Orientation saved on entering full screen; cleared when full screen is hidden.
     */
    private var lastOrientation: Int? = null

    /**
     * On first read, takes a view from WebViewPool and goes through the setter, so the fragment is
     * registered as its WebViewCallBack; requireContext means that first read must happen while
     * the fragment is attached.
     */
    var baseWebView: BaseWebView
        get() {
            if (!::_baseWebView.isInitialized) {
                val webView = WebViewPool.getInstance().getWebView(requireContext())
                baseWebView = webView
            }
            return _baseWebView
        }
        set(webView) {
            _baseWebView = webView
            _baseWebView.setWebViewCallBack(this)
        }


    fun setWebFragmentCallBack(callBack: WebFragmentCallBack) {
        webFragmentCallBack = callBack
    }

    override fun initImmersionBar() {
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.flContainer.tag = "web_view_group_container_tag"

        binding.smartRefreshLayout.setOnRefreshListener(this)
        // This is the first read of baseWebView, so the pool lookup happens here; -1 is
        // MATCH_PARENT on both axes.
        binding.flWebContainer.addView(baseWebView, FrameLayout.LayoutParams(-1, -1))
        baseWebView.setLifecycleOwner(this)

        // Order matters: the dispatcher calls the most recently added enabled callback first, so
        // the delayed intercept added next swallows back presses until it is removed.
        addBackPressedCallback()
        addDelayBackPressedIntercept()
        registerStartActivityResult()
        // Outgoing commands from the command manager go to sendCommand, which injects them into
        // the page.
        command.setSendCommandIntercept(this::sendCommand)

        // A missing URL argument loads nothing; loadUrl also checks its fullscreen flags only for
        // a non-null URL.
        loadUrl(arguments?.getString(BUNDLE_URL), null)

        activity?.let {
            WebViewKeyboardAdjustHelper.attach(it, baseWebView, binding.flWebContainer)
        }
    }

    /**
     * 短暂拦截返回键，延迟一段时间后移除拦截
     */
    private fun addDelayBackPressedIntercept() {
        // An enabled callback that only logs, so back does nothing while it is registered.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                LOG.d(
                    TAG, "addDelayBackPressedIntercept:" + _baseWebView.webUrl
                )
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
        // Runs on the activity's lifecycleScope; camp-detail URLs keep back blocked for 1000 ms,
        // all others for 200 ms.
        activity?.lifecycleScope?.launch {
            if (_baseWebView.webUrl?.contains("study-camp/#/new-camp-detail") == true) {
                //画课页面延迟1秒
                delay(1000)
            } else {
                delay(200)
            }

            // After removal, back presses fall through to the callback from
            // addBackPressedCallback.
            onBackPressedCallback.remove()
            LOG.d(
                TAG, "removeDelayBackPressedIntercept:" + _baseWebView.webUrl
            )
        }
    }


    /**
     * Layout is adjusted on each resume and each configuration change, using the current URL.
     */
    override fun onResume() {
        super.onResume()
        val configuration: Configuration = requireActivity().resources.configuration
        adjustLayout(configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        adjustLayout(newConfig)
    }

    private fun adjustLayout(configuration: Configuration) {
        val paramsMap = StringUtil.getQueryParams(baseWebView.webUrl)
        LOG.d(TAG, "adjustLayout: url = ${baseWebView.webUrl}; paramsMap = ${paramsMap}")
        // Only URLs whose query has screen_mode=C are adapted; for example ?screen_mode=C calls
        // autoScreenAdaptForFragment, while ?screen_mode=B does nothing.
        if (paramsMap["screen_mode"] == "C") {
            AutoScreenHelper.autoScreenAdaptForFragment(configuration, binding.root)
        }
    }


    /**
     * Sticky, so the latest JsData arrives even if it was posted before registration. It is used
     * only when the current URL contains injectJsId; the sticky event is then removed so it is
     * used once, and the script runs now or is saved until the page finishes.
     */
    @Subscribe(sticky = true)
    fun handleJsDataEvent(jsData: JsData?) {
        if (baseWebView.url?.contains("injectJsId") == true) {
            EventBus.getDefault().removeStickyEvent(jsData)
            if (isPageFinished) {
                baseWebView.evaluateJavascript(jsData?.jsdata!!)
            } else {
                this.jsData = jsData?.jsdata
            }
        }
    }

    /**
     * Loading and error states are drawn in flStateContainer, apart from the web container.
     */
    override fun statePageRootView(): View {
        return binding.flStateContainer
    }


    /**
     * The contract turns chooser params into the system intent and turns the activity result into
     * the Uri array for the waiting callback.
     */
    private fun registerStartActivityResult() {
        selectImageLauncher = registerForActivityResult<WebChromeClient.FileChooserParams, Unit>(
            object :
                ActivityResultContract<WebChromeClient.FileChooserParams, Unit>() {
                override fun createIntent(
                    context: Context,
                    input: WebChromeClient.FileChooserParams
                ): Intent {
                    val intent = input.createIntent()
                    val mimeType = intent.type
                    if (mimeType != null) {
                        if (mimeType.startsWith("image")) {
                            intent.type = "image/*"
                        }
                    }
                    return intent
                }

                override fun parseResult(resultCode: Int, intent: Intent?) {
                    val uriArray =
                        WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                    // parseResult gives null on cancel, which the WebView takes as no selection;
                    // the callback is cleared so it is answered only once.
                    filePathCallback?.onReceiveValue(uriArray)
                    filePathCallback = null
                }

            }) {}
    }


    /**
     * Only in WebViewActivity: back finishes the activity when canBack allows it; otherwise
     * canBack has already handled the press.
     */
    private fun addBackPressedCallback() {
        if (requireActivity() is WebViewActivity) {
            val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (canBack()) {
                        requireActivity().finish()
                    }
                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        }
    }

    fun loadUrl(url: String?, additionalHttpHeaders: HashMap<String, String>?) {
        // Does nothing while the fragment is not attached to an activity.
        if (!isAdded) return

        // Live builds add is_living=1 to the query through addUrlQuery.
        val url = if (BuildConfig.IS_LIVE && url != null) {
            url.addUrlQuery(Pair("is_living", "1"))
        } else {
            url
        }
        LOG.d(TAG, "url $url, headers $additionalHttpHeaders")
        if (!url.isNullOrEmpty()) {
            // The headers overload is used only when there are headers to send.
            if (additionalHttpHeaders.isNullOrEmpty()) {
                baseWebView.loadUrl(url)
            } else {
                baseWebView.loadUrl(url, additionalHttpHeaders)
            }
        }

        // URL markers control the system bars: _iphoneX_fullscreen=true hides only the navigation
        // bar, _app_orientation=landscape hides all bars; when both are present, the second call
        // applies last.
        if (url != null && url.contains("_iphoneX_fullscreen=true")) {
            ImmersionBar.with(this, false).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()
        }

        if (url != null && url.contains("_app_orientation=landscape")) {
            ImmersionBar.with(this, false).hideBar(
                BarHide.FLAG_HIDE_BAR
            ).init()
        }
    }

    /**
     * Each prompt carries one JSON command, and referer is set to the current URL before dispatch.
     * An empty object answers an error JSON and text that fails to parse answers an empty object,
     * both with code 0.
     */
    override fun onJsPrompt(message: String, result: MethodCallBack) {
        LOG.d(TAG, "onJsPrompt -> ：${message},viewName:${command.viewName},hashCode:${this.hashCode()},webview hashCode:${_baseWebView.hashCode()}")
        try {
            val message = JSONObject(message)
            if (message.length() > 0) {
                message.put("referer", baseWebView.url)
                command.handleCommand(message, result)
            } else {
                result.onResult(0, "{\"error\":\"no message\"}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "BaseWebFragment onJsPrompt exception: message = $message; exception = $e")
            result.onResult(0, "{}")
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        if (fileChooserParams == null) return
        // The callback is stored, and the WebView gets its answer later in parseResult.
        this.filePathCallback = filePathCallback
        selectImageLauncher.launch(fileChooserParams)
    }

    /**
     * URLs that isNeedSceneChange flags skip the loading state; the host callback is notified
     * either way.
     */
    override fun onPageLoadStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        LOG.d(TAG, "onPageLoadStarted:url-->" + url)
        if (!url.isNeedSceneChange()) {
            showLoadingView()
        }
        webFragmentCallBack?.onPageLoadStarted(webView, url, favicon)
    }

    /**
     * Open for subclasses; removes the refresh layout's background when it is shown.
     */
    open fun showLoadingView() {
        statePage?.showRefresh(onShow = {
            it.multiStateView?.let { parentView ->
                val binding = LayoutStateRefreshBinding.bind(parentView)
                binding.root.background = null
            }
        })
    }

    /**
     * For postfinish=true URLs the native finish event is ignored, and the page must report
     * completion through command_webLoadFinished.
     */
    override fun onPageLoadFinished(webView: WebView?, url: String?, isFailure: Boolean) {
        if (baseWebView.isUrlContainPostFinish(baseWebView.webUrl)) return
        realPageLoadFinished(url, isFailure)
    }

    override fun onPageLoadError(
        webView: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Proxy host and port are read from JVM system properties.
        LOG.d(TAG, "onPageLoadError proxy = ${System.getProperty("http.proxyHost")}:${System.getProperty("http.proxyPort")}")
        LOG.d(TAG, "onPageLoadError,description=$description,errorCode=$errorCode，failingUrl=${failingUrl}")
        showErrorView(errorCode)
        webFragmentCallBack?.onPageLoadError(webView, errorCode, description, failingUrl)
    }

    /**
     * A timeout shows the general error view, without the error-code message.
     */
    override fun onPageLoadTimeOut() {
        showErrorView()
        webFragmentCallBack?.onPageLoadTimeOut()
    }

    /**
     * Hides the web view and shows an error state whose retry reloads the page; the background is
     * transparent when the host is a WebDialogFragment.
     */
    open fun showErrorView() {
        baseWebView.gone()
        statePage?.show(MultiState.Error().apply { setRetry {
            baseWebView.reload()
        } }, onShow = {
            if (webFragmentCallBack is WebDialogFragment) {
                it.multiStateView?.setBackgroundColor(Color.TRANSPARENT)
            }
        })


    }

    private fun showErrorView(errorCode: Int) {
        baseWebView.gone()
        statePage?.show(MultiState.Error().apply { setRetry {
            baseWebView.reload()
        } }, onShow = {
            it.multiStateView?.let { parentView ->
                val binding = LayoutStateServerErrorBinding.bind(parentView)
                // -2 is WebViewClient.ERROR_HOST_LOOKUP, which gets the switch-network text; any
                // other code gets the general server error text.
                if (errorCode == -2) {
                    binding.tvStatePageError.text =
                        getString(com.valletix.language.R.string.server_error_tips_switch_net)
                } else {
                    binding.tvStatePageError.text =
                        getString(com.valletix.language.R.string.server_error_tips)
                }

            }
            if (webFragmentCallBack is WebDialogFragment) {
                it.multiStateView?.setBackgroundColor(Color.TRANSPARENT)
            }
        })

    }

    /**
     * 重新加载
     */
    fun reloadWebView() {
        // The reload is posted on the web view to run 50 ms later.
        baseWebView.postDelayed({
            baseWebView.reload()
        }, 50)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        webFragmentCallBack?.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * Returning true means the app handled the URL and the WebView does not load it.
     */
    override fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }

        // Scan-login callback: the code parameter, when present, goes to a router action, then the
        // activity closes and the URL is still passed back to the WebView.
        if (uri.authority == "mpd.example" && uri.path == "/nb_wx_qr_code/callback") {
            //微信扫码登录回调处理
            val scanCode = uri.getQueryParameter("code")
            if (scanCode != null) {
                NavigationUtils.routerAction("jalrorix://action/wx/qr_login_callback", mapOf("code" to scanCode))
            }
            activity?.finish()
            return false
        }

        // Any non-http(s) scheme is turned into a command by CommandManager.dealUri and consumed.
        if (uri.scheme != "https" && uri.scheme != "http") {
            command.handleCommand(CommandManager.dealUri(uri), null)
            return true
        }
        // An http(s) login-page path is also sent as a command, and then the activity closes.
        if (uri.path == "/auth/loginpage") {
            command.handleCommand(CommandManager.dealUri(uri), null)
            activity?.finish()
            return true
        }

        return false
    }


    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        val activity: Activity = getActivity() ?: return
        // A second request while one is showing is refused by telling the new callback it is
        // already hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden()
            return
        }
        mCustomView = view
        mCustomView?.visible()

        mCustomViewCallback = callback
        val overlay = activity.findViewById<FrameLayout>(Window.ID_ANDROID_CONTENT)
        overlay?.addView(mCustomView)

        // Saves the current orientation, forces landscape, and hides all bars for full-screen
        // playback.
        lastOrientation = resources.configuration.orientation
        activity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        ImmersionBar.with(activity, false).hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    /**
     * Undoes onShowCustomView: removes the view from its parent, tells the WebView through the
     * stored callback, and shows the bars again; without a custom view it does nothing.
     */
    override fun onHideCustomView() {
        val activity: Activity = getActivity() ?: return
        mCustomView?.let {
            //隐藏 video view
            it.gone()
            val viewParent = it.parent as ViewGroup
            viewParent.removeView(mCustomView)
            mCustomView = null
            if (mCustomViewCallback != null) {
                mCustomViewCallback!!.onCustomViewHidden()
            }
            if (lastOrientation != null && lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
                context?.let { context ->
                    if (context.screenIsVertical()) {
                        activity.requestedOrientation =
                            lastOrientation!!
                    }
                }
            }
            lastOrientation = null
            // Orientation is then handed back to the system and user settings.
            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            ImmersionBar.with(activity, false).hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        }
    }

    fun hasShowCustomView(): Boolean {
        return mCustomView != null
    }


    override fun onReceivedTitle(title: String?) {
        webFragmentCallBack?.onReceivedTitle(title)
    }


    /**
     * Teardown: EventBus is unregistered, the host callback and back policy are dropped, the plan
     * sound is stopped and the plan dialog is dismissed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        backControlInfo = null
        webFragmentCallBack = null
        mCustomViewCallback = null

        SoundPoolUtils.getInstance().stop()
        creatingDialog?.dismiss()

        //离开的时候如果需要，将超时任务取消
        val webView = baseWebView
        // Cancels the client's timeout job before the view is destroyed.
        webView.webViewClient_2?.cancelTimeoutJob()
        // The view is detached from its parent before destroy, so the container does not hold a
        // destroyed view.
        val parent = webView.parent
        if (parent != null) {
            val viewGroup = parent as? ViewGroup
            viewGroup?.removeView(webView)
        }
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
    }

    /**
     * Every message bound for the page goes through loadJS; callers here pass both JSON strings
     * and JSONObjects.
     */
    private fun sendCommand(data: Any?) {
        LOG.d("BaseWebFragment", "sendCommand->" + data)
        baseWebView.loadJS(data)
    }


    /**
     * The page reports that the bridge is up, and the custom client records bridgeReady.
     */
    @CommandName("command_app_ready_succ")
    override fun commandAppReadySuccess() {
        LOG.d(TAG, "bridge已建立")
        baseWebView.webViewClient_2?.bridgeReady = true
    }

    /**
     * 设置右侧菜单
     */
    @CommandName("command_menucontrol")
    fun commandMenuControl(data: JSONObject) {
        // If parsing fails, any stays null and the host still receives onSetTitleMenu(null).
        // Pull-to-refresh is turned on if any menu item has isRefreshId; this method never turns
        // it off.
        val content = data.toString()
        var any: TitleMenuData? = null
        if (content.isNotEmpty()) {
            try {
                any = MoshiUtil.moshi.adapter<TitleMenuData>((object : TypeReference<TitleMenuData>() {}).type)
                    .fromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$content")
                debugToast("moshi-fromJson:${e.message}")
            }
        }
        webFragmentCallBack?.onSetTitleMenu(any)
        any?.menu_action?.let { menuAction ->
            for (item in menuAction) {
                if (item.isRefreshId) isEnableRefreshFunction(true)
            }
        }
    }

    /**
     * Sets ignoreBackControl for the rest of the fragment's life, so later back presses skip
     * backControlInfo.
     */
    @CommandName("command_back_close_window")
    fun commandBackCloseWindow() {
        ignoreBackControl = true
    }

    /**
     * Finds the refresh layout by id through the fragment's view; does nothing once the view is
     * gone.
     */
    fun isEnableRefreshFunction(enabled: Boolean) {
        view?.findViewById<SmartRefreshLayout>(com.valletix.webview.R.id.smartRefreshLayout)?.setEnableRefresh(enabled)
    }

    /**
     * If parsing fails, null is stored, which clears any earlier policy.
     */
    @CommandName("command_backcontrol")
    fun commandBackControl(data: JSONObject) {
        val content = data.toString()
        var info: BackControlInfo? = null
        if (content.isNotEmpty()) {
            try {
                info = MoshiUtil.moshi.adapter<BackControlInfo>((object : TypeReference<BackControlInfo>() {}).type)
                    .fromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$content")
                debugToast("moshi-fromJson:${e.message}")
            }
        }
        backControlInfo = info
    }

    /**
     * 是否可以返回
     */
    fun canBack(): Boolean {
        // An open full-screen view is closed first and takes the press. Otherwise page_quit sends
        // backcontrol_callback with chooseindex 2 and blocks back, and tip_to_quit with a tip
        // shows the dialog and blocks. tip_to_quit without a tip, or any other action, allows
        // back; for example {action: tip_to_quit, tip: null} returns true.
        if (mCustomView != null) {
            onHideCustomView()
            return false
        }

        val action = backControlInfo?.action
        if (action.isNullOrEmpty() || ignoreBackControl) {
            return true
        }
        if (action == "page_quit") {
            this.sendCommand(
                "{\"command\":\"backcontrol_callback\",\"chooseindex\":2}"
            )
            return false
        } else if (action == "tip_to_quit") {
            backControlInfo?.tip?.let {
                showBackDialog(it, backControlInfo?.app_handle ?: false)
                return false
            }
        }
        return true
    }

    /**
     * Colours from the tip are applied only when present. The left button sends chooseindex 0 only
     * when appHandle is set. The right button sends chooseindex 1 when appHandle is set, and
     * otherwise finishes the activity, so with appHandle false, cancel only closes the dialog.
     */
    private fun showBackDialog(tipInfo: BackControlInfoTip, appHandle: Boolean) {
        CommonDialog.Builder(requireContext())
            .setTitle(tipInfo.title)
            .setContent(tipInfo.text)
            .setDataConvertListener { baseDialog, dialogBinding ->
                tipInfo.getCancelTextColor()?.let { dialogBinding.btLeft.setTextColor(it) }
                tipInfo.getCancelButtonColor()?.let {
                    dialogBinding.btLeft.shapeDrawableBuilder.setSolidColor(it).intoBackground()
                }
                tipInfo.getConfirmTextColor()?.let { dialogBinding.btRight.setTextColor(it) }
                tipInfo.getConfirmButtonColor()?.let {
                    dialogBinding.btRight.shapeDrawableBuilder.setSolidColor(it).intoBackground()
                }
            }
            .setLeftButton(tipInfo.getCancelText()) { baseDialog, view ->
                if (appHandle) {
                    this@BaseWebFragment.sendCommand(
                        "{\"command\":\"backcontrol_callback\",\"chooseindex\":0}"
                    )
                }
                baseDialog?.dismiss()
            }
            .setRightButton(tipInfo.getConfirmText()) { baseDialog, view ->
                baseDialog?.dismiss()
                if (appHandle) {
                    this@BaseWebFragment.sendCommand("{\"command\":\"backcontrol_callback\",\"chooseindex\":1}")
                } else {
                    activity?.finish()
                }
            }
            .show()
    }

    /**
     * 显示或者隐藏控件的command
     */
    @CommandName("command_backshowcontrol")
    fun commandBackShowControl(data: JSONObject) {
        // Raw data is passed to the host, which decides which views to show or hide.
        webFragmentCallBack?.onBackShowControl(data)
    }


    /**
     *  js通知加载完成
     */
    @CommandName("command_webLoadFinished")
    fun webLoadFinished(data: JSONObject) {
        // Acts only for postfinish=true URLs, matching the early return in onPageLoadFinished.
        if (baseWebView.isUrlContainPostFinish(baseWebView.webUrl)) {
            LOG.d(TAG, "webUrl-----" + baseWebView.webUrl)
            realPageLoadFinished(baseWebView.webUrl, false)
        }
    }

    /**
     *  js通知加载失败
     */
    @CommandName("command_webLoadError")
    fun webLoadError(data: JSONObject) {
        // Shows the general error view when the page reports that loading failed.
        LOG.d(TAG, "webLoadError")
        showErrorView()
    }

    /**
     *  页面真正加载完成
     */
    private fun realPageLoadFinished(url: String?, isFailure: Boolean) {
        // Shared end of both finish paths. The web view and success state are shown only when the
        // load did not fail, so a failed load keeps the error view showing.
        LOG.d(TAG, "realPageLoadFinished----------->" + url)
        isPageFinished = true
        baseWebView.webViewClient_2?.cancelTimeoutJob()
        webFragmentCallBack?.onPageLoadFinished(baseWebView, url, isFailure)
        if (!isFailure) {
            baseWebView.visible()
            statePage?.showSuccess()
        }

        jsData?.let {
            baseWebView.evaluateJavascript(it)
        }
    }

    /**
     * Each close command first tries to dismiss a parent DialogFragment, and falls back to the
     * base handling only when there is none.
     */
    override fun commandClosePopup(data: JSONObject) {
        if (!dismissDialogFragment()) {
            super.commandClosePopup(data)
        }

    }

    override fun commandClosePopup2(data: JSONObject) {
        if (!dismissDialogFragment()) {
            super.commandClosePopup2(data)
        }
    }

    override fun commandCloseView(data: JSONObject) {
        if (!dismissDialogFragment()) {
            super.commandCloseView(data)
        }
    }

    /**
     * dismissAllowingStateLoss avoids the exception that dismiss throws after state has been
     * saved.
     */
    private fun dismissDialogFragment(): Boolean {
        var parentFragment = parentFragment
        return if (parentFragment is DialogFragment) {
            parentFragment
                .dismissAllowingStateLoss()
            true
        } else false
    }

    /**
     * 处理关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerMessageEvent(event: MessageEvent) {
        // Closes the activity only for closeview events aimed at this fragment's viewName;
        // delivered on the main thread.
        if (event.messageName == "closeview" && event.destViewName == command.viewName) {
            this@BaseWebFragment.activity?.finish()
        }
    }


    /**
     * A view_name naming another view goes to the base handler; an empty or matching name loads
     * refresh_url here, which optString gives as an empty string when missing.
     */
    @CommandName(commandName = "command_refreshview")
    override fun commandRefreshView(data: JSONObject) {
        val viewName = data.optString("view_name")
        if (!viewName.isNullOrEmpty() && viewName != command.viewName) {
            super.commandRefreshView(data)
        } else {
            var refreshUrl = data.optString("refresh_url")
            if (BuildConfig.IS_LIVE) {
                refreshUrl = refreshUrl.addUrlQuery(Pair("is_living", "1"))
            }
            baseWebView.loadUrl(refreshUrl)
        }
    }


    /**
     * 触发悬浮窗回复
     */
    @CommandName(commandName = "command_openreply")
    fun commandOpenReply(data: JSONObject, callBack: MethodCallBack?) {
        // Success is reported as soon as the dialog opens; the typed reply is sent to the page
        // later as a sendreply command carrying the original reply_msg.
        ReplyMessageDialog.Builder(requireContext())
            .setReplayParams(data)
            .setReplyClickListener {
                JSONObject().apply {
                    put("command", "sendreply")
                    put("reply_msg", data.optString("reply_msg"))
                    put("reply_content", it)
                    sendCommand(this)
                }
            }
            .show()
        callBack?.success()
    }

    /**
     * 获取当前定位
     */
    @CommandName(commandName = "command_getcurposition")
    fun commandGetCurrentPosition(data: JSONObject, callBack: MethodCallBack?) {
        // Answers at once, with code 0, using the stored ipProvince and ipCity.
        val jsonObject = JSONObject().apply {
            put("command", "postcurposition")
            put("province", UserPreferences.ipProvince)
            put("city", UserPreferences.ipCity)
        }
        callBack?.onResult(0, jsonObject)
    }

    /**
     * 查询页面配置
     */
    @CommandName(commandName = "command_query_view_config")
    override fun CommandManager.commandQueryViewConfig(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        // Fills each key of maps with the matching string from memoryConfigData, empty when it is
        // absent, and returns the object as text; a missing maps object answers null.
        val keyArr = data.optJSONObject("maps")
        keyArr?.keys()?.forEach { key ->
            keyArr.put(key, memoryConfigData.optString(key))
        }
        // When ai_writer_photo_result was asked for and photo URLs exist, subject and imageData
        // are added; for example aiPhotoUrls "a,b" gives imageData ["a","b"].
        if (keyArr?.has("ai_writer_photo_result") == true && !extra?.aiPhotoUrls.isNullOrEmpty()) {
            keyArr.put("subject", extra?.subject)
            keyArr.put(
                "imageData", JSONArray(
                    extra?.aiPhotoUrls!!
                        .split(",")
                        .toList()
                )
            )
            LOG.d(
                TAG, "ai拍照回传数据：" + keyArr
            )
        }

        callBack?.onResult(0, keyArr?.toString())
    }

    /**
     * Current plan-loading dialog; kept so the hide command and onDestroyView can dismiss it.
     */
    private var creatingDialog: BaseDialog? = null

    /**
     * 弹出正在创建计划弹窗
     */
    @CommandName(commandName = "command_show_plan_generator_loading")
    fun commandShowPlanGeneratorLoading(data: JSONObject, callBack: MethodCallBack?) {
        // The page may send its own tip text; otherwise a default text is used.
        val tip: String = data.optString("tip", "AI老师正在帮您规划学习计划…")
        showCreatingPlanVideo(tip)
        callBack?.success()
    }

    /**
     * 移除正在创建计划弹窗
     */
    @CommandName(commandName = "command_hidden_plan_generator_loading")
    fun commandHidePlanGeneratorLoading(data: JSONObject, callBack: MethodCallBack?) {
        creatingDialog?.dismiss()
        callBack?.success()
    }

    /**
     * The host can take over the refresh by returning true; otherwise the page reloads and the
     * indicator closes at once, without waiting for the load.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        webFragmentCallBack?.let {
            if (it.onRefresh(refreshLayout)) return
        }
        baseWebView.reload()
        refreshLayout.finishRefresh()
    }

    /**
     * 截屏，可在底部拼接图片
     */
    fun screenShot(data: JSONObject, result: GetBitmap) {
        // rate scales the captured web view; a non-blank foot_url loads a footer image and joins
        // it below the capture.
        val rate = data.optDouble("rate")
        val footUrl = data.optString("foot_url")
        showBlockLoading(
            "分享图片生成中", false
        )
        // A null capture is passed to the result as null; if the footer fails to load, the plain
        // capture is delivered.
        val bitmap = BitmapUtils.screenShot(baseWebView, rate)
        if (bitmap != null) {
            if (footUrl.isNotBlank()) {
                context?.getBitmapByLoad(footUrl, target = { footBitmap ->
                    if (footBitmap != null) {
                        val bitmapAppend = BitmapUtils.bitmapAppend(bitmap, footBitmap)
                        result.bitmap(bitmapAppend)
                    } else {
                        result.bitmap(bitmap)
                    }
                })
            } else {
                result.bitmap(bitmap)
            }
        } else {
            result.bitmap(bitmap)
        }
        hideBlockLoading()
    }

    fun sendCommandToWebView(data: Any?) {
        sendCommand(data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no network at view creation, the error view is shown.
        if (!NetworkUtil.isNetworkConnected()) {
            showErrorView()
        }
    }

    /**
     * Ignored while a plan dialog is already showing; the dialog fills the screen, cannot be
     * cancelled and dims the background.
     */
    private fun showCreatingPlanVideo(tip: String) {
        if (creatingDialog?.isShowing == true) {
            return
        }
        // Stops any playback of the same sound before a new dialog starts.
        SoundPoolUtils.getInstance().stopWithName(ASSETS_PLAN_CREATING_SOUND)

        val dialog = CustomViewDialog.Builder<DialogCreatingPlanBinding>(requireActivity())
            .bindingLayout { DialogCreatingPlanBinding.inflate(it) }
            .setBackgroundDimAmount(0.9f)
            .setWidth(-1)
            .setHeight(-1)
            .setCancelable(false)
            .setAnimStyle(com.valletix.common.R.style.DialogEnterExitAlphaAnimation)
            .setCanceledOnTouchOutside(false)
            .setDataConvertListener { dialog, binding ->
                binding.tvText.textBoldStyle()
                binding.tvText.text = tip
                // The player is built only once per dialog, because dismiss releases it and sets
                // it to null.
                if (videoPlayerDelegate == null) {
                    videoPlayerDelegate = AlphaPlayerDelegate(
                        activity = requireActivity(), videoContainer = binding.flPlanCreating,
                        playerStateListener = {
                            if (it == 0) {
                                binding.root.alpha = 1f
                                SoundPoolUtils.getInstance().playImmediatelyWithAssetsName(
                                    name = ASSETS_PLAN_CREATING_SOUND
                                )
                            } else {
                                LOG.e(this@BaseWebFragment.TAG, "显示创建计划视频报错")
                                dialog?.dismiss()
                            }
                        }
                    )
                }

                // The dialog stays invisible until the player reports state 0, which also starts
                // the sound; any other state logs and dismisses the dialog.
                binding.root.alpha = 0f
                videoPlayerDelegate?.playVideo(ASSETS_PLAN_CREATING_VIDEO)
            }
            .addOnDismissListener(object : BaseDialog.OnDismissListener {
                // Dismiss stops the sound and releases the player, so the next call builds a new
                // one.
                override fun onDismiss(dialog: BaseDialog) {
                    SoundPoolUtils.getInstance().stopWithName(ASSETS_PLAN_CREATING_SOUND)
                    videoPlayerDelegate?.release()
                    videoPlayerDelegate = null
                }
            })
            .create()
        creatingDialog = dialog
        dialog?.show()
    }

    /**
     * Created in the dialog's data listener and released on dismiss.
     */
    private var videoPlayerDelegate: AlphaPlayerDelegate? = null


    companion object {
        const val BUNDLE_URL = "BUNDLE_URL"
        /**
         * Puts the URL in the arguments under BUNDLE_URL, where initData reads it.
         */
        fun newInstance(url: String): BaseWebFragment {
            val webFragment = BaseWebFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_URL, url)
            webFragment.arguments = bundle
            return webFragment
        }

        const val ASSETS_PLAN_CREATING_SOUND = "plan_creating/home_creating_plan_sound.mp3"
        const val ASSETS_PLAN_CREATING_VIDEO = "plan_creating/home_creating_plan.mp4"
    }
}

/**
 * Ignores its receiver; true only when the URL's postfinish parameter is exactly "true", so
 * page?postfinish=true matches and postfinish=1 does not. A null or empty URL gives false.
 */
fun WebView.isUrlContainPostFinish( webUrl:String? ):Boolean{
    if (webUrl.isNullOrEmpty()) {
        return false
    }
    val uri = Uri.parse(webUrl)
    return uri.getParameter("postfinish") == "true"
}
