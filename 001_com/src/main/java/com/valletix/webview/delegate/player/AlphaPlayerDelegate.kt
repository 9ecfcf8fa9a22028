/*
 * Plays looping alpha-channel video animations from app assets inside a given container and
 * reports playback state to an optional callback. Construction builds one PlayerController backed
 * by a muted MediaPlayer and attaches its view through a new FrameLayout added to videoContainer.
 * playVideo resolves an asset path to a File, then startVideoAnimation stops the controller and
 * starts it again with a DataSource built from that file. Player callbacks become codes delivered
 * on the main thread: 0 once playback is running and -1 on error. stopVideo only stops the
 * controller, while release detaches and frees it.
 */
package com.valletix.webview.delegate.player

import android.widget.FrameLayout
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.valletix.utilkit.extension.invisible
import com.valletix.utils.AssetFileUtils
import com.valletix.logkit.LOG
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.model.ScaleType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * playerStateListener receives 0 after playback starts and -1 after a playback error; when it is
 * null, no state is reported.
 */
class AlphaPlayerDelegate(
    private val activity: FragmentActivity,
    private val videoContainer: ViewGroup,
    private val playerStateListener: ((Int) -> Unit)? = null
) {

    /**
     * Lazy, so the activity's lifecycleScope is read on first use; coroutines launched in it are
     * cancelled when the activity is destroyed.
     */
    private val lifecycleScope by lazy { activity.lifecycleScope }

    companion object {
        private const val TAG = "AlphaPlayerDelegate"
    }

    /**
     * Assigned once in initPlayerController; every public method goes through this reference, so
     * all calls act on the same controller.
     */
    private var frontPlayerController: PlayerController? = null


    init {
        initPlayerController()
    }

    /**
     * Runs from init, so the controller exists before playVideo or stopVideo can be called.
     */
    private fun initPlayerController() {
        val layout = FrameLayout(activity).also {
            videoContainer.addView(
                it,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }

        val configuration = Configuration(activity, activity).apply {
            alphaVideoViewType = AlphaVideoViewType.GL_TEXTURE_VIEW
        }
        val mediaPlayer = MediaPlayer(activity)
        val playerController = PlayerController.get(configuration, mediaPlayer).apply {
            frontPlayerController = this
            // Muting and listener registration are posted to the controller's workHandler so they
            // run on that handler's thread; if workHandler is null, neither step runs.
            workHandler?.post {
                mediaPlayer.exoPlayer?.volume = 0f
            }
            getContainer(this)?.invisible()
            workHandler?.post {
                playerListener(this)
            }
        }
        playerController.attachAlphaView(layout)

    }

    private fun playerListener(playerController: PlayerController) {

        getMediaPlayer(playerController)?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) {
                    // The 0 report waits 200 ms and is sent again each time playing resumes,
                    // including after every stop and restart.
                    lifecycleScope.launch(Dispatchers.Main) {
                        delay(200L)
                        // 0 reports that playback has started
                        playerStateListener?.invoke(0)
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                LOG.e(TAG, "播放报错", error)
                // Error reporting waits 50 ms on the main thread before sending -1.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(50L)
                    // -1 reports a playback error
                    playerStateListener?.invoke(-1)
                }
            }
        })
    }


    /**
     * The asset is resolved inside a coroutine, so nothing plays if the activity's scope is
     * cancelled first.
     */
    fun playVideo(assetsPath: String) {
        lifecycleScope.launch {
            val videoFile = AssetFileUtils.getFileFromAssets(activity, assetsPath)
            startVideoAnimation(videoFile, frontPlayerController)
        }
    }


    private fun startVideoAnimation(videoFile: File, controller: PlayerController?) {
        // A missing or zero-length file is logged and skipped, which leaves any current playback
        // running.
        if (!videoFile.exists() || videoFile.length() <= 0L) {
            LOG.d(TAG, "视频文件不存在或为空: ${videoFile.absolutePath}")
            return
        }


        // Stopping first means a second playVideo call replaces the running animation instead of
        // overlapping it.
        controller?.stop()
        val mediaPlayer = getMediaPlayer(controller)

        lifecycleScope.launch {
            try {
                controller?.workHandler?.post {
                    mediaPlayer?.volume = 0f
                }


                val parentDir = videoFile.parentFile
                // Both orientations use the same file with aspect-fit scaling, and looping keeps
                // it repeating until stopVideo or release; a file with no parent gives a null
                // dataSource and nothing starts.
                val dataSource = parentDir?.let {
                    DataSource().setBaseDir_2(it.absolutePath)
                        .setPortraitPath(videoFile.name, ScaleType.ScaleAspectFitCenter.ordinal)
                        .setLandscapePath(videoFile.name, ScaleType.ScaleAspectFitCenter.ordinal)
                        .setLooping_2(true)
                }
                if (controller != null && dataSource != null && dataSource.isValid) {
                    // start is posted to the container view's queue; if the view has no ViewGroup
                    // parent, start is skipped.
                    getContainer(controller)?.post {
                        controller.start(dataSource)
                    }
                }


            } catch (e: Exception) {
                LOG.e(TAG, "Error starting video animation", e)
            }
        }
    }


    private fun getContainer(controller: PlayerController?): ViewGroup? {
        return (controller?.view?.parent as? ViewGroup)
    }

    /**
     * Returns null unless the controller's mediaPlayer is a MediaPlayer, which is the type built
     * in initPlayerController.
     */
    private fun getMediaPlayer(controller: PlayerController?): ExoPlayer? {
        return ((controller?.mediaPlayer as? MediaPlayer))?.exoPlayer
    }


    fun stopVideo() {
        frontPlayerController?.stop()
    }


    /**
     * The alpha view is detached from its current parent before the controller is released.
     */
    private fun releasePlayerController() {
        frontPlayerController?.let {
            getContainer(it)?.let { videoContainer ->
                frontPlayerController?.detachAlphaView(videoContainer)
            }
        }
        frontPlayerController?.release()
    }

    fun release() {
        releasePlayerController()
    }


}
