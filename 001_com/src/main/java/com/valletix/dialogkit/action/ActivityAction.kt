/*
 * Default helpers that let any holder of a Context find its Activity and launch activities.
 */
package com.valletix.dialogkit.action

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

/**
 *     desc   : 界面跳转意图意图接口
 */
interface ActivityAction {
    fun getContext(): Context

    /**
     * Unwraps baseContext step by step and returns null at the first non-wrapper or null base.
     */
    fun getActivity(): Activity? {
        var context = getContext()
        while (true) {
            // 如果这是一个 Activity 就返回它即可
            if (context is Activity) return context
            if (context !is ContextWrapper) return null
            context = context.baseContext ?: break
        }
        return null
    }

    fun startActivity(intent: Intent) {
        // Tests getContext() itself, so a wrapper around an Activity still gets NEW_TASK added.
        if (getContext() !is Activity) {
            // 如果当前 Context 不是 Activity，则调用 Application 的 startActivity 必须对 Intent 添加 FLAG_ACTIVITY_NEW_TASK 标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        getContext().startActivity(intent)
    }

    fun startActivity(clazz: Class<out Activity?>) {
        startActivity(Intent(getContext(), clazz))
    }
}
