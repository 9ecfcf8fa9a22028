/*
 * Sets a LoginActivity's functionType by sending each parser in TheRouter.parserList a
 * LoginFunctionType request, once with an empty key and once with the key "functionType". Each
 * null result leaves the field as it was. With two parsers that both return values, the second
 * parser's keyed result is the one that remains.
 */
package com.valletix.login.ui.activity

import com.valletix.login.data.LoginFunctionType
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

public object LoginActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by jdoe, and KSP Version is 1.2.4-rc12."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4-rc12"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Any object that is not a LoginActivity leaves this method without effect.
    if (obj is LoginActivity) {
      val instance = obj
      for (parser in TheRouter.parserList) {
        try {
          instance.functionType = parser.parse(LoginFunctionType::class.java.name, instance, 
              AutowiredItem(type = LoginFunctionType::class.java.name,
              key = "", id = 0, args = "",
              className = LoginActivity::class.java.name, fieldName = "functionType",
              required = false, description = "")) ?: instance.functionType
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          instance.functionType = parser.parse(LoginFunctionType::class.java.name, instance, 
              AutowiredItem(type = LoginFunctionType::class.java.name,
              key = "functionType", id = 0, args = "",
              className = LoginActivity::class.java.name, fieldName =
              "functionType", required = false, description = "No desc.")) ?: instance.functionType
        } catch (e: Exception) {
          // A failing parser is skipped silently unless TheRouter.isDebug is true, and the loop
          // goes on to the next attempt.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
