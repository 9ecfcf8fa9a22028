/*
 * Adds a lock toggle button to a player container and keeps its icon, visibility and start margin
 * in step with a PlayerViewModel. onBind creates and lays out the ImageView, then launches
 * collectors on the view model's status, lock and full-screen flows. Clicks flip the lock flag
 * and, when locking, start an auto-hide job. That shared lockViewJob ties the pieces together:
 * while it is active, show and hide status events are ignored, and both clicks and lock-status
 * emissions cancel it.
 */
package com.valletix.mediakit.delagate

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import com.valletix.mediakit.R
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.event.PlayerStatus
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.util.addOrientationListener
import com.valletix.mediakit.util.hideAnimator
import com.valletix.mediakit.util.showAnimator
import com.valletix.mediakit.util.updateInsets
import com.valletix.utilkit.extension.getPxWithDp

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LockViewDelegate(private val container: ViewGroup, private val viewModel: PlayerViewModel) :
    BaseViewDelegate() {

    private lateinit var lockView: ImageView
    /**
     * Holds the pending auto-hide coroutine. It stays null until the first lock and is kept after
     * it finishes, so callers test isActive rather than null.
     */
    private var lockViewJob: Job? = null

    override fun onBind() {
        val context = container.context

        lockView = ImageView(context).apply {
            setImageResource(R.drawable.mediakit_tiny_player_ic_lock_open)
        }
        container.addView(lockView)
        val lockViewSize = context.getPxWithDp(com.valletix.reskit.R.dimen.dp_44)
        val marginSize = context.getPxWithDp(com.valletix.reskit.R.dimen.dp_12)
        lockView.updateLayoutParams<FrameLayout.LayoutParams> {
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
            height = lockViewSize
            width = lockViewSize
        }
        // The initial margin comes from the current insets, and the listener registered next also
        // routes its value through updateMarginSize.
        lockViewUpdateInsets(context, marginSize)
        context.addOrientationListener(marginSize, true, viewModel) {
            updateMarginSize(it)
        }
        // Starts hidden and only appears through showAnimator in the flow collectors.
        lockView.visibility = View.GONE
        lockView.setOnClickListener {
            val isLock = viewModel.isLock
            // The icon shows the state after the click: when isLock is true, the open icon is set
            // and the flag becomes false.
            lockView.setImageResource(
                if (isLock) {
                    R.drawable.mediakit_tiny_player_ic_lock_open
                } else {
                    R.drawable.mediakit_tiny_player_ic_lock
                }
            )
            viewModel.updateLock(!isLock)
            // Every click cancels any pending hide, but only locking (isLock was false) schedules
            // a new one, so unlocking leaves the button visible.
            lockViewJob?.cancel()
            if (!isLock) {
                toggleLockView(lockView)
            }
        }

        launch {
            viewModel.statusFlow.collect {
                // Leave the lock view alone while its auto-hide is pending
                if (lockViewJob?.isActive == true) {
                    return@collect
                }
                when (it) {
                    PlayerStatus.SHOW -> {
                        // A SHOW status does not reveal the button outside full-screen mode.
                        if (viewModel.isFullScreen()) {
                            lockView.showAnimator()
                        }
                    }

                    PlayerStatus.HIDE -> lockView.hideAnimator()
                    else -> {}
                }
            }
        }
        launch {
            viewModel.lockStatusFlow.collect {
                // Every emission toggles visibility, whatever its value, after dropping any
                // pending auto-hide.
                lockViewJob?.cancel()
                if (lockView.isVisible) {
                    lockView.hideAnimator()
                } else {
                    lockView.showAnimator()
                }
            }
        }
        launch {
            viewModel.fullScreenFlow.collect {
                // Each screen-mode change resets the icon to open. Leaving full screen also hides
                // the button, and the margin is recomputed for the new layout.
                lockView.setImageResource(R.drawable.mediakit_tiny_player_ic_lock_open)
                if (!it) {
                    lockView.visibility = View.GONE
                }
                lockViewUpdateInsets(context, marginSize)
            }
        }
    }

    private fun lockViewUpdateInsets(context: Context, marginSize: Int) {
        context.updateInsets(marginSize, true, viewModel) {
            updateMarginSize(it)
        }
    }

    private fun updateMarginSize(it: Int) {
        // Only marginStart changes; the other margins keep their values.
        lockView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = it
        }
    }

    // Hides the lock view again after five seconds
    private fun toggleLockView(lockView: View) {
        lockViewJob = launch {
            delay(5000L)
            lockView.hideAnimator()
        }
    }

    override fun onUnbind() {
        // Calling this before onBind throws, because lockView is lateinit.
        container.removeView(lockView)
    }
}
