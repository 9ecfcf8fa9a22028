/*
 * Turns raw rotation degrees from OrientationEventListener into ScreenOrientation buckets and
 * reports changes to one ScreenOrientationEventListener. enableListener starts sensing, seeds
 * lastOrientation from the shared currentScreenOrientation and ties enable/disable to the owner's
 * lifecycle. Each reading is bucketed, ignored while context.isLockOrientation() is true and
 * followSystemSetting holds, then compared with lastOrientation. A vertical/horizontal switch
 * fires onOrientationChanged and a ±90 relative angle, a same-axis flip moves the relative angle
 * by 180, and every change fires onAngleChanged with the absolute angle.
 */
package com.valletix.utilkit.screen

import android.content.Context
import android.view.OrientationEventListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.extension.getReasonableLifecycle
import com.valletix.utilkit.extension.isLockOrientation

class ScreenOrientationHelper(private val context: Context) : OrientationEventListener(context) {

    companion object {
        // origin status
        var currentScreenOrientation: ScreenOrientation = ScreenOrientation.VERTICAL_0

        const val DEFAULT_HINT_TEXT =
            "亲爱的同学，设备转动会切换屏幕方向哦\n如果正在跟读，背诵等模式下屏幕切换后任务会被终止掉"

        //角度差
        private const val DIFF_ANGLE = 20

        private const val ANGLE_90 = 90

        private const val ANGLE_180 = 180

        private const val ANGLE_270 = 270

        private const val ANGLE_360 = 360
    }

    /**
     * Created and registered only on the first enableListener call, so later calls keep the first
     * call's invisiblePause and lifecycle owner.
     */
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    // 老的状态
    private var lastOrientation: ScreenOrientation? = null

    // 老的角度状态
    private var lastOrientationAngle: Int = 0

    private var followSystemSetting: Boolean = true

    // 方向变化回调
    private var callBackListener: ScreenOrientationEventListener? = null


    fun enableListener(
        lifecycleOwner: LifecycleOwner,
        invisiblePause: Boolean,
        followSystem: Boolean = followSystemSetting
    ) {
        followSystemSetting = followSystem
        lastOrientation = currentScreenOrientation
        enable()
        if (lifecycleObserver == null) {
            lifecycleObserver = object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    disable()
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    // With invisiblePause, sensing stops in onPause and restarts in onResume;
                    // without it, only onDestroy disables it.
                    if (invisiblePause) {
                        enable()
                    }
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    if (invisiblePause) {
                        disable()
                    }
                }
            }
            lifecycleOwner.getReasonableLifecycle()
                ?.addObserver(lifecycleObserver!!)
        }

    }

    fun setOrientationListener(listener: ScreenOrientationEventListener) {
        this.callBackListener = listener
    }



    override fun onOrientationChanged(orientation: Int) {
        // 本次方向对应的旋转角度，仅在横竖切换时生效
        var changeAngle = 0
        val changeOrientation =
            when (orientation) {
                OrientationEventListener.ORIENTATION_UNKNOWN -> {
                    lastOrientation
                }
                in (341..360), in (0..19) -> {
                    // Example: a reading of 350 after HORIZONTAL_90 gives VERTICAL_0 with
                    // changeAngle 90, and after HORIZONTAL_270 gives -90.
                    changeAngle =
                        if (lastOrientation != ScreenOrientation.HORIZONTAL_270) 90 else -90;
                    ScreenOrientation.VERTICAL_0
                }
                in (71..109) -> {
                    changeAngle =
                        if (lastOrientation != ScreenOrientation.VERTICAL_0) 90 else -90;
                    ScreenOrientation.HORIZONTAL_90
                }
                in (161..199) -> {
                    changeAngle =
                        if (lastOrientation == ScreenOrientation.HORIZONTAL_270) 90 else -90;
                    ScreenOrientation.VERTICAL_180
                }
                in (251..289) -> {
                    changeAngle =
                        if (lastOrientation == ScreenOrientation.VERTICAL_0) 90 else -90;
                    ScreenOrientation.HORIZONTAL_270
                }
                else -> {
                    // Readings in the gaps between buckets, for example 45, keep lastOrientation,
                    // so no change is reported.
                    lastOrientation
                }
            }
        // Null only while lastOrientation is null and the reading is unknown or falls in a gap.
        changeOrientation ?: return
        if (context.isLockOrientation() && followSystemSetting) {
            return
        }
        if (changeOrientation != lastOrientation) {
            // An axis switch resets the relative angle to changeAngle; for example, VERTICAL_0 to
            // HORIZONTAL_270 (reading 270) gives 90.
            if (lastOrientation == null || changeOrientation.isVertical() != lastOrientation!!.isVertical()) {
                lastOrientationAngle = changeAngle
                callBackListener?.onOrientationChanged(changeOrientation)
                callBackListener?.onOrientationAngleChanged(lastOrientationAngle)
            } else {
                // Same-axis flip: VERTICAL_0 to VERTICAL_180 with a stored 90 gives 270, while a
                // stored 0 gives -180.
                lastOrientationAngle = if (lastOrientationAngle > 0) {
                    lastOrientationAngle + ANGLE_180
                } else {
                    lastOrientationAngle - ANGLE_180
                }
                callBackListener?.onOrientationAngleChanged(lastOrientationAngle)
            }
            callBackListener?.onAngleChanged(changeOrientation.angle)
            lastOrientation = changeOrientation
        }
    }
}
