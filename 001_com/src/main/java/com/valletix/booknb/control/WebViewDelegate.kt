/*
 * Shows web content attached to reader controls, choosing by the control's "位置策略" detail.
 * TYPE_EMBED puts a WebView inside a FrameLayout placed on the control's rect, and TYPE_JUMP opens
 * a full-screen web activity through the router. The embedded URL is the control's "对象ID" URL plus
 * trans_param and page_id queries. Prompt messages from the page's JavaScript are parsed as JSON
 * and passed to the hosting BookReadFragment's command handler. A page load error shows a retry
 * button over that WebView.
 */
package com.valletix.booknb.control

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.data.isV4
import com.valletix.booknb.util.getUrl as envGetUrl
import com.valletix.booknb.util.initPosition
import com.valletix.booknb.util.isIllegal
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.common.router.service.IWebViewService
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.addUrlQuery
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.webview.callback.SimpleWebViewCallBack
import com.valletix.webview.utils.WebSettingUtils
import com.valletix.webview.widget.BaseWebView
import com.valletix.webview.widget.ScrollConflictWebView
import com.therouter.TheRouter
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * 嵌入 webView 相关逻辑
 */

class WebViewDelegate {

    companion object {
        const val TAG_RETRY = "tag_retry"
        const val TYPE_EMBED = "嵌入页面展示"
        const val TYPE_JUMP = "全屏弹出跳转"
    }

    // 加载网页失败 重试功能
    private fun showRetryButton(view: WebView?) {
        if (view == null) return
        // The tag lookup reuses a button added by an earlier failure, so repeated errors show the
        // same button instead of stacking new ones.
        val btnRetry = view.findViewWithTag<Button>(TAG_RETRY) ?: Button(view.context).apply {
            text = "页面加载失败\n点击重试"
            tag = TAG_RETRY
            setBackgroundColor(Color.WHITE)
            // Clicking hides the button before reloading, and a further failed load makes it
            // visible again through onPageLoadError.
            setOnClickListener {
                this.visibility = View.GONE
                view.reload()
            }
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            params.gravity = Gravity.CENTER
            view.addView(this, params)
        }
        btnRetry.visibility = View.VISIBLE
    }


    /** 嵌入式 webview */
    private var webView: BaseWebView? = null

    /** 嵌入式 webview */
    fun addWebView(container: ControlInfoContainer, controlInfo: ControlInfo) {
        // Controls with any other strategy, or with no control_detail, get no view here and no
        // click tracking.
        if (controlInfo.control_detail?.get("位置策略") == TYPE_EMBED) {
            val rect = controlInfo.getShowRect()
            if (rect.isIllegal()) return
            val url = getUrl(container, controlInfo)

            val frameLayout = FrameLayout(container.context)
            // The frame carries the position and size from the rect, and the WebView is later
            // stretched to fill it.
            frameLayout.initPosition(rect)
            container.addView(
                frameLayout,
                ViewGroup.MarginLayoutParams(rect.width().toInt(), rect.height().toInt()),
            )

            // The field is overwritten for each embedded control, so it holds only the most
            // recently created WebView.
            webView = container.context.createWebView()
            webView?.tag = controlInfo.control_id.toString()
            webView?.loadUrl(url)
            frameLayout.addView(
                webView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            // An empty string is sent as the book id when there is no provider or no id.
            NewClickTrackUtil.getInstance().trackControl(
                container.context.getBookDataProvider()?.getNBBookId()
                    ?: "", "外部调用", controlInfo.control_id.toString()
            )
        }
    }

    private fun Context.createWebView(): BaseWebView {
        val baseWebView = ScrollConflictWebView(this)
        WebSettingUtils.defaultSettings(this, baseWebView)
        baseWebView.setWebViewCallBack(object : SimpleWebViewCallBack() {
            // A message that is not valid JSON is printed and dropped, and a missing fragment or
            // command leaves the message unhandled.
            override fun onJsPrompt(message: String, result: MethodCallBack) {
                super.onJsPrompt(message, result)
                try {
                    val fragment = BookReadFragment.getBookFragment(this@createWebView)
                    fragment?.command?.handleCommand(JSONObject(message), result)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onPageLoadError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                super.onPageLoadError(view, errorCode, description, failingUrl)
                showRetryButton(view)
            }

        })
        return baseWebView
    }

    /**
     * 拼接 trans_param 参数，嵌入式页面再拼接 page_id 参数
     */
    private fun getUrl(container: ControlInfoContainer, controlInfo: ControlInfo): String {
        // The base address comes from the "对象ID" detail through the util getUrl, imported as
        // envGetUrl because this method has the same name.
        var url = controlInfo.getDetail("对象ID").envGetUrl()
        val controlDetail = controlInfo.control_detail
        val type = controlDetail?.get("位置策略")
        container.context.getBookDataProvider()?.let {
            // isV4 is checked first, so a book that is also sync-study gets only the task_info
            // trans_param. At most one trans_param is added, and a missing value is still added as
            // an empty query value.
            if (it.isV4()) {
                val transParam =
                    it.initRepo?.bookInitializeBean?.task_info?.trans_param?.toString().orEmpty()
                url = url.addUrlQuery("trans_param" to URLEncoder.encode(transParam, "UTF-8"))
            } else if (it.isSyncStudy()) {
                val transParam =
                    it.initRepo?.bookInitializeBean?.sync_study_info?.trans_param?.toString().orEmpty()
                url = url.addUrlQuery("trans_param" to URLEncoder.encode(transParam, "UTF-8"))
            }
        }
        val bookPage = container.bookPageData
        // page_id is added only for embedded pages, which is the only strategy addWebView uses.
        if (type == TYPE_EMBED) {
            url = url.addUrlQuery("page_id" to bookPage?.page_id.toString())
        }
        return url
    }

    /**
     * 全屏弹出页面
     */
    fun openWebView(info: ControlInfo) {
        val controlDetail = info.control_detail
        val type = controlDetail?.get("位置策略")
        // Other strategies do nothing. The opened URL is the plain "对象ID" URL without trans_param
        // or page_id, and a missing IWebViewService makes the call a no-op.
        if (type == TYPE_JUMP) {
            TheRouter.get(IWebViewService::class.java)
                ?.openWebViewActivity(info.getDetail("对象ID").envGetUrl())
        }
    }
}
