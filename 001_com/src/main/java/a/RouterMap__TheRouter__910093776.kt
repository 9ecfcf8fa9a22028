/*
 * Registers a single route, page/info_collect/list, for the info-collection list activity; init
 * forwards to the static addRoute, and ROUTERMAP0 records the same path and class as JSON.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

class RouterMap__TheRouter__910093776 : IRouterMapAPT {
    companion object {
        const val THEROUTER_APT_VERSION = "1.2.4-rc12"
        const val TAG = "Created by kymjs, and KSP Version is 1.2.4-rc12."
        const val COUNT = 1
        const val ROUTERMAP0 = """[{"path":"page/info_collect/list","className":"com.valletix.app.ui.activity.infocollect.InfoCollectListActivity","action":"","description":"","params":{}}]"""

        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem(
                path = "page/info_collect/list",
                className = "com.valletix.app.ui.activity.infocollect.InfoCollectListActivity",
                action = "",
                description = ""))
        }
    }

    /**
     * Keeps no state, so repeated calls pass the same RouteItem to addRouteItem each time.
     */
    override fun init() {
        addRoute()
    }
}
