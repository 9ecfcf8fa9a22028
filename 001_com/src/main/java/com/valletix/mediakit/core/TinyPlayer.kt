/*
 * Wraps an IMediaPlayer by interface delegation and adds audio focus handling, timed audio stops
 * and progress polling. Focus calls are forwarded to a DefaultAudioManager built over the same
 * player. A listener registered at construction restarts a polling coroutine in idle, buffering
 * and ready states. While media plays, that coroutine publishes the position to progressFlow and
 * to every listener's onProgressUpdate. playAudio requests focus and installs a listener that
 * gives focus back on idle or end; its stop job watches progressFlow. A lifecycle observer pauses
 * on onPause, resumes on onResume only what it paused, and releases on onDestroy.
 */
package com.valletix.mediakit.core

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.valletix.logkit.LOG
import com.valletix.mediakit.core.audio.DefaultAudioManager
import com.valletix.mediakit.impl.MediaImpl
import com.valletix.mediakit.player.IAudioManager
import com.valletix.mediakit.player.IMediaPlayer
import com.valletix.mediakit.player.PlayerListener
import com.valletix.mediakit.util.Util
import com.valletix.mediakit.util.tagName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 播放器相关类
 * 1、如果使用播视频功能，需要设置视频显示的View。
 * 2、如果使用命令{@link abandonAudioFocus} ,显示释放音频焦点之后，接收{@link OnAudioFocusChangeListener#onAudioFocusChange } 回调，需要在onAudioFocusChange() 里处理除 {@link AUDIOFOCUS_GAIN} 之外的其他情况，
 * 例如执行{@link play }() 恢复播放，{@ link pause} ()暂停播放等。主动暂停则用户体验比较好。
 */
class TinyPlayer @JvmOverloads constructor(
    context: Context,                       //使用上下文，音频请求焦点
    lifecycleOwner: LifecycleOwner,         //各个页面的生命周期管理
    val from: String = lifecycleOwner.tagName(),        //那个页面使用
    val scope: CoroutineScope = lifecycleOwner.lifecycleScope,  //协程作用域
    private val player: IMediaPlayer = MediaImpl(context, from),        //播放器处理核心
) : IMediaPlayer by player, IAudioManager {

    /**
     * 播放器监听器,在Player中只能注册一个
     */
    private var listener: PlayerListener? = null

    /**
     * 音频管理者
     */
    private val audioManager = DefaultAudioManager(context, player)

    /**
     * 进度轮询协程
     */
    private var progressJob: Job? = null

    /**
     * 延迟定时停止音频播放协程
     */
    private var stopJob: Job? = null

    /**
     * With no replay and no buffer, emit suspends until every current collector has taken the
     * value, and positions emitted while nobody collects are lost.
     */
    private val _progressFlow = MutableSharedFlow<Long>()
    val progressFlow: SharedFlow<Long> = _progressFlow.asSharedFlow()

    /**
     * Runs after the property initializers, so audioManager and the flows already exist when
     * listeners are registered.
     */
    init {
        //各个页面生命周期回调监听
        val observer = VideoLifecycleObserver(this, from)
        // The observer gets this wrapper, so its play, pause and release calls reach the wrapped
        // player through delegation.
        lifecycleOwner.lifecycle.addObserver(observer)
        //视频状态监听回调注册
        initListener()
    }

    /**
     * 播放器在空闲、缓冲、准备就绪时更新进度
     */
    private fun initListener() {
        // The returned listener is not kept in the listener field, so playAudio never removes it
        // and it stays registered for the player's whole life.
        listener {
            // The numbers are the media3 Player states idle (1), buffering (2) and ready (3); each
            // such event cancels and restarts the polling job.
            onEvents { _, playbackState ->
                when (playbackState) {
                    // 空闲、缓冲、准备就绪
                    1, 2, 3 -> updateProgress()
                }
            }
        }
    }

    /**
     * 播视频、音频
     * @param path
     * @param isEncrypted 是否打开加密播放
     * @param isAutoPlay 是否自动播放
     */
    @JvmOverloads
    fun playVideo(
        path: String,
        isEncrypted: Boolean = false,
        isAutoPlay: Boolean = true
    ) {
        val uri = Uri.parse(path)
        // Cancels a timed stop left by an earlier playAudio call, so it cannot stop this video.
        stopJob?.cancel()
        player.playWhenReady = isAutoPlay
        player.setUri(uri, isEncrypted)
    }

    /**
     * 播单一音频
     * @param path 音频路径
     * @param isEncrypt 是否打开加密播放
     * @param isAutoPlay 是否自动播放
     * @param startMs (ms)从那一毫秒处开始播放
     * @param stopMs (ms)定时停止播放
     */
    fun playAudio(
        path: String,
        isEncrypt: Boolean = false,
        isAutoPlay: Boolean = true,
        startMs: Long = Util.TIME_UNSET,
        stopMs: Long = Util.TIME_UNSET,
    ) {
        // Wraps the single path into an array and passes the start and stop times through to the
        // private overload.
        playAudio(
            arrayOf(path), isEncrypt,
            isAutoPlay, startMs, stopMs
        )
    }

    /**
     * 播多个音频
     * @param pathList 音频路径
     * @param isEncrypt 是否打开加密播放
     * @param isAutoPlay 是否自动播放
     */
    fun playAudio(
        pathList: Array<String>,
        isEncrypt: Boolean = false,
        isAutoPlay: Boolean = true
    ) {
        // Plays the list from its start with no timed stop, because only positive start and stop
        // values take effect.
        playAudio(
            pathList,
            isEncrypt,
            isAutoPlay,
            startMs = Util.TIME_UNSET,
            stopMs = Util.TIME_UNSET
        )
    }

    /**
     * Steps run in this order: request focus, set the source, replace the focus listener, seek,
     * then schedule the stop.
     */
    private fun playAudio(
        path: Array<String>,
        isEncrypt: Boolean,
        isAutoPlay: Boolean,
        startMs: Long,
        stopMs: Long
    ) {
        requestAudioFocus()
        val uris = path.map { Uri.parse(it) }.toTypedArray()
        player.playWhenReady = isAutoPlay
        player.setUriList(uris, isEncrypt)
        // 播放结束自动取消请求音频焦点
        listener?.let { player.removeListener(it) }
        // Only the latest audio listener is kept in the field, and the previous one is removed
        // first, so repeated calls do not pile up focus-abandoning listeners.
        listener = listener {
            onPlaybackStateChanged {
                when (it) {
                    // 空闲、播放结束
                    1, 4 -> {
                        // Reads the field when the callback runs, so the listener removes itself
                        // and focus is abandoned once per idle or end.
                        listener?.let { player.removeListener(it) }
                        abandonAudioFocus()
                    }
                }
            }
        }
        //从哪毫秒处开始
        if (startMs > 0L) {
            // Seeks after setUriList so that the seek applies to the newly set source.
            player.seekTo(startMs)
        }
        //定时自动停止播放
        stopJob?.cancel()
        if (stopMs > 0L) {
            // A stop at or before the start is ignored; with startMs 5000 and stopMs 3000, no stop
            // job is launched.
            if (stopMs > startMs) {
                stopJob?.cancel()
                stopJob = scope.launch {
                    // Progress is emitted only while playing, about once per second of media time,
                    // so the stop can come up to one tick after stopMs. This collection never ends
                    // by itself. It lasts until the next playAudio or playVideo call or the end of
                    // the scope.
                    progressFlow.collect {
                        // The check is strictly greater, so with stopMs 10000 a tick at exactly
                        // 10000 does not stop playback; the tick near 11000 does.
                        if (it > stopMs) {
                            player.stop()
                        }
                    }
                }
            }
        }
    }

    /**
     * 播放器监听器构建者
     */
    fun listener(init: PlayerListenerBuilder.() -> Unit): PlayerListener {
        // Applies the DSL block to a fresh builder and registers the result at once; the returned
        // listener lets callers remove it later.
        val builder = PlayerListenerBuilder().apply(init)
        val playerListener = builder.builder()
        player.addListener(playerListener)
        return playerListener
    }

    /**
     * 根据播放状态，刷新进度条
     */
    private fun updateProgress() {
        // Returns without touching progressJob, so a poll that is already running keeps going.
        if (player.duration == 0L) return
        // Keeps at most one polling coroutine alive.
        progressJob?.cancel()
        progressJob = scope.launch {
            while (isActive) {
                val position = player.currentPosition
                val playbackState = player.playbackState
                if (player.isPlaying) {
                    dispatchProgress(position)
                    // Waits until the next whole second of media time; at position 3250 the
                    // remainder is 250 and the wait is 750 ms. The cap at 1000 only matters for a
                    // negative position, where the remainder is negative.
                    val mod = position % 1000
                    var delayTime = 1000 - mod
                    if (delayTime > 1000) {
                        delayTime = 1000
                    }
                    val speed = player.playbackSpeed
                    // Converts media time to wall time: 750 ms becomes 375 ms at speed 2.0 and
                    // 1500 ms at speed 0.5.
                    delayTime = if (speed > 0f) {
                        (delayTime / speed).toLong()
                    } else {
                        1000L
                    }
                    // Floors the wait at 200 ms, so at speed 8.0 a 93 ms wait becomes 200 ms.
                    if (delayTime < 200) {
                        delayTime = 200
                    }
                    delay(delayTime)
                } else if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                    // 播放结束或空闲时停止轮询
                    cancel()
                } else {
                    // Buffering, or ready but paused, is checked once a second without emitting
                    // progress.
                    delay(1000)
                }
            }
        }
    }

    /**
     * 播放进度发送
     * @param[position]
     */
    private suspend fun dispatchProgress(position: Long) {
        // Suspends until stop-job collectors take the value, so a slow collector delays the
        // listener callbacks and the next poll.
        _progressFlow.emit(position)
        // Covers every registered listener, including the internal ones from initListener and
        // playAudio.
        player.playerListeners.forEach {
            it.onProgressUpdate(position, player.duration)
        }
    }

    /**
     * Every focus member only forwards to audioManager, which holds the state.
     */
    override var audioFocusGain: Int
        get() = audioManager.audioFocusGain
        set(value) {
            audioManager.audioFocusGain = value
        }

    override fun abandonAudioFocus() = audioManager.abandonAudioFocus()

    override fun requestAudioFocus() = audioManager.requestAudioFocus()

    override var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener
        get() = audioManager.onAudioFocusChangeListener
        set(value) {
            audioManager.onAudioFocusChangeListener = value
        }

    override var ignoreFocusLoss: Boolean
        get() = audioManager.ignoreFocusLoss
        set(value) {
            audioManager.ignoreFocusLoss = value
        }

    /**
     * 页面那各个页面生命周期，管理播放器,避免在非播放页面播放视频
     * @see onStop
     */
    class VideoLifecycleObserver(private val player: IMediaPlayer, private val from: String) :
        DefaultLifecycleObserver {

        /**
         * Set only when this observer paused active playback, so a pause the user made before
         * onPause is not undone on resume.
         */
        private var isPause = false

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            LOG.d(
                "TinyEventLogger",
                "$from: onResume isPause = $isPause; isPlaying = ${player.isPlaying}"
            )
            if (isPause) {
                player.play()
                isPause = false
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            LOG.d("TinyEventLogger", "$from: onPause isPause = $isPause; isPlaying = ${player.isPlaying}")
            if (player.isPlaying) {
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
            // With the default lifecycleScope, the scope is also cancelled on destroy, which ends
            // the polling and stop jobs.
            player.release()
        }
    }
}
