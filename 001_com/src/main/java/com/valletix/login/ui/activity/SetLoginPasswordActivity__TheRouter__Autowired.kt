/*
 * Fills the setPwdParams field of SetLoginPasswordActivity using the parsers registered with
 * TheRouter. autowiredInject ignores any other object type. It then asks every parser twice for a
 * LoginSetPwdParams, once with an empty key and once with the key setPwdParams.
 */
package com.valletix.login.ui.activity

import com.valletix.login.data.LoginSetPwdParams
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import kotlin.jvm.JvmStatic

public object SetLoginPasswordActivity__TheRouter__Autowired {
    @JvmStatic
    public val TAG: String = "Created by devname, and KSP Version is 1.2.4-rc12."

    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.2.4-rc12"

    @JvmStatic
    public fun autowiredInject(obj: Any) {
        // Each non-null result overwrites the field, so the last successful parser and key win; a
        // null result leaves any earlier value in place.
        if (obj is SetLoginPasswordActivity) {
            for (parser in TheRouter.parserList) {
                try {
                    val fieldData = parser.parse(
                        "com.valletix.login.data.LoginSetPwdParams",
                        obj,
                        AutowiredItem("com.valletix.login.data.LoginSetPwdParams", "", 0, "", "com.valletix.login.ui.activity.SetLoginPasswordActivity", "setPwdParams", false, "")
                    ) as LoginSetPwdParams?
                    if (fieldData != null) {
                        obj.setPwdParams = fieldData
                    }
                } catch (e: Exception) {
                    // A parser that throws is skipped, with the stack trace printed only in debug
                    // mode, and the next attempt still runs.
                    if (TheRouter.isDebug) e.printStackTrace()
                }
                try {
                    // The second lookup uses the field name as the key, under the same overwrite
                    // rule.
                    val fieldData = parser.parse(
                        "com.valletix.login.data.LoginSetPwdParams",
                        obj,
                        AutowiredItem("com.valletix.login.data.LoginSetPwdParams", "setPwdParams", 0, "", "com.valletix.login.ui.activity.SetLoginPasswordActivity", "setPwdParams", false, "No desc.")
                    ) as LoginSetPwdParams?
                    if (fieldData != null) {
                        obj.setPwdParams = fieldData
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) e.printStackTrace()
                }
            }
        }
    }

}
