/*
 * Injects verifyParams into a LoginVerifyActivity: every parser in TheRouter.parserList gets two
 * LoginVerifyParams requests, the first with an empty key and the second keyed "verifyParams". A
 * null answer falls back to the current field, so the field ends with the most recent non-null
 * answer, or keeps its prior value if there is none.
 */
package com.valletix.login.ui.activity

import com.valletix.login.data.LoginVerifyParams
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

public object LoginVerifyActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by jdoe, and KSP Version is 1.2.4-rc12."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4-rc12"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    if (obj is LoginVerifyActivity) {
      val instance = obj
      // Parsers are consulted in list order, so a later parser overrides an earlier one.
      for (parser in TheRouter.parserList) {
        try {
          instance.verifyParams = parser.parse(LoginVerifyParams::class.java.name, instance, 
              AutowiredItem(type = LoginVerifyParams::class.java.name,
              key = "", id = 0, args = "",
              className = LoginVerifyActivity::class.java.name, fieldName =
              "verifyParams", required = false, description = "")) ?: instance.verifyParams
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // The keyed request runs after the empty-key one, so its non-null result takes precedence
        // for the same parser.
        try {
          instance.verifyParams = parser.parse(LoginVerifyParams::class.java.name, instance, 
              AutowiredItem(type = LoginVerifyParams::class.java.name,
              key = "verifyParams", id = 0, args = "",
              className = LoginVerifyActivity::class.java.name, fieldName =
              "verifyParams", required = false, description = "No desc.")) ?: instance.verifyParams
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
