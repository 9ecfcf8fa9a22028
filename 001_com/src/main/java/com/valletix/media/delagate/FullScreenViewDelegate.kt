/*
 * Moves the video container between its original parent and the activity's content root to enter
 * or leave full screen, and drives the activity's requested orientation to match. onBind captures
 * the activity, the original parent and the root view, then starts the sensor listener, the
 * component callback, the two view-model flow collectors and the back handler. onUnbind
 * unregisters the callback and removes the back handler. Orientation requests made here set
 * isManualChangeOrientation, and the next configuration change then reparents the container.
 * Portrait videos toggle by reparenting only, while landscape videos usually toggle by rotating
 * the activity.
 */
package com.valletix.media.delagate

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.media.ui.PlayerViewModel
import com.valletix.media.util.isLockOrientation
import com.valletix.media.util.screenOrientationListener
import com.valletix.media.util.videoBack
import kotlinx.coroutines.launch

class FullScreenViewDelegate(
    private val player: TinyPlayer,
    private val videoContainer: ViewGroup,
    private val viewModel: PlayerViewModel,
) : BaseViewDelegate() {
    private var activity: Activity? = null
    private var videoContainerParent: ViewGroup? = null
    private var activityRootView: ViewGroup? = null
    private var isManualChangeOrientation = false
    private var isManualLandscape = false
    private var currOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private var componentCallbacks: ComponentCallbacks? = null
    private var onBackPressedCallback: OnBackPressedCallback? = null

    /**
     * activity is still null when this initializer runs, so the value starts as
     * SCREEN_ORIENTATION_USER; onBind overwrites it with the real requested orientation.
     */
    private var initOrientation = activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_USER
    private var lastOrientation: Int = initOrientation

    var preFullScreenChange: ((fullScreen: Boolean) -> Unit)? = null

    override fun onBind() {
        activity = videoContainer.context as? Activity
        initOrientation = activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_USER
        // The parent is captured once here, and exitFullScreen re-adds the container to it; a
        // container with no parent at bind cannot be put back.
        videoContainerParent = videoContainer.parent as? ViewGroup
        activityRootView = activity?.window?.decorView?.findViewById<View>(android.R.id.content) as? FrameLayout
        orientationListener(activity)

        componentCallbacks = TinyComponentCallback().also {
            activity?.application?.registerComponentCallbacks(it)
        }

        launch {
            // The emitted value is ignored: every emission calls toggleFullScreen.
            viewModel.exitFullScreenFlow.collect {
                toggleFullScreen()
            }
        }

        launch {
            viewModel.fullScreenFlow.collect {
                // Without auto-rotate, entering full screen saves the current requested
                // orientation and locks the screen; leaving restores the saved value.
                if (isNotSupportAutoRotate()) {
                    if (it) {
                        lastOrientation = activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_USER
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                    } else {
                        activity?.requestedOrientation = lastOrientation
                    }
                }
            }
        }

        attachBackPressedListener()
    }

    fun attachBackPressedListener() {
        val activityDispatcher = (videoContainer.context as? AppCompatActivity)?.onBackPressedDispatcher
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.isFullScreen) {
                    activity?.videoBack(viewModel)
                } else {
                    // The callback is disabled so the dispatcher's call reaches the next handler
                    // instead of re-entering this one, then re-enabled for the next back press.
                    isEnabled = false
                    activityDispatcher?.onBackPressed()
                    isEnabled = true
                }
            }
        }
        // Registering with the context as LifecycleOwner ties the callback to that lifecycle.
        activityDispatcher?.addCallback(videoContainer.context as LifecycleOwner, onBackPressedCallback!!)
    }

    override fun onUnbind() {
        componentCallbacks?.let {
            activity?.application?.unregisterComponentCallbacks(it)
        }
        onBackPressedCallback?.remove()
    }

    private fun isNotSupportAutoRotate(): Boolean {
        val autoRotate = viewModel.playerControl.isAutoRotate
        // Any of the three conditions suppresses sensor-driven rotation: orientation locked,
        // portrait video, or auto-rotate off.
        return isLockOrientation(videoContainer.context, viewModel) || isPortraitVideo() || !autoRotate
    }

    private fun orientationListener(activity: Activity?) {
        activity?.screenOrientationListener {
            if (isNotSupportAutoRotate()) {
                return@screenOrientationListener
            }

            // A 90° reading maps to reverse landscape and 270° to landscape. 0° and 180° map to
            // sensor portrait unless always-full-screen or auto-rotate blocks it. Any other angle
            // is ignored.
            val targetOrientation: Int = when (it) {
                90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                270 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                0, 180 -> {
                    if (viewModel.playerControl.alwaysFullScreen || !viewModel.playerControl.isAutoRotate) {
                        return@screenOrientationListener
                    }
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }

                else -> {
                    return@screenOrientationListener
                }
            }
            // Repeated readings for the same target are skipped. Example: after several 270°
            // events, only the first requests LANDSCAPE.
            if (targetOrientation != currOrientation) {
                currOrientation = targetOrientation
                manualChangeOrientation(targetOrientation)
            }
        }
    }

    // 全屏切换方式分类
    // 视频为竖屏  物理按键    点击按钮
    // 视频为横屏  点击按钮   物理按键   点击按钮
    fun toggleFullScreen() {
        if (isPortraitVideo()) {
            // 全屏方式：竖屏
            // 物理按键+按钮
            manualToggleFullScreen()
        } else {
            // 全屏方式：横屏
            // 按钮全屏
            val currentOrientation = getCurrentOrientation()
            // A null orientation (no activity) falls through to the else branch.
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // 按钮全屏->横屏
                manualChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                // The recorded value differs from the requested one, so the next sensor reading is
                // not treated as already applied.
                currOrientation = Configuration.ORIENTATION_PORTRAIT
                isManualLandscape = true
            } else {
                // isManualLandscape marks landscape entered by the button, so the next press goes
                // back to sensor portrait. Landscape reached by rotation is left in place, and
                // only the container is reparented.
                if (isManualLandscape) {
                    // 横屏->按钮退出全屏
                    isManualLandscape = false
                    manualChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                    // With LANDSCAPE recorded, a later 270° reading matches it and requests
                    // nothing, while a 0° reading requests portrait again.
                    currOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    // 物理按键全屏+按钮
                    manualToggleFullScreen()
                }
            }
        }
    }

    private fun isPortraitVideo(): Boolean {
        val (width, height) = player.videoSize
        // An unknown size with zero height counts as not portrait and avoids dividing by zero.
        if (height == 0) {
            return false
        }
        // Example: 1080x1920 gives 0.5625, which is portrait; 1920x1080 gives about 1.78, which is
        // not.
        return width.toFloat() / height < 0.8F
    }

    private fun manualToggleFullScreen() {
        // The listener receives the state about to be entered, before the container moves.
        preFullScreenChange?.invoke(!viewModel.isFullScreen)
        if (viewModel.isFullScreen) {
            exitFullScreen()
        } else {
            enterFullScreen()
        }
    }

    internal fun enterFullScreen() {
        if (videoContainer.parent != null) {
            videoContainerParent?.removeView(videoContainer)
        }
        // Re-checking the parent ensures addView only runs on a detached view; if the container
        // sits under some other parent, nothing is added and the state stays unchanged.
        if (videoContainer.parent == null) {
            activityRootView?.addView(videoContainer)
            viewModel.updateFullScreen(true)
        }
    }

    internal fun exitFullScreen() {
        // In always-full-screen mode the container never leaves the root, and a call while not
        // full screen does nothing.
        if (viewModel.playerControl.alwaysFullScreen || !viewModel.isFullScreen) {
            return
        }
        if (videoContainer.parent != null) {
            activityRootView?.removeView(videoContainer)
        }

        if (videoContainer.parent == null) {
            videoContainerParent?.addView(videoContainer)
            viewModel.updateFullScreen(false)
        }
    }

    private fun manualChangeOrientation(orientation: Int) {
        // This flag lets TinyComponentCallback react only to configuration changes this class
        // requested.
        isManualChangeOrientation = true
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Only SCREEN_ORIENTATION_LANDSCAPE notifies the listener here; reverse landscape from
            // a 90° reading does not.
            preFullScreenChange?.invoke(true)
        }
        activity?.requestedOrientation = orientation
    }

    private fun getCurrentOrientation(): Int? {
        return activity?.resources?.configuration?.orientation
    }

    private fun recoverInitOrientation() {
        // The initial requested orientation is restored 200 ms later through the container's
        // message queue.
        videoContainer.postDelayed({
            activity?.requestedOrientation = initOrientation
        }, 200)
    }

    private inner class TinyComponentCallback : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // The flag is cleared first, so each requested change is handled once: portrait exits
            // full screen and restores the initial orientation, and landscape enters full screen.
            if (isManualChangeOrientation) {
                isManualChangeOrientation = false
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    exitFullScreen()
                    recoverInitOrientation()
                    preFullScreenChange?.invoke(false)
                } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    enterFullScreen()
                }
            }
        }

        /**
         * Low-memory events are ignored.
         */
        override fun onLowMemory() {
        }
    }
}
