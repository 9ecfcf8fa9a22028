/*
 * Hands out a new CommandProvider for ICommandService requests made without arguments, and null
 * for anything else; with FLOW_TASK_JSON empty and addFlowTask returning Unit, it contributes no
 * flow tasks.
 */
package a

import android.content.Context
import com.valletix.common.provider.CommandProvider
import com.valletix.service.ICommandService
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

class ServiceProvider__TheRouter__1804709874 : Interceptor {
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
            // A request for ICommandService that passes even one argument, a lone null included,
            // makes params non-empty, so it does not match and returns null.
            ICommandService::class.java == clazz && params.isEmpty() -> CommandProvider()
            else -> null
        }
        return instance as? T
    }
}
