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
    if (obj is BaseLoginActivity) {
      val instance = obj
      for (parser in TheRouter.getParserList()) {
        try {
          // A null result keeps the current params. This lookup passes an empty key, and the one
          // below uses "params".
          instance.params = parser.parse(LoginParams::class.java.name, instance, 
              AutowiredItem(responseClassName = LoginParams::class.java.name, variableKeyName = "",
              variableType = 0, defaultValueClassName = "",
              holderClassName = BaseLoginActivity::class.java.name, javaFieldName = "params",
              required = false, desc = "")) ?: instance.params
        } catch (e: Exception) {
          // Failures are swallowed so one parser cannot stop the rest. The stack trace prints only
          // in debug mode.
          if (TheRouter.isDebug()) {
            e.printStackTrace()
          }
        }
        try {
          instance.params = parser.parse(LoginParams::class.java.name, instance, 
              AutowiredItem(responseClassName = LoginParams::class.java.name, 
              variableKeyName = "params", variableType = 0,
              defaultValueClassName = "", holderClassName = BaseLoginActivity::class.java.name,
              javaFieldName = "params", required = false, desc =
              "No desc.")) ?: instance.params
        } catch (e: Exception) {
          if (TheRouter.isDebug()) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
