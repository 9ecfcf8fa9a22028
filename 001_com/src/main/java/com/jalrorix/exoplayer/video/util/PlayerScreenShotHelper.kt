/*
 * Takes a frame from the playing video, plays a shrink animation from it, and saves it to the
 * photo album. onScreenCut checks the permission, grabs the bitmap on the IO dispatcher, then on
 * the main thread adds a full-size overlay and animates it down to a quarter of its size. After
 * the animation it swaps in a framed quarter-size copy for three seconds, removes it, and saves
 * the bitmap. The controller's capture button is disabled from the animation start until the save.
 */
package com.jalrorix.exoplayer.video.util

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.hjq.shape.view.ShapeImageView
import com.valletix.extension.getDrawableRes
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.saveToAlbum
import com.valletix.extension.showToast
import com.valletix.player.databinding.PlayerLayoutFragmentBinding
import com.valletix.utils.PermissionUtil
import com.valletix.utils.SoundPoolUtils
import com.valletix.widget.R
import com.jalrorix.exoplayer.video.component.StandardMediaController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 视频播放器截屏
 */
class PlayerScreenShotHelper(val activity: FragmentActivity, val binding: PlayerLayoutFragmentBinding, val controller: StandardMediaController?) {

    /**
     * Holds the most recent full-size overlay view. It is assigned in showScreenShotLayout.
     */
    private var imgScreenShot: ShapeImageView? = null

    /**
     * 触发截图
     */
    fun onScreenCut() {
        checkPermission {
            // Runs in the activity's lifecycleScope, so capture, animation follow-up and the
            // three-second wait are cancelled with the activity.
            activity.lifecycleScope.launch {
                try {
                    val bitmap = getScreenBitmap()
                    // When doScreenShot yields no frame, only the failure toast is shown.
                    if (bitmap == null) {
                        curScreenFail()
                        return@launch
                    }
                    // Adding views and playing the capture sound happen on the main thread.
                    withContext(Dispatchers.Main) {
                        showScreenShotLayout(bitmap)
                        SoundPoolUtils.getInstance().playImmediatelyWithResource(R.raw.screen_capture)
                    }
                } catch (e: Exception) {
                    // Any exception from capture or display ends in the same failure toast.
                    e.printStackTrace()
                    curScreenFail()
                }
            }
        }
    }

    /**
     * 检查权限以及授权
     */
    private fun checkPermission(callback: () -> Unit) {
        // On Q and above the callback runs at once. Below Q it runs only if storage write
        // permission is granted, and a denial does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.invoke()
        } else {
            PermissionUtil.requestPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                if (it) {
                    callback.invoke()
                }
            }
        }
    }

    /**
     * 截图失败
     */
    private fun curScreenFail() {
        "截图失败,请稍后重试".showToast()
    }

    private suspend fun getScreenBitmap(): Bitmap? {
        return withContext(Dispatchers.IO) {
            // doScreenShot runs on the IO dispatcher and may return null.
            val result = binding.player.doScreenShot()
            result
        }
    }

    /**
     * 展示截屏部分界面
     */
    private fun showScreenShotLayout(bitmap: Bitmap) {
        val shareImageView = ShapeImageView(activity)
        shareImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addScreenShotLayout(shareImageView, bitmap)
        imgScreenShot = shareImageView
        shareImageView.setImageBitmap(bitmap)
        // With the pivot 60px in from the left and bottom edges, a 1080x1920 frame shrinks toward
        // the lower-left corner to about 270x480.
        shareImageView.pivotX = 60f
        shareImageView.pivotY = bitmap!!.height.toFloat() - 60f
        val animator = shareImageView.animate().scaleX(0.25f).scaleY(0.25f)
                .setDuration(400)
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // showScreenView suspends on a delay, so it needs a coroutine.
                activity.lifecycleScope.launch {
                    showScreenView(bitmap, shareImageView, activity)
                }
            }
        })
        // The button is re-enabled only at the end of showScreenView. If the coroutine is
        // cancelled first, it stays disabled.
        controller?.iv_screen_capture?.isEnabled = false
        animator.start()
    }

    /**
     * 展示截图的缩小之后的布局
     */
    private suspend fun showScreenView(bitmap: Bitmap, videoView: ImageView, context: Context) {
        val location = IntArray(2)
        // The position must be read before removeView detaches the view from the window.
        videoView.getLocationInWindow(location)
        binding.root.removeView(videoView)
        val screenView = ImageView(context)
        screenView.scaleType = ImageView.ScaleType.FIT_XY
        screenView.setImageBitmap(videoView.drawable.toBitmap())
        binding.root.addView(screenView)
        // The cast holds only while binding.root is a FrameLayout.
        val params = screenView.layoutParams as FrameLayout.LayoutParams
        // Scaling does not change the layout width, so dividing by 4 matches the 0.25 scale: 1080
        // becomes 270.
        params.width = videoView.width / 4
        params.height = videoView.height / 4
        params.marginStart = location[0]
        params.topMargin = location[1]
        screenView.layoutParams = params
        val padding = getPxWithDp(context, R.dimen.dp_3)
        screenView.setPadding(padding, padding, padding, padding)
        screenView.background = context.getDrawableRes(R.drawable.player_capture_bg)
        //将布局展示3秒钟
        delay(3000)
        binding.root.removeView(screenView)

        //保存到相册
        val fileName = "video_screen_capture_" + System.currentTimeMillis() + ".jpg"
        // This runs after the overlay is removed, as a JPEG at quality 100 with a
        // millisecond-timestamp name.
        bitmap.saveToAlbum(activity, fileName, null, 100)
        controller?.iv_screen_capture?.isEnabled = true

    }


    /**
     * 添加截屏布局
     * @param imageView 外层imageView
     * @param bitmap 图片数据
     */
    private fun addScreenShotLayout(imageView: View, bitmap: Bitmap) {
        // The overlay is centred and sized to the bitmap's pixel dimensions, not to the player
        // view.
        binding.root.addView(imageView)
        val params = imageView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        params.height = bitmap.height
        params.width = bitmap.width
        imageView.layoutParams = params
    }


}
