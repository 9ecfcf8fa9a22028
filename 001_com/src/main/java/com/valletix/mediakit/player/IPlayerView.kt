/*
 * Declares the view side of the media kit player. It covers progress data stored and read back by
 * key, a played percentage, and frame capture as a Bitmap through a suspend call that may yield
 * null. Styled attributes are parsed into a TinyPlayerView. Other members toggle the controller,
 * gestures, title, speed, lock, back and full-screen controls. Resizing uses
 * AspectRatioFrameLayout.ResizeMode, and extra overlays are added as plain Views.
 */
package com.valletix.mediakit.player

import android.content.res.TypedArray
import android.graphics.Bitmap
import android.view.View
import com.valletix.mediakit.ui.TinyPlayerView
import com.valletix.mediakit.widget.AspectRatioFrameLayout

interface IPlayerView {
    /**
     * Sets the actual progress ranges stored under [key].
     */
    fun setActualProgressData(key: String, actualProgress: List<List<Int>> = ArrayList())

    /**
     * Returns the current actual progress.
     */
    fun getActualProgress(): String?

    suspend fun getBitmap(): Bitmap?

    fun getActualPlayPercent(): Float

    /**
     * This is a member extension, so it can be called only where an IPlayerView is in scope as the
     * dispatch receiver, such as inside an implementation.
     */
    fun TypedArray.parseAttrs(playerView: TinyPlayerView)

    fun setVideoSize(size: Long)

    fun autoRotate(isAutoRotate: Boolean)

    fun setControllerHideOnTouch(controllerHideOnTouch: Boolean)

    fun setBackCallback(block: () -> Unit)

    fun showFullScreen(isShowFullScreen: Boolean)

    fun showBack(isSHowBack: Boolean)

    fun showLock(isShowLock: Boolean)

    fun setTitle(title: String)

    fun setControllerAutoShow(controllerAutoShow: Boolean)

    fun setResizeMode(resizeMode: AspectRatioFrameLayout.ResizeMode)

    fun useController(useController: Boolean)

    fun addCustomView(customView: View)

    fun enableGesture(isEnableGesture: Boolean)

    fun showSpeed(isShowSpeed: Boolean)

    fun showTitleView(isShowTitle: Boolean)

    fun enterFullScreen()

    fun exitFullScreen()

    fun isFullScreen(): Boolean

}
