package com.valletix.jalrorix

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.valletix.app.AbsAppProtocol
import com.valletix.extension.isAvailable
import com.valletix.manager.ActivityManager

class AppProtocol : AbsAppProtocol() {

    private var mainCallBack: ((FragmentActivity) -> Unit)? = null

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
