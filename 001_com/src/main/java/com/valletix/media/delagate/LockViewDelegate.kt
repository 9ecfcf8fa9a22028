/*
 * Adds a lock icon to the player container, pinned to the start edge and vertically centred, and
 * keeps it in step with the shared PlayerViewModel. onBind creates lockView, so it must run before
 * any other member; onUnbind removes the icon again. A click flips the view model's lock state and
 * swaps the icon. Coroutines launched from the delegate collect the status, lock and full-screen
 * flows to show or hide the icon. Inset and orientation changes both end in updateMarginSize,
 * which rewrites only the start margin.
 */
package com.valletix.media.delagate

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.valletix.extension.getPxWithDp
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.event.PlayerStatus
import com.valletix.media.ui.PlayerViewModel
import com.valletix.media.util.addOrientationListener
import com.valletix.media.util.hideAnimator
import com.valletix.media.util.showAnimator
import com.valletix.media.util.updateInsets
import com.valletix.meida.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**锁住屏幕按钮代理类*/
class LockViewDelegate(
    private val container: ViewGroup,
    private val viewModel: PlayerViewModel
) : BaseViewDelegate() {

    private lateinit var lockView: ImageView

    /**
     * While this delayed-hide job is active, SHOW and HIDE status events are ignored, so the icon
     * stays until the timer ends or a click or lock event cancels the job.
     */
    private var lockViewJob: Job? = null

    override fun onBind() {
        val context = container.context
        lockView = ImageView(context)
        lockView.setImageResource(R.drawable.tiny_player_ic_lock_open)
        container.addView(lockView)
        val lockIconSizePx = getPxWithDp(context, com.valletix.widget.R.dimen.dp_44)
        val marginSizePx = getPxWithDp(context, com.valletix.widget.R.dimen.dp_12)
        (lockView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            height = lockIconSizePx
            width = lockIconSizePx
            // Assigning the params back applies the new size.
            lockView.layoutParams = this
        }
        //处理屏幕方向
        lockViewUpdateInsets(context, marginSizePx)
        context.addOrientationListener(
            initSize = marginSizePx,
            isLeftPosition = true,
            viewModel = viewModel,
            callback = { marginSize -> updateMarginSize(marginSize) }
        )
        lockView.visibility = View.GONE
        lockView.setOnClickListener {
            // This is read before updateLock, so it holds the state before the click. When it is
            // false, the click locks the player, the icon turns into the closed lock, and the icon
            // hides itself five seconds later.
            val lockScreenValue = viewModel.isLock
            lockView.setImageResource(
                if (lockScreenValue)
                    R.drawable.tiny_player_ic_lock_open
                else
                    R.drawable.tiny_player_ic_lock
            )
            viewModel.updateLock(!lockScreenValue)
            lockViewJob?.cancel()
            if (!lockScreenValue) {
                toggleLockView(lockView)
            }
        }
        launch {
            viewModel.statusFlow.collect { status ->
                if (lockViewJob?.isActive == true) {
                    return@collect
                }
                // SHOW brings the icon up only in full screen, while HIDE hides it in any mode.
                when (status) {
                    PlayerStatus.SHOW -> {
                        if (viewModel.isFullScreen) showAnimator(lockView)
                    }

                    PlayerStatus.HIDE -> hideAnimator(lockView)
                }
            }
        }

        launch {
            viewModel.lockStatusFlow.collect {
                lockViewJob?.cancel()
                // Each lock event toggles the icon from its current visibility, not from the
                // emitted value.
                if (lockView.visibility == View.VISIBLE) {
                    hideAnimator(lockView)
                } else {
                    showAnimator(lockView)
                }
            }
        }

        launch {
            viewModel.fullScreenFlow.collect { isFull ->
                lockView.setImageResource(R.drawable.tiny_player_ic_lock_open)
                // Leaving full screen resets the icon to open and removes it from layout. Entering
                // full screen does not show the icon until a SHOW status arrives.
                if (!isFull) {
                    lockView.visibility = View.GONE
                }
                lockViewUpdateInsets(context, marginSizePx)
            }
        }
    }

    //屏幕方向监听
    private fun lockViewUpdateInsets(context: Context, marginSizePx: Int) {
        context.updateInsets(
            initSize = marginSizePx,
            isLeftPosition = true,
            viewModel = viewModel,
            callback = { marginSize -> updateMarginSize(marginSize) }
        )
    }

    //更新inset后 重置改变的布局
    private fun updateMarginSize(marginSizePx: Int) {
        (lockView.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.marginStart = marginSizePx
            lockView.layoutParams = it
        }
    }

    private fun toggleLockView(lockView: View) {
        lockViewJob = launch {
            // The icon hides after 5000 ms unless the job is cancelled first.
            delay(5000)
            hideAnimator(lockView)
        }
    }

    override fun onUnbind() {
        container.removeView(lockView)
    }
}
