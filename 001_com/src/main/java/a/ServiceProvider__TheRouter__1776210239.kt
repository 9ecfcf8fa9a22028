/*
 * Returns a new CommandPlayerProvider when ICommandPlayerService is requested with no parameters,
 * and null otherwise; initFlowTask only calls the empty addFlowTask, so the digraph is untouched.
 */
package a

import android.content.Context
import com.valletix.common.router.service.ICommandPlayerService
import com.jalrorix.exoplayer.provider.CommandPlayerProvider
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

class ServiceProvider__TheRouter__1776210239 : Interceptor {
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

    /**
     * The unchecked suppression covers the cast to T at the end, which cannot be checked because T
     * is erased, so the provider passes through as it is.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        val instance: Any? = when {
            ICommandPlayerService::class.java == clazz && params.isEmpty() -> CommandPlayerProvider()
            else -> null
        }
        return instance as? T
    }
}
