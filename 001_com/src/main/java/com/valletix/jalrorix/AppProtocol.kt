/*
 * Runs the app's shared start-up once and delivers the main activity to callers. appStart requests
 * the system config and passes it to UpdateDialog and FwManager on the main activity.
 * startMainActivity either calls back at once or parks the callback until MainActivity calls
 * onMainActivityCreated.
 */
package com.valletix.jalrorix

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.valletix.app.AbsAppProtocol
import com.valletix.app.manager.AppSysConfigManger
import com.valletix.app.ui.dialog.UpdateDialog
import com.valletix.common.manager.FwManager
import com.valletix.extension.isAvailable
import com.valletix.manager.ActivityManager
import com.valletix.utils.uiThread
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AppProtocol : AbsAppProtocol() {

    /**
     * Only one callback waits at a time, so a second startMainActivity before MainActivity is
     * created replaces the first.
     */
    private var mainCallBack: ((FragmentActivity) -> Unit)? = null
    private var started = false

    /**
     * 公共启动：请求sys-config（其后游客登录、注册推送token），结果交给主页的升级弹框和悬浮框；每次启动只执行一次
     */
    override fun appStart(): Boolean {
        // started is never reset here, so later calls return false for the life of this instance.
        if (started) return false
        started = true
        MainScope().launch {
            AppSysConfigManger.requestSysConfig { sysConfig ->
                // 回到前台的刷新在IO线程回调
                uiThread {
                    // The main activity is looked up when the config arrives. If it is gone or
                    // unavailable by then, the result is dropped.
                    val main = ActivityManager.getMainActivity()?.get()
                    if (main != null && main.isAvailable()) {
                        UpdateDialog.showUpdateDialog(main, sysConfig?.update_info)
                        FwManager.init(main, sysConfig)
                    }
                }
            }
        }
        return true
    }

    /**
     * 主页已存在时直接回调，否则启动主页，待其创建后回调
     */
    override fun startMainActivity(activity: Activity, callBack: (FragmentActivity) -> Unit) {
        val main = ActivityManager.getMainActivity()?.get()
        if (main != null && main.isAvailable()) {
            callBack(main)
        } else {
            mainCallBack = callBack
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
    }

    fun onMainActivityCreated(activity: FragmentActivity) {
        mainCallBack?.invoke(activity)
        mainCallBack = null
    }
}
