/*
 * Turns a PermissionUtil request into a plain Boolean callback.
 */
package com.renvatec.sdk.nb_tools.permission

import androidx.fragment.app.FragmentActivity
import com.valletix.utilkit.utils.PermissionUtil

/**
 * 申请单个权限，delay 毫秒后（等待动画结束）发起，结果回调 callback(是否授予)
 */
object PermissionHelper {
    fun requestPermission(
        activity: FragmentActivity,
        permission: String,
        delay: Long = 0,
        callback: (Boolean) -> Unit
    ) {
        // A null result and a false result both reach the callback as false.
        val request = Runnable { PermissionUtil.requestPermission(activity, permission) { callback(it == true) } }
        // A delay of zero or less runs the request at once; otherwise it is posted on the decor
        // view.
        if (delay > 0) activity.window.decorView.postDelayed(request, delay) else request.run()
    }
}
