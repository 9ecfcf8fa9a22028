/*
 * Serves IWebUtilService with a new WebUtilProvider and IWebViewService with a new
 * WebViewProvider, returning null for other classes or when arguments are given; initFlowTask adds
 * nothing.
 */
package a

import android.content.Context
import com.valletix.common.router.service.IWebViewService
import com.valletix.service.IWebUtilService
import com.valletix.webview.provider.WebUtilProvider
import com.valletix.webview.provider.WebViewProvider
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

class ServiceProvider__TheRouter__196712169 : Interceptor {
    companion object {
        const val THEROUTER_APT_VERSION = "1.2.4-rc12"
        const val TAG = "Created by kymjs, and KSP Version is 1.2.4-rc12."
        const val FLOW_TASK_JSON = "{}"

        @JvmStatic
        fun addFlowTask(context: Context, digraph: Digraph) = Unit
    }

    override fun initFlowTask(context: Context, digraph: Digraph) {
        addFlowTask(context, digraph)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        val instance: Any? = when {
            // Each branch needs both the exact class and an empty params array, so a call such as
            // interception(IWebViewService::class.java, url) returns null rather than a provider.
            IWebUtilService::class.java == clazz && params.isEmpty() -> WebUtilProvider()
            IWebViewService::class.java == clazz && params.isEmpty() -> WebViewProvider()
            else -> null
        }
        return instance as? T
    }
}
