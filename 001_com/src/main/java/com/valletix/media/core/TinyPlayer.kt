/*
 * Wraps an IMediaPlayer and ties it to a lifecycle owner, delegating playback calls to the given
 * player and audio-focus calls to a DefaultAudioManager built on it. A lifecycle observer pauses
 * the player on pause, resumes it afterwards and releases it on destroy. State and playing changes
 * restart one coroutine that polls the position and sends it to progressFlow and to each
 * listener's onProgressUpdate. playAudio also requests audio focus, drops it when playback goes
 * idle or ends, and can stop playback once progressFlow passes stopMs.
 */
package com.valletix.media.core

import android.content.Context
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.valletix.extension.getContext
import com.valletix.media.core.audio.DefaultAudioManager
import com.valletix.media.event.PlayerEvent
import com.valletix.media.impl.MediaImpl
import com.valletix.media.player.IAudioManager
import com.valletix.media.player.IMediaPlayer
import com.valletix.media.player.PlayerListener
import com.valletix.media.util.Util
import com.valletix.media.util.tagName
import com.valletix.logkit.LOG
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class TinyPlayer @JvmOverloads constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context = lifecycleOwner.getContext(),
    val from: String = lifecycleOwner.tagName(),
    val scope: CoroutineScope = lifecycleOwner.lifecycleScope,
    internal val player: IMediaPlayer = MediaImpl(context, from)
) : IMediaPlayer by player, IAudioManager by DefaultAudioManager(context, player) {

    /**
     * Runs before the property initializers declared below it, so initListener only registers a
     * listener and stores nothing in those fields.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(VideoLifecycleObserver(this, from))
        initListener()
    }

    private var progressJob: Job? = null

    private var listener: PlayerListener? = null

    private var stopJob: Job? = null

    private val _progressFlow = MutableSharedFlow<Long>()
    val progressFlow = _progressFlow.asSharedFlow()


    /**
     * 初始化播放器的监听器
     *
     * 本函数用于设置播放过程中事件的监听
     * 当收到的事件为 1、2 或 3 时，更新播放进度
     */
    private fun initListener() {
        // 播放事件监听
        listener {
            onEvents { _, events ->
                when (events) {
                    // Any of these three events restarts the progress loop, so a loop ended on
                    // idle or end starts again on the next play.
                    PlayerEvent.EVENT_PLAYBACK_STATE_CHANGED, PlayerEvent.EVENT_PLAY_WHEN_READY_CHANGED, PlayerEvent.EVENT_IS_PLAYING_CHANGED -> updateProgress()
                }
            }
        }
    }

    @JvmOverloads
    fun playVideo(path: String, isEncrypted: Boolean = false, isAutoPlay: Boolean = true) {
        val uri = Uri.parse(path)
        // Cancels a stop-at-position collector left by an earlier playAudio so it cannot stop this
        // video.
        stopJob?.cancel()
        // Set before the new URI is loaded so the new media starts or waits as requested.
        setPlayWhenReady(isAutoPlay)
        setUri(uri, isEncrypted)
    }

    fun playAudio(
        path: String,
        isEncrypt: Boolean = false,
        isAutoPlay: Boolean = true,
        startMs: Long = Util.TIME_UNSET,
        stopMs: Long = Util.TIME_UNSET
    ) {
        val pathList = arrayOf(path)
        playAudio(pathList, isEncrypt, isAutoPlay, startMs, stopMs)
    }

    /**
     * 播放音频列表
     *
     * @param pathList 音频文件路径列表, 可以是单个文件路径或多个文件路径
     * @param isEncrypt 是否加密播放 默认否
     * @param isAutoPlay 是否自动播放 默认是
     *
     * 本函数用于播放一个或多个音频文件，支持设置是否加密和是否自动播放
     * 在播放之前，会先请求音频焦点，并设置播放状态的回调监听器
     * 播放状态变为 1 或 4 时，会移除监听器并放弃音频焦点
     */
    fun playAudio(
        pathList: Array<String>,
        isEncrypt: Boolean = false,
        isAutoPlay: Boolean = true
    ) {
        // Passes no start or stop position, so the list plays unclipped.
        playAudio(pathList, isEncrypt, isAutoPlay, Util.TIME_UNSET, Util.TIME_UNSET)
    }

    private fun playAudio(
        path: Array<String>,
        isEncrypt: Boolean = false,
        isAutoPlay: Boolean = true,
        startMs: Long,
        stopMs: Long
    ) {
        // Focus is requested before loading; the listener installed below gives it back.
        requestAudioFocus()
        val uris = path.map { Uri.parse(it) }.toTypedArray()
        setPlayWhenReady(isAutoPlay)
        setUriList(uris, isEncrypt)
        // 清除旧的监听器
        listener?.let { removeListener(it) }
        // 设置新的监听器
        listener = listener {
            // The previous audio listener was removed first, so one focus-releasing listener is
            // active at a time; on idle or end it removes itself through the listener field and
            // abandons focus.
            onPlaybackStateChanged {
                when (it) {
                    Player.STATE_IDLE, Player.STATE_ENDED -> {
                        listener?.let { removeListener(it) }
                        abandonAudioFocus()
                    }
                }
            }
        }
        // Only a positive startMs seeks; any other value starts from the default position.
        if (startMs > 0) {
            seekTo(startMs)
        }
        stopJob?.cancel()
        // Example: startMs 5000, stopMs 8000 starts a collector that calls stop once an emitted
        // position passes 8000; stopMs 3000 with startMs 5000 starts none. The collector never
        // ends by itself and runs until cancelled by the next play call or by the scope.
        if (stopMs > 0 && stopMs > startMs) {
            // 播放进度超过 stopMs 时停止播放
            stopJob = scope.launch {
                progressFlow.collect {
                    if (it > stopMs) stop()
                }
            }
        }
    }


    /**
     * Registers the built listener at once and returns it so the caller can remove it later.
     */
    fun listener(init: PlayerListenerBuilder.() -> Unit): PlayerListener {
        val builder = PlayerListenerBuilder().apply { init() }
        return builder.builder().apply { addListener(this) }
    }

    /**
     * 更新播放进度
     *
     * 通过协程循环获取播放位置，播放中时分发进度；
     * 未播放时，状态为 4 或 1 则停止循环，否则每秒检查一次。
     */
    private fun updateProgress() {
        // With a zero duration no loop is started, and any running loop is left as it is.
        if (duration == 0L) return
        // Cancelling first keeps a single polling loop per player.
        progressJob?.cancel()
        progressJob = scope.launch {
            while (isActive) {
                // 获取当前播放位置和播放状态
                val currentPosition = player.currentPosition
                val state = getPlaybackState()
                if (isPlaying()) {
                    // 回调播放进度
                    dispatchProgress(currentPosition)
                    // 计算距离下一整秒的时间，最长 1000
                    val progress = 1000 - currentPosition % 1000
                    val duration = min(1000L, progress)
                    val speed = playbackSpeed
                    // 根据播放速度调整延时，保证最低 200
                    val refresh = max(
                        if (speed > 0f) (duration / speed).toLong() else 1000L,
                        200L
                    )
                    delay(refresh)
                } else if (state == Player.STATE_ENDED || state == Player.STATE_IDLE) {
                    // Ends the loop on idle or end; it restarts only through the events handled in
                    // initListener.
                    cancel()
                } else {
                    // 未在播放时，降低检查频率
                    delay(1000)
                }
            }
        }
    }

    /**
     * The flow is fed before listeners; with no collectors emit returns at once, otherwise it
     * suspends until every collector takes the value.
     */
    private suspend fun dispatchProgress(position: Long) {
        _progressFlow.emit(position)
        player.playerListeners.forEach {
            it.onProgressUpdate(position, duration)
        }
    }

    class VideoLifecycleObserver(
        private val player: IMediaPlayer,
        private val from: String
    ) : DefaultLifecycleObserver {

        /**
         * Records only pauses made by this observer, so onResume does not restart playback that
         * was paused elsewhere.
         */
        private var isPause: Boolean = false

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            LOG.d("TinyEventLogger", "$from: onResume isPause = $isPause; isPlaying = ${player.isPlaying()}")
            if (isPause) {
                player.play()
                isPause = false
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            LOG.d("TinyEventLogger", "$from: onPause isPause = $isPause; isPlaying = ${player.isPlaying()}")
            if (player.isPlaying()) {
                player.pause()
                isPause = true
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            LOG.d("TinyEventLogger", "$from: onStop")
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            LOG.d("TinyEventLogger", "$from: onDestroy player release")
            // Releases the player when the owner is destroyed; the player is not expected to be
            // used after this.
            player.release()
        }
    }
}
