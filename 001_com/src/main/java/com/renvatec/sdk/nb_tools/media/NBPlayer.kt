/*
 * Wraps a delegated media player with book-aware playback. It refuses encrypted sources until
 * bookId is set, starts audio only after audio focus is granted, and runs a coroutine that reports
 * playback progress. In init, a lifecycle observer is registered and a listener is added that
 * restarts the progress coroutine whenever playback state, play-when-ready, is-playing or
 * available commands change. Progress is sent to progressFlow and to every player listener's
 * onProgressUpdate. Once the player is ended or idle, the duration is sent and the coroutine
 * stops.
 */
package com.renvatec.sdk.nb_tools.media

import android.content.Context
import android.util.Log
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.Player
import com.renvatec.sdk.nb_tools.getContext
import com.renvatec.sdk.nb_tools.media.audio.AudioListener
import com.renvatec.sdk.nb_tools.media.audio.DefaultAudioManager
import com.renvatec.sdk.nb_tools.media.audio.IAudioManager
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.MediaImpl
import com.renvatec.sdk.nb_tools.media.core.PlayerLifecycleObserver
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.math.max

/**
 * 书本媒体播放器，基于MediaImpl的上层封装，读取书本提供的uri进行播放。
 * @param [lifecycleOwner] 生命周期观察
 * @param context
 * @param from 播放器来源标识，默认为lifecycleOwner的类名
 */
class NBPlayer(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context = lifecycleOwner.getContext(),
    val from: String = lifecycleOwner.javaClass.name,
) : IMediaPlayer by MediaImpl(context.applicationContext) {

    companion object {
        private const val TAG = "NBPlayer"

        /**
         * 默认进度条最小更新时间200毫秒。
         */
        private const val DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS = 200L
        /**
         * Upper bound on the delay between progress ticks. It is also the poll interval while not
         * playing and the delay used when playback speed is not positive.
         */
        private const val MAX_UPDATE_INTERVAL_MS = 1000L
    }

    /**
     * No replay and no extra buffer, so emit waits until current collectors take each value. With
     * no collectors, the value is simply lost.
     */
    private val _progressFlow = MutableSharedFlow<Long>()
    val progressFlow: SharedFlow<Long> = _progressFlow.asSharedFlow()

    /**
     * Must be non-blank before any encrypted play call. Otherwise it is passed on as an empty
     * string.
     */
    var bookId: String? = null

    /**
     * Despite being lazy, it is built during construction, because the observer initializer below
     * reads it.
     */
    private val audioManager: IAudioManager by lazy {
        DefaultAudioManager(context.applicationContext, this)
    }

    private val observer: PlayerLifecycleObserver =
        PlayerLifecycleObserver(this, audioManager)

    init {
        // Ties the observer to the owner's lifecycle, so the audioManager is reachable from
        // lifecycle events from the start.
        lifecycleOwner.lifecycle.addObserver(observer)
        addListener(object : PlayerListener {
            override fun onEvents(player: IMediaPlayer, events: Player.Events) {
                if (events.containsAny(
                        Player.EVENT_PLAYBACK_STATE_CHANGED,
                        Player.EVENT_PLAY_WHEN_READY_CHANGED,
                        Player.EVENT_IS_PLAYING_CHANGED,
                        Player.EVENT_AVAILABLE_COMMANDS_CHANGED
                    )
                ) {
                    // Cancels and relaunches the progress job, so at most one job from this method
                    // runs at a time.
                    updateProgress()
                }
            }
        })
    }

    fun setAutoPause(autoPause: Boolean) {
        observer.autoPause = autoPause
    }

    /**
     * 播放视频，path可以是本地文件地址，也可以是网络地址
     * @param [path] 资源地址（本地/远端）
     * @param [isEncrypted] 资源是否加密，加密资源需要先设置bookId
     * @param [autoPause] 生命周期自动暂停
     * @param [autoPlay] 资源初始化完成后自动开始播放
     */
    fun playVideo(
        path: String?,
        isEncrypted: Boolean = false,
        autoPause: Boolean = false,
        autoPlay: Boolean = true,
    ) {
        // A null or blank path is ignored silently, with no callback.
        if ((path.isNullOrBlank())) return
        if (isEncrypted && bookId.isNullOrBlank()) return

        val uri = path.toUri()
        // The flag stays on the shared observer and also governs later audio playback until
        // changed again.
        observer.autoPause = autoPause
        playWhenReady = autoPlay
        setUri(
            bookId = bookId.orEmpty(),
            uri = uri,
            isEncrypt = isEncrypted
        )
    }

    /**
     * 播放音频。
     * @param [startMs]音频智能播放需要设定开始位子时间，击晴时间，不传默认不击晴
     * @param [stopMs]音频智能播放需要设定停止时间，不传默认不击晴
     * @param [autoPlay]自动开始播放
     */
    fun playAudio(
        path: String?,
        isEncrypted: Boolean = false,
        startMs: Long = C.TIME_UNSET,
        stopMs: Long = C.TIME_UNSET,
        autoPlay: Boolean = true,
    ) {
        // An encrypted request with no bookId is dropped silently, the same as a blank path.
        if (path.isNullOrBlank() || (isEncrypted && bookId.isNullOrBlank())) return

        playInnerAudio(listOf(path), isEncrypted, startMs, stopMs, autoPlay)
    }

    /**
     * 播放音频。
     * @param [autoPlay]自动开始播放
     */
    fun playAudio(
        pathList: List<String>,
        isEncrypted: Boolean = false,
        autoPlay: Boolean = true,
    ) {
        // Unlike the single-path overload, an empty or blank-containing list is not filtered here.
        if (isEncrypted && bookId.isNullOrBlank()) return
        playInnerAudio(pathList, isEncrypted, C.TIME_UNSET, C.TIME_UNSET, autoPlay)
    }

    /**
     * 播放音频。
     * @param [startMs]音频智能播放需要设定开始位子时间，击晴时间，不传默认不击晴
     * @param [stopMs]音频智能播放需要设定停止时间，不传默认不击晴
     * @param [autoPlay]自动开始播放
     */
    private fun playInnerAudio(
        urlList: List<String>,
        isEncrypted: Boolean = false,
        startMs: Long,
        stopMs: Long,
        autoPlay: Boolean = true,
    ) {
        // 申请音频焦点后调用播放
        audioManager.requestAudioFocus { hasFocus ->
            if (hasFocus) {
                val uris = urlList.map(String::toUri).toTypedArray()
                playWhenReady = autoPlay
                setUriList(bookId = bookId.orEmpty(), uris = uris, isEncrypted = isEncrypted)
                // C.TIME_UNSET is negative, so the default start skips the seek, and only a
                // positive start position moves the player.
                if (startMs > 0) seekTo(startMs)

                //  移除旧的audioListener
                audioListener?.let {
                    removeListener(it)
                }

                // 创建新的audioListener
                audioListener = AudioListener(audioManager, stopMs, this)
                // Every granted focus request swaps in a fresh AudioListener carrying this call's
                // stopMs, so a stop time never outlives its source.
                addListener(audioListener!!)
            } else {
                Log.d(TAG, "requestAudioFocus failed")
            }
        }
    }

    /** 监听播放器提供的监听，进行进度条状态处理（起始、结束） */
    private var progressJob: Job? = null

    private fun updateProgress() {
        val duration = this.duration
        // With a zero duration nothing restarts, and any job already running is left as it is.
        if (duration == 0L) return
        progressJob?.cancel()

        progressJob = lifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                val position = this@NBPlayer.currentPosition
                val playbackState = this@NBPlayer.playbackState

                if (isPlaying) {
                    sendProgress(position)
                    // 对齐到下一个整秒，最长MAX_UPDATE_INTERVAL_MS
                    val delayTime = minOf(
                        MAX_UPDATE_INTERVAL_MS,
                        1000L - (position % 1000L),
                    )
                    // 考虑倍速，例如2.0x，延时更新减半（最小200ms）
                    val playbackSpeed = this@NBPlayer.playbackSpeed
                    // Example: a position of 2350 gives 650 ms to the next whole second. At 2.0x
                    // this becomes 325 ms, while at 4.0x it would be 162 ms, which the floor of
                    // 200 ms then raises.
                    val adjustedDelay = if (playbackSpeed > 0) {
                        (delayTime / playbackSpeed).toLong()
                    } else {
                        MAX_UPDATE_INTERVAL_MS
                    }
                    delay(max(adjustedDelay, DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS))
                } else {
                    when (playbackState) {
                        Player.STATE_ENDED, Player.STATE_IDLE -> {
                            // This is the duration read when updateProgress was called, not
                            // re-read at the end.
                            val finalDuration = duration
                            sendProgress(finalDuration)
                            // Cancelling makes isActive false, so the loop exits after this final
                            // emission.
                            this@launch.cancel()
                        }

                        else -> delay(MAX_UPDATE_INTERVAL_MS)
                    }
                }
            }
        }
    }

    /**
     * The flow is served first. Because emit can suspend, listeners are notified only after flow
     * collectors have received the value.
     */
    private suspend fun sendProgress(progress: Long) {
        // flow 通知
        _progressFlow.emit(progress)
        // listener 通知
        playerListeners.forEach { it.onProgressUpdate(progress) }
    }

    // 字段赋值 start
    private var audioListener: AudioListener? = null


    // 字段赋值 end
}
