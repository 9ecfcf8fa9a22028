/*
 * Maps the IPaySuccess interface to a new PaySuccessDispatcher and everything else to null;
 * addFlowTask is empty, so initFlowTask adds no tasks.
 */
package a

import android.content.Context
import com.valletix.core_book.manager.PaySuccessDispatcher
import com.valletix.pay.IPaySuccess
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

class ServiceProvider__TheRouter__1187135948 : Interceptor {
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
            IPaySuccess::class.java == clazz && params.isEmpty() -> PaySuccessDispatcher()
            else -> null
        }
        // T is erased at run time, so this cast makes no real type check here; it passes the
        // chosen provider through unchanged, and null stays null.
        return instance as? T
    }
}
