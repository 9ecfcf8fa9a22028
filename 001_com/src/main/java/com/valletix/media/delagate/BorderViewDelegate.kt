/*
 * Overlays a decorative border image on the player container and shows it only while the view
 * model reports full screen. Whenever the player reports a new video size, the image is rescaled
 * so that its opening surrounds the video as fitted on the screen. The image view is created and
 * added on bind and removed on unbind.
 */
package com.valletix.media.delagate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valletix.image.load
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.media.ui.PlayerViewModel
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.widget.R
import kotlinx.coroutines.launch

class BorderViewDelegate(
    private val container: ViewGroup,
    private val tinyPlayer: TinyPlayer,
    private val viewModel: PlayerViewModel
) : BaseViewDelegate() {
    private val context: Context = container.context
    private lateinit var borderImage: ImageView
    override fun onBind() {
        borderImage = ImageView(container.context)
        borderImage.scaleType = ImageView.ScaleType.CENTER_CROP
        borderImage.load(R.drawable.player_ic_video_border)
        borderImage.visibility = View.GONE
        container.addView(borderImage)

        // Scaling follows size changes, not visibility, so the border is already sized when full
        // screen turns it visible.
        tinyPlayer.listener {
            onVideoSizeChanged {
                setVideoBg(it.width, it.height)
            }
        }

        launch {
            viewModel.fullScreenFlow.collect { fullScreen ->
                borderImage.visibility = if (fullScreen) View.VISIBLE else View.GONE
            }
        }

    }

    private fun setVideoBg(videoWidth: Int, videoHeight: Int) {
        // Zero or negative sizes are skipped, leaving the previous scale in place.
        if (videoWidth > 0 && videoHeight > 0) {
            val screenWidth = context.getScreenWidth()
            val screenHeight = context.getScreenHeight()
            // The smaller of the two ratios is the factor that fits the whole video on screen.
            val widthRatio = screenWidth / videoWidth.toFloat()
            val heightRatio = screenHeight / videoHeight.toFloat()
            // When the ratios are equal, the video fills the screen and the opening matches it.
            if (widthRatio == heightRatio) {
                // With equal ratios the fitted video spans the full screen, so screen size divided
                // by opening size reduces to these reciprocals.
                borderImage.scaleX = 1f / 0.7411111f
                borderImage.scaleY = 1f / 0.61576355f
                return
            }
            // Size of the video opening in the border artwork, relative to the screen
            val cw = screenWidth * 0.7411111f
            val ch = screenHeight * 0.61576355f
            // Width-limited case. For a 1000x2000 screen and a 500x500 video, the ratios are 2 and
            // 4, and the video is shown at 1000x1000. That gives scaleX 1000/741.11 and scaleY
            // 1000/1231.53.
            if (widthRatio < heightRatio) {
                val scaledVideoHeight = videoHeight * widthRatio
                borderImage.scaleX = screenWidth / cw
                borderImage.scaleY = scaledVideoHeight / ch
            } else {
                // Height-limited case: the video fills the screen height and its scaled width sets
                // the horizontal stretch.
                val scaledVideoWidth = videoWidth * heightRatio
                borderImage.scaleX = scaledVideoWidth / cw
                borderImage.scaleY = screenHeight / ch
            }
        }
    }

    override fun onUnbind() {
        container.removeView(borderImage)
    }
}
