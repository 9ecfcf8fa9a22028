/*
 * Registers four login-related routes, each mapping a path string to an activity class name. init
 * forwards to the static addRoute, which passes the RouteItems to addRouteItem in a fixed order.
 * ROUTERMAP0 lists the same four paths as a JSON array.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

class RouterMap__TheRouter__881495929 : IRouterMapAPT {
    companion object {
        const val THEROUTER_APT_VERSION = "1.2.4-rc12"
        const val TAG = "Created by kymjs, and KSP Version is 1.2.4-rc12."
        const val COUNT = 1
        const val ROUTERMAP0 = """[{"path":"page/login/set_pwd","className":"com.jinxin.login.ui.activity.SetLoginPasswordActivity","action":"","description":"","params":{}},{"path":"page/login/verify","className":"com.jinxin.login.ui.activity.LoginVerifyActivity","action":"","description":"","params":{}},{"path":"page/login_dialog","className":"com.jinxin.login.ui.activity.LoginDialogActivity","action":"","description":"","params":{}},{"path":"page/login","className":"com.jinxin.login.ui.activity.LoginActivity","action":"","description":"","params":{}}]"""

        @JvmStatic
        fun addRoute() {
            // The paths nest: page/login/set_pwd and page/login/verify share the page/login prefix
            // of the last item, but each is a separate path string with its own activity.
            addRouteItem(RouteItem(
                path = "page/login/set_pwd",
                className = "com.valletix.login.ui.activity.SetLoginPasswordActivity",
                action = "",
                description = ""))

            addRouteItem(RouteItem(
                path = "page/login/verify",
                className = "com.valletix.login.ui.activity.LoginVerifyActivity",
                action = "",
                description = ""))

            addRouteItem(RouteItem(
                path = "page/login_dialog",
                className = "com.valletix.login.ui.activity.LoginDialogActivity",
                action = "",
                description = ""))

            addRouteItem(RouteItem(
                path = "page/login",
                className = "com.valletix.login.ui.activity.LoginActivity",
                action = "",
                description = ""))
        }
    }

    /**
     * Only forwards to addRoute; nothing else runs here.
     */
    override fun init() {
        addRoute()
    }
}
