/*
 * Watches device orientation and, on tablets only, switches the activity between sensor portrait
 * and sensor landscape when the sensed orientation no longer matches the current screen.
 * initScreenOrientationDelegate must run first: it stores the context and the starting
 * configuration orientation. enableScreenOrientationHelper then builds one ScreenOrientationHelper
 * whose events go through the dialog listener, which can take over either the hint dialog or the
 * switch itself. onDelegateConfigurationChanged closes the hint dialog and asks the listener to
 * re-lay out content only when portrait or landscape actually changed.
 */
package com.valletix.common.delegate

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import com.valletix.app.AppUtil
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.utils.ScreenOrientation
import com.valletix.utils.ScreenOrientationDialogListener
import com.valletix.utils.ScreenOrientationEventListener
import com.valletix.utils.ScreenOrientationHelper
import com.valletix.utils.screenIsVertical

/**
 * 屏幕方向处理代理类
 */
class ScreenOrientationDelegate: IScreenOrientation {

    /**
     * Holds the last configuration orientation seen, so other configuration changes such as font
     * or locale do not trigger the layout callback.
     */
    private var lastOrientation: Int = 0
    private var context: Context? = null
    private var dialogListener: ScreenOrientationDialogListener? = null
    private var helper: ScreenOrientationHelper? = null
    private var orientationHintDialog: CommonDialog.Builder? = null

    override var contentWidthRatio: Float? = null

    override fun initScreenOrientationDelegate(context: Context) {
        this.context = context
        lastOrientation = context.resources.configuration.orientation
    }

    override fun enableScreenOrientationHelper(
        lifecycleOwner: LifecycleOwner,
        listener: ScreenOrientationDialogListener,
        invisiblePause: Boolean
    ) {
        // Throws IllegalStateException when init was skipped, and this is what makes the later
        // context!! uses hold.
        context ?: error("务必先调用initScreenOrientationDelegate()方法")
        dialogListener = listener
        //重复开启只设置监听
        if (helper != null) {
            return
        }
        // The helper is created only once, so a repeated enable call only replaces dialogListener,
        // which the callbacks below read on every event.
        helper = ScreenOrientationHelper(context!!)
        helper?.run {
            //设置监听器
            enableListener(lifecycleOwner, invisiblePause)
            setOrientationListener(object : ScreenOrientationEventListener {
                override fun onOrientationChanged(orientation: ScreenOrientation) {
                    // A mismatch means the device was turned. For example, a portrait screen with
                    // a landscape reading moves on to the switch, while a matching reading just
                    // closes any hint dialog.
                    if (AppUtil.isTablet() && this@ScreenOrientationDelegate.context!!.screenIsVertical() != orientation.isVertical()) {
                        //有 dialog 获取监听 代理到外部处理横竖屏和dialog
                        if (dialogListener?.interceptScreenChangeDialogShow() == true) {
                            // A listener returning true has handled the change itself, so no
                            // orientation is requested here.
                            return
                        }
                        confirmChangeScreenOrientation(orientation.isVertical())
                    } else {
                        dismissOrientationHintDialog()
                    }
                }

                override fun onOrientationAngleChanged(angle: Int) {
                    super.onOrientationAngleChanged(angle)
                    // While the hint dialog is showing, its root view is turned to the reported
                    // angle over 500 ms so it stays readable as the device rotates.
                    if (orientationHintDialog?.isShowing == true) {
                        orientationHintDialog?.binding?.root?.let {
                            ViewCompat.animate(it)
                                .rotation(angle.toFloat())
                                .setDuration(500)
                                .start()
                        }
                    }
                }

            })
        }
    }

    override fun disableScreenOrientationHelper() {
        helper?.disable()
    }

    override fun onDelegateConfigurationChanged(newConfig: Configuration) {
        //主动关闭弹窗
        dismissOrientationHintDialog()
        //屏幕方向改变时回调
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation
            dialogListener?.changeOrientationSetContentLayoutParams()
        }
    }

    override fun dismissOrientationHintDialog() {
        // The field is set to null after dismissing, so later calls do nothing until a new dialog
        // is assigned.
        if (orientationHintDialog != null && orientationHintDialog?.isShowing == true) {
            orientationHintDialog?.dismiss()
            orientationHintDialog = null
        }
    }

    private fun getScreenChangeDialogContent(orientation: ScreenOrientation): String {
        val content = dialogListener?.getScreenChangeDialogContent(orientation)
        // A null or empty text from the listener falls back to the built-in message.
        if (content.isNullOrEmpty()) {
            return "亲爱的同学，设备转动会切换屏幕方向哦\n如果正在跟读，背诵等模式下屏幕切换后任务会被终止掉"
        }
        return content
    }

    private fun confirmChangeScreenOrientation(isVertical: Boolean) {
        // The listener can confirm the switch itself by returning true. Otherwise the context must
        // be an Activity, or the cast throws.
        if (dialogListener?.confirmChangeScreenOrientation(isVertical) == true) {
            return
        }
        (context as Activity).requestedOrientation = if (isVertical)
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
}
