/*
 * Fills the params field of a WebViewActivity from its launch data by asking each parser in
 * TheRouter.parserList for a WebIntentParams. Each parser is tried twice: first with an
 * AutowiredItem that has an empty key, then with one keyed params. Any non-null result overwrites
 * the field, so the last successful parse wins. A parser's exception is swallowed and printed only
 * in debug mode, and any object that is not a WebViewActivity is ignored.
 */
package com.valletix.webview.ui

import com.valletix.data.WebIntentParams
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

public object WebViewActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by kymjs, and KSP Version is 1.2.4-rc12."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4-rc12"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    if (obj is WebViewActivity) {
      val injectInstance = obj
      val parsers = TheRouter.parserList
      for (parser in parsers) {
        try {
          val target0 = parser.parse("com.valletix.data.WebIntentParams",
              injectInstance,
              AutowiredItem(
            "com.valletix.data.WebIntentParams",
            "",
            0,
            "",
            "com.valletix.webview.ui.WebViewActivity",
            "params",
            false,
            ""
          )) as WebIntentParams?
          if (target0!=null) {
            injectInstance.params=target0
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val target0 = parser.parse("com.valletix.data.WebIntentParams",
              injectInstance,
              AutowiredItem(
            "com.valletix.data.WebIntentParams",
            "params",
            0,
            "",
            "com.valletix.webview.ui.WebViewActivity",
            "params",
            false,
            "No desc."
          )) as WebIntentParams?
          if (target0!=null) {
            injectInstance.params=target0
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
