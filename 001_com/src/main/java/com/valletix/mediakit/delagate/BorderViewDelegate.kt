/*
 * Overlays a border image on the player container and shows it only in full screen. Each time the
 * video size changes, the image is rescaled to follow the on-screen video. onBind creates and adds
 * the view, registers the size listener and collects the full-screen flow. onUnbind removes the
 * view, so onBind must run first because borderImage is lateinit.
 */
package com.valletix.mediakit.delagate

import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import com.valletix.mediakit.R
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.utilkit.image.load
import com.valletix.utilkit.utils.getScreenHeight
import com.valletix.utilkit.utils.getScreenWidth
import kotlinx.coroutines.launch

class BorderViewDelegate(private val container: ViewGroup,
                         private val tinyPlayer: TinyPlayer,
                         private val viewModel: PlayerViewModel
) : BaseViewDelegate() {
    private val context = container.context
    private lateinit var borderImage: ImageView

   override fun onBind() {
        borderImage = ImageView(container.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        borderImage.load(R.drawable.mediakit_player_ic_video_border)
        borderImage.isVisible = false
        container.addView(borderImage)

        tinyPlayer.listener {
            onVideoSizeChanged {
                setVideoBg(it.width, it.height)
            }
        }

        launch {
            viewModel.fullScreenFlow.collect { fullScreen ->
                borderImage.isVisible = fullScreen
            }
        }
    }

    private fun setVideoBg(videoWidth: Int, videoHeight: Int) {
        // Zero or negative sizes leave the previous scale in place.
        if (videoWidth <= 0 || videoHeight <= 0)
            return

        // 1. 获取屏幕实际宽高
        val screenWidth = getScreenWidth(context)
        val screenHeight = getScreenHeight(context)

        // 2. 获取原视频宽高比
        val widthRate = screenWidth / videoWidth.toFloat()
        val heightRate = screenHeight / videoHeight.toFloat()

        // Equal ratios (video fills the screen) take the else branch, which opens the border to the
        // whole screen, so no border shows.
        //拉伸倍率(使用相对固定的边框实现)
        val maskWidth = screenWidth * 0.7411111F
        val maskHeight = screenHeight * 0.61576355F

        // Example: a 1080x2400 screen and a 1920x1080 video give widthRate 0.5625 and heightRate
        // about 2.22, so this branch runs. The shown video height is 1080 × 0.5625 = 607.5, so
        // scaleY = 607.5 / (2400 × 0.61576) ≈ 0.41, and scaleX = 1 / 0.7411 ≈ 1.35.
        if (widthRate < heightRate ) {
            //切图 竖向满屏，横向两边出屏（上下拉伸，左右等比拉伸）
            val newWidth = videoHeight * widthRate
            borderImage.scaleX = screenWidth / maskWidth
            borderImage.scaleY = newWidth / maskHeight
        } else {
            //切图 横向满屏，竖向两边出屏（左右拉伸，上下等比拉伸）
            val newHeight = videoWidth * heightRate
            // newHeight is the shown video width, videoWidth scaled by heightRate, set against the
            // fixed mask width.
            borderImage.scaleX = newHeight  / maskWidth
            borderImage.scaleY = screenHeight / maskHeight
        }
    }

    override fun onUnbind() {
        container.removeView(borderImage)
    }

}
