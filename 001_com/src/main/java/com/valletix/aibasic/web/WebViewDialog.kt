/*
 * Shows a web page in a dialog fragment and bridges its page events and JS prompt messages.
 * onViewCreated prepares the WebView and loads the "url" argument, while initWindowParams and
 * initImmersionBar size the window from fields set before showing. The stored FragmentManager fm
 * gates later display: create() or a deferred show() set it, onPageLoadFinished reveals a hidden
 * dialog only while it is set, and onPageLoadError and onDismiss clear it. JS prompts go to the
 * optional interceptor first; after that, "close_popup" dismisses the dialog, and each message not
 * intercepted is answered with success.
 */
package com.valletix.aibasic.web

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.valletix.aibasic.databinding.BasicDialogWebViewBinding
import com.valletix.aibasic.sdk.BaseAssistant
import com.valletix.aibasic.web.data.WebDialogConfig
import com.valletix.dialogkit.action.WindowsParams
import com.valletix.dialogkit.base.BaseDialogFragment
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utilkit.utils.getScreenHeight
import com.valletix.utilkit.utils.getScreenWidth
import com.valletix.utilkit.utils.screenIsHorizontal
import com.valletix.webviewkit.WebViewCallBack

import android.content.DialogInterface

import org.json.JSONObject

/**
 * Dialog hosting a WebView. With finishShow it is attached at once but stays hidden until a page
 * load finishes while the stored fm is set; otherwise it shows at once.
 */
class WebViewDialog : BaseDialogFragment<BasicDialogWebViewBinding>(), WebViewCallBack {

    /**
     * Taken from the "url" argument, or empty when that argument is absent; getLoadUrl returns it.
     */
    private var loadUrl = ""
    private var windowWidth: Int? = null
    /**
     * Null means screen height less the navigation bar; showWebDialog fills it from heightPercent.
     */
    private var windowHeight: Int? = null
    private var webGravity: Int = Gravity.CENTER
    /**
     * Null leaves the base dialog's dimming untouched; showWebDialog sets 0 when dimming is off.
     */
    private var backgroundDim: Float? = null
    /**
     * Gets this dialog plus a failure flag: loadError after each finished load, true on timeout.
     */
    private var loadFinishListener: ((WebViewDialog, Boolean) -> Unit)? = null
    private var fm: FragmentManager? = null
    private var isFinishShowWeb = false
    /**
     * Set once a deferred dialog has been revealed, so a later onStart no longer hides it.
     */
    private var isPageShown = false
    private var commandInterceptor: CommandInterceptor? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView is configured before loadUrl so its user agent and callback already apply to
        // the first request.
        initWebView()

        loadUrl = arguments?.getString("url") ?: ""
        binding.webView.loadUrl(loadUrl)
    }

    private fun initWebView() {
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
        // Without an immutableUA, initSetting is never called.
        BaseAssistant.immutableUA?.let {
            binding.webView.initSetting(it, BaseAssistant.immutableDebug)
        }
        binding.webView.setLifecycleOwner(this)
        binding.webView.setWebViewCallBack(this)
    }

    override fun initWindowParams(): (WindowsParams.() -> Unit) {
        // Dimming is applied while the params are being built, before the returned block runs.
        backgroundDim?.let {
            setBackgroundDimEnabled(true)
            setBackgroundDimAmount(it)
        }

        return {
            width = when (windowWidth != null) {
                true -> windowWidth!!
                else -> getScreenWidth(requireActivity())
            }

            height = when (windowHeight != null) {
                true -> windowHeight!!
                else -> {
                    // Height subtracts the navigation bar unless this dialog's bar settings hide
                    // it: a 2400 screen with a 120 navigation bar gives 2280, or 2400 when the bar
                    // is hidden.
                    val barHide = ImmersionBar.with(this@WebViewDialog).barParams.barHide
                    val navigationHeight = when (barHide) {
                        BarHide.FLAG_HIDE_NAVIGATION_BAR, BarHide.FLAG_HIDE_BAR -> 0

                        else -> ImmersionBar.getNavigationBarHeight(requireActivity())
                    }
                    getScreenHeight(requireActivity()) - navigationHeight
                }
            }

            gravity = webGravity
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Landscape hides every bar; portrait copies the activity's own barHide so the dialog
        // matches it.
        if (requireActivity().screenIsHorizontal()) {
            ImmersionBar.with(this, false).apply {
                hideBar(BarHide.FLAG_HIDE_BAR)
                init()
            }
        } else {
            ImmersionBar.with(this, false).apply {
                val navBarHide = ImmersionBar.with(requireActivity()).barParams.barHide
                hideBar(navBarHide)
                init()
            }
        }
    }

    fun setWebGravity(gravity: Int) {
        this.webGravity = gravity
    }

    fun setCommandInterceptor(commandInterceptor: CommandInterceptor?) {
        this.commandInterceptor = commandInterceptor
    }

    override fun onStart() {
        super.onStart()
        // A deferred dialog stays hidden until its page has finished loading.
        if (isFinishShowWeb && !isPageShown) dialog?.hide()
    }

    override fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean) {
        if (isFinishShowWeb) {
            fm?.run { isPageShown = true; dialog?.show() }
        }

        LOG.i(TAG, "view= $view, url = $url, loadError = $loadError")

        // The listener runs whether or not the dialog is deferred or revealed.
        loadFinishListener?.invoke(this, loadError)
    }

    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Clearing fm keeps onPageLoadFinished from showing the dialog and show() from attaching
        // it after an error.
        fm = null

        try {
            // Only a deferred dialog is dismissed on error; an immediately shown one stays open.
            // isAdded keeps a fragment that is not attached from being dismissed.
            if (isAdded && isFinishShowWeb) {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageLoadTimeOut() {
        LOG.d(TAG, "onPageLoadTimeOut")
        // Timeout reports failure to the listener but neither reveals nor dismisses the dialog.
        loadFinishListener?.invoke(this, true)
    }

    override fun onJsPrompt(message: String, result: MethodCallBack) {
        var commond = ""
        // A message that is not a JSON object is treated as an empty object.
        val jsonObject = try {
            JSONObject(message)
        } catch (_: Exception) {
            JSONObject()
        }

        try {
            // optString gives an empty string when "command" is missing, which falls to the
            // default branch.
            commond = jsonObject.optString("command")
        } catch (_: Exception) {
        }

        // A true return means the interceptor owns result; the dialog then neither dismisses nor
        // answers it.
        commandInterceptor?.run {
            if (this.intercept(jsonObject, commond, result)) return
        }

        when (commond) {
            "close_popup" -> {
                // Dismissing clears fm through onDismiss, so show() without arguments fails until
                // create is called again.
                dismiss()
                result.success()
            }

            else -> {
                result.success()
            }
        }
    }

    fun reload() = binding.webView.reload()

    override fun shouldOverrideUrlLoading(url: Uri?): Boolean {
        return super.shouldOverrideUrlLoading(url)
    }

    override fun isIgnoreSslError(view: WebView?, error: SslError?): Boolean {
        return false
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
    }

    override fun onHideCustomView() {
    }

    override fun openNewWebViewWindows(webView: WebView, request: WebResourceRequest?) {
    }

    override fun onReceivedTitle(title: String?) {
    }

    override fun onPageLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    override fun onShowFileChooser(
        webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
    }

    fun getLoadUrl(): String = loadUrl

    /**
     * Stores the manager without showing; pair it with show() to display later. Returns this for
     * chaining.
     */
    fun create(activity: FragmentActivity): WebViewDialog {
        this.fm = activity.supportFragmentManager
        return this
    }

    fun create(fragment: Fragment): WebViewDialog {
        this.fm = fragment.childFragmentManager
        return this
    }

    fun show(activity: FragmentActivity, finishShow: Boolean = false) {
        isFinishShowWeb = finishShow
        // If finishShow is true, the manager is stored too, and the dialog appears from
        // onPageLoadFinished.
        if (finishShow) this.fm = activity.supportFragmentManager
        // Without finishShow, fm is left as it was, for example from an earlier create.
        super.show(activity)
    }

    fun show(fragment: Fragment, finishShow: Boolean = false) {
        isFinishShowWeb = finishShow
        if (finishShow) this.fm = fragment.childFragmentManager
        super.show(fragment)
    }

    fun setLoadFinishListener(f: (WebViewDialog, Boolean) -> Unit): WebViewDialog {
        loadFinishListener = f
        return this
    }

    fun show(): Boolean {
        // Returns false when no manager is stored or it is already destroyed, so nothing is
        // attached.
        if (this.fm == null || this.fm?.isDestroyed == true) return false
        this.fm?.let { super.show(it) }
        return true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        fm = null
    }

    companion object {
        const val TAG = "WebViewDialog"

        /**
         * Shows at once. Takes cancelability, gravity, the interceptor, dimming and height percent from config.
         */
        fun showWebDialog(activity: FragmentActivity, url: String, config: WebDialogConfig) {
            // Width stays unset, so the dialog spans the full screen width.
            val bundle = Bundle()
            bundle.putString("url", url)

            val webDialog = WebViewDialog()
            webDialog.arguments = bundle
            webDialog.isCancelable = config.isCancelable
            webDialog.setWebGravity(config.gravity)
            webDialog.setCommandInterceptor(config.commandInterceptor)
            if (!config.dim) webDialog.backgroundDim = 0f
            // Multiplies before dividing: a 2000 screen height at 60 percent gives 1200.
            config.heightPercent?.let { webDialog.windowHeight = getScreenHeight(activity) * it / 100 }
            webDialog.show(activity, false)
        }
    }
}
