/*
 * Tells whether the running process is the app's main process by comparing the process name with
 * the package name. On Android P and later the name comes from Application.getProcessName. On
 * older versions it is read by reflection from ActivityThread, found by trying a static field,
 * then a static method, then the Application's LoadedApk. Each reflection step catches its own
 * exceptions, so a failure yields an empty name rather than a crash.
 */
package com.valletix.utils

import com.valletix.logkit.LOG
import android.app.Application
import android.content.Context
import android.os.Build
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 *  判断是否是主进程
 * */
object ProcessChecker {

    private const val TAG = "ProcessChecker"

    /**
     * 判断当前进程是否位于主进程
     *
     * @param context 上下文
     * @return 当前进程位于主进程则返回true，否则返回false
     */
    fun isMainProcess(context: Context?): Boolean{
        // A null context counts as not main, as does a failed reflection lookup, whose empty name
        // does not match the package name.
        if (context == null) return false
        return context.packageName == getProcessName(context)
    }

    /**
     * @param context 上下文
     * @return 返回当前进程进程名
     */
    fun getProcessName(context: Context): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which is why the branch splits
            // here.
            Application.getProcessName()!!
        } else {
            getProcessNameByReflect(context)
        }
    }

    /**
     * 反射获取进程名
     * 如果反射过程失败，则返回空字符串
     */
    private fun getProcessNameByReflect(context: Context): String {
        return try {
            // The return inside run exits the whole function with the name; the empty string below
            // is reached only when no ActivityThread was found.
            getActivityThread(context)?.run {
                val method = javaClass.getMethod("currentProcessName")
                method.isAccessible = true
                return method.invoke(this) as String
            }
            ""
        }catch (e: Exception){
            e.printStackTrace()
            LOG.e(TAG,"getProcessNameByReflect报错：${e}")
            ""
        }
    }

    /**
     * 反射获取正在运行的activitythread
     * 如果反射过程失败，则返回null
     */
    private fun getActivityThread(context: Context): Any? {
        // Tries the three lookups in order and stops at the first non-null result; the result is
        // null only if all three fail.
        var activityThread = getActivityThreadInActivityThreadStaticField()
        if (activityThread != null) return activityThread
        activityThread = this.getActivityThreadInActivityThreadStaticMethod()
        if (activityThread != null) return activityThread
        return this.getActivityThreadInLoadedApkField(context)
    }

    private fun getActivityThreadInActivityThreadStaticField(): Any? {
        var activityThread: Any? = null
        try {
            val sCurrentActivityThreadField =
                Class.forName("android.app.ActivityThread").getDeclaredField("sCurrentActivityThread")
            sCurrentActivityThreadField.isAccessible = true
            activityThread = sCurrentActivityThreadField[null]
        } catch (e: Exception) {
            LOG.e(TAG,"getActivityThreadInActivityThreadStaticField报错：${e}")
        }

        return activityThread
    }

    private fun getActivityThreadInActivityThreadStaticMethod(): Any? {
        var activityThread: Any? = null
        try {
            val getMethod: Method = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread")
            activityThread = getMethod.invoke(null)
        } catch (e: Exception) {
            LOG.e(TAG,"getActivityThreadInActivityThreadStaticMethod报错：${e}")
        }
        return activityThread
    }

    private fun getActivityThreadInLoadedApkField(context: Context): Any? {
        var activityThread: Any?
        try {
            // Works only when context is an Application instance. Any other context makes the
            // field read throw, which is caught and yields null.
            var mLoadedApkField:Field =  Application::class.java.getDeclaredField("mLoadedApk")
            mLoadedApkField.isAccessible = true
            val mLoadedApk = mLoadedApkField[context]
            val mActivityThreadField = mLoadedApk.javaClass.getDeclaredField("mActivityThread")
            mActivityThreadField.isAccessible = true
            activityThread = mActivityThreadField[mLoadedApk]
        } catch (e: Exception) {
            LOG.e(TAG,"getActivityThreadInLoadedApkField报错：${e}")
            activityThread = null
        }
        return activityThread
    }
}
