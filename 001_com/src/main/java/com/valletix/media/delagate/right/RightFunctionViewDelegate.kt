/*
 * Builds a vertical column pinned to the end edge of the player container. The column stays hidden
 * until the player is full screen and the status flow reports SHOW. onBind creates the column and
 * ties its end margin to insets and orientation changes. It then starts collectors on the view
 * model's status and full-screen flows, and binds a screen-capture delegate that receives the same
 * column if the player control enables it. onUnbind unbinds that delegate and removes the column.
 */
package com.valletix.media.delagate.right

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.updateLayoutParams

import com.valletix.extension.getPxWithDp
import com.valletix.extension.tabletDp2px
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.event.PlayerStatus
import com.valletix.media.ui.PlayerViewModel
import com.valletix.media.ui.TinyPlayerView
import com.valletix.media.util.addOrientationListener
import com.valletix.media.util.hideAnimator
import com.valletix.media.util.showAnimator
import com.valletix.media.util.updateInsets
import com.valletix.widget.R

import kotlinx.coroutines.launch

internal class RightFunctionViewDelegate(
    private val playerView: TinyPlayerView,
    private val container: ViewGroup,
    internal val viewModel: PlayerViewModel
) : BaseViewDelegate() {

    internal lateinit var containerLayout: LinearLayout

    private var screenCapture: ScreenCaptureViewDelegate? = null

    override fun onBind() {
        val context = container.context
        initContainer(context)
        updateViewStatus(context, context.getPxWithDp(R.dimen.dp_12))
        if (viewModel.playerControl.showScreenCapture) {
            // The column must be created before this point, because the lateinit containerLayout
            // is passed into the screen-capture delegate.
            screenCapture = ScreenCaptureViewDelegate(playerView, container, containerLayout, viewModel).apply {
                bind()
            }
        }
    }

    private fun initContainer(context: Context) {
        containerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            // SHOW_DIVIDER_MIDDLE draws this 1-pixel-wide drawable only between children, so it
            // acts as a fixed vertical gap, with none before the first child or after the last.
            dividerDrawable = GradientDrawable().apply {
                setSize(1, context.tabletDp2px( 15f).toInt())
            }
            visibility = View.GONE
        }
        // -2 is WRAP_CONTENT for both width and height. FrameLayout.LayoutParams is a
        // MarginLayoutParams, which updateMarginSize relies on.
        container.addView(containerLayout, FrameLayout.LayoutParams(-2, -2).apply {
            this.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })
    }

    private fun updateViewStatus(context: Context, marginSize: Int) {
        rightViewUpdateInsets(context, marginSize)
        context.addOrientationListener(marginSize, false, viewModel) {
            updateMarginSize(it)
        }

        launch {
            viewModel.statusFlow.collect {
                when (it) {
                    PlayerStatus.SHOW -> {
                        // SHOW reveals the column only in full screen, while HIDE hides it in any
                        // mode.
                        if (viewModel.isFullScreen) {
                            showAnimator(containerLayout)
                        }
                    }

                    PlayerStatus.HIDE -> hideAnimator(containerLayout)
                }
            }
        }

        launch {
            viewModel.fullScreenFlow.collect { isFullScreen ->
                if (!isFullScreen) {
                    // Leaving full screen hides the column at once, without animation. Entering
                    // full screen does not show it; that waits for the next SHOW.
                    containerLayout.visibility = View.GONE
                }
                rightViewUpdateInsets(context, marginSize)
            }
        }
    }

    internal fun rightViewUpdateInsets(context: Context, marginSize: Int) {
        context.updateInsets(marginSize, false, viewModel) {
            updateMarginSize(it)
        }
    }

    private fun updateMarginSize(
        marginSize: Int
    ) {
        // Only marginEnd is replaced, so the gravity set in initContainer is kept.
        containerLayout.updateLayoutParams<MarginLayoutParams> {
            marginEnd = marginSize
        }
    }

    override fun onUnbind() {
        // The capture delegate is unbound before the column it was given is removed.
        screenCapture?.unbind()
        container.removeView(containerLayout)
    }
}
