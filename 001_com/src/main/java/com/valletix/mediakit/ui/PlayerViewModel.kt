/*
 * Drives a video player's control bar, screen lock and full-screen state through shared flows
 * launched in one coroutine scope. Taps go through toggleShowControlView, which either
 * re-announces the lock or flips SHOW and HIDE. showView and hideView share showControlViewJob, so
 * only the latest pending hide can fire. statusFlow and fullScreenFlow replay their last value,
 * which the class reads back as current state.
 */
package com.valletix.mediakit.ui

import com.valletix.mediakit.bean.PlayerControl
import com.valletix.mediakit.event.PlayerStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PlayerViewModel(
    private val scope: CoroutineScope,
    val playerControl: PlayerControl
) {
    /**
     * Every show or hide cancels this first, so an older 5000 ms timer cannot hide the bar later.
     */
    private var showControlViewJob: Job? = null

    /**
     * Replay of one lets replayCache serve as the current status; before any emission, readers
     * treat it as HIDE.
     */
    private val _statusFlow = MutableSharedFlow<PlayerStatus>(1)
    /*
       点击视频会发出事件，控制操作栏会有消失和显示
     */
    val statusFlow = _statusFlow.asSharedFlow()

    var isLock = false

    private val _lockStatusFlow = MutableSharedFlow<Boolean>()
    /*
        点击视频会发出事件，如果视频被锁定，则需要相应的操作时间--锁屏图标消失
     */
    val lockStatusFlow = _lockStatusFlow.asSharedFlow()

    private val _fullScreenFlow = MutableSharedFlow<Boolean>(1)
    val fullScreenFlow = _fullScreenFlow.asSharedFlow()

    /*
        用户手动回退相关的，触发整个视频退出全屏的事件流
     */
    private val _exitFullScreenFlow = MutableSharedFlow<Boolean>()
    val exitFullScreenFlow = _exitFullScreenFlow.asSharedFlow()

    /**
     * The flag is set before the launch, so taps see the new lock at once; locking hides without
     * delay.
     */
    fun updateLock(isLock: Boolean) {
        this.isLock = isLock
        scope.launch {
            if (isLock) {
                hideView(false)
            }
            else {
                showView()
            }
        }
    }

    fun exitFullScreen() {
        scope.launch {
            _exitFullScreenFlow.emit(true)
        }
    }

    fun updateFullScreen(isFullScreen: Boolean = isFullScreen()) {
        scope.launch {
            // Leaving full screen always clears the lock before the new state is emitted.
            if (!isFullScreen) {
                isLock = false
            }
            _fullScreenFlow.emit(isFullScreen)

            if (!isFullScreen) {
                //退出全屏的时候，不再继续自动隐藏
                showControlViewJob?.cancel()
                if (isAutoShow()) {
                    _statusFlow.emit(PlayerStatus.SHOW)
                }
            }
            else {
                _statusFlow.emit(PlayerStatus.SHOW)
                hideView(true)
            }
        }
    }

    private fun isAutoShow() = playerControl.autoShow

    /**
     * alwaysFullScreen wins; otherwise the last emitted value counts, and false if none was
     * emitted.
     */
    fun isFullScreen() = if (playerControl.alwaysFullScreen) true else _fullScreenFlow.replayCache.getOrNull(
        0
    ) ?: false

    /*
        用户点击的时候，控制组件的显示
     */
    fun toggleShowControlView() {
        if (isLock) {
            scope.launch {
                _lockStatusFlow.emit(isLock)
            }
        }
        else {
            val status = _statusFlow.replayCache.getOrNull(0) ?: PlayerStatus.HIDE
            if (status == PlayerStatus.SHOW) {
                hideView(false)
            }
            else {
                showView()
            }
        }
    }

    /*
    显示控制组件
     */
    fun showView(isAutoHide: Boolean = true) {
        showControlViewJob?.cancel()
        val status = _statusFlow.replayCache.getOrNull(0) ?: PlayerStatus.HIDE

        // When the bar is already shown, no SHOW is emitted, but the hide timer still restarts.
        if (status == PlayerStatus.HIDE) {
            scope.launch {
                _statusFlow.emit(PlayerStatus.SHOW)
            }
        }

        if (isAutoHide) {
            hideView(true)
        }
    }

    fun hideView(isDelay: Boolean) {
        showControlViewJob?.cancel()
        // Even an immediate hide runs in a launched job, so a later showView can still cancel it.
        showControlViewJob = scope.launch {
            if (isDelay) {
                delay(5000)
            }
            _statusFlow.emit(PlayerStatus.HIDE)
        }

    }
}
