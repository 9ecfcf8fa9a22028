/*
 * Registers one route, home/web_view, by having init forward to the static addRoute, which hands a
 * single RouteItem naming a web-view activity to addRouteItem.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

class RouterMap__TheRouter__196712169 : IRouterMapAPT {
    companion object {
        const val THEROUTER_APT_VERSION = "1.2.4-rc12"
        const val TAG = "Created by kymjs, and KSP Version is 1.2.4-rc12."
        const val COUNT = 1
        const val ROUTERMAP0 = """[{"path":"home/web_view","className":"com.jinxin.webview.ui.WebViewActivity","action":"","description":"","params":{}}]"""

        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem(
                path = "home/web_view",
                className = "com.valletix.webview.ui.WebViewActivity",
                action = "",
                description = ""))
        }
    }

    /**
     * Holds no state, so each call passes the same RouteItem to addRouteItem again.
     */
    override fun init() {
        addRoute()
    }
}
