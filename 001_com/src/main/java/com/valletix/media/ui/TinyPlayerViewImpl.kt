/*
 * Adapts a TinyPlayerView to the IPlayerView interface by forwarding calls to the injected view,
 * its playerControl, its viewModel, or the title and control delegates found in its delegate map.
 * Until injectPlayerView is called, every setter does nothing and every query returns null, false
 * or 0f. Several options have empty bodies and have no effect. getBitmap suspends until a frame
 * has been read from the video surface view.
 */
package com.valletix.media.ui

import android.graphics.Bitmap
import android.os.Build
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.valletix.media.delagate.TitleViewDelegate
import com.valletix.media.delagate.control.ControlViewDelegate
import com.valletix.media.factory.ViewDelegateFactory
import com.valletix.media.player.IPlayerView
import kotlinx.coroutines.suspendCancellableCoroutine

internal class TinyPlayerViewImpl : IPlayerView {

    private var tinyPlayerView: TinyPlayerView? = null;

    /**
     * Finds the delegate by mapping the class's simple name through
     * ViewDelegateFactory.clazzMapping to the key used in viewDelegateMap. A missing mapping, a
     * missing entry or an entry of another type gives null.
     */
    private fun titleDelegate(): TitleViewDelegate? {
        return tinyPlayerView?.let {
            it.viewDelegateMap[ViewDelegateFactory.clazzMapping[TitleViewDelegate::class.java.simpleName]]
        } as? TitleViewDelegate;
    }

    private fun controlDelegate(): ControlViewDelegate? {
        return tinyPlayerView?.let {
            it.viewDelegateMap[ViewDelegateFactory.clazzMapping[ControlViewDelegate::class.java.simpleName]]
        } as? ControlViewDelegate;
    }

    override fun injectPlayerView(playerView: TinyPlayerView) {
        this.tinyPlayerView = playerView
    }

    override fun useController(useController: Boolean) {

    }

    override fun setControllerAutoShow(controllerAutoShow: Boolean) {

    }

    override fun setControllerHideOnTouch(controllerHideOnTouch: Boolean) {

    }

    override fun setTitle(title: String?) {
        // The title is stored on playerControl and also pushed to the title delegate, if one
        // exists, so both see the same value.
        tinyPlayerView?.playerControl?.videoTitle = title;
        titleDelegate()?.setTitle(title);
    }

    override fun setActualProgressData(key: String, useLocal: Boolean, actualProgress: List<List<Int>>) {
        controlDelegate()?.setActualProgressData(key, useLocal, actualProgress)
    }

    override fun showFullScreen(isShowFullScreen: Boolean) {

    }

    override fun showSpeed(isShowSpeed: Boolean) {

    }

    override fun showTitleView(isShowTitle: Boolean) {

    }

    override fun showBack(isSHowBack: Boolean) {
    }

    override fun setBackCallback(block: () -> Unit) {
        tinyPlayerView?.playerControl?.callback = block;
    }

    override fun enterFullScreen() {
        controlDelegate()?.enterFullScreen()
    }

    override fun exitFullScreen() {
        controlDelegate()?.exitFullScreen()
    }

    override fun isFullScreen(): Boolean {
        // Reads the state from the view model rather than from the control delegate. It is false
        // when no view is injected.
        return tinyPlayerView?.viewModel?.isFullScreen ?: false;
    }

    override fun getActualProgress(): String? {
        return controlDelegate()?.actualProgressDelegate?.getActualProgress()
    }

    override val actualPlayPercent: Float get() {
        // Falls back to 0f when there is no control delegate or no progress delegate.
        return controlDelegate()?.actualProgressDelegate?.getActualPlayPercent() ?: 0f
    }

    override fun addCustomView(customView: View) {
        tinyPlayerView?.videoCustomContainer?.let {
            // Removing the view first means that adding the same view again leaves a single copy,
            // placed last among the container's children.
            it.removeView(customView);
            it.addView(customView);
        }
    }

    override fun setResizeMode(resizeMode: Int) {
        tinyPlayerView?.contentFrame?.setResizeMode(resizeMode);
    }

    override fun showActualProgress(isShowActualProgress: Boolean) {
        tinyPlayerView?.playerControl?.showActualProgress = isShowActualProgress;
    }

    override fun setVideoSize(size: Long) {
        tinyPlayerView?.playerControl?.videoSize = size;
    }

    override fun showLock(isShowLock: Boolean) {

    }

    override fun autoRotate(isAutoRotate: Boolean) {

    }

    override fun enableGesture(isEnableGesture: Boolean) {

    }

    override fun releaseView() {
        // Full screen is left before the view is detached. The removal is posted to the view's
        // queue, so it runs after the current work on that thread.
        if (tinyPlayerView?.isFullScreen() == true) {
            tinyPlayerView?.exitFullScreen();
        }
        tinyPlayerView?.post {
            (tinyPlayerView?.parent as? ViewGroup)?.removeView(tinyPlayerView)
        }
    }

    override suspend fun getBitmap(): Bitmap? {
        // Resumes at once with null when no view is injected or it has no surface view.
        return suspendCancellableCoroutine { cancellableContinuation ->
            tinyPlayerView?.videoSurfaceView?.also { view ->
                // A SurfaceView's content can only be read back through PixelCopy
                if (Build.VERSION.SDK_INT >= 24 && view is SurfaceView) {
                    val bitmap =
                        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    // The result is delivered on the view's handler. When the copy fails, the
                    // coroutine is cancelled instead of resuming with null.
                    PixelCopy.request(
                        view, bitmap,
                        { copyResult: Int ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                cancellableContinuation.resume(bitmap) { _ -> }
                            } else {
                                cancellableContinuation.cancel()
                            }
                        },
                        view.handler
                    )
                } else {
                    // Below API 24, or for a TextureView, the frame is read through
                    // TextureView.bitmap. Any other kind of view gives null.
                    cancellableContinuation.resume((view as? TextureView)?.bitmap) { _ -> }
                }

            } ?: cancellableContinuation.resume(null) { _ -> }

        }

    }


}
