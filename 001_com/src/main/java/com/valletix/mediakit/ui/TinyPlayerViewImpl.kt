/*
 * Implements the IPlayerView operations for a TinyPlayerView by forwarding them to the view's
 * playerControl, viewModel, custom container and the title and control delegates kept in its
 * viewDelegateMap. The view reference is set only in parseAttrs, so that call must come before any
 * other member, or the lateinit access throws. Delegates are looked up again on every call, so a
 * missing delegate turns a call into a no-op or a default value. getBitmap turns PixelCopy's
 * callback into a suspend call.
 */
package com.valletix.mediakit.ui

import android.content.res.TypedArray
import android.graphics.Bitmap
import android.os.Build
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout

import com.valletix.mediakit.delagate.TitleViewDelegate
import com.valletix.mediakit.delagate.control.ControlViewDelegate
import com.valletix.mediakit.factory.ViewDelegateFactory
import com.valletix.mediakit.player.IPlayerView
import com.valletix.mediakit.widget.AspectRatioFrameLayout

import kotlinx.coroutines.suspendCancellableCoroutine

internal class TinyPlayerViewImpl : IPlayerView {




    private lateinit var tinyPlayerView: TinyPlayerView
    /**
     * Maps the delegate class's simple name through clazzMapping to its key; returns null when no
     * key or entry exists or the entry is of another type.
     */
    private fun titleDelegate(): TitleViewDelegate? {
        val titleDelegateKey: String? = ViewDelegateFactory.clazzMapping[TitleViewDelegate::class.java.simpleName]
        return tinyPlayerView.viewDelegateMap[titleDelegateKey] as? TitleViewDelegate
    }
    private fun controlDelegate(): ControlViewDelegate? {
        val controlDelegateKey: String? = ViewDelegateFactory.clazzMapping[ControlViewDelegate::class.java.simpleName]
        return tinyPlayerView.viewDelegateMap[controlDelegateKey] as? ControlViewDelegate
    }
    /**
     * Returns null when there is no video surface view, or when the view is neither a TextureView
     * nor a SurfaceView on API 24 or higher. A failed PixelCopy cancels the coroutine, so the
     * caller gets a CancellationException instead of null.
     */
    override suspend fun getBitmap(): Bitmap? {
        return suspendCancellableCoroutine { continuation ->
            tinyPlayerView.getVideoSurfaceView()?.let { surfaceView ->
                // A SurfaceView can only be captured through PixelCopy; a TextureView hands out its bitmap directly
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && surfaceView is SurfaceView) {
                    // The view must already be laid out, because createBitmap rejects a zero width
                    // or height.
                    val bitmap: Bitmap = Bitmap.createBitmap(
                        surfaceView.width,
                        surfaceView.height,
                        Bitmap.Config.ARGB_8888
                    )
                    // The result callback runs on the surface view's handler thread.
                    PixelCopy.request(
                        surfaceView, bitmap,
                        { copyResult: Int ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                continuation.resume(bitmap) {
                                }
                            } else {
                                continuation.cancel()
                            }
                        }, surfaceView.handler
                    )
                } else {
                    var bitmap: Bitmap? = null
                    if (surfaceView is TextureView) {
                        bitmap = surfaceView.bitmap
                    }
                    continuation.resume(bitmap) { }
                }
            } ?: continuation.resume(null) { }
        }
    }

    override fun getActualPlayPercent(): Float {
        // Falls back to 0f when either the control delegate or its actualProgressDelegate is
        // missing.
        return controlDelegate()?.actualProgressDelegate?.getActualPlayPercent() ?: 0f
    }
    override fun getActualProgress(): String? {
        return controlDelegate()?.actualProgressDelegate?.getActualProgress()
    }
    override fun TypedArray.`parseAttrs`(playerView: TinyPlayerView) {
        // The only assignment of tinyPlayerView.
        this@TinyPlayerViewImpl.tinyPlayerView = playerView
    }
    override fun setTitle(title: String) {
        // The title is kept in playerControl too, so it is still stored when no title delegate
        // exists.
        tinyPlayerView.playerControl.videoTitle = title
        titleDelegate()?.setTitle(title)
    }
    override fun setBackCallback(block: () -> Unit) {
        tinyPlayerView.playerControl.callback = block
    }
    override fun setVideoSize(size: Long) {
        tinyPlayerView.playerControl.videoSize = size
    }
    override fun setActualProgressData(key: String, actualProgress: List<List<Int>>) {
        controlDelegate()?.setActualProgressData(key,actualProgress)
    }
    override fun enterFullScreen() {
        controlDelegate()?.enterFullScreen()
    }
    override fun exitFullScreen() {
        controlDelegate()?.exitFullScreen()
    }
    override fun isFullScreen(): Boolean {
       // Reports false while the viewModel is null.
       return tinyPlayerView.viewModel?.isFullScreen() ?: false
    }
    override fun addCustomView(customView: View) {
        val videoCustomContainer: FrameLayout = tinyPlayerView.getVideoCustomContainer()
        // Removing first lets a view that is already in this container be added again without the
        // already-has-a-parent error. It also moves the view to the top of the child order.
        videoCustomContainer.removeView(customView)
        videoCustomContainer.addView(customView)
    }



    override fun enableGesture(isEnableGesture: Boolean) {

    }
    override fun setControllerHideOnTouch(controllerHideOnTouch: Boolean) {

    }


    override fun setControllerAutoShow(controllerAutoShow: Boolean) {

    }

    override fun useController(useController: Boolean) {
    }

    override fun setResizeMode(resizeMode: AspectRatioFrameLayout.ResizeMode) {

    }
    override fun autoRotate(isAutoRotate: Boolean) {


    }



    override fun showFullScreen(isShowFullScreen: Boolean) {

    }

    override fun showSpeed(isShowSpeed: Boolean) {

    }
    override fun showLock(isShowLock: Boolean) {

    }
    override fun showBack(isSHowBack: Boolean) {

    }

    override fun showTitleView(isShowTitle: Boolean) {

    }


}
