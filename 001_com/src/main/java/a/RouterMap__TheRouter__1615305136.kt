/*
 * Registers three page routes with the router, each tying a path string to an activity class name
 * given as text, so the activity class is never referenced directly. init, required by
 * IRouterMapAPT, forwards to the static addRoute, which passes the items to addRouteItem one by
 * one. ROUTERMAP0 lists the same three path and class pairs as a JSON array.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

class RouterMap__TheRouter__1615305136 : IRouterMapAPT {
    companion object {
        const val THEROUTER_APT_VERSION = "1.2.4-rc12"
        const val TAG = "Created by kymjs, and KSP Version is 1.2.4-rc12."
        const val COUNT = 1
        const val ROUTERMAP0 = """[{"path":"home/week_practise","className":"com.valletix.pdf.weekpractise.ui.WeekPractisePDFActivity","action":"","description":"","params":{}},{"path":"home/learn_materials","className":"com.valletix.pdf.weekpractise.ui.LearnMaterialsPdfActivity","action":"","description":"","params":{}},{"path":"pdf/printer_preview","className":"com.valletix.pdf.weekpractise.printer.PDFPreviewActivity","action":"","description":"","params":{}}]"""

        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem(
                path = "home/week_practise",
                className = "com.valletix.pdf.weekpractise.ui.WeekPractisePDFActivity",
                action = "",
                description = ""))

            addRouteItem(RouteItem(
                path = "home/learn_materials",
                className = "com.valletix.pdf.weekpractise.ui.LearnMaterialsPdfActivity",
                action = "",
                description = ""))

            addRouteItem(RouteItem(
                path = "pdf/printer_preview",
                className = "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity",
                action = "",
                description = ""))
        }
    }

    /**
     * Keeps no state of its own, so calling it twice passes the same three items to addRouteItem
     * again.
     */
    override fun init() {
        addRoute()
    }
}
