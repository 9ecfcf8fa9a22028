/*
 * Shows a web page in a dialog fragment by hosting a child BaseWebFragment whose WebView comes
 * from WebViewPool. initWebView starts loading loadUrl as soon as the fragment is prepared, so the
 * URL must be set before create, show or onViewCreated. The dialog can show at once, or wait until
 * onPageLoadFinished shows it. fm holds the FragmentManager used for deferred and no-argument
 * showing. It is cleared on dismiss and on load error, which stops later showing. Page callbacks
 * from BaseWebFragment drive the load listener and reveal the container when loading was hidden.
 */
package com.valletix.webview.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valletix.common.base.dialog.BaseDialogFragment
import com.valletix.dialogkit.action.WindowsParams
import com.valletix.common.command.CommandManager
import com.valletix.common.router.service.IPDPService
import com.valletix.utilkit.extension.invisible
import com.valletix.utilkit.extension.visible
import com.valletix.logkit.LOG
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsHorizontal
import com.valletix.webview.callback.WebFragmentCallBack
import com.valletix.webview.data.TitleMenuData
import com.valletix.webview.databinding.DialogWebViewBinding
import com.valletix.webview.pool.WebViewPool
import com.valletix.webview.ui.BaseWebFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.therouter.TheRouter
import com.therouter.theRouterInited
import org.json.JSONObject

/**
 * 显示H5弹框fragment
 */
class WebDialogFragment : BaseDialogFragment<DialogWebViewBinding>(), WebFragmentCallBack {

    /**
     * Set only once by initWebView. Reading command or calling reload before create, show or
     * onViewCreated throws because the property is not yet initialized.
     */
    lateinit var webFragment: BaseWebFragment
        private set

    val command: CommandManager
        get() = webFragment.command

    private var viewName: String? = null

    /**
     * A null value means default: no dim change, screen width, and screen height minus the
     * navigation bar. These are read in initWindowParams.
     */
    var backgroundDim: Float? = null
    var windowWidth: Int? = null
    var windowHeight: Int? = null

    /**
     * When true, showing waits for onPageLoadFinished instead of happening in show.
     */
    private var isFinishShowWeb: Boolean = false
    private var fm: FragmentManager? = null
    private var loadUrl = ""
    private var webGravity = Gravity.CENTER
    private var hasLoading = true
    private var loadFinishListener: ((WebDialogFragment, Boolean) -> Unit)? = null

    //是否是详情页面
    private var isFromPDPBookActivity = false

    //强制全屏
    private val widthFullScreenUrlWhiteList = mutableListOf<String>()

    init {
        widthFullScreenUrlWhiteList.add("/password-lock")
    }

    fun setViewName(viewName: String?) {
        this.viewName = viewName
        // The name is stored for initWebView and also pushed straight into an existing command, so
        // it can be set before or after the web fragment exists.
        if (::webFragment.isInitialized && webFragment.commandIsInit()) {
            webFragment.command.viewName = viewName
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // invisible keeps the layout space. The container is revealed later by onPageLoadFinished
        // or onPageLoadTimeOut.
        if (hasLoading) {
            binding.flContainer.visible()
        } else {
            binding.flContainer.invisible()
        }

        //添加fragment
        initWebView(requireContext())
        // commitNow attaches the web fragment at once. Allowing state loss avoids an exception if
        // the host state is already saved.
        childFragmentManager.beginTransaction()
            .add(binding.flContainer.id, webFragment)
            .commitNowAllowingStateLoss()
    }

    private fun initWebView(context: Context) {
        // Makes the method idempotent, so create, show and onViewCreated can all call it without
        // loading twice. Changing loadUrl afterwards does not reload.
        if (::webFragment.isInitialized) {
            return
        }

        webFragment = BaseWebFragment()
        webFragment.command.viewName = viewName
        webFragment.setWebFragmentCallBack(this)
        val webView = WebViewPool.getInstance().getWebView(context)
        webFragment.baseWebView = webView
        webView.loadUrl(loadUrl)
    }

    /**
     * Dimming is applied when the params function is built. The returned lambda sets size and
     * gravity.
     */
    override fun initWindowParams(): (params: WindowsParams) -> Unit {
        backgroundDim?.let {
            setBackgroundDimEnabled(true)
            setBackgroundDimAmount(it)
        }
        return {
            it.width = windowWidth ?: requireActivity().getScreenWidth()
            // Example: a screen height of 2400 with a 120 px navigation bar gives 2280. If the bar
            // config hides the bar, the full 2400 is used.
            it.height = windowHeight ?: run {
                val navigationBarHeight: Int =
                    when (ImmersionBar.with(this).barParams.barHide) {
                        BarHide.FLAG_HIDE_NAVIGATION_BAR,
                        BarHide.FLAG_HIDE_BAR -> 0

                        else -> ImmersionBar.getNavigationBarHeight(requireActivity())
                    }
                requireActivity().getScreenHeight() - navigationBarHeight
            }
            it.gravity = webGravity
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // If TheRouter is not initialized, the service is null and the PDP check falls back to
        // false.
        val service: IPDPService? = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${IPDPService::class}")
            null
        } else {
            TheRouter.get(IPDPService::class.java)
        }
        isFromPDPBookActivity = service?.isPDPBookActivity(requireActivity())
            ?: false
        // Both branches hide the bars. Only portrait screens outside the PDP book activity also
        // request full screen.
        if (requireActivity().screenIsHorizontal() || isFromPDPBookActivity) {
            ImmersionBar.with(this, false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        } else {
            ImmersionBar.with(this, false)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the dialog view is destroyed, the bars are hidden again on the host activity.
        if (isFromPDPBookActivity) {
            activity?.let {
                ImmersionBar.with(it, false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
            }
        }
    }

    private fun urlForcedFullScreen(): Boolean {
        widthFullScreenUrlWhiteList.forEach {
            if (loadUrl.contains(it)) {
                return true
            }
        }
        return false
    }

    fun reload() {
        webFragment.baseWebView.reload()
    }

    /**
     * Prepares the fragment and starts loading without showing it. The stored manager lets show()
     * display it later.
     */
    fun create(activity: FragmentActivity): WebDialogFragment {
        fm = activity.supportFragmentManager
        initWebView(activity)
        return this
    }

    fun create(fragment: Fragment): WebDialogFragment {
        fm = fragment.childFragmentManager
        initWebView(fragment.requireContext())
        return this
    }

    /**
     * With finishShow true, nothing is shown now; the page loads and onPageLoadFinished shows the
     * dialog. With false, it shows immediately and the web fragment is prepared in onViewCreated.
     */
    fun show(activity: FragmentActivity, finishShow: Boolean = false) {
        this.isFinishShowWeb = finishShow
        if (finishShow) {
            fm = activity.supportFragmentManager
            initWebView(activity)
        } else {
            super.show(activity)
        }
    }

    fun show(fragment: Fragment, finishShow: Boolean = false) {
        this.isFinishShowWeb = finishShow
        if (finishShow) {
            fm = fragment.childFragmentManager
            initWebView(fragment.requireContext())
        } else {
            super.show(fragment)
        }
    }

    fun show(): Boolean {
        // Returns false after onDismiss or onPageLoadError cleared fm, or once the manager is
        // destroyed.
        if (fm == null || fm?.isDestroyed == true) return false
        fm?.let {
            super.show(it)
            return true
        }
        return false
    }

    fun setWebGravity(gravity: Int) {
        webGravity = gravity
    }

    fun hasLoading(hasLoading: Boolean) {
        this.hasLoading = hasLoading
    }

    override fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    override fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean) {
        // The deferred show happens here even when loadError is true. It is skipped if a load
        // error already cleared fm.
        if (isFinishShowWeb) {
            fm?.let {
                super.show(it)
            }
        }
        LOG.i(
            this::class.simpleName.orEmpty(),
            "view= $view, url = $url, loadError = $loadError"
        )
        loadFinishListener?.invoke(this, loadError)
        // The view check avoids touching binding when the page finishes before the dialog view
        // exists, as in deferred showing.
        if (isAdded && this.view != null && binding.flContainer.visibility != View.VISIBLE) {
            binding.flContainer.visible()
        }
    }

    override fun onPageLoadTimeOut() {
        LOG.d(this::class.simpleName.orEmpty(), "onPageLoadTimeOut")
        // A timeout is reported to the listener as a failed load (true).
        loadFinishListener?.invoke(this, true)
        if (isAdded && view != null && viewLifecycleOwner.lifecycle.currentState >= Lifecycle.State.STARTED) {
            if (binding.flContainer.visibility != View.VISIBLE) {
                binding.flContainer.visible()
            }
        }
    }

    override fun onPageLoadError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Clearing fm cancels any deferred show, and show() will then return false.
        fm = null
        try {
            // Dismisses only for deferred showing hosted under a parent fragment. Failures are
            // printed instead of thrown.
            if (parentFragment != null && isFinishShowWeb) {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceivedTitle(title: String?) {
    }

    override fun onSetTitleMenu(data: TitleMenuData?) {
    }

    override fun onBackShowControl(data: JSONObject) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout): Boolean {
        // Returns false for every refresh.
        return false
    }

    /**
     * This must be called before create or show, because initWebView loads the URL only once.
     */
    fun setLoadUrl(url: String): WebDialogFragment {
        this.loadUrl = url
        return this
    }

    fun getLoadUrl(): String {
        return loadUrl
    }

    fun setLoadFinishListener(f: (WebDialogFragment, Boolean) -> Unit): WebDialogFragment {
        loadFinishListener = f
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The manager is dropped so show() reports false until create or show supplies a new one.
        fm = null
    }

}
