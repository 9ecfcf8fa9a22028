/*
 * Player helpers for attribute parsing, back handling and edge padding in full screen, all driven
 * by PlayerViewModel flags. Back presses either leave full screen or go to a custom callback or
 * the activity's back dispatcher. Padding adds status or navigation bar height to a base size.
 * updateInsets applies it once for the current orientation, and addOrientationListener reapplies
 * it on each landscape angle event. Both padding paths cast the context to an activity, so they
 * need an activity context.
 */
package com.valletix.media.util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.valletix.extension.isLockOrientation as isActivityLockOrientation
import com.valletix.extension.isTablet
import com.valletix.media.event.PlayerStyle
import com.valletix.media.ui.PlayerViewModel
import com.valletix.utils.isAllScreenDevice
import com.valletix.utils.ScreenOrientationEventListener
import com.valletix.utils.ScreenOrientationHelper

fun AttributeSet.parseAttrs(
    context: Context,
    attrs: IntArray,
    block: TypedArray.() -> Unit
) {
    val typedArr = context.obtainStyledAttributes(this, attrs)
    try {
        typedArr.block()
    } finally {
        // Recycling in finally returns the TypedArray even when the block throws.
        typedArr.recycle()
    }
}

/**
 * Uses the runtime class, so each subclass gets its own fully qualified name.
 */
fun LifecycleOwner.tagName(): String = this::class.java.name

internal fun Context.videoBack(viewModel: PlayerViewModel) {
    val activity = (this as? AppCompatActivity)
    val flag = activity?.isFinishing == true
    // A finishing activity ignores back; a non-activity context leaves activity null, so only a
    // set callback can act.
    if (flag) return
    // In full screen, back leaves full screen unless the player is forced full screen. In that
    // case, or when not full screen, a null callback falls through to the activity's back
    // dispatcher.
    if (viewModel.isFullScreen) {
        if (viewModel.playerControl.alwaysFullScreen) {
            viewModel.playerControl.callback?.invoke()
                ?: activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            viewModel.exitFullScreen()
        }
    } else {
        viewModel.playerControl.callback?.invoke()
            ?: activity?.onBackPressedDispatcher?.onBackPressed()
    }
}

// 是否需要忽略插值（刘海屏）
private fun Context.isIgnoreInsets(): Boolean {
    return !isAllScreenDevice || isTablet()
}

// 是否是SimpleStyle
fun isSimpleStyle(viewModel: PlayerViewModel): Boolean {
    return viewModel.playerControl.playerStyle == PlayerStyle.PlayerStyleSimple
}

// 应该关闭旋转
fun isLockOrientation(context: Context, viewModel: PlayerViewModel): Boolean {
    return viewModel.isLock || context.isActivityLockOrientation()
}

// 是否不需要更新边距
fun Context.isNotUpdateInsets(viewModel: PlayerViewModel): Boolean {
    // Insets are skipped on non-all-screen devices, tablets, outside full screen or in simple
    // style.
    return isIgnoreInsets() || !viewModel.isFullScreen || isSimpleStyle(viewModel)
}

// 是否不能旋转
fun Context.isNotListenerOrientation(viewModel: PlayerViewModel): Boolean {
    // Full screen is not checked here; addOrientationListener checks it on every angle event.
    return isIgnoreInsets() || isSimpleStyle(viewModel)
}

/**
 * 获取插值
 * @param initSize Int
 * @param isLeftPosition Boolean 短边的view（例如TopBar、BottomBar）
 * @return Pair<Int, Int>
 */
private fun Context.getInsertsSize(
    initSize: Int,
    isLeftPosition: Boolean
): Pair<Int, Int> {
    val statusBarSize = statusBarHeight
    val navBarSize = if (hasNavigationBar) navigationBarHeight else 0
    // Example: initSize 10, status bar 24, navigation bar 48 (0 when absent). Left position gives
    // 34 and 58, otherwise 58 and 34.
    val sizeFirst = initSize + if (isLeftPosition) statusBarSize else navBarSize
    val sizeSecond = initSize + if (isLeftPosition) navBarSize else statusBarSize
    return sizeFirst to sizeSecond
}

// 通知边距处理, isLeftPos是短边位置的view
internal fun Context.updateInsets(
    initSize: Int,
    isLeftPosition: Boolean,
    viewModel: PlayerViewModel,
    callback: (Int) -> Unit
) {
    // 不需要更新边距
    if (isNotUpdateInsets(viewModel)) {
        callback(initSize)
        return
    }
    val (sizeFirst, sizeSecond) = getInsertsSize(initSize, isLeftPosition)
    // 为了兼容反向横屏，判断给哪个边距赋值
    if ((this as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
        callback(sizeSecond)
    } else {
        callback(sizeFirst)
    }
}

// 设置旋转监听，通知边距处理, isLeftPos是短边位置的view
internal fun Context.addOrientationListener(
    initSize: Int,
    isLeftPosition: Boolean,
    viewModel: PlayerViewModel,
    callback: (Int) -> Unit
) {
    // 不能旋转
    if (isNotListenerOrientation(viewModel)) return
    // Sizes are fixed at registration; later bar height changes do not reach the callback.
    val (sizeFirst, sizeSecond) = getInsertsSize(initSize, isLeftPosition)
    screenOrientationListener {
        // Checked per event, so angles arriving outside full screen or while locked are ignored.
        if (viewModel.isFullScreen && !isLockOrientation(this, viewModel)) {
            // Only 90 and 270 update padding; every other angle leaves the last value in place.
            when (it) {
                90 -> callback(sizeSecond)
                270 -> callback(sizeFirst)
            }
        }
    }
}

internal fun Context.screenOrientationListener(callback: (Int) -> Unit) {
    // Each call builds a new helper; it is not kept here, so nothing in this function disables it.
    val helper = ScreenOrientationHelper(this)
    helper.enableListener((this as AppCompatActivity), false, true)
    helper.setOrientationListener(object : ScreenOrientationEventListener {
        override fun onAngleChanged(angle: Int) {
            super.onAngleChanged(angle)
            callback.invoke(angle)
        }
    })
}
