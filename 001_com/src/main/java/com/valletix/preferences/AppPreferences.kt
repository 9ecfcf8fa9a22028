/*
 * Holds app-wide settings in a singleton. Most properties are delegates from the mmkv helpers,
 * each with its default, on top of the store that BasePreference supplies. The push registration
 * ID is different: it lives only in memory and pairs with a one-shot callback, so a caller who
 * asks before the ID exists is answered when the setter later receives a non-null value.
 */
package com.valletix.preferences

import com.valletix.utilkit.preferences.mmkvLong
import com.valletix.utilkit.preferences.mmkvInt
import com.valletix.utilkit.preferences.mmkvString
import com.valletix.utilkit.preferences.mmkvBool
import com.valletix.app.AppUtil

object AppPreferences : BasePreference() {
    var updateNewVersion by mmkvBool(true)
    var releaseEnv by mmkvBool(true)
    /**
     * 用户是否同意隐私政策
     */
    var isPrivacyAgree by mmkvBool(false)
    /**
     * 上一次版本
     */
    var lastAppVersion by mmkvString("${AppUtil.getVersionCode()}")

    /**
     * 专注模式
     */
    var focusMode by mmkvBool()

    /**
     * 首页首次引导
     */
    var mainGuide by mmkvBool()

    var appUpdateVersion by mmkvString()

    // 是否新安装
    var isNewInstall by mmkvBool(true)

    // 是否新设备ID
    var isNewDevice by mmkvBool(true)

    // 本地时间与服务器时间的差值（timestamp）
    var serverDifferenceTime by mmkvLong(0L)

    // 领金币提醒
    var remind_user_get_fish by mmkvLong()

    /**
     * oaid
     */
    var oaid by mmkvString()

    var isAppFixed by mmkvBool(false)
    var appFirstStart by mmkvBool(true)
    var hasShowNotificationSettingDialog by mmkvBool()

    /**
     * 模拟微信二维码登录开关
     */
    var mockWxQrLoginSwitch by mmkvBool(false)


    /**
     * Debug版本，展示Toast开关
     */
    var debugToastSwitch by mmkvBool(true)
    /**
     * 电子书开关
     */
    var wyBookSwitch by mmkvBool(false)
    /**
     * debug版本首页banner间隔
     */
    var debuggerHomeBannerInterval by mmkvInt(1)

    /**
     * 首页引导
     */
    var homeGuide by mmkvBool()
    /**
     * 阅读栏引导
     */
    var readBarGuide by mmkvBool()

    var customerServiceUrl by mmkvString()

    /**
     * 主页自定义tab
     */
    var mainTabList by mmkvString()

    /**
     * 新手引导领取的阅豆数
     */
    var guideGoldCount by mmkvInt(0)

    /**
     * 旧设备
     */
    var oldDevice by mmkvBool(true)

    /**
     * 书籍配置
     */
    var bookConfig by mmkvString()

    /**
     * 推送注册ID
     */
    var registrationID: String? = null
        set(value) {
            // Assigning null only clears the ID, and any callback that is waiting stays queued.
            field = value
            if (field != null) {
                // The waiting callback gets the new ID once and is then dropped, so a later ID
                // change does not call it again.
                registrationCallback?.invoke(field!!)
                registrationCallback = null
            }
        }
    /**
     * Holds at most one waiting callback, and a second one set before the ID arrives replaces the
     * first.
     */
    private var registrationCallback: ((regId: String) -> Unit)? = null
    /**
     * 在未获取到推送id的状态下获取的推送回调
     */
    var getRegistrationID: ((regId: String) -> Unit)?
        get() {
            // Reading gives back only the callback that is still waiting, which is null once it
            // has fired or if it ran at once.
            return registrationCallback
        }
        set(value) {
            // If the ID is already known, the callback runs at once and is never stored.
            val currentId = registrationID
            if (currentId != null) {
                value?.invoke(currentId)
            } else {
                registrationCallback = value
            }
        }
}
