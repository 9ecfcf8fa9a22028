/*
 * Shows a three-star overlay whose stars fill as the video is watched, one star per 30 percentage
 * points. onBind inflates the binding and registers player listeners, so it must run before any
 * other method that touches binding. When the player is ready, initProgress seeds the stars from
 * watched ranges, taken from the view model or else from stored JSON. Progress updates from the
 * player then advance the stars through setProgress, which fires a report-and-sound callback at
 * the 30, 60 and 90 marks. Star layout direction follows the video's aspect ratio, and the end
 * margin follows the view model's flow.
 */
package com.valletix.playlist.delegate.rightarea

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.media3.common.Player
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.media.data.MediaPreference
import com.valletix.media.ui.TinyPlayerView
import com.valletix.player.R
import com.valletix.playlist.databinding.LayoutStarProgressBinding
import com.valletix.playlist.media.MediaPlayerViewModel
import com.valletix.logkit.LOG
import com.valletix.utils.SoundPoolUtils
import kotlinx.coroutines.launch
import kotlin.math.ceil

class StarProgressViewDelegate(
    private val container: ViewGroup,
    private val playerView: TinyPlayerView,
    private val playerViewModel: MediaPlayerViewModel,
    private val viewModel: RightFunctionViewModel
) : ILifecycleDelegate() {

    lateinit var binding: LayoutStarProgressBinding

    override fun onBind() {
        // Attaches the inflated root to container at once; onUnbind later removes it.
        binding = LayoutStarProgressBinding.inflate(LayoutInflater.from(container.context), container, true)

        val player = playerView.player

        launch {
            player?.progressFlow?.collect {
                // TODO 进度条变化
            }
        }

        launch {
            // Each emitted value becomes the end margin of the star Flow, so the stars can be
            // shifted as other right-side content changes.
            viewModel.updateMarginFlow.collect {
                binding.flow.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginEnd = it
                }
            }
        }

        player?.listener {
            onVideoSizeChanged { (width, height) ->
                if (width > 0 && height > 0) {
                    playerView.post {
                        // Compares the scale that fits the video to the view's width with the
                        // scale that fits its height. Example: a 1080x1920 view with a 1920x1080
                        // video gives 0.5625 < 1.78, so the stars are laid out horizontally.
                        if (playerView.width.toFloat() / width < playerView.height.toFloat() / height) {
                            setOrientation(Flow.HORIZONTAL)
                        } else {
                            setOrientation(Flow.VERTICAL)
                        }
                    }
                }
            }

            onProgressUpdate { progress, total ->
                if (viewModel.isShowStar()) {
                    // The star value comes from playerView.actualPlayPercent truncated to Int. The
                    // callback reports progress and plays the full-star sound only when a
                    // threshold is hit exactly.
                    setProgress(playerView.actualPlayPercent.toInt()) {
                        viewModel.reportVideoProgress(player.duration, playerView.actualPlayPercent)
                        SoundPoolUtils.getInstance()
                            .playImmediatelyWithResource(R.raw.star_full)
                    }
                }
            }

            onPlaybackStateChanged { playbackState ->
                if (viewModel.isShowStar() && playbackState == Player.STATE_READY) {
                    val localProgress =
                        MediaPreference.getActualWatchProgress(playerViewModel.videoUrl ?: "")
                    initProgress(
                        playerViewModel.actualProgress(),
                        localProgress,
                        player.duration
                    )
                }
            }
        }

    }

    fun initProgress(
        actualProgress: List<List<Int>>?,
        localProgress: String?,
        duration: Long
    ) {
        // With no ranges from either source the stars stay hidden.
        if (actualProgress.isNullOrEmpty() && localProgress.isNullOrEmpty()) {
            return
        }
        // Total seconds are rounded up, e.g. 95,500 ms gives 96.
        val total = ceil(duration / 1000.0f).toFloat()
        var actual = 0
        // Ranges from the view model take priority; the stored JSON is read only when they are
        // null or empty.
        if (!actualProgress.isNullOrEmpty()) {
            actualProgress.forEach {
                // Each range counts inclusively, e.g. [[0,9],[20,29]] gives 20. With a total of
                // 96, 20/96*100 truncates to 20.
                actual += it.last() - it.first() + 1
            }
        } else if (!localProgress.isNullOrEmpty()) {
            val moshi = MoshiUtil.moshi
            val localRanges = try {
                moshi.adapter<List<List<Int>>>(object :
                    TypeReference<List<List<Int>>>() {}.type).fromJson(localProgress)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$localProgress")
                "moshi-fromJson:${e.message}".debugToast()
                // On a parse failure the count stays 0, so setProgress does nothing but the Flow
                // is still made visible.
                null
            }
            localRanges?.forEach {
                actual += it.last() - it.first() + 1
            }
        }
        setProgress((actual / total * 100).toInt().coerceAtMost(100))
        binding.flow.isVisible = true
    }

    private var lastProgress = 0
    fun setProgress(progress: Int, upload:(() -> Unit)? = null) {
        if (progress == 0) {
            return
        }
        // Updates stop once a value above 90 has been stored, and repeated values are ignored.
        if (progress != lastProgress && lastProgress <= 90) {
            lastProgress = progress
            if (progress <= 30) {
                binding.starOne.setProgress(progress / 30f)
                if (progress == 30) upload?.invoke()
            } else if (progress <= 60) {
                binding.starOne.setProgress(1.0f, false)
                // Example: 45 fills star one and sets star two to (45-30)/30 = 0.5.
                binding.starTwo.setProgress((progress - 30) / 30f)
                if (progress == 60) upload?.invoke()
            } else if (progress <= 90) {
                binding.starOne.setProgress(1.0f, false)
                binding.starTwo.setProgress(1.0f, false)
                binding.starThree.setProgress((progress - 60) / 30f)
                if (progress == 90) upload?.invoke()
            } else {
                binding.starOne.setProgress(1.0f, false)
                binding.starTwo.setProgress(1.0f, false)
                binding.starThree.setProgress(1.0f, false)
            }
        }
    }

    private fun setOrientation(orientation: Int) {
        binding.flow.apply {
            setOrientation(orientation)
        }
    }

    override fun onUnbind() {
        container.removeView(binding.root)
    }

}
