/*
 * Answers requests for IQRCodeService by building a QRCodeProvider, and any other class yields
 * null. FLOW_TASK_JSON is an empty object and addFlowTask returns Unit, so initFlowTask adds
 * nothing to the digraph.
 */
package a

import android.content.Context
import com.valletix.qrcode.provider.QRCodeProvider
import com.valletix.service.IQRCodeService
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

class ServiceProvider__TheRouter__1041444751 : Interceptor {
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
            // Matches only when the exact interface class is asked for with no arguments; a null
            // clazz or any params give null.
            IQRCodeService::class.java == clazz && params.isEmpty() -> QRCodeProvider()
            else -> null
        }
        return instance as? T
    }
}
