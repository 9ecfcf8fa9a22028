/*
 * Puts the video into full screen by moving its container from its original parent into the
 * activity's content view, and back out again, while also setting the activity's requested
 * orientation. onBind records the activity, its starting orientation and both parent views, then
 * starts the sensor listener, registers a configuration callback and listens for exit requests
 * from the view model. Each orientation request made here sets a flag. The callback then handles
 * the next configuration change: landscape enters full screen, and portrait exits and restores the
 * starting orientation. onUnbind unregisters the callback.
 */
package com.valletix.mediakit.delagate

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.util.isLockOrientation
import com.valletix.mediakit.util.isVerticalStyle
import com.valletix.mediakit.util.screenOrientationListener
import kotlinx.coroutines.launch

class FullScreenViewDelegate(private val videoContainer: ViewGroup, private val viewModel: PlayerViewModel) :
    BaseViewDelegate() {

    companion object {
        /**
         * 全屏时：保持视频比例铺满并居中
         */
        const val FULL_SCREEN_MODE_FIT = 0

        /**
         * 全屏时:保持视频比例拉伸铺满
         */
        const val FULL_SCREEN_MODE_FILL = 1
    }

    private var activity: Activity? = null

    private var componentCallbacks: ComponentCallbacks? = null

    private var videoContainerParent: ViewGroup? = null

    private var activityRootView: ViewGroup? = null

    /**
     * Last orientation request made from a sensor reading or a toggle; -1 means none yet. Repeated
     * sensor readings that map to the same value are skipped.
     */
    private var currOrientation = -1

    /**
     * Set before every request made here and cleared by TinyComponentCallback, so only
     * configuration changes caused by this delegate are acted on.
     */
    private var isManualChangeOrientation = false

    /**
     * True after toggleFullScreen rotated a portrait screen to landscape, so the next toggle
     * rotates back instead of only moving the view.
     */
    private var isManualLandscape = false

    // 绑定时记录 Activity 初始请求的方向，用于退出全屏后恢复
    private var initOrientation = ActivityInfo.SCREEN_ORIENTATION_USER

    override fun onBind() {
        activity = videoContainer.context as? Activity
        initOrientation = activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_USER
        // The parent is captured once here, and exitFullScreen puts the container back into it.
        // The container must therefore already be attached when onBind runs.
        videoContainerParent = videoContainer.parent as? ViewGroup
        // Stays null when the content view is not a FrameLayout.
        activityRootView = activity?.window?.decorView?.findViewById<View>(android.R.id.content) as? FrameLayout
        orientationListener(activity)
        TinyComponentCallback().apply {
            activity?.application?.registerComponentCallbacks(this)
        }.also {
            componentCallbacks = it
        }
        // Each emission runs the same toggle as a user action, so in fit mode it may rotate the
        // screen rather than only moving the view.
        launch {
            viewModel.exitFullScreenFlow.collect {
                toggleFullScreen()
            }
        }
    }

    override fun onUnbind() {
        componentCallbacks?.let {
            activity?.application?.unregisterComponentCallbacks(it)
        }
    }

    /**
     * Sensor rotation is ignored when the orientation is locked, in vertical style, or when the
     * player is not full screen and auto-rotate is off.
     */
    private fun isNotSupportAutoRotate(context: Context, viewModel: PlayerViewModel): Boolean {
        val nonOrientationStyle =
            !viewModel.isFullScreen() && !viewModel.playerControl.isAutoRotate
        return isLockOrientation(context, viewModel) ||
                isVerticalStyle(viewModel) || nonOrientationStyle
    }


    private fun orientationListener(activity: Activity?) {
        activity ?: return
        activity.screenOrientationListener { orientation ->
            if (isNotSupportAutoRotate(videoContainer.context, viewModel)) return@screenOrientationListener
            // Sensor degrees map to requests: 90 gives reverse landscape, 270 gives landscape, 0
            // and 180 give sensor portrait, and any other value is ignored.
            val result = when (orientation) {
                90 -> {
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }

                0, 180 -> {
                    //始终全屏或未开启自动旋转时跳过，否则切换为竖屏
                    if (viewModel.playerControl.alwaysFullScreen || !viewModel.playerControl.isAutoRotate) return@screenOrientationListener
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }

                270 -> {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }

                else -> {
                    return@screenOrientationListener
                }
            }
            // Example: two readings of 270 both map to LANDSCAPE, so the second one returns here
            // and the orientation is requested only once.
            if (result == currOrientation) return@screenOrientationListener
            currOrientation = result
            manualChangeOrientation(result)
        }
    }

    fun toggleFullScreen() {
        // Fit mode rotates the screen and lets the configuration callback move the view; any other
        // mode moves the view without rotating.
        if (viewModel.playerControl.fullScreenMode == FULL_SCREEN_MODE_FIT) {
            when (getCurrentOrientation()) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    manualChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    // Recording PORTRAIT after asking for LANDSCAPE means a following 270 reading
                    // is not dropped by the duplicate check.
                    currOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    isManualLandscape = true
                }

                else -> {
                    if (isManualLandscape) {
                        //恢复竖屏
                        isManualLandscape = false
                        manualChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                        currOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else {
                        manualToggleFullScreen()
                    }
                }
            }
        } else {
            manualToggleFullScreen()
        }
    }

    private fun manualToggleFullScreen() {
        if (viewModel.isFullScreen()) {
            exitFullScreen()
        } else {
            enterFullScreen()
        }
    }


    internal fun enterFullScreen() {
        // remove view from parent if needed
        if (videoContainer.parent != null) {
            videoContainerParent?.removeView(videoContainer)
        }

        // Checking again means the full-screen flag only changes if removing the view from its old
        // parent actually detached it.
        if (videoContainer.parent == null) {
            activityRootView?.addView(videoContainer)
            viewModel.updateFullScreen(true)
        }
    }

    internal fun exitFullScreen() {
        // With alwaysFullScreen set, the container never leaves the root view.
        if (viewModel.playerControl.alwaysFullScreen) {
            return
        }

        if (!viewModel.isFullScreen()) {
            return
        }

        // remove view from parent if needed
        if (videoContainer.parent != null) {
            activityRootView?.removeView(videoContainer)
        }

        if (videoContainer.parent == null) {
            videoContainerParent?.addView(videoContainer)
            viewModel.updateFullScreen(false)
        }
    }


    private fun manualChangeOrientation(orientation: Int) {
        isManualChangeOrientation = true
        activity?.requestedOrientation = orientation
    }


    private fun getCurrentOrientation(): Int? {
        return activity?.resources?.configuration?.orientation
    }

    /**
     * Posted on the container with a 200 ms delay instead of being set directly inside the
     * configuration callback.
     */
    private fun recoverInitOrientation() {
        videoContainer.postDelayed({
            activity?.requestedOrientation = initOrientation
        }, 200)
    }

    /**
     * Registered on the Application. It clears the flag and acts on a portrait or landscape change
     * only when the flag is set.
     */
    private inner class TinyComponentCallback : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            if (isManualChangeOrientation) {
                isManualChangeOrientation = false
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    exitFullScreen()
                    recoverInitOrientation()
                } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    enterFullScreen()
                }
            }

        }

        override fun onLowMemory() {
        }
    }
}
