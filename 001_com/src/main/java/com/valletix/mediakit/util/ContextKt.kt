/*
 * Ties the video player's back handling and full-screen side insets to the host Activity.
 * updateInsets picks one padding at once from the requested orientation. addOrientationListener
 * picks it again each time the rotation listener reports a 90 or 270 degree angle. Both take their
 * two candidate sizes from getInsertsSize. Both skip the work on devices that are not all-screen,
 * on tablets and in vertical style. They cast the Context to Activity or AppCompatActivity, so
 * they need an Activity as receiver.
 */
package com.valletix.mediakit.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.valletix.mediakit.event.PlayerStyle
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.utilkit.extension.isLockOrientation
import com.valletix.utilkit.extension.isTablet
import com.valletix.utilkit.screen.ScreenOrientation
import com.valletix.utilkit.screen.ScreenOrientationEventListener
import com.valletix.utilkit.screen.ScreenOrientationHelper
import com.valletix.utilkit.utils.isAllScreenDevice

inline fun AttributeSet.parseAttrs(
    context: Context, attrs: IntArray, block: TypedArray.() -> Unit
) {
    // The TypedArray is recycled in finally, so it is returned even when block throws.
    val array = context.obtainStyledAttributes(this, attrs)
    try {
        block.invoke(array)
    } finally {
        array.recycle()
    }
}

fun LifecycleOwner.tagName(): String {
    // Returns the fully qualified class name of the owner.
    return javaClass.name
}

/**
 * 处理返回
 */
fun Context.videoBack(viewModel: PlayerViewModel) {
    // The safe cast gives null for a non-AppCompat context, so the back-dispatcher fallbacks then
    // do nothing.
    val appCompatActivity = this as? AppCompatActivity?
    if (appCompatActivity != null && appCompatActivity.isFinishing) return
    // In full screen, back exits full screen unless alwaysFullScreen is set. In that case, and
    // when not in full screen, the player callback runs if present; otherwise the Activity's back
    // dispatcher runs.
    if (viewModel.isFullScreen()) {
        if (viewModel.playerControl.alwaysFullScreen) {  //是否始终让播放器全屏
            viewModel.playerControl.callback?.invoke() ?: run {
                appCompatActivity?.onBackPressedDispatcher?.onBackPressed()
            }
        } else {
            viewModel.exitFullScreen()
        }
    } else {
        viewModel.playerControl.callback?.invoke() ?: run {
            appCompatActivity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}

/**
 * 监听屏幕旋转
 */
fun Context.screenOrientationListener(callback: (Int) -> Unit) {
    ScreenOrientationHelper(this).apply {
        // Casts the receiver, so a Context that is not an AppCompatActivity throws
        // ClassCastException here.
        enableListener(this@screenOrientationListener as AppCompatActivity, false, true)
    }.setOrientationListener(object : ScreenOrientationEventListener {
        override fun onOrientationAngleChanged(angle: Int) {
            super.onOrientationAngleChanged(angle)
        }

        override fun onOrientationChanged(screenOrientation: ScreenOrientation) {
            super.onOrientationChanged(screenOrientation)
        }

        // Only raw angle changes reach the callback; the other two overrides just defer to the
        // default behaviour.
        override fun onAngleChanged(angle: Int) {
            super.onAngleChanged(angle)
            callback.invoke(angle)
        }
    })
}

@SuppressLint("SourceLockedOrientationActivity")
/**
 * 非全面屏或是平板排除
 */
private fun Context.isIgnoreInsets() = !isAllScreenDevice() || isTablet()

/**是否是竖屏*/
fun isVerticalStyle(viewModel: PlayerViewModel) =
    viewModel.playerControl.playerStyle == PlayerStyle.PlayerStyleVertical

/** 是否锁定屏幕方向 */
fun isLockOrientation(context: Context, viewModel: PlayerViewModel) = viewModel.isLock || context.isLockOrientation()

/**不更新间距*/
fun Context.isNotUpdateInsets(viewModel: PlayerViewModel) = isIgnoreInsets() || !viewModel.isFullScreen() || isVerticalStyle(viewModel)

/**不监听屏幕旋转*/
fun Context.isNotListenerOrientation(viewModel: PlayerViewModel) = isIgnoreInsets() || isVerticalStyle(viewModel)

/** 刘海屏间距计算*/
private fun Context.getInsertsSize(initSize: Int, isLeftPosition: Boolean): Pair<Int, Int> {
    val statusBarSize = this.statusBarHeight
    val navigationBarSize = if (this.hasNavigationBar) this.navigationBarHeight else 0

    // Example: status bar 80, navigation bar 120, initSize 16. With isLeftPosition true this gives
    // left 96 and right 136; false swaps them to 136 and 96. Without a navigation bar its part is
    // 0.
    val leftSize =if (isLeftPosition) statusBarSize + initSize else  navigationBarSize + initSize
    val rightSize =if (isLeftPosition) navigationBarSize + initSize else  statusBarSize + initSize
    return Pair(leftSize, rightSize)
}

/**
 * 初始化间距
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@SuppressLint("SourceLockedOrientationActivity")
fun Context.updateInsets(
    initSize: Int, isLeftPosition: Boolean, viewModel: PlayerViewModel, callback: (Int) -> Unit
) {
    if (isNotUpdateInsets(viewModel)) {
        callback(initSize)
        return
    }
    val (leftSize, rightSize) = getInsertsSize(initSize, isLeftPosition)
    // Reverse landscape takes the right size; every other requested orientation, including normal
    // landscape, takes the left size.
    if ((this as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
        callback(rightSize)
    } else {
        callback(leftSize)
    }
}

/**
 * 监听屏幕旋转并更新间距
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Context.addOrientationListener(
    initSize: Int, isLeftPosition: Boolean, viewModel: PlayerViewModel, callback: (Int) -> Unit
) {
    if (isNotListenerOrientation(viewModel)) return
    // The sizes are computed once at registration, so the listener keeps using these bar heights
    // afterwards.
    val (leftSize, rightSize) = getInsertsSize(initSize, isLeftPosition)
    screenOrientationListener { angle ->
        if (viewModel.isFullScreen() && !isLockOrientation(this, viewModel)) {
            when (angle) {
                90 -> callback(rightSize)
                270 -> callback(leftSize)
            }
        }
    }
}
