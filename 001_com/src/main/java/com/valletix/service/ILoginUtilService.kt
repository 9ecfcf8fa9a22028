/*
 * Singleton service contract for login work: a logout that reports success and a message through a
 * callback, a suspending user-info refresh, checks on which login screen an activity is, and debug
 * helpers for verification codes and phone numbers.
 */
package com.valletix.service

import android.app.Activity
import android.content.Context
import com.therouter.inject.Singleton

@Singleton
interface ILoginUtilService {
    fun requestLogout(context: Context?, dealNext: (success: Boolean, msg: String) -> Unit)

    suspend fun refreshUserInfo()

    fun isLandScapeLoginDialogActivity(activity: Activity?): Boolean

    fun isRelevanceBookLoginDialogActivity(activity: Activity?): Boolean

    fun isRelevancePdfLoginDialogActivity(activity: Activity?): Boolean

    fun topActivityIsLoginVerify(): Boolean

    fun debugAutoFillLoginVerifyCode(code: String)

    fun debugSmartGetPhone(ignoreList: Array<out String?>?): String
}
