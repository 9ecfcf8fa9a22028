/*
 * Builds the set of view delegates that make up a player layout for a given style. getStyle picks
 * a fixed list of string keys and passes each key through getOrCreate. On the first request for a
 * key, getOrCreate builds the delegate on one of the player's containers and caches it in
 * subViewClassMap. Later getStyle calls on the same factory therefore return the same delegate
 * instances. The view model is read from playerView once, when the factory is built.
 */
package com.valletix.mediakit.factory

import android.view.ViewGroup
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.delagate.BorderViewDelegate
import com.valletix.mediakit.delagate.GestureViewDelegate
import com.valletix.mediakit.delagate.LockViewDelegate
import com.valletix.mediakit.delagate.StatusViewDelegate
import com.valletix.mediakit.delagate.TitleViewDelegate
import com.valletix.mediakit.delagate.control.ControlViewDelegate
import com.valletix.mediakit.delagate.right.RightFunctionViewDelegate
import com.valletix.mediakit.event.PlayerStyle
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.ui.TinyPlayerView

class ViewDelegateFactory(
    private val playerView: TinyPlayerView,
    private val videoContainer: ViewGroup,
    private val container: ViewGroup,
    private val gestureContainer: ViewGroup,
    private val customContainer: ViewGroup,
    private val tinyPlayer: TinyPlayer,
) {
    private val subViewClassMap: MutableMap<String, BaseViewDelegate> = mutableMapOf()
    /**
     * The !! means playerView.viewModel must already be set when the factory is built, or
     * construction throws a NullPointerException.
     */
    private val viewModel: PlayerViewModel = playerView.viewModel!!

    companion object {
        const val DELEGATE_BORDER = "delegate_border"
        const val DELEGATE_CONTROL = "delegate_control"
        const val DELEGATE_GESTURE = "delegate_gesture"
        const val DELEGATE_LOCK = "delegate_lock"
        const val DELEGATE_RIGHT_FUNCTION = "delegate_right_function"
        const val DELEGATE_STATUS = "delegate_status"
        const val DELEGATE_TITLE = "delegate_title"

        /**
         * Maps delegate class simple names to their DELEGATE_ keys, with one entry for each of the
         * seven keys.
         */
        val clazzMapping: Map<String, String> =
            mapOf(
                "GestureViewDelegate" to DELEGATE_GESTURE,
                "TitleViewDelegate" to DELEGATE_TITLE,
                "LockViewDelegate" to DELEGATE_LOCK,
                "RightFunctionViewDelegate" to DELEGATE_RIGHT_FUNCTION,
                "ControlViewDelegate" to DELEGATE_CONTROL,
                "StatusViewDelegate" to DELEGATE_STATUS,
                "BorderViewDelegate" to DELEGATE_BORDER
            )
    }

    /**
     * getOrPut runs the when block only for keys not yet cached. A second request for the same key
     * returns the stored delegate without building another one.
     */
    private fun getOrCreate(type: String): BaseViewDelegate =
        subViewClassMap.getOrPut(type) {
            when (type) {
                DELEGATE_BORDER -> BorderViewDelegate(customContainer, tinyPlayer, viewModel)
                DELEGATE_RIGHT_FUNCTION -> RightFunctionViewDelegate(
                    playerView,
                    container,
                    viewModel
                )

                // Status and gesture delegates attach to gestureContainer. The else branch below
                // puts a StatusViewDelegate on container instead and caches it under the unknown
                // key.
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
        }

    /**
     * Returns a new map on each call, ordered as the addDelegates arguments because mutableMapOf
     * keeps insertion order. The delegates in it come from the shared cache.
     */
    fun getStyle(style: PlayerStyle): Map<String, BaseViewDelegate> =
        mutableMapOf<String, BaseViewDelegate>().apply {
            when (style) {
                PlayerStyle.PlayerStyleSimple -> addDelegates(
                    DELEGATE_GESTURE, DELEGATE_TITLE, DELEGATE_LOCK,
                    DELEGATE_RIGHT_FUNCTION, DELEGATE_CONTROL, DELEGATE_STATUS, DELEGATE_BORDER
                )

                PlayerStyle.PlayerStyleVertical -> {
                    addDelegates(
                        DELEGATE_GESTURE,
                        DELEGATE_LOCK,
                        DELEGATE_CONTROL,
                        DELEGATE_STATUS
                    )
                    // Only the vertical style writes fullScreenMode. The simple style leaves
                    // whatever value the view model already holds.
                    viewModel.playerControl.fullScreenMode = 1
                }
            }
        }

    /**
     * Puts each key with its cached or new delegate into the receiver map. A repeated key is
     * overwritten with the same instance.
     */
    private fun MutableMap<String, BaseViewDelegate>.addDelegates(vararg types: String) {
        types.forEach { type ->
            this[type] = getOrCreate(type)
        }
    }
}
