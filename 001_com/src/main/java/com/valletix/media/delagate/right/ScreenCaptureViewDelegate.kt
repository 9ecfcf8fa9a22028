/*
 * Adds a square capture button to the control container; a tap grabs the player's current frame,
 * plays a shutter sound, shrinks the frame toward its lower-left corner, shows it as a framed
 * thumbnail and then saves it to the album. The status collector keeps showStatus current, so the
 * button, hidden during a capture, returns only if the controls are still shown in fullscreen.
 * Storage permission is requested only below Android Q.
 */
package com.valletix.media.delagate.right

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.view.ViewGroup
import android.content.Context
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import com.valletix.extension.getDrawableRes
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.saveToAlbum
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.event.PlayerStatus
import com.valletix.media.ui.PlayerViewModel
import com.valletix.media.ui.TinyPlayerView
import com.valletix.media.util.awaitEnd
import com.valletix.utils.PermissionUtil
import com.valletix.utils.SoundPoolUtils
import com.valletix.widget.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScreenCaptureViewDelegate(
    private val playerView: TinyPlayerView,
    private val videoContainer: ViewGroup,
    private val container: ViewGroup,
    private val viewModel: PlayerViewModel,
) :
    BaseViewDelegate() {

    private lateinit var screenCaptureView: ImageView
    /**
     * Holds the latest value from statusFlow and starts as HIDE until the first emission.
     */
    private var showStatus: PlayerStatus = PlayerStatus.HIDE

    override fun onBind() {
        val context = container.context

        screenCaptureView = ImageView(context)
        screenCaptureView.setImageResource(com.valletix.meida.R.drawable.tiny_player_ic_screen_capture)

        container.addView(screenCaptureView)

        val px = getPxWithDp(context!!, R.dimen.dp_44)
        // The cast needs container to create LinearLayout.LayoutParams when the view is added, so
        // container must be a LinearLayout; width and height both become dp_44 in pixels.
        screenCaptureView.layoutParams =
            (screenCaptureView.layoutParams as LinearLayout.LayoutParams).also {
                it.height = px
                it.width = px
            }
        screenCaptureView.setOnClickListener {
            checkPermission {
                launch {
                    // A null bitmap ends the tap with no capture, animation or sound.
                    playerView.getBitmap()?.let { bitmap ->
                        screenCapture(bitmap)
                        SoundPoolUtils.getInstance()
                            .playImmediatelyWithResource(R.raw.screen_capture)
                    }
                }
            }
        }

        launch {
            viewModel.statusFlow.collect {
                showStatus = it
                if (it == PlayerStatus.SHOW && viewModel.isFullScreen) {
                    screenCaptureView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * On Q and later the callback runs at once. Older versions ask for WRITE_EXTERNAL_STORAGE
     * through videoContainer's context, which must be a FragmentActivity, and a denial drops the
     * capture without notice.
     */
    private fun checkPermission(callback: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback()
        } else {
            PermissionUtil.requestPermission(
                videoContainer.context as FragmentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) {
                if (it) {
                    callback()
                }
            }
        }
    }

    private fun screenCapture(bitmap: Bitmap) {
        val context = videoContainer.context
        val videoView = ImageView(context)
        videoView.scaleType = ImageView.ScaleType.CENTER_CROP
        videoContainer.addView(videoView)
        videoView.layoutParams = (videoView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
            height = bitmap.height
            width = bitmap.width
        }
        videoView.setImageBitmap(bitmap)
        // The pivot is 60 px in from the left and bottom edges. For example, a 1920x1080 frame
        // shrinks toward (60, 1020) and ends drawn at 480x270.
        videoView.pivotX = 60f
        videoView.pivotY = bitmap.height - 60f

        launch {
            val animator = videoView.animate().scaleX(0.25f).scaleY(0.25f).setDuration(400)
            // Hidden while the capture animation runs
            screenCaptureView.visibility = View.GONE

            animator.start()
            animator.awaitEnd()

            // showScreenView suspends through its three-second thumbnail, so the save and the
            // button's return happen only after that.
            showScreenView(videoView, context!!)
            val fileName = "video_screen_capture_" + System.currentTimeMillis() + ".jpg"
            bitmap.saveToAlbum(context!!, fileName, null, 100)

            // The button comes back only if the controls are still shown in fullscreen. showStatus
            // may have changed during the animation and the save.
            if (showStatus == PlayerStatus.SHOW && viewModel.isFullScreen) {
                screenCaptureView.visibility = View.VISIBLE
            }
        }
    }

    private suspend fun showScreenView(videoView: ImageView, context: Context) {
        val location = IntArray(2)
        videoView.getLocationInWindow(location)
        // The animated frame is removed and replaced by a static thumbnail at the window position
        // read just before.
        videoContainer.removeView(videoView)

        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.setImageBitmap(videoView.drawable.toBitmap())
        videoContainer.addView(imageView)

        imageView.layoutParams =
            (imageView.layoutParams as FrameLayout.LayoutParams).also {
                // A quarter of the unscaled size matches the 0.25 end scale of the animation, so
                // the thumbnail keeps the size of the shrunken frame.
                it.width = videoView.width / 4
                it.height = videoView.height / 4
                it.marginStart = location[0]
                it.topMargin = location[1]
            }
        val padding = getPxWithDp(context, R.dimen.dp_3)
        imageView.setPadding(padding, padding, padding, padding)
        imageView.background = context.getDrawableRes(R.drawable.player_capture_bg)

        delay(3000)
        // The thumbnail is removed after the three-second delay, and only then does the caller
        // continue.
        videoContainer.removeView(imageView)
    }

    override fun onUnbind() {
        container.removeView(screenCaptureView)
    }
}
