/*
 * Answers whether an activity or fragment is one of the web screen types, forwards screenshot
 * requests to those screens, and exposes page-finished events of an embedded web view. Each
 * screenshot method returns true only when the target matched and the request was forwarded;
 * otherwise it returns false and this code never calls the result callback. The load-finish hook
 * first finds a BaseWebView in the view tree, then collects its client's page-finished flow in
 * that view's lifecycle owner scope.
 */
package com.valletix.webview.provider

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.service.IWebUtilService
import com.valletix.utils.GetBitmap
import com.valletix.webview.ui.BaseWebFragment
import com.valletix.webview.ui.WebViewActivity
import com.valletix.webview.widget.BaseWebView
import com.therouter.inject.ServiceProvider
import kotlinx.coroutines.launch
import org.json.JSONObject

@ServiceProvider
class WebUtilProvider : IWebUtilService {
    override fun isWebActivity(activity: Activity?): Boolean {
        return activity is WebViewActivity
    }

    override fun isWebFragment(fragment: Fragment?): Boolean {
        return fragment is BaseWebFragment
    }

    override fun webActivityScreenShot(
        activity: Activity?,
        data: JSONObject,
        result: GetBitmap
    ): Boolean {
        // The explicit cast is needed because a type check hidden inside a helper call gives no
        // smart cast.
        if (isWebActivity(activity)) {
            (activity as WebViewActivity).screenShot(data, result)
            return true
        }
        return false
    }

    override fun webFragmentScreenShot(
        fragment: Fragment?,
        data: JSONObject,
        result: GetBitmap
    ): Boolean {
        if (isWebFragment(fragment)) {
            (fragment as BaseWebFragment).screenShot(data, result)
            return true
        }
        return false
    }

    override fun isRelevanceBookWebActivity(activity: Activity?): Boolean {
        // The `is` check smart-casts the activity, which is then passed to its own check.
        return activity is WebViewActivity && activity.isRelevanceBook(activity)
    }

    override fun isRelevancePdfWebActivity(activity: Activity?): Boolean {
        return activity is WebViewActivity && activity.isRelevancePdf(activity)
    }

    /**
     * Nothing is registered, and no error is raised, if there is no web view, lifecycle owner,
     * client or flow.
     */
    override fun addWebViewLoadFinishListener(viewGroup: ViewGroup, listener: (WebView) -> Unit) {
        viewGroup.findChildWebView()?.let { webView ->
            ViewTreeLifecycleOwner.get(webView)?.apply {
                webView.webViewClient_2?.pageFinishedFlow?.let { flow ->
                    // Collect page-finished events while the owner is at least CREATED
                    lifecycleScope.launch {
                        // Collection restarts each time the owner returns to CREATED and is
                        // cancelled when the owner is destroyed.
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            flow.collect {
                                // Only true emissions reach the listener, so it can run once per
                                // finished page.
                                if (it) listener(webView)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches depth-first: for [Group[Web A], Web B], A is found before B.
     */
    private fun View.findChildWebView(): BaseWebView? {
        return when (this) {
            is BaseWebView -> this
            is ViewGroup -> this.children.firstNotNullOfOrNull {
                it.findChildWebView()
            }

            else -> null
        }
    }
}
