/*
 * Turns raw sensor angles from OrientationEventListener into the four ScreenOrientation values and
 * reports changes to one callback. enableListener seeds the last orientation, starts the sensor,
 * and ties enabling and disabling to a lifecycle. Each reading is snapped to a ±20° band around
 * 0/90/180/270, and readings in the gaps keep the previous orientation. A signed cumulative angle
 * is kept alongside, so a rotation callback can tell turn direction and size.
 */
package com.valletix.utils

import android.content.Context
import android.view.OrientationEventListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.app.AppUtil
import com.valletix.extension.getReasonableLifecycle
import com.valletix.extension.isLockOrientation

/**
 * 朝向监听.
 */
class ScreenOrientationHelper(
    private val context: Context,
 ) : OrientationEventListener(context) {
    /**
     * The observer is created once and reused, so lifecycle hooks are added only on the first
     * enableListener call.
     */
    private var lifecycleObserver: DefaultLifecycleObserver? = null
    /**
     * A null value means no orientation is known yet, and the next valid reading is then always
     * reported as a change.
     */
    private var lastOrientation: ScreenOrientation? = null
    /**
     * This is a signed angle: ±90 after a vertical/horizontal switch, and it grows by 180 in the
     * same sign for jumps within the same axis.
     */
    private var lastOrientationAngle: Int = 0
    private var callBackListener: ScreenOrientationEventListener? = null
    /**
     * When true, readings are ignored while the context reports a locked orientation.
     */
    private var followSystemSetting: Boolean = true

    /**
     * enable listener.
     *
     * @param lifecycleOwner         生命周期持有者，销毁时断开监听
     * @param invisiblePause         处于不可见的状态下，断开监听，断开传感器
     * @param followSystem           锁定方向时是否跟随系统设置，默认沿用当前设置
     */
    fun enableListener(lifecycleOwner: LifecycleOwner, invisiblePause: Boolean, followSystem: Boolean = followSystemSetting) {
        // The saved followSystem value becomes the default for later calls that omit it.
        this.followSystemSetting = followSystem
        // Seeding from the app's current orientation makes the first sensor reading compare
        // against the real screen state.
        lastOrientation = AppUtil.currentScreenOrientation
        // enable() runs on every call, even when the observer already exists.
        enable()
        // Later calls skip this block, so the invisiblePause captured by the first call stays in
        // effect.
        if (lifecycleObserver == null) {
            lifecycleObserver = object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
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

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    // Destruction disables the sensor whatever invisiblePause was.
                    disable()
                }
            }
            // If no lifecycle is returned, no observer is attached, and the sensor stays on until
            // disable() is called elsewhere.
            lifecycleOwner.getReasonableLifecycle()?.addObserver(lifecycleObserver as LifecycleObserver)
        }
    }

    /**
     * 设置朝向回调.
     */
    fun setOrientationListener(callBackListener: ScreenOrientationEventListener) {
        this.callBackListener = callBackListener
    }

    /**
     * 重写[OrientationEventListener.onOrientationChanged]方法，
     * 用来监听朝向改变，其中回调的angle为朝向界限.
     */
    override fun onOrientationChanged(orientation: Int) {
        // diff stays 0 for unknown and gap readings, which keep the previous orientation.
        var diff = 0
        val curOrientation: ScreenOrientation?
        if (orientation == ORIENTATION_UNKNOWN) {
            curOrientation = lastOrientation
        } else {
            // Readings above 340 or below 20 count as upright, so the band wraps across 0.
            if (orientation > ANGLE_360 - DIFF_ANGLE || orientation < DIFF_ANGLE) {
                curOrientation = ScreenOrientation.VERTICAL_0
                // The diff is -90 only when coming from 270, and 90 otherwise.
                diff = if (lastOrientation != ScreenOrientation.HORIZONTAL_270) {
                    ANGLE_90
                } else {
                    -ANGLE_90
                }
            } else if (orientation > ANGLE_90 - DIFF_ANGLE && orientation < ANGLE_90 + DIFF_ANGLE) {
                curOrientation = ScreenOrientation.HORIZONTAL_90
                // The diff is -90 only when coming from 0, and 90 otherwise.
                diff = if (lastOrientation != ScreenOrientation.VERTICAL_0) {
                    ANGLE_90
                } else {
                    -ANGLE_90
                }
            } else if (orientation > ANGLE_180 - DIFF_ANGLE && orientation < ANGLE_180 + DIFF_ANGLE) {
                curOrientation = ScreenOrientation.VERTICAL_180
                // The diff is 90 only when coming from 270, and -90 otherwise.
                diff = if (lastOrientation == ScreenOrientation.HORIZONTAL_270) {
                    ANGLE_90
                } else {
                    -ANGLE_90
                }
            } else if (orientation > ANGLE_270 - DIFF_ANGLE && orientation < ANGLE_270 + DIFF_ANGLE) {
                curOrientation = ScreenOrientation.HORIZONTAL_270
                // The diff is 90 only when coming from 0, and -90 otherwise.
                diff = if (lastOrientation == ScreenOrientation.VERTICAL_0) {
                    ANGLE_90
                } else {
                    -ANGLE_90
                }
            } else {
                // unknow
                curOrientation = lastOrientation
            }
        }

        // This happens when nothing is known yet and the reading is unknown or falls in a gap,
        // such as 45.
        if (curOrientation == null) {
            return
        }
        // 当锁定方向的时候，如果跟随系统，那么sensor不处理
        if (context.isLockOrientation() && followSystemSetting) {
            // Returning before lastOrientation is updated means that after unlocking, changes are
            // measured from the pre-lock orientation.
            return
        }
        // Enum constants are singletons, so identity comparison matches equality here.
        if (curOrientation !== lastOrientation) {
            // A switch between vertical and horizontal resets the angle to diff and fires both
            // callbacks. For example, going from 0 to 90 reports HORIZONTAL_90 and 90.
            if (lastOrientation == null || curOrientation.isVertical() != lastOrientation?.isVertical()) {
                lastOrientationAngle = diff
                callBackListener?.onOrientationChanged(curOrientation)
                callBackListener?.onOrientationAngleChanged(lastOrientationAngle)
            } else {
                // A same-axis jump, such as 0 to 180, skips onOrientationChanged and extends the
                // angle: 90 becomes 270 and -90 becomes -270. A value of 0 goes to -180.
                lastOrientationAngle = if (lastOrientationAngle > 0) {
                    lastOrientationAngle + ANGLE_180
                } else {
                    lastOrientationAngle - ANGLE_180
                }
                callBackListener?.onOrientationAngleChanged(lastOrientationAngle)
            }
            // Fires for every accepted change with the plain 0/90/180/270 angle.
            callBackListener?.onAngleChanged(curOrientation.angle)
            lastOrientation = curOrientation
        }
    }

    companion object {
        private const val ANGLE_90 = 90
        private const val ANGLE_360 = 360
        private const val ANGLE_180 = 180
        private const val ANGLE_270 = 270
        /**
         * This is the half-width of each snapping band, so readings are accepted only strictly
         * within 20 of a right angle.
         */
        private const val DIFF_ANGLE = 20
        const val DEFAULT_HINT_TEXT = "亲爱的同学，设备转动会切换屏幕方向哦\n如果正在跟读，背诵等模式下屏幕切换后任务会被终止掉"
    }
}
