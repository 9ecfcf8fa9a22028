/*
 * Defines app start-up hooks that an app-level subclass overrides and publishes through the shared
 * instance, which must be assigned before it is first read or lateinit throws. Every hook does
 * nothing by default, and appStart returns false.
 */
package com.valletix.app

import android.app.Activity
import android.app.Application
import androidx.fragment.app.FragmentActivity

abstract class AbsAppProtocol {
    companion object {
        lateinit var instance: AbsAppProtocol
    }

    /**
     * 启动前预处理
     */
    open fun preStart() {}

    /**
     * APP公共启动处理逻辑
     */
    open fun appStart(): Boolean = false

    /**
     * 初始化Flutter引擎
     */
    open fun initFlutterEngine(application: Application) {
    }

    /**
     * 初始化友盟
     */
    open fun initUM(application:Application){

    }

    /**
     * 启动主页activity
     */
    open fun startMainActivity(activity: Activity,callBack:(FragmentActivity)->Unit){}
}
