/*
 * Shows status overlays (loading, mobile-network warning, error and replay) in a container above a
 * TinyPlayer, switching them as the player reports errors and playback states. onBind shows the
 * loading overlay, may add the network warning and pause, then registers the player callbacks and
 * overlay click handlers. addStatus keeps one tracked overlay at a time in currentStatusBinding.
 * The first error restarts playback silently and later errors show the error overlay. Each entry
 * into buffering starts a 10-second watchdog that restarts playback if the player is still
 * buffering.
 */
package com.valletix.mediakit.delagate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.viewbinding.ViewBinding
import com.valletix.logkit.LOG
import com.valletix.mediakit.R
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.core.TinyPlayerDecoderException
import com.valletix.mediakit.core.TinyPlayerHttpException
import com.valletix.mediakit.core.TinyPlayerParserException
import com.valletix.mediakit.databinding.MediakitTinyPlayerCompleteViewBinding
import com.valletix.mediakit.databinding.MediakitTinyPlayerErrorViewBinding
import com.valletix.mediakit.databinding.MediakitTinyPlayerNetworkWarningViewBinding
import com.valletix.mediakit.databinding.MediakitTinyPlayerPrepareViewBinding
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.util.Util
import com.valletix.utilkit.utils.FileUtil
import com.valletix.utils.NetworkUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StatusViewDelegate(
    private val container: ViewGroup,
    private val player: TinyPlayer,
    private val viewModel: PlayerViewModel,
) : BaseViewDelegate() {

    /**
     * Last reported error, kept so that a tap on the error overlay can choose a recovery by
     * exception type.
     */
    private var playErrorException: Exception? = null
    /**
     * Pending buffering watchdog. It is cancelled before each new one starts, so at most one is
     * pending.
     */
    private var countdownJob: Job? = null
    /**
     * Only set to false and never back, so only the first error in this delegate's life is retried
     * silently.
     */
    private var autoRetry = true
    /**
     * Overlay last shown through addStatus, or null after removeStatus. addStatus checks it so the
     * same root is not added to the container twice.
     */
    private var currentStatusBinding: ViewBinding? = null

    /**
     * Each overlay is inflated without a parent on first use and then reused, so its click
     * listeners stay attached across add and remove.
     */
    private val prepareViewBinding by lazy {
        MediakitTinyPlayerPrepareViewBinding.inflate(LayoutInflater.from(container.context))
    }

    private val warningViewBinding by lazy {
        MediakitTinyPlayerNetworkWarningViewBinding.inflate(LayoutInflater.from(container.context))
    }

    private val errorViewBinding by lazy {
        MediakitTinyPlayerErrorViewBinding.inflate(LayoutInflater.from(container.context))
    }

    private val completeViewBinding by lazy {
        MediakitTinyPlayerCompleteViewBinding.inflate(LayoutInflater.from(container.context))
    }

    /**
     * The warning is added after the loading overlay, so it is drawn on top of it.
     */
    override fun onBind() {
        addStatus(prepareViewBinding)
        updatePrepareStatus()
        initListener()
    }

    private fun initListener() {
        player.listener {
            onPlayerError {
                playErrorException = it
                countdownJob?.cancel()
                // The first error only restarts playback, with no overlay and no error upload.
                if (autoRetry) {
                    autoRetry = false
                    LOG.e("TinyEventLogger", "StatusViewDelegate: auto retry", it)
                    retryPlayback()
                } else {
                    addStatus(errorViewBinding)
                    // The message shown depends on whether the device is online at the moment of
                    // the error.
                    errorViewBinding.statusRetry.text = if (NetworkUtil.isNetworkConnected()) {
                        "哎呀，视频不见了\n点击屏幕再试一次~"
                    } else {
                        "没有网络哦～\n请联网后点击屏幕重试"
                    }
                    // The error is reported only when it reaches the user.
                    uploadData(it)
                }
            }

            onPlaybackStateChanged {
                // These numbers match the media3 Player.STATE_IDLE, STATE_BUFFERING, STATE_READY
                // and STATE_ENDED constants.
                when (it) {
                    // idle
                    1 -> {
                        countdownJob?.cancel()
                    }
                    // buffering
                    2 -> {
                        addStatus(prepareViewBinding)
                        // Re-entering buffering restarts the 10-second window.
                        countdown()
                    }
                    // ready
                    3 -> {
                        removeStatus(prepareViewBinding)
                        countdownJob?.cancel()
                    }
                    // ended
                    4 -> {
                        // The replay overlay appears 100 ms after the end and only when the end
                        // view is enabled.
                        if (viewModel.playerControl.showEndView) {
                            launch {
                                delay(100)
                                addStatus(completeViewBinding)
                            }
                        }
                        countdownJob?.cancel()
                    }
                }
            }
        }

        // HTTP errors clear the cache only when online. Parser and decoder errors always clear it.
        // Any other error, or none, just restarts playback.
        errorViewBinding.statusRetry.setOnClickListener {
            when (playErrorException) {
                is TinyPlayerHttpException -> {
                    if (NetworkUtil.isNetworkConnected()) {
                        player.clearCache()
                    }
                    retryPlayback()
                }
                is TinyPlayerParserException,
                is TinyPlayerDecoderException,
                -> {
                    player.clearCache()
                    retryPlayback()
                }
                else -> {
                    retryPlayback()
                }
            }
            LOG.e("TinyEventLogger", "StatusViewDelegate: manual retry", playErrorException)
        }

        // Rewinds to 0 and prepares again so that playback starts over from the end state.
        completeViewBinding.statusReplay.setOnClickListener {
            player.seekTo(0)
            player.prepare()
            removeStatus(completeViewBinding)
        }

        // The warning was added directly rather than through addStatus, so it is removed directly
        // here and playback resumes.
        warningViewBinding.tvContinue.setOnClickListener {
            container.removeView(warningViewBinding.root)
            player.play()
        }
    }

    // Retries playback if the player is still buffering after 10 seconds.
    private fun countdown() {
        // Example: buffering at 0 s and ready at 4 s cancels the job. Buffering again at 6 s
        // starts a new job, which checks the state at 16 s.
        countdownJob?.cancel()
        countdownJob = launch {
            delay(10_000)
            if (player.playbackState == Player.STATE_BUFFERING) {
                retryPlayback()
            }
        }
    }

    /**
     * Stops and then prepares again, reusing the player's current media.
     */
    private fun retryPlayback() {
        player.stop()
        player.prepare()
    }

    private fun uploadData(exception: Exception) {
        val log =
            "${player.from} ===> onPlayerError ===> exception: $exception; cause: ${exception.cause};"
        LOG.e("TinyEventLogger", log)
        Util.videoErrorEvent(player, exception)
    }

    private fun updatePrepareStatus() {
        // The warning is shown only when the feature is enabled, the device is not on Wi-Fi and
        // videoSize is positive. The formatted size is put into the string resource.
        if (!viewModel.playerControl.showMobileNetworkWarning) {
            return
        }
        if (!NetworkUtil.isWifi() && viewModel.playerControl.videoSize > 0) {
            val tips = container.context.getString(R.string.player_video_size_tips)
            val formatTips = String.format(tips, FileUtil.formatLengthString(viewModel.playerControl.videoSize))
            warningViewBinding.tvVideoSizeTips.text = formatTips
            container.addView(warningViewBinding.root)
            player.pause()
        }
    }

    private fun addStatus(binding: ViewBinding) {
        // Showing the current overlay again does nothing. Any other overlay replaces whatever is
        // shown.
        if (binding == currentStatusBinding) {
            return
        }
        removeAllStatusView()
        container.addView(binding.root)
        currentStatusBinding = binding
    }

    private fun removeStatus(binding: ViewBinding) {
        // Clears the tracking even if the given binding was not the current one.
        container.removeView(binding.root)
        currentStatusBinding = null
    }

    private fun removeAllStatusView() {
        container.removeView(prepareViewBinding.root)
        container.removeView(errorViewBinding.root)
        // The replay overlay and the warning are removed only when their features are enabled.
        if (viewModel.playerControl.showEndView) {
            container.removeView(completeViewBinding.root)
        }
        if (viewModel.playerControl.showMobileNetworkWarning) {
            container.removeView(warningViewBinding.root)
        }
    }

    override fun onUnbind() {
        // Removes every status overlay from the container when the delegate is unbound.
        removeAllStatusView()
    }
}
