/*
 * Drives the visibility of the player controls, the lock state and full-screen mode through shared
 * flows that the UI collects. The replay-1 flows also serve as current state: their replayCache is
 * read back to choose toggles and to answer isFullScreen. Each change is emitted in a coroutine on
 * the supplied scope. Every show or hide cancels the previous hide job before starting new work.
 */
package com.valletix.media.ui

import com.valletix.media.bean.PlayerControl
import com.valletix.media.event.PlayerStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PlayerViewModel(
    private val scope: CoroutineScope, val playerControl: PlayerControl
) {

    /**
     * Replay of one keeps the latest SHOW or HIDE, so late collectors receive it and the toggle
     * logic can read it back; an empty cache counts as HIDE.
     */
    private val _statusFlow = MutableSharedFlow<PlayerStatus>(1)
    val statusFlow: SharedFlow<PlayerStatus> = _statusFlow.asSharedFlow()

    var isLock = false

    /**
     * With no replay, lock notices reach only collectors that are active at emit time.
     */
    private val _lockStatusFlow = MutableSharedFlow<Boolean>()
    val lockStatusFlow: SharedFlow<Boolean> = _lockStatusFlow.asSharedFlow()

    private val _fullScreenFlow = MutableSharedFlow<Boolean>(1)
    val fullScreenFlow: SharedFlow<Boolean> = _fullScreenFlow.asSharedFlow()

    private val _exitFullScreenFlow = MutableSharedFlow<Boolean>()
    val exitFullScreenFlow: SharedFlow<Boolean> = _exitFullScreenFlow.asSharedFlow()


    private var showControlViewJob: Job? = null

    fun updateLock(isLock: Boolean) {
        this.isLock = isLock
        scope.launch { if (isLock) hideView(false) else showView() }
    }

    fun exitFullScreen() {
        scope.launch { _exitFullScreenFlow.emit(true) }
    }

    /**
     * The default argument re-emits the current state as computed by isFullScreen.
     */
    fun updateFullScreen(isFullScreen: Boolean = this.isFullScreen) {
        scope.launch {
            // Leaving full screen also clears the lock.
            if (!isFullScreen) isLock = false
            _fullScreenFlow.emit(isFullScreen)
            if (isFullScreen) {
                scope.launch {
                    _statusFlow.emit(PlayerStatus.SHOW)
                }
                hideView(true)
            }
        }
    }


    /**
     * alwaysFullScreen overrides the flow; otherwise the value is false until something has been
     * emitted.
     */
    val isFullScreen get() = if (playerControl.alwaysFullScreen) {
        true
    } else {
        _fullScreenFlow.replayCache.getOrNull(0) ?: false
    }


    fun toggleShowControlView() {
        if (isLock) {
            scope.launch { _lockStatusFlow.emit(isLock) }
        } else {
            when (_statusFlow.replayCache.getOrNull(0) ?: PlayerStatus.HIDE) {
                PlayerStatus.SHOW -> hideView(false)
                else -> showView()
            }
        }
    }


    fun showView(isAutoHide: Boolean = true) {
        showControlViewJob?.cancel()
        if (_statusFlow.replayCache.getOrNull(0) ?: PlayerStatus.HIDE == PlayerStatus.HIDE) {
            scope.launch { _statusFlow.emit(PlayerStatus.SHOW) }
        }
        // Auto-hide schedules a HIDE five seconds later unless another show or hide cancels it
        // first.
        if (isAutoHide) hideView(true)
    }

    fun hideView(isDelay: Boolean) {
        showControlViewJob?.cancel()
        // Storing the job lets the next call cancel it, so only the latest request emits.
        showControlViewJob = scope.launch {
            if (isDelay) delay(5 * 1000)
            _statusFlow.emit(PlayerStatus.HIDE)
        }
    }


}
