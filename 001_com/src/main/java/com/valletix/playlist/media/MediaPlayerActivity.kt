/*
 * Hosts a TinyPlayer in playerView and lets VideoDelegateManager add its delegates, which reach
 * the activity, player, binding and view model through the IVideoDelegate getters. initData has
 * the view model parse the intent extra, and a collector on mediaDataFlow then starts playback
 * with the parsed speed, autoplay flag and seek time. Back presses go to the delegates first.
 * finish returns the current position, play state and speed as the activity result.
 */
package com.valletix.playlist.media

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.common.base.BaseBindingActivity
import com.valletix.extension.isLockOrientation
import com.valletix.extension.showToast
import com.valletix.media.core.TinyPlayer
import com.valletix.playlist.databinding.ActivityMediaPlayerBinding
import com.valletix.playlist.delegate.IVideoDelegate
import com.valletix.utils.ScreenOrientation
import kotlinx.coroutines.launch

/**
 * Full screen media3 video player (route jalrorix/openVideoPlayer/media). The command JSON comes in
 * the extra native_video_parameter; the delegates add trial, interrupt and data tracking views.
 */
class MediaPlayerActivity : BaseBindingActivity<ActivityMediaPlayerBinding>(), IVideoDelegate {

    private val viewModel: MediaPlayerViewModel by viewModels()
    private val tinyPlayer by lazy { TinyPlayer(this) }
    private val delegateManager by lazy { VideoDelegateManager(this) }

    override fun activity(): MediaPlayerActivity = this

    override fun player(): TinyPlayer = tinyPlayer

    override fun binding(): ActivityMediaPlayerBinding = binding

    override fun viewModel(): MediaPlayerViewModel = viewModel

    override fun initData(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.playerView.setPlayer(tinyPlayer)
        // Delegates are set up before any playback starts, so they are in place when the collector
        // first calls playVideo.
        delegateManager.initDelegate()
        lifecycleScope.launch {
            // Collects only while the activity is at least CREATED and stops when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.mediaDataFlow.collect {
                    val url = viewModel.videoUrl
                    // A missing or empty URL closes the screen after a toast; the overridden
                    // finish still sends back the player state.
                    if (url.isNullOrEmpty()) {
                        showToast("数据异常，无法播放视频，请联系客服")
                        finish()
                        return@collect
                    }
                    // The speed is set before playVideo so that playback begins at the saved rate.
                    tinyPlayer.playbackSpeed = viewModel.getPlaybackSpeed()
                    tinyPlayer.playVideo(url, false, viewModel.getAutoPlay())
                    // Only a positive seek time moves the position; 0 or less leaves playback
                    // where playVideo starts it.
                    viewModel.getSeekTime().takeIf { it > 0 }?.let { tinyPlayer.seekTo(it) }
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The delegates see the press first, and the screen closes only if none of them
                // consumed it.
                if (!delegateManager.handleOnBackPressed()) finish()
            }
        })
        // Parsing starts only after the collector and the back handler are registered.
        viewModel.processData(intent.getStringExtra("native_video_parameter"))
    }

    fun handleScreenOrientationChange(orientation: ScreenOrientation) {
        // Rotation is ignored while orientation is locked globally or inside the player view.
        if (isLockOrientation() || binding.playerView.isLock()) return
        // Turning the device upright acts as a back press when the view model allows going back,
        // so the delegates still get to handle it.
        if (viewModel.canBack() && orientation.isVertical()) onBackPressedDispatcher.onBackPressed()
    }

    override fun finish() {
        val intent = Intent()
        // The position is divided by 1000, so 125400 is returned as 125 and the remainder is
        // dropped.
        intent.putExtra("seektime", (tinyPlayer.currentPosition / 1000).toInt())
        intent.putExtra("auto_play", tinyPlayer.isPlaying())
        intent.putExtra("playback_rates", tinyPlayer.playbackSpeed)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
}
