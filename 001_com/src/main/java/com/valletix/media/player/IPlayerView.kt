/*
 * Describes the view side of the player: a TinyPlayerView is injected, then controller, title,
 * lock, speed, back, gesture, rotation and resize options are toggled, with full-screen control,
 * progress data and a snapshot bitmap exposed.
 */
package com.valletix.media.player

import android.graphics.Bitmap
import android.view.View
import androidx.media3.common.util.UnstableApi
import com.valletix.media.ui.TinyPlayerView

@UnstableApi
interface IPlayerView {

    fun setVideoSize(size: Long)

    fun injectPlayerView(playerView: TinyPlayerView)

    fun setControllerHideOnTouch(controllerHideOnTouch: Boolean)


    fun useController(useController: Boolean)
    fun showTitleView(isShowTitle: Boolean)

    fun showFullScreen(isShowFullScreen: Boolean)
    fun showLock(isShowLock: Boolean)

    fun showSpeed(isShowSpeed: Boolean)
    fun showBack(isSHowBack: Boolean)

    fun setControllerAutoShow(controllerAutoShow: Boolean)

    fun enableGesture(isEnableGesture: Boolean)

    fun autoRotate(isAutoRotate: Boolean)

    fun setResizeMode(resizeMode: Int)

    fun showActualProgress(isShowActualProgress: Boolean)

    /**
     * When actualProgress is omitted, each call gets a fresh empty mutable list, because the
     * default expression is evaluated on every call.
     */
    fun setActualProgressData(
        key: String,
        useLocal: Boolean,
        actualProgress: List<List<Int>> = mutableListOf()
    )

    fun getActualProgress(): String?

    val actualPlayPercent: Float

    fun addCustomView(customView: View)

    fun setTitle(title: String?)

    fun isFullScreen(): Boolean

    fun enterFullScreen()

    fun exitFullScreen()

    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun getBitmap(): Bitmap?

    fun setBackCallback(block: () -> Unit)

    fun releaseView()
}
