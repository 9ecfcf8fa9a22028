/*
 * Provides IPdfUtilService by creating a PdfUtilProvider, and requests for other classes return
 * null. No flow tasks are declared, so initFlowTask does nothing.
 */
package a

import android.content.Context
import com.valletix.pdf.weekpractise.provider.PdfUtilProvider
import com.valletix.service.IPdfUtilService
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

class ServiceProvider__TheRouter__1615305136 : Interceptor {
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
            // Equality on Class objects means a subtype or supertype of IPdfUtilService does not
            // match; supplying any argument also yields null.
            IPdfUtilService::class.java == clazz && params.isEmpty() -> PdfUtilProvider()
            else -> null
        }
        return instance as? T
    }
}
