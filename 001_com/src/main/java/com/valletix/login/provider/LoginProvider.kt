/*
 * Exposes the login module's login, account-change and listener features behind ILoginService,
 * registered through TheRouter's @ServiceProvider. Login requests go to the LoginInterceptManager
 * singleton, and listener registration and removal go there too, so the manager holds all shared
 * state. The account-edit methods open LoginActivity with a LoginFunctionType and a LoginParams.
 * The remaining methods hand off to LoginUtil, UserPreferences or a CommonDialog.
 */
package com.valletix.login.provider

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.event.LoginResultAction
import com.valletix.common.extension.openKefu
import com.valletix.common.listener.LoginEventListener
import com.valletix.common.router.service.ILoginService
import com.valletix.login.data.AccountType
import com.valletix.login.data.LoginFunctionType
import com.valletix.login.data.LoginParams
import com.valletix.login.manager.LoginInterceptManager
import com.valletix.login.ui.activity.LoginActivity
import com.valletix.login.utils.LoginUtil
import com.valletix.preferences.UserPreferences
import com.valletix.utils.UserUtils
import com.therouter.inject.ServiceProvider
import org.json.JSONObject

@ServiceProvider
class LoginProvider : ILoginService {
    
    /**
     * The listener runs with LoginResultAction as its receiver, unlike the plain-parameter
     * listener that passwordLogin takes.
     */
    override fun login(jsonObject: JSONObject?, listener: (LoginResultAction.() -> Unit)?) {
        LoginInterceptManager.get().checkLogin(jsonObject, listener)
    }

    override fun passwordLogin(
        phone: String,
        password: String?,
        listener: ((LoginResultAction) -> Unit)?,
    ) {
        // Android's org.json removes the key when put gets a null value, so a null password leaves
        // only "phone" in the body.
        val params = JSONObject().apply {
            put("phone", phone)
            put("password", password)
        }
        LoginInterceptManager.get().checkPasswordLogin(params, listener)
    }

    override fun modifyPassword(fromStage: String?) {
        LoginActivity.startActivity(
            functionType = LoginFunctionType.TYPE_MODIFY_PWD,
            params = LoginParams(from_stage = fromStage)
        )
    }

    /**
     * Starts the flow with the current stored phone number already filled in, so the screen begins
     * from the old number.
     */
    override fun modifyBindPhoneNumber(fromStage: String?) {
        LoginActivity.startActivity(
            functionType = LoginFunctionType.TYPE_CHANGE_OLD_PHONE,
            params = LoginParams(
                phone = UserUtils.getUserPhone(),
                from_stage = fromStage,
                accountType = AccountType.PHONE
            )
        )
    }

    /**
     * The current email is carried in LoginParams.phone, paired with AccountType.MAIL.
     */
    override fun modifyBindEmail(fromStage: String?) {
        LoginActivity.startActivity(
            functionType = LoginFunctionType.TYPE_CHANGE_OLD_EMAIL,
            params = LoginParams(
                phone = UserUtils.getUserEmail(),
                from_stage = fromStage,
                accountType = AccountType.MAIL
            )
        )
    }

    /**
     * A null owner is passed, so this registration is not tied to any lifecycle.
     */
    override fun addLoginEventListener(listener: LoginEventListener) {
        LoginInterceptManager.get().addToEventListenerMap(null, listener)
    }

    override fun addLoginEventListener(owner: LifecycleOwner, listener: LoginEventListener) {
        LoginInterceptManager.get().addToEventListenerMap(owner, listener)
    }

    override fun removeLoginEventListener(listener: LoginEventListener) {
        LoginInterceptManager.get().removeAllEventListener(listener)
    }

    override fun showWriteOffHintDialog(context: Context) {
        CommonDialog.Builder(context)
            .setTitle("注销账户说明")
            .setContent("注销账户后，您在示例APP的数据、账户、权益会被删除，手机微信的绑定关系会解除，且无法恢复，请谨慎操作。")
            .setLeftButton("取消") { dialog, _ -> dialog?.dismiss() }
            .setRightButton("申请注销") { dialog, _ -> dialog?.dismiss()
                context.openKefu()
            }
            .show()
    }

    override fun requestTouristLoginOrGetUserInfo() {
        LoginUtil.requestTouristLoginOrGetUserInfo()
    }

    /**
     * Returns an empty string when no record is stored, never null.
     */
    override fun loginHistoricalRecord(): String {
        return UserPreferences.loginHistoricalRecord ?: ""
    }
}
