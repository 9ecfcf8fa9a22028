/*
 * Acts as the WebView client that tracks each page load, reports titles, errors and a 30-second
 * timeout to an optional WebViewCallBack, and, once a page on the site domain finishes, keeps
 * calling a JavaScript readiness function until bridgeReady is set. Resource loading is also
 * routed through it: http/https GET requests are resolved through HttpDnsHolder, sent to the
 * resolved IP with the original Host header and an SNI-aware socket factory, and redirects are
 * followed by hand. Only image responses from that path are returned; every other outcome falls
 * back to bundled assets, then a Glide or on-disk cache, then normal WebView loading. The fields
 * loadError, timeOutJob, bridgeReady and jsBridgeJob are shared across callbacks: onPageStarted
 * resets them, the error callbacks set loadError, and onPageFinished reports it and starts the
 * polling.
 */
package com.valletix.webview.callback

import android.content.Context
import android.graphics.Bitmap
import android.net.SSLCertificateSocketFactory
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.alibaba.sdk.android.httpdns.RequestIpType
import com.bumptech.glide.Glide
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.common.router.service.IAppService
import com.valletix.extension.getActivity
import com.valletix.httpdns.HttpDnsHolder
import com.valletix.network.di.NetworkModule
import com.valletix.logkit.LOG
import com.valletix.webview.service.WebApiService
import com.valletix.webview.utils.WebSettingUtils
import com.valletix.webview.widget.BaseWebView
import com.therouter.TheRouter
import com.therouter.theRouterInited

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.Socket
import java.net.URI
import java.net.URL
import java.net.URLConnection
import java.net.UnknownHostException

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import okio.ByteString.Companion.encodeUtf8

import org.json.JSONObject

/**
 * When webViewCallBack is null, every navigation is loaded into the same view by
 * shouldOverrideUrlLoading, and all other notifications are skipped.
 */
class BaseWebViewClient(var webViewCallBack: WebViewCallBack? = null) : WebViewClient() {
    private val TAG = "BaseWebViewClient"

    private val TAG2 = "http-dns"

    /**
     * Only ever emits true, once per onPageFinished; replay=1 hands the last value to collectors
     * that subscribe later, and the extra buffer slot lets tryEmit succeed from the non-suspending
     * callback.
     */
    private val _pageFinishedFlow = MutableSharedFlow<Boolean>(extraBufferCapacity=1, replay=1)
    val pageFinishedFlow: SharedFlow<Boolean> = _pageFinishedFlow.asSharedFlow()


    /**
     * Created on first use, which is the first non-image download in cacheResourceRequest.
     */
    private val webApiService by lazy { NetworkModule.retrofit.create(WebApiService::class.java) }

    /**
     * Reset to false in onPageStarted, set to true by an SSL error or a main-frame error, and
     * passed to onPageLoadFinished.
     */
    private var loadError = false

    /**
     * At most one countdown is tracked; each new page start replaces it.
     */
    private var timeOutJob: Job? = null

    // 标记bridge是否已经就绪
    var bridgeReady = false

    /**
     * Handle of the readiness polling loop, cancelled on view detach or before a new loop is
     * stored.
     */
    private var jsBridgeJob: Job? = null

    /**
     * Kept so that a repeated onPageFinished removes the previous detach listener instead of
     * stacking another one.
     */
    private var attachListener: View.OnAttachStateChangeListener? = null

    /**
     * The load is cancelled instead of proceeding past the certificate error, and it is reported
     * with error code -1.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        sslErrorLog(view, error)
        loadError = true
        handler?.cancel()
        webViewCallBack?.onPageLoadError(view, -1, "ssl证书错误", error?.url)
    }

    /**
     * Logs the error and sends a status event whose JSON holds status_name, the current page url,
     * the failing url and the error text.
     */
    private fun sslErrorLog(view: WebView?, error: SslError?) {
        LOG.d(TAG, "error:$error webUrl = ${view?.url}; errorUrl = ${error?.url}")

        JSONObject().apply {
            put("status_name", "onReceivedSslError")
            put("url", "${view?.url}")
            put("errorUrl", "${error?.url}")
            put("error", "$error")
        }.run { AbsTgaEvent.eventStatus(this) }
    }

    /**
     * The countdown starts before the flags are reset, and bridgeReady goes back to false so that
     * the next onPageFinished starts polling again.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // 开始30s计时
        startTimeoutCountdown()
        loadError = false
        bridgeReady = false
        webViewCallBack?.onReceivedTitle("页面加载中")
        webViewCallBack?.onPageLoadStarted(view, url, favicon)
    }

    // 定义超时Job（用于开始/取消超时）
    private fun startTimeoutCountdown() {
        // Cancelling first means a repeated onPageStarted, such as one caused by a redirect,
        // cannot fire the timeout of an earlier load.
        timeOutJob?.cancel()
        // The scope is not tied to any lifecycle, so only cancelTimeoutJob or the next start stops
        // it; if neither runs within 30_000 ms, onPageLoadTimeOut is called on the main thread.
        val currentTimeoutJob = CoroutineScope(Dispatchers.Main).launch {
            delay(30_000L)
            LOG.d(TAG, "30秒超时结束，显示错误页面")
            webViewCallBack?.onPageLoadTimeOut()
        }
        timeOutJob = currentTimeoutJob
        Log.d(TAG, "开始30s计时：${currentTimeoutJob.hashCode()}")
    }

    /**
     * Public so that code outside this client can stop the countdown; inside this client it is
     * only called for main-frame errors.
     */
    fun cancelTimeoutJob() {
        Log.d(TAG, "30s计时取消：${timeOutJob?.hashCode()}")
        timeOutJob?.cancel()
    }

    /* 加载完成 */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LOG.d(TAG, "onPageFinished---------->$url")

        try {
            LOG.d(
                TAG, "onReceivedError," +
                    "SDK Version:${Build.VERSION.SDK_INT}," +
                    "proxy = ${System.getProperty("http.proxyHost")}:${System.getProperty("http.proxyPort")}"
            )
        } catch (e: Exception) {
            LOG.e(TAG, "onPageFinished 打日志报错", e)
        }

        // The loadError value collected since onPageStarted tells the callback whether the
        // finished load failed.
        webViewCallBack?.onPageLoadFinished(view, url, loadError)
        webViewCallBack?.onReceivedTitle(view?.title)

        blankUrl(view, url)
    }

    /**
     * Emits the finished signal for every URL, but starts readiness polling only for site-domain
     * URLs shown in a BaseWebView.
     */
    private fun blankUrl(view: WebView?, url: String?) {
        _pageFinishedFlow.tryEmit(true)

        val isJalrorixUrl = isJalrorixUrlStrict(url)

        LOG.debugD(TAG, "isSiteUrl = $isJalrorixUrl,url = $url")
        // 如果站点页面加载完成，执行js注入
        if (isJalrorixUrl && view is BaseWebView) {
            val lifecycleOwner = view.findViewTreeLifecycleOwner()
            // Uses the view-tree lifecycle owner's scope, falling back to the hosting
            // FragmentActivity's scope when the view tree has no owner.
            val coroutineScope = lifecycleOwner?.lifecycleScope ?: (view.context?.getActivity() as? FragmentActivity)?.lifecycleScope
            // The detach bookkeeping runs only when a view-tree owner exists; when only the
            // activity scope was found, polling is still launched below without a detach listener.
            if (lifecycleOwner != null && coroutineScope != null) {
                // 监听 View 是否从窗口 detach
                if (view.isAttachedToWindow) {
                    attachListener?.let { view.removeOnAttachStateChangeListener(it) }
                    // The listener removes itself and stops polling once the view leaves the
                    // window, so no script is evaluated on a detached view.
                    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}
                        override fun onViewDetachedFromWindow(v: View) {
                            view.removeOnAttachStateChangeListener(this)
                            jsBridgeJob?.cancel()
                        }
                    }.also { attachListener = it })
                } else {
                    jsBridgeJob?.cancel()
                }
                // 取消上一次的轮询
                jsBridgeJob?.cancel()
            }
            // Runs every 800 ms until some other code sets bridgeReady to true; this client only
            // ever sets it to false. For example, if readiness comes 2 s after the page finishes,
            // the call runs at about 0, 800 and 1600 ms. The loop also ends when the chosen
            // lifecycle scope is cancelled.
            jsBridgeJob = coroutineScope?.launch {
                // 向js发送app是否准备好的轮询
                while (!bridgeReady) {
                    view.evaluateJavascript("android_app_ready()")
                    delay(800L)
                }
            }
        }
    }

    /**
     * 更严格的判断URL是否为站点域名或其子域名
     */
    private fun isJalrorixUrlStrict(urlString: String?): Boolean {
        // Null or empty input counts as not on the site.
        if (urlString.isNullOrEmpty()) return false

        // A host counts when it equals the site domain or ends with a dot followed by it, so
        // "a.site.example" matches while "notsite.example" does not.
        return try {
            val uri = URI(urlString)
            // URIs without a host, such as relative paths, return false.
            val host = uri.host ?: return false

            // 精确匹配：host 必须是站点域名，或者以其子域名结尾
            host == "site.example" || host.endsWith(".site.example")
        } catch (e: Exception) {
            // When the string cannot be parsed as a URI, any occurrence of ".site.example"
            // anywhere in it is accepted instead.
            LOG.e(TAG, "isSiteUrlStrict 打日志报错", e)
            // 解析失败时降级为简单匹配
            urlString.contains(".site.example")
        }
    }

    /**
     * When a callback exists, it decides; a null result from it falls back to the default
     * WebViewClient behavior.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val urlStr = request?.url.toString()
        LOG.d(TAG, "shouldOverrideUrlLoading,url:$urlStr")
        return if (webViewCallBack == null) {
            view?.loadUrl(urlStr)
            true
        } else {
            webViewCallBack?.shouldOverrideUrlLoading(request?.url) ?: super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Sub-resource errors are only logged; only a main-frame error stops the timeout, marks the
     * load as failed and notifies the callback.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        try {
            LOG.d(
                TAG, "onReceivedError," +
                    "SDK Version:${Build.VERSION.SDK_INT}," +
                    "proxy = ${System.getProperty("http.proxyHost")}:${System.getProperty("http.proxyPort")}," +
                    "isMainFrame:${request.isForMainFrame},errorUrl:${request.url}"
            )
        } catch (e: Exception) {
            LOG.e(TAG, "onReceivedError 打日志报错", e)
        }

        if (request.isForMainFrame) {
            cancelTimeoutJob()
            loadError = true
            webViewCallBack?.onPageLoadError(view, error.errorCode, error.description.toString(), request.url.toString())
        }
    }

    /**
     * Non-http(s) schemes and non-GET methods go straight to handleCacheRequest. Those requests
     * are never sent over the DNS-rewritten connection.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val scheme = request.url.scheme?.trim()
        val method = request.method
        val headers = request.requestHeaders
        val urlString = request.url.toString()
        //只对http,https的get请求进行拦截
        if ((scheme != null && scheme.equals("http", ignoreCase = true)) || (scheme != null && scheme.equals("https", ignoreCase = true))) {
            if (method.equals("get", ignoreCase = true)) {
                try {
                    // Request headers from the WebView are forwarded on every redirect hop.
                    val conn = recursiveRequest(urlString, headers, null)
                    if (conn == null) {
                        // A null connection means no IP was resolved, a redirect carried a Cookie
                        // header, a Location was missing, or an exception occurred.
                        return handleCacheRequest(view, request)
                    }
                    val contentType = conn.contentType
                    val mime = getMime(contentType)
                    val charset = getCharset(contentType)
                    val httpConn = conn as HttpURLConnection
                    val code = httpConn.responseCode
                    val message = httpConn.responseMessage
                    // Header names are captured before branching so they can be copied into the
                    // image response.
                    val headerKeys = httpConn.headerFields.keys
                    Log.e(TAG2, "code:" + httpConn.responseCode)
                    Log.e(TAG2, "mime:$mime; charset:$charset")
                    //只针对 二进制类型资源做拦截处理
                    return if (TextUtils.isEmpty(mime)) {
                        Log.e(TAG2, "no MIME")
                        httpConn.disconnect()
                        handleCacheRequest(view, request)
                    } else if (isBinaryRes(mime)) {
                        // The connection's input stream is handed to the WebView without being
                        // read here, so the connection stays open until the WebView consumes it.
                        val response = WebResourceResponse(mime, charset, httpConn.inputStream)
                        response.setStatusCodeAndReasonPhrase(code, message)
                        val responseHeaders = HashMap<String, String>()
                        // getHeaderField returns only the last value of a repeated header, so
                        // multi-valued headers collapse to one entry.
                        for (key in headerKeys) {
                            responseHeaders[key] = httpConn.getHeaderField(key)
                        }
                        response.responseHeaders = responseHeaders
                        response
                    } else {
                        Log.e(TAG2, "non binary resource for $mime")
                        httpConn.disconnect()
                        handleCacheRequest(view, request)
                    }
                } catch (e: MalformedURLException) {
                    // After a logged exception, control falls through to handleCacheRequest at the
                    // end of the method.
                    e.printStackTrace()
                    LOG.e(TAG, "shouldInterceptRequest报错1", e)
                } catch (e: IOException) {
                    e.printStackTrace()
                    LOG.e(TAG, "shouldInterceptRequest报错2", e)
                }
            }
        }
        return handleCacheRequest(view, request)
    }

    /**
     * Checks run in a fixed order: bundled asset, then cacheable extension, then the default
     * result, which is null and lets the WebView load the resource itself.
     */
    private fun handleCacheRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        var response = if (isAssetsResource(request))
            assetsResourceRequest(view.context, request)
        else
            null
        if (response == null && isCacheResource(request))
            response = cacheResourceRequest(view.context, request)
        return response ?: super.shouldInterceptRequest(view, request)//加载默认资源
    }

    /**
     * 循环递归获得数据url获取的Java连接
     */
    private fun recursiveRequest(path: String, headers: Map<String, String?>?, reffer: String?): URLConnection? {
        // Returns an HttpURLConnection whose response is not a 3xx, following redirects by calling
        // itself, and resolves the host again on each hop. It returns null when no IP is resolved,
        // a redirect request carries a Cookie header, no Location is given, or any exception is
        // thrown.
        var conn: URLConnection? = null
        try {
            val url = URL(path)
            var hostAddress: String? = null
            // 启动10秒内同步获取HTTPDNS解析结果，之后使用异步解析
            val isInappStartupStage = (System.currentTimeMillis() - HttpDnsHolder.appStartTime) < 10_000
            if (isInappStartupStage) {
                hostAddress =
                    HttpDnsHolder.getService(url.host)?.getHttpDnsResultForHostSync(url.host, RequestIpType.both)?.ips?.getOrNull(0) ?: HttpDnsHolder.getService(url.host)?.getIPv4ForHostAsync(url.host)
            } else {
                hostAddress = HttpDnsHolder.getService(url.host)?.getIPv4ForHostAsync(url.host)
            }
            // Without an IP, conn stays null and the caller falls back to handleCacheRequest.
            if (hostAddress != null) {
                LOG.d(TAG, "Get IP: $hostAddress for url: $url")
                // 在后台调用打点接口
                AppUtil.getDomainIpInThread(url.host, hostAddress, url.toString())
                //传入IP地址替换原来的url中的host字段
                val realPath = url.host.toRegex().replaceFirst(path, hostAddress)
                val httpConn = URL(realPath).openConnection() as HttpURLConnection
                //循环添加所有请求头参数
                if (headers != null) {
                    for ((key, value) in headers.entries) {
                        httpConn.setRequestProperty(key, value)
                    }
                }
                //添加请求头host
                httpConn.setRequestProperty("Host", url.host)
                httpConn.connectTimeout = 30000
                httpConn.readTimeout = 30000
                // Redirects are turned off so that each hop goes back through the DNS rewrite and
                // the Cookie check.
                httpConn.instanceFollowRedirects = false

                //重新设置sni相关信息
                if (httpConn is HttpsURLConnection) {
                    val sslSocketFactory =
                        WebviewTlsSniSocketFactory(
                            httpConn,
                        )
                    httpConn.setSSLSocketFactory(sslSocketFactory)
                    // The certificate is checked against the original host name from the Host
                    // header, falling back to the URL host, rather than against the IP in the URL.
                    httpConn.setHostnameVerifier(
                        HostnameVerifier { _, session ->
                            var host: String? = httpConn.getRequestProperty("Host")
                            if (host == null) {
                                host = httpConn.url.host
                            }
                            HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
                        },
                    )
                }
                // Reading responseCode sends the request and, for HTTPS, runs the custom socket
                // creation.
                val code = httpConn.responseCode
                if (needRedirect(code)) {
                    //如果带有cookie则不做跳转处理
                    if (containCookie(headers)) {
                        httpConn.disconnect()
                        return null
                    }
                    // Both spellings are tried before giving up on the redirect target.
                    val location = httpConn.getHeaderField("Location") ?: httpConn.getHeaderField("location")
                    httpConn.disconnect()
                    if (location != null) {
                        var redirectLocation = location
                        if (!location.startsWith("http://") && !location.startsWith("https://")) {
                            //只返回path时补全url
                            val originalUrl = URL(path)
                            val scheme = originalUrl.protocol
                            redirectLocation = "$scheme://${originalUrl.host}$redirectLocation"
                        }
                        Log.e(TAG2, "code: $code; location: $redirectLocation; path $path")
                        conn = recursiveRequest(redirectLocation, headers, path)
                    }
                } else {
                    Log.e(TAG2, "redirect finish")
                    conn = httpConn
                }
            }
            return conn
        } catch (e: MalformedURLException) {
            Log.w(TAG2, "recursiveRequest MalformedURLException")
        } catch (e: IOException) {
            Log.w(TAG2, "recursiveRequest IOException")
        } catch (e: Exception) {
            Log.w(TAG2, "unknow exception")
        }
        return null
    }

    /**
     * 二进制资源类型
     */
    private fun isBinaryRes(mime: String?): Boolean {
        return mime != null && mime.startsWith("image")
    }

    /**
     * Returns the text before the first semicolon; for example, "text/html; charset=utf-8" gives
     * "text/html".
     */
    private fun getMime(contentType: String?): String? {
        if (contentType != null) {
            val splits = contentType.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return splits[0]
        }
        return null
    }

    /**
     * Takes the text after "=" in the second semicolon-separated part; for example, "text/html;
     * charset=gbk" gives "gbk", and a content type with no parameters gives "UTF-8".
     */
    private fun getCharset(contentType: String?): String {
        if (contentType == null)
            return Charsets.UTF_8.toString()
        val splits = contentType.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (splits.size <= 1)
            Charsets.UTF_8.toString()
        else {
            val pair = splits[1]
            if (!pair.contains("="))
                Charsets.UTF_8.toString()
            else
                pair.substring(pair.indexOf("=") + 1)
        }
    }

    /**
     * 判断是否需要重定向
     */
    private fun needRedirect(code: Int): Boolean {
        // Every code from 300 to 399 counts, including ones sent without a Location header; those
        // lead recursiveRequest to return null.
        return code in 300..399
    }

    /**
     * 是否包含cookie
     */
    private fun containCookie(headers: Map<String, String?>?): Boolean {
        // The match is a case-sensitive substring check on header names, so "Cookie" matches and
        // "cookie" does not.
        if (headers != null) {
            headers.forEach { (key, _) ->
                if (key != null && key.contains("Cookie")) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 自定义SSLSocketFactory
     */
    class WebviewTlsSniSocketFactory(
        private val conn: HttpsURLConnection,
    ) : SSLSocketFactory() {
        /**
         * The factory is bound to one connection, reads that connection's Host property at
         * handshake time, and verifies the peer with this verifier.
         */
        var hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

        private val TAG =
            WebviewTlsSniSocketFactory::class.java.getSimpleName()

        /**
         * Both cipher-suite lists are reported as empty; the socket's own defaults are used.
         */
        override fun getDefaultCipherSuites(): Array<String> {
            return arrayOf()
        }

        override fun getSupportedCipherSuites(): Array<String> {
            return arrayOf()
        }

        /**
         * The HTTPS connection calls this with a plain socket already connected to the IP. The IP
         * host argument is replaced with the Host header value, a new SSL socket is opened to the
         * same address and port, all supported protocols are enabled, SNI is set, and the
         * handshake result is verified before the socket is returned.
         */
        @Throws(IOException::class)
        override fun createSocket(
            plainSocket: Socket,
            host: String,
            port: Int,
            autoClose: Boolean,
        ): Socket {
            var host = host
            val realHost = conn.getRequestProperty("Host")
            if (realHost != null) {
                host = realHost
            }
            Log.i(TAG, "customized createSocket. host: $host")
            val address = plainSocket.inetAddress
            if (autoClose) {
                // we don't need the plainSocket
                plainSocket.close()
            }
            // create and connect SSL socket, but don't do hostname/certificate verification yet
            val ssl =
                SSLCertificateSocketFactory.getDefault(0) as SSLCertificateSocketFactory
            // A fresh socket is opened to the plain socket's address instead of wrapping the plain
            // socket, so the plain connection is not reused.
            val sslSocket =
                ssl.createSocket(
                    address,
                    port,
                ) as SSLSocket
            // enable all supported protocols
            sslSocket.setEnabledProtocols(
                sslSocket.supportedProtocols,
            )
            // set up SNI before the handshake
            Log.i(TAG, "Setting SNI hostname")
            // SNI must be set before the session is read on the next line, because reading the
            // session starts the handshake.
            ssl.setHostname(sslSocket, host)
            // verify hostname and certificate
            val session = sslSocket.session
            // A host mismatch throws, which recursiveRequest catches as an IOException and turns
            // into a null connection.
            if (!hostnameVerifier.verify(host, session)) {
                throw SSLPeerUnverifiedException(
                    "Cannot verify hostname: $host",
                )
            }
            Log.i(
                TAG,
                "Established " + session.protocol + " connection with " + session.peerHost + " using " + session.cipherSuite,
            )
            return sslSocket
        }

        /**
         * The remaining overloads return null; sockets are only created through the layered
         * overload above.
         */
        @Throws(IOException::class)
        override fun createSocket(): Socket? {
            return null
        }

        @Throws(IOException::class, UnknownHostException::class)
        override fun createSocket(
            host: String,
            port: Int,
        ): Socket? {
            return null
        }

        @Throws(IOException::class)
        override fun createSocket(
            host: InetAddress,
            port: Int,
        ): Socket? {
            return null
        }

        @Throws(IOException::class, UnknownHostException::class)
        override fun createSocket(
            host: String,
            port: Int,
            localHost: InetAddress,
            localPort: Int,
        ): Socket? {
            return null
        }

        @Throws(IOException::class)
        override fun createSocket(
            address: InetAddress,
            port: Int,
            localAddress: InetAddress,
            localPort: Int,
        ): Socket? {
            return null
        }
    }

    private fun isAssetsResource(webRequest: WebResourceRequest): Boolean {
        val url = webRequest.url.toString()
        // Only URLs under the bundled asset prefix are served by assetsResourceRequest.
        return url.startsWith("file:///android_asset/")
    }

    private fun assetsResourceRequest(context: Context, webRequest: WebResourceRequest): WebResourceResponse? {
        val url = webRequest.url.toString()
        var response: WebResourceResponse? = null
        try {
            val fileName = url.substring(url.lastIndexOf("/") + 1)
            val path = url.substring(url.lastIndexOf(".") + 1)

            val mimeType = getMimeTypeFromUrl(url)
            response = WebResourceResponse(
                mimeType,
                "UTF-8",
                context.assets.open("$path/$fileName")
            )

            // 设置CORS响应头（关键！）
            val headers = mapOf(
                "access-control-allow-origin" to "*"
            )
            // Every asset response allows any origin.
            response.responseHeaders = headers
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return response
    }

    private fun isCacheResource(webRequest: WebResourceRequest): Boolean {
        val url = webRequest.url.toString()
        // The extension comes from the URL without its query, so "x.js?v=1" yields "js".
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return when (extension) {
            "ico", "bmp", "gif", "jpeg", "jpg", "png", "svg", "webp",
            "css", "js", "json", "eot", "otf", "ttf", "woff" -> true
            else -> false
        }
    }

    private fun cacheResourceRequest(context: Context, webRequest: WebResourceRequest): WebResourceResponse? {
        val url = webRequest.url.toString()
        val mimeType = getMimeTypeFromUrl(url)

        // 使用Glide缓存的图片
        if (isImageResource(webRequest)) {
            try {
                // The image is downloaded or taken from Glide's cache through a blocking get();
                // any failure returns null and the WebView loads the image itself.
                val imageRequest = Glide.with(context).download(url).submit()
                val file = imageRequest.get() as File
                val inputStream = FileInputStream(file)
                // 创建 WebResourceResponse
                val response = WebResourceResponse(
                    mimeType,
                    "UTF-8",
                    inputStream
                )
                // 设置CORS响应头
                response.responseHeaders = mapOf(
                    "access-control-allow-origin" to "*"
                )
                return response
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        // 其他资源使用本地文件缓存
        val path = WebSettingUtils.getWebViewCachePath(context)
        val successCachePath = path + File.separator + "success-" + url.encodeUtf8().md5().hex()
        val successFile = File(successCachePath)
        if (!successFile.exists() || !successFile.isFile) {
            val cachePath = path + File.separator + url.encodeUtf8().md5().hex()
            val file = File(cachePath)
            val errMsg = try {
                val headers = webRequest.requestHeaders
                // The download is synchronous and sends the WebView's request headers.
                val call = webApiService.download(url, headers)
                val response = call.execute()
                if (file.parentFile?.exists() == false) file.parentFile?.mkdirs()
                // With a null body nothing is written, renameTo then returns false without
                // throwing, and the method ends by returning null.
                response.body()?.byteStream()?.use { it ->
                    file.writeBytes(it.readBytes())
                }
                null
            } catch (e: Exception) {
                e
            }
            (errMsg ?: try {
                file.renameTo(successFile)
                null
            } catch (e: Exception) {
                e
            })?.let {
                it.printStackTrace()
                file.deleteOnExit()
                successFile.deleteOnExit()
            }
        }

        // 返回本地缓存文件
        if (successFile.exists() && successFile.isFile) {
            val inputStream = FileInputStream(successFile)
            // 创建 WebResourceResponse
            val response = WebResourceResponse(
                mimeType,
                "UTF-8",
                inputStream
            )
            // 设置CORS响应头
            response.responseHeaders = mapOf(
                "access-control-allow-origin" to "*"
            )
            return response
        }
        return null
    }

    private fun isImageResource(webRequest: WebResourceRequest): Boolean {
        val url = webRequest.url.toString()
        // A subset of the cacheable extensions; these go through Glide instead of the file cache.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return when (extension) {
            "ico", "bmp", "gif", "jpeg", "jpg", "png", "svg", "webp" -> true
            else -> false
        }
    }

    private fun getMimeTypeFromUrl(url: String): String {
        // Used whenever no extension can be found, the extension is the literal text "null", the
        // lookup fails, or MimeTypeMap has no entry; "json" is mapped explicitly before the
        // lookup.
        val emptyMimeType = "*/*"
        try {
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension.isNullOrBlank() || extension == "null") return emptyMimeType
            if (extension == "json") return "application/json"
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: emptyMimeType
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyMimeType
    }

}
