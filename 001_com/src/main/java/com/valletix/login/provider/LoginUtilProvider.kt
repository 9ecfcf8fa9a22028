/*
 * Lets other modules ask about login screens through ILoginUtilService without depending on the
 * activity classes. Each check takes the most recent usable activity from ActivityManager and
 * inspects its runtime type. Logout and user-info refresh are handed to LoginUtil.
 */
package com.valletix.login.provider

import android.app.Activity
import android.content.Context
import com.valletix.login.ui.activity.BaseLoginActivity
import com.valletix.login.ui.activity.LoginDialogActivity
import com.valletix.login.ui.activity.LoginVerifyActivity
import com.valletix.login.utils.LoginUtil
import com.valletix.manager.ActivityManager
import com.valletix.service.ILoginUtilService
import com.therouter.inject.ServiceProvider

@ServiceProvider
class LoginUtilProvider : ILoginUtilService {
    /**
     * A null or non-LoginDialogActivity argument fails the `is` test, so the activity is never
     * queried and the result is false.
     */
    override fun isLandScapeLoginDialogActivity(activity: Activity?): Boolean {
        return activity is LoginDialogActivity && activity.isLandscapeDialog
    }

    override fun isRelevanceBookLoginDialogActivity(activity: Activity?): Boolean {
        return activity is LoginDialogActivity && activity.isRelevanceBook(activity)
    }

    override fun isRelevancePdfLoginDialogActivity(activity: Activity?): Boolean {
        return activity is LoginDialogActivity && activity.isRelevancePdf(activity)
    }

    override fun requestLogout(context: Context?, f: (Boolean, String) -> Unit) {
        LoginUtil.requestLogout(context, f)
    }

    /**
     * Suspends until LoginUtil.getUserInfoData finishes and discards its result.
     */
    override suspend fun refreshUserInfo() {
        LoginUtil.getUserInfoData()
    }

    /**
     * ignoreList is forwarded to getRecentUsableActivity. Either lookup step can yield null, which
     * matches no branch and gives "".
     */
    override fun debugSmartGetPhone(ignoreList: Array<out String?>?): String {
        val activity = ActivityManager.getRecentUsableActivity(ignoreList)?.get()
        // `when` takes the first matching branch, so an activity matching an earlier type reads
        // that branch's field even if it is also a BaseLoginActivity.
        return when(activity) {
            is LoginDialogActivity -> activity.inputPhone
            is LoginVerifyActivity -> {
                activity.verifyParams?.phone ?: ""
            }
            is BaseLoginActivity<*> -> {
                activity.params.phone ?: ""
            }
            else -> ""
        }
    }

    override fun topActivityIsLoginVerify(): Boolean {
        val activity = ActivityManager.getRecentUsableActivity()?.get()
        return activity is LoginVerifyActivity
    }

    /**
     * Silently does nothing unless the most recent usable activity is a LoginVerifyActivity.
     */
    override fun debugAutoFillLoginVerifyCode(code: String) {
        val activity = ActivityManager.getRecentUsableActivity()?.get()
        if (activity is LoginVerifyActivity){
            activity.debugAutoFillCode(code)
        }
    }
}
