/*
 * Fills a BaseLoginActivity's params field by asking each parser in TheRouter.parserList for a
 * LoginParams value. For each parser it first tries an empty key and then the key "params". A null
 * result keeps the current value, so the last non-null parse is the one that remains.
 */
package com.valletix.login.ui.activity

import com.valletix.login.data.LoginParams
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

public object BaseLoginActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by jdoe, and KSP Version is 1.2.4-rc12."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4-rc12"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Objects of any other type are ignored, and the star projection matches every type argument.
    if (obj is BaseLoginActivity<*>) {
      val instance = obj
      for (parser in TheRouter.parserList) {
        try {
          instance.params = parser.parse(LoginParams::class.java.name, instance, 
              AutowiredItem(type = LoginParams::class.java.name, key = "",
              id = 0, args = "",
              className = BaseLoginActivity::class.java.name, fieldName = "params",
              required = false, description = "")) ?: instance.params
        } catch (e: Exception) {
          // Parse errors never stop the loop; they are printed only in debug mode.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          instance.params = parser.parse(LoginParams::class.java.name, instance, 
              AutowiredItem(type = LoginParams::class.java.name, 
              key = "params", id = 0,
              args = "", className = BaseLoginActivity::class.java.name,
              fieldName = "params", required = false, description =
              "No desc.")) ?: instance.params
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
