/*
 * Tracks whether the screen is portrait or landscape and sends each orientation change as an event
 * on screenModeFlow. initScreenMode must run before onScreenOrientationChanged or the
 * is*ScreenMode checks, because they all read the lateinit screenMode. Each change first moves the
 * current mode into lastScreenMode, and only the first change waits 300 ms before it is emitted.
 */
package com.valletix.core_book.screenmode

import android.content.Context
import com.valletix.common.base.BaseViewModel
import com.valletix.logkit.LOG
import com.valletix.utils.screenIsVertical
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * @Description: 横竖屏状态管理的ViewModel
 */
class ScreenModeViewModel : BaseViewModel() {
    val TAG = "ScreenModeViewModel"

    var lastScreenMode: SCREEN_MODE? = null
    lateinit var screenMode: SCREEN_MODE

    // MutableSharedFlow：用于发出事件的可变 SharedFlow（作为后备）
    private val _screenModeFlow = MutableSharedFlow<SCREEN_MODE>()
    // SharedFlow：事件分发通道
    val screenModeFlow = _screenModeFlow.asSharedFlow()

    var isInit = true
    fun initScreenMode(context: Context) {
        screenMode = if (context.screenIsVertical()) SCREEN_MODE.PORTRAIT else SCREEN_MODE.LANDSCAPE
    }

    //屏幕方向发生变化
    fun onScreenOrientationChanged(isVertical: Boolean) {
        launch {
            lastScreenMode = screenMode
            screenMode =
                if (isVertical) SCREEN_MODE.PORTRAIT else SCREEN_MODE.LANDSCAPE
            if (isInit) {
                //首次变化时延迟300ms再分发
                delay(300)
                isInit = false
            }
            // The flow has no replay or buffer, so emit suspends until current collectors take the
            // value, and a value emitted while nothing collects is lost.
            _screenModeFlow.emit(screenMode)
            LOG.d(TAG, "分发屏幕方向事件是否成功,isVertical：$isVertical")
        }
    }

    fun isLandscapeScreenMode(): Boolean {
        return screenMode == SCREEN_MODE.LANDSCAPE
    }

    fun isPortraitScreenMode(): Boolean {
        return screenMode == SCREEN_MODE.PORTRAIT
    }
}
