/*
 * Supplies an AiVideoProvider when IAiVideoService is requested, and null for every other class;
 * it registers no flow tasks, so initFlowTask leaves the digraph unchanged.
 */
package a

import android.content.Context
import com.valletix.feature.aiclass.provider.AiVideoProvider
import com.jalrorix.exoplayer.router.service.IAiVideoService
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

class ServiceProvider__TheRouter__115195694 : Interceptor {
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
            // Each matching call constructs a new AiVideoProvider; nothing is cached, so callers
            // do not share one instance through this method.
            IAiVideoService::class.java == clazz && params.isEmpty() -> AiVideoProvider()
            else -> null
        }
        return instance as? T
    }
}
