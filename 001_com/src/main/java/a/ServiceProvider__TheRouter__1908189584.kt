/*
 * Serves two interfaces: IPlayListService gets a new PlayListProvider and IVideoPlayService a new
 * VideoPlayProvider, while any other class yields null. It adds no flow tasks to the digraph.
 */
package a

import android.content.Context
import com.valletix.playlist.provider.PlayListProvider
import com.valletix.playlist.provider.VideoPlayProvider
import com.valletix.service.IVideoPlayService
import com.jalrorix.exoplayer.router.service.IPlayListService
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor

class ServiceProvider__TheRouter__1908189584 : Interceptor {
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
            // Branches are checked in order and the first match wins; since each compares clazz to
            // a different interface, at most one can match, so their order does not change the
            // result.
            IPlayListService::class.java == clazz && params.isEmpty() -> PlayListProvider()
            IVideoPlayService::class.java == clazz && params.isEmpty() -> VideoPlayProvider()
            else -> null
        }
        return instance as? T
    }
}
