/*
 * While a dialog is open, lets the device sensor choose portrait or landscape for the host
 * AppCompatActivity, then puts back the activity's requested orientation. onDialogCreate records
 * the starting value, registers a configuration listener and sets the first sensor lock.
 * onDialogDestroy removes the listener and restores that value, so the two calls must be paired on
 * the same instance.
 */
package com.valletix.common.base.dialog

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import com.valletix.extension.getActivity
import com.valletix.utils.isFixedOrientationLandscape
import com.valletix.utils.isFixedOrientationPortrait
import com.valletix.utils.screenIsVertical

class OrientationDelegate: DialogLimitOrientation {

    private var initRequestedOrientation: Int? = null
    private var currentActivity: AppCompatActivity? = null
    private var configurationListener: Consumer<Configuration>? = null


    override fun onDialogCreate(context: Context?) {
        val activity = context?.getActivity()
        // A context that does not resolve to an AppCompatActivity returns here without recording
        // anything new.
        currentActivity = activity as? AppCompatActivity ?: return
        // 记录初始值
        initRequestedOrientation = currentActivity?.requestedOrientation
        // 如果当前 Activity 不支持横竖屏切换就不需要重复设置了
        if (isFixedOrientationLandscape(initRequestedOrientation ?: -100) || isFixedOrientationPortrait(initRequestedOrientation ?: -100)) {
            // Clearing both fields makes onDialogDestroy leave an activity with a fixed
            // orientation untouched.
            currentActivity = null
            initRequestedOrientation = null
            return
        }
        // 监听 Activity 的横竖屏切换
        val configurationListener = Consumer<Configuration> { configuration ->
            currentActivity?.requestedOrientation = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
        currentActivity?.addOnConfigurationChangedListener(configurationListener)
        this.configurationListener = configurationListener

        // 根据手机的方向设置 Activity 的横竖屏
        currentActivity?.requestedOrientation = if (context.screenIsVertical()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    override fun onDialogDestroy(context: Context?) {
        if (configurationListener != null && currentActivity != null) {
            currentActivity?.removeOnConfigurationChangedListener(configurationListener!!)
        }
        // For example, an activity that first requested SCREEN_ORIENTATION_UNSPECIFIED gets that
        // value back, and a missing record also falls back to UNSPECIFIED.
        currentActivity?.requestedOrientation = initRequestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

}
