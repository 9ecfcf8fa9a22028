/*
 * Adds a screen-capture button to the player's control row. On tap it grabs the player's current
 * frame, shrinks it toward its lower-left corner, shows a small framed thumbnail for three seconds
 * and then saves the frame to the album. onBind builds the button and collects the view model's
 * status flow, keeping the latest value in showStatus so the capture coroutine can later decide
 * whether to show the button again. Storage permission is requested only below Android Q, and the
 * capture steps run in coroutines started with launch.
 */
package com.valletix.mediakit.delagate.right

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import com.valletix.mediakit.R
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.event.PlayerStatus
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.ui.TinyPlayerView
import com.valletix.mediakit.util.awaitEnd
import com.valletix.utilkit.extension.getDrawableRes
import com.valletix.utilkit.extension.getPxWithDp
import com.valletix.utilkit.extension.saveToAlbum
import com.valletix.utilkit.sound.SoundPoolUtils
import com.valletix.utilkit.utils.PermissionUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScreenCaptureViewDelegate(
    private val playerView: TinyPlayerView,
    private val videoContainer: ViewGroup,
    private val container: ViewGroup,
    private val viewModel: PlayerViewModel
) : BaseViewDelegate() {

    private lateinit var screenCaptureView: ImageView

    private var showStatus: PlayerStatus = PlayerStatus.HIDE

    override fun onBind() {
        val context = container.context
        screenCaptureView = ImageView(context).apply {
            setImageResource(R.drawable.mediakit_tiny_player_ic_screen_capture)
        }
        container.addView(screenCaptureView)
        // The cast assumes container hands out LinearLayout.LayoutParams from addView; any other
        // parent type throws ClassCastException here.
        context.getPxWithDp(com.valletix.reskit.R.dimen.dp_44).let {
            screenCaptureView.layoutParams = (screenCaptureView.layoutParams as LinearLayout.LayoutParams).apply {
                height = it
                width = it
            }
        }
        screenCaptureView.setOnClickListener {
            checkPermission {
                launch {
                    // If the player returns no bitmap, nothing happens and no sound plays.
                    playerView.getBitmap()?.let { bitmap ->
                        screenCapture(bitmap)
                        SoundPoolUtils.getInstance().playImmediatelyWithResource(R.raw.screen_capture)
                    }
                }
            }
        }
        launch {
            viewModel.statusFlow.collect {
                showStatus = it
                // This collector only ever shows the button; hiding it is left to the capture
                // flow.
                if (it == PlayerStatus.SHOW && viewModel.isFullScreen()) {
                    screenCaptureView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * On Q and later the callback runs at once. Below Q it runs only if write access is granted,
     * so a denial makes the tap do nothing.
     */
    private fun checkPermission(callback: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.invoke()
        } else {
            PermissionUtil.requestPermission(
                videoContainer.context as FragmentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) {
                if (it) {
                    callback.invoke()
                }
            }
        }
    }

    private fun screenCapture(bitmap: Bitmap) {
        val context = videoContainer.context
        val videoView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        videoContainer.addView(videoView)
        // The frame starts at its full pixel size, centred in videoContainer.
        videoView.layoutParams = (videoView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
            height = bitmap.height
            width = bitmap.width
        }
        videoView.setImageBitmap(bitmap)
        // The pivot is 60px in from the left and 60px up from the bottom, so the 0.25 scale
        // shrinks the frame toward that corner. For a 1080x1920 bitmap the pivot is (60, 1860).
        videoView.pivotX = 60f
        videoView.pivotY = (bitmap.height - 60f)
        launch {
            videoView.animate()
                .scaleX(0.25f)
                .scaleY(0.25f)
                .setDuration(400)
                .apply {
                    // The button stays hidden through the animation, the 3s thumbnail and the
                    // save, and comes back only if the controls are still shown in full screen.
                    screenCaptureView.visibility = View.GONE
                    start()
                    // Suspends until the animation ends, so the thumbnail replaces the frame only
                    // after the shrink finishes.
                    awaitEnd()
                }
            showScreenView(videoView, context)
            val fileName = "video_screen_capture_${System.currentTimeMillis()}.jpg"
            bitmap.saveToAlbum(context, fileName, null, 100)
            // Uses the most recent collected status, since the controls may have hidden during the
            // roughly 3.4s capture.
            if (showStatus == PlayerStatus.SHOW && viewModel.isFullScreen()) {
                screenCaptureView.visibility = View.VISIBLE
            }
        }
    }

    private suspend fun showScreenView(videoView: ImageView, context: Context) {
        val location = IntArray(2) { 0 }
        // The position is read before removeView, while the view is still attached.
        videoView.getLocationInWindow(location)
        videoContainer.removeView(videoView)
        val imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageBitmap(videoView.drawable.toBitmap())
        }
        videoContainer.addView(imageView)
        imageView.layoutParams = (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            // Quarter size matches the 0.25 scale, so a 1080x1920 view gives a 270x480 thumbnail.
            width = (videoView.width / 4)
            height = (videoView.height / 4)
            marginStart = location[0]
            topMargin = location[1]
        }
        val padding: Int = context.getPxWithDp(com.valletix.reskit.R.dimen.dp_3)
        imageView.setPadding(padding, padding, padding, padding)
        imageView.background = context.getDrawableRes(R.drawable.mediakit_player_capture_bg)
        // Suspends the capture coroutine, so the album save starts only after the thumbnail is
        // removed.
        delay(3000)
        videoContainer.removeView(imageView)
    }

    override fun onUnbind() {
        // Removes only the button.
        container.removeView(screenCaptureView)
    }
}
