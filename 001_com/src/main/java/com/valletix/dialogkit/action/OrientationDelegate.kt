/*
 * Holds a dialog's AppCompatActivity host at its current orientation while the dialog lives, then
 * restores the host's original request. onDialogCreate saves the activity and its requested
 * orientation, installs a listener and locks the screen. onDialogDestroy removes that listener and
 * restores the saved value, so the two calls must come in that order on one instance. Hosts
 * already fixed to landscape or portrait are left alone.
 */
package com.valletix.dialogkit.action

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import com.valletix.utilkit.extension.getActivity
import com.valletix.utilkit.utils.isFixedOrientationLandscape
import com.valletix.utilkit.utils.isFixedOrientationPortrait
import com.valletix.utilkit.utils.screenIsVertical

internal class OrientationDelegate : DialogLimitOrientation {
    private var currentActivity: AppCompatActivity? = null
    private var initRequestedOrientation: Int? = null
    private var configurationListener: Consumer<Configuration>? = null

    override fun onDialogCreate(context: Context?) {
        val activity = context?.getActivity()
        if (activity !is AppCompatActivity) return
        currentActivity = activity
        initRequestedOrientation = activity.requestedOrientation
        if (isFixedOrientationLandscape(initRequestedOrientation ?: -100) ||
            isFixedOrientationPortrait(initRequestedOrientation ?: -100)
        ) {
            //一旦进行了强制屏幕方向，就啥都不用处理了，把引用置空
            currentActivity = null
            initRequestedOrientation = null
            return
        }

        // After a rotation the host is held on the new side; the saved request is kept for destroy.
        val itemConfigurationListener = Consumer<Configuration> {
            // Rotating to landscape sets SENSOR_LANDSCAPE and any other orientation sets
            // SENSOR_PORTRAIT, so the host keeps the side the user turned to.
            currentActivity?.requestedOrientation = if (it.orientation == Configuration.ORIENTATION_LANDSCAPE)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        //添加屏幕方向改变监听器
        currentActivity?.addOnConfigurationChangedListener(itemConfigurationListener)
        configurationListener = itemConfigurationListener

        //锁定宿主当前的屏幕方向
        val screenIsVertical = context.screenIsVertical()
        // A sensor variant is chosen so the host can still flip within the current orientation.
        val targetOrientation = if (screenIsVertical) {
            // 竖屏就保持竖屏
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            // 横屏就保持横屏
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        currentActivity?.requestedOrientation = targetOrientation

    }

    override fun onDialogDestroy(context: Context?) {
        configurationListener?.let { currentActivity?.removeOnConfigurationChangedListener(it) }
        // Falls back to UNSPECIFIED when no request was saved.
        currentActivity?.requestedOrientation = initRequestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

}
