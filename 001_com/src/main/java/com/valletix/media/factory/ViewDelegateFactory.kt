/*
 * Builds and caches the view delegates that make up a player's overlay, handing each one the
 * containers, player and view model it needs. getStyle picks a set of keys for the given style and
 * fetches each through getOrCreate, which creates a delegate the first time its key is asked for
 * and returns the cached one after that. Calling getStyle again, even with another style,
 * therefore reuses the same delegate objects. The view model is read from the player view once, at
 * construction.
 */
package com.valletix.media.factory

import android.view.ViewGroup
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.media.delagate.BorderViewDelegate
import com.valletix.media.delagate.GestureViewDelegate
import com.valletix.media.delagate.LockViewDelegate
import com.valletix.media.delagate.StatusViewDelegate
import com.valletix.media.delagate.TitleViewDelegate
import com.valletix.media.delagate.control.ControlViewDelegate
import com.valletix.media.delagate.right.RightFunctionViewDelegate
import com.valletix.media.event.PlayerStyle
import com.valletix.media.ui.TinyPlayerView

class ViewDelegateFactory(
    private val playerView: TinyPlayerView,
    private val videoContainer: ViewGroup,
    private val container: ViewGroup,
    private val gestureContainer: ViewGroup,
    private val customContainer: ViewGroup,
    private val tinyPlayer: TinyPlayer,
) {
    /**
     * Cache keyed by the DELEGATE_ constants; nothing here removes entries, so each key maps to
     * one delegate for the factory's life.
     */
    private val subViewClassMap = mutableMapOf<String, BaseViewDelegate>()
    /**
     * Throws a NullPointerException at construction if the player view has no view model yet.
     */
    private val viewModel = playerView.viewModel!!

    // 已创建的delegate直接复用，否则按类型新建并缓存
    private fun getOrCreate(type: String): BaseViewDelegate {
        // A missing key gives null either way, and only non-null delegates are ever stored, so
        // null here means not yet created.
        var delegate = if (subViewClassMap.containsKey(type)) {
            subViewClassMap[type]
        } else {
            null
        }
        if (delegate == null) {
            // An unknown key falls to the else branch and builds a StatusViewDelegate on the plain
            // container rather than the gesture container, cached under that unknown key.
            delegate = when (type) {
                DELEGATE_BORDER -> BorderViewDelegate(customContainer, tinyPlayer, viewModel)
                DELEGATE_RIGHT_FUNCTION -> RightFunctionViewDelegate(
                    playerView,
                    container,
                    viewModel
                )
                DELEGATE_STATUS -> StatusViewDelegate(gestureContainer, tinyPlayer, viewModel)
                DELEGATE_LOCK -> LockViewDelegate(container, viewModel)
                DELEGATE_GESTURE -> GestureViewDelegate(gestureContainer, tinyPlayer, viewModel)
                DELEGATE_TITLE -> TitleViewDelegate(container, viewModel)
                DELEGATE_CONTROL -> ControlViewDelegate(
                    videoContainer,
                    container,
                    tinyPlayer,
                    viewModel
                )
                else -> StatusViewDelegate(container, tinyPlayer, viewModel)
            }
            // Storing before returning makes a later call with the same type, such as
            // DELEGATE_LOCK from either style, return the same LockViewDelegate.
            subViewClassMap[type] = delegate
        }
        return delegate
    }

    /**
     * 根据不同style来加载不同的delegate
     * */
    fun getStyle(style: PlayerStyle): Map<String, BaseViewDelegate> {
        // A fresh map per call, so callers can change it without touching the cache, though the
        // delegates inside are shared.
        return mutableMapOf<String, BaseViewDelegate>().let {
            when (style) {
                PlayerStyle.PlayerStyleNormal -> {
                    it[DELEGATE_GESTURE] = getOrCreate(DELEGATE_GESTURE)
                    it[DELEGATE_TITLE] = getOrCreate(DELEGATE_TITLE)
                    it[DELEGATE_LOCK] = getOrCreate(DELEGATE_LOCK)
                    it[DELEGATE_RIGHT_FUNCTION] = getOrCreate(DELEGATE_RIGHT_FUNCTION)
                    it[DELEGATE_CONTROL] = getOrCreate(DELEGATE_CONTROL)
                    it[DELEGATE_STATUS] = getOrCreate(DELEGATE_STATUS)
                    it[DELEGATE_BORDER] = getOrCreate(DELEGATE_BORDER)
                }
                // Same as the normal style minus the right function and border delegates, so five
                // entries instead of seven.
                PlayerStyle.PlayerStyleSimple -> {
                    it[DELEGATE_GESTURE] = getOrCreate(DELEGATE_GESTURE)
                    it[DELEGATE_TITLE] = getOrCreate(DELEGATE_TITLE)
                    it[DELEGATE_LOCK] = getOrCreate(DELEGATE_LOCK)
                    it[DELEGATE_CONTROL] = getOrCreate(DELEGATE_CONTROL)
                    it[DELEGATE_STATUS] = getOrCreate(DELEGATE_STATUS)
                    // The simple style shows no end view: StatusViewDelegate checks the style, so
                    // the shared showEndView flag keeps its value for a later normal style.
                }
            }
            it
        }
    }

    /**
     * The key strings serve both as cache keys and as result map keys; clazzMapping maps each
     * delegate's simple class name to its key.
     */
    companion object {
        const val DELEGATE_GESTURE = "delegate_gesture"
        const val DELEGATE_TITLE = "delegate_title"
        const val DELEGATE_LOCK = "delegate_lock"
        const val DELEGATE_RIGHT_FUNCTION = "delegate_right_function"
        const val DELEGATE_CONTROL = "delegate_control"
        const val DELEGATE_STATUS = "delegate_status"
        const val DELEGATE_BORDER = "delegate_border"

        /**
         * 将key和class匹配起来
         * */
        val clazzMapping = mapOf(
            "GestureViewDelegate" to DELEGATE_GESTURE,
            "TitleViewDelegate" to DELEGATE_TITLE,
            "LockViewDelegate" to DELEGATE_LOCK,
            "RightFunctionViewDelegate" to DELEGATE_RIGHT_FUNCTION,
            "ControlViewDelegate" to DELEGATE_CONTROL,
            "StatusViewDelegate" to DELEGATE_STATUS,
            "BorderViewDelegate" to DELEGATE_BORDER
        )
    }
}
