/*
 * Shows and swaps the overlay views that a player container displays while loading, after an
 * error, at the end of playback, and before playing on a non-Wi-Fi connection. onBind adds the
 * prepare overlay and may cover it with the data-usage warning. It then subscribes to player
 * errors and state changes and wires the overlay buttons. At most one of the prepare, error and
 * complete overlays is recorded as current in currentStatusBinding, and addStatus clears the
 * others before it adds a new one. The first error and any buffering that lasts 10 s each trigger
 * a stop-and-prepare retry; later errors show the error overlay and are reported.
 */
package com.valletix.media.delagate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.viewbinding.ViewBinding
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.media.core.TinyPlayerDecoderException
import com.valletix.media.core.TinyPlayerHttpException
import com.valletix.media.core.TinyPlayerParserException
import com.valletix.media.ui.PlayerViewModel
import com.valletix.media.util.Util
import com.valletix.media.util.isSimpleStyle
import com.valletix.meida.databinding.TinyPlayerCompleteViewBinding
import com.valletix.meida.databinding.TinyPlayerErrorViewBinding
import com.valletix.mediakit.databinding.MediakitTinyPlayerNetworkWarningViewBinding as TinyPlayerNetworkWarningViewBinding
import com.valletix.mediakit.databinding.MediakitTinyPlayerPrepareViewBinding as TinyPlayerPrepareViewBinding
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @des 处理播放状态刷新
 */
internal class StatusViewDelegate(
    private val container: ViewGroup,
    private val player: TinyPlayer,
    private val viewModel: PlayerViewModel,
) : BaseViewDelegate() {

    /**
     * Each overlay is inflated lazily on the first access of its binding, so an overlay that is
     * never touched is never inflated.
     */
    private val prepareViewBinding by lazy { //默认的Prepare View
        TinyPlayerPrepareViewBinding.inflate(LayoutInflater.from(container.context))
    }

    private val warningViewBinding by lazy { //提醒弹窗View
        TinyPlayerNetworkWarningViewBinding.inflate(LayoutInflater.from(container.context))
    }

    private val errorViewBinding by lazy { //默认的Error View
        TinyPlayerErrorViewBinding.inflate(LayoutInflater.from(container.context))
    }

    /**
     * Unlike the other overlays, this binding is internal, so code elsewhere in the module can
     * reach it.
     */
    internal val completeViewBinding by lazy { //默认的播放完成结束View
        TinyPlayerCompleteViewBinding.inflate(LayoutInflater.from(container.context))
    }

    /**
     * Holds the last error from onPlayerError; the retry button reads it to decide whether to
     * clear the cache first.
     */
    private var playErrorException: Exception? = null
    /**
     * Only overlays added through addStatus are recorded here; the warning view is added directly
     * and is never stored.
     */
    private var currentStatusBinding: ViewBinding? = null // 当前显示的状态 View
    private var countdownJob: Job? = null

    /**
     * Set to false on the first error and never set back in this class, so only the first error in
     * the delegate's life is retried without showing the error overlay. For example, a first HTTP
     * failure retries silently and a second one shows the error text.
     */
    private var autoRetry: Boolean = true // 自动重试一次

    override fun onBind() {
        // The prepare overlay goes in first so that the warning added by updatePrepareStatus sits
        // above it.
        addStatus(prepareViewBinding)
        updatePrepareStatus()
        initListener()
    }

    private fun initListener() {
        with(player) {
            listener {
                onPlayerError {
                    playErrorException = it
                    // Cancels the buffering timer so it cannot fire a second retry on top of the
                    // auto retry or the error overlay.
                    countdownJob?.cancel()
                    if (autoRetry) {
                        autoRetry = false
                        LOG.e("TinyEventLogger", "StatusViewDelegate: auto retry", it)
                        retryPlayback()
                    } else {
                        addStatus(errorViewBinding)
                        // The message is chosen from connectivity at the moment the error is
                        // shown.
                        errorViewBinding.statusRetry.text = if (NetworkUtil.isNetworkConnected()) {
                            "哎呀，视频不见了\n点击屏幕再试一次~"
                        } else {
                            "没有网络哦～\n请联网后点击屏幕重试"
                        }
                        uploadData(it)
                    }
                }

                onPlaybackStateChanged { playbackState ->
                    when (playbackState) {
                        Player.STATE_IDLE -> { // 空闲
                            countdownJob?.cancel()
                        }
                        Player.STATE_BUFFERING -> { // 缓冲中
                            // 弹出缓冲View，开启倒计时，如果10s还在缓冲→重试
                            addStatus(prepareViewBinding)
                            // Each entry into buffering restarts the 10 s timer, so timers never
                            // stack when the state moves back and forth between buffering and
                            // ready.
                            countdown()
                        }
                        Player.STATE_READY -> { // 就绪
                            removeStatus(prepareViewBinding)
                            countdownJob?.cancel()
                        }
                        Player.STATE_ENDED -> { // 播放结束
                            // The complete overlay appears 100 ms after the ended state, unless
                            // the end view is turned off or the simple style applies.
                            if (viewModel.playerControl.showEndView && !isSimpleStyle(viewModel)) {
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

            errorViewBinding.statusRetry.setOnClickListener {
                // HTTP errors clear the cache only while connected, parser and decoder errors
                // always clear it, and any other or null exception just retries.
                val playExceptionCopy = playErrorException
                when (playExceptionCopy) {
                    is TinyPlayerHttpException -> {
                        if (NetworkUtil.isNetworkConnected()) player.clearCache()
                        retryPlayback()
                    }
                    is TinyPlayerParserException, is TinyPlayerDecoderException -> {
                        player.clearCache()
                        retryPlayback()
                    }
                    else -> {
                        retryPlayback()
                    }
                }
                LOG.e("TinyEventLogger", "StatusViewDelegate: manual retry", playErrorException)
            }

            completeViewBinding.statusReplay.setOnClickListener {
                // Rewinds to 0 and prepares again; removing the overlay also resets
                // currentStatusBinding to null.
                player.seekTo(0)
                player.prepare()
                removeStatus(completeViewBinding)
            }

            warningViewBinding.tvContinue.setOnClickListener {
                // The warning is not tracked in currentStatusBinding, so it is removed directly
                // before playback resumes.
                container.removeView(warningViewBinding.root)
                player.play()
            }
        }
    }

    // 缓冲10s后仍在缓冲则重试
    private fun countdown() {
        // Cancels any earlier timer so that only the most recent buffering start is timed.
        countdownJob?.cancel()
        countdownJob = launch {
            delay(10 * 1000)
            // The state is checked again after the wait; if the player left buffering in the
            // meantime, nothing is retried.
            if (player.getPlaybackState() == Player.STATE_BUFFERING) {
                retryPlayback()
            }
        }
    }

    // 重试
    private fun retryPlayback() {
        // Shared by the auto retry, the manual retry button and the buffering timer.
        player.stop()
        player.prepare()
    }

    // 上报错误信息
    private fun uploadData(exception: Exception) {
        val from = player.from
        val cause = exception.cause
        LOG.e(
            "TinyEventLogger", "$from ===> onPlayerError ===> exception: $exception; cause: $cause;"
        )
        Util.videoErrorEvent(player, exception)
    }

    // 网络切换数据流量提示
    private fun updatePrepareStatus() {
        // Returning early when the warning is off also leaves warningViewBinding uninflated.
        if (!viewModel.playerControl.showMobileNetworkWarning) return
        // The warning is shown only off Wi-Fi and when a size is known (videoSize > 0); that size
        // is formatted into the string resource.
        if (!NetworkUtil.isWifi() && viewModel.playerControl.videoSize > 0) {
            val format =
                container.context.getString(com.valletix.meida.R.string.player_video_size_tips)
            val warningStr = String.format(format, FileUtil.formatLengthString(viewModel.playerControl.videoSize))
            warningViewBinding.tvVideoSizeTips.text = warningStr
            container.addView(warningViewBinding.root)
            // Playback stays paused until the continue button calls play.
            player.pause()
        }
    }

    internal fun addStatus(binding: ViewBinding) {
        // Returns early for the current binding, because addView throws for a view that already
        // has a parent.
        if (binding == currentStatusBinding) return
        removeAllStatusView()
        container.addView(binding.root)
        currentStatusBinding = binding
    }

    private fun removeStatus(binding: ViewBinding) {
        container.removeView(binding.root)
        currentStatusBinding = null
    }

    private fun removeAllStatusView() {
        container.removeView(prepareViewBinding.root)
        container.removeView(errorViewBinding.root)
        // These guards keep the lazy complete and warning bindings from being inflated only to be
        // removed when their feature is off.
        if (viewModel.playerControl.showEndView)
            container.removeView(completeViewBinding.root)
        if (viewModel.playerControl.showMobileNetworkWarning)
            container.removeView(warningViewBinding.root)
    }

    override fun onUnbind() {
        removeAllStatusView()
    }

}
