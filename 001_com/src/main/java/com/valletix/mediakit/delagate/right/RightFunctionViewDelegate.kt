/*
 * Builds a vertical column at the right edge of the player that holds the screen-capture and
 * feedback controls. The column stays hidden until the player shows its controls while in full
 * screen. onBind creates the column first, then keeps its end margin in step with insets and
 * orientation, and collects the status and full-screen flows. After that it binds the
 * screen-capture delegate if enabled. showFeedback can add the feedback icon to the same column
 * later, and onUnbind unbinds both children before removing the column.
 */
package com.valletix.mediakit.delagate.right

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.event.PlayerStatus
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.ui.TinyPlayerView
import com.valletix.mediakit.util.addOrientationListener
import com.valletix.mediakit.util.hideAnimator
import com.valletix.mediakit.util.showAnimator
import com.valletix.mediakit.util.updateInsets
import com.valletix.utilkit.extension.getPxWithDp
import com.valletix.utilkit.extension.tabletDp2px
import kotlinx.coroutines.launch

/**
 * right:截屏、反馈
 */
class RightFunctionViewDelegate(
    private val playerView: TinyPlayerView,
    private val container: ViewGroup,
    private val viewModel: PlayerViewModel,
) : BaseViewDelegate() {

    /**
     * Stays null until showFeedback is called, and each later call replaces it.
     */
    private var feedback: FeedbackViewDelegate? = null
    /**
     * Created only if showScreenCapture was enabled at bind time.
     */
    private var screenCapture: ScreenCaptureViewDelegate? = null
    private lateinit var containerLayout: LinearLayout

    override fun onBind() {
        val context = container.context
        initContainer(context)
        // 设置以上视图与屏幕边缘的间距
        val marginSize = context.getPxWithDp(com.valletix.reskit.R.dimen.dp_12)
        // Must run after initContainer, because updateMarginSize reads and casts containerLayout's
        // layout params.
        updateViewStatus(context, marginSize)

        // bind screen capture
        if (viewModel.playerControl.showScreenCapture) {
            // Bound only after the column exists, so the screen-capture delegate can use it.
            screenCapture = ScreenCaptureViewDelegate(playerView, container, containerLayout, viewModel).also {
                it.bind()
            }
        }
    }

    private fun initContainer(context: Context) {
        containerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val dividerDrawable = GradientDrawable().apply {
                // The divider is 1 px wide and 15 tablet-dp tall. With SHOW_DIVIDER_MIDDLE it adds
                // a vertical gap only between children, never above the first or below the last.
                setSize(1, context.tabletDp2px(15.0f).toInt())
            }
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            setDividerDrawable(dividerDrawable)
        }
        // The column starts hidden and only appears through showAnimator on a SHOW status in full
        // screen.
        containerLayout.visibility = View.GONE
        // The following block overrides gravity on the FrameLayout params that addView just
        // attached, pinning the column to the vertical centre of the end edge.
        container.addView(containerLayout, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)).apply {
            containerLayout.layoutParams = (containerLayout.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
            }
        }
    }

    private fun updateViewStatus(context: Context, marginSize: Int) {
        // 设置以上视图与屏幕边缘的间距
        rightViewUpdateInsets(context, marginSize)

        // 屏幕方向监听
        context.addOrientationListener(marginSize, false, viewModel) {
            updateMarginSize(it)
        }

        // 添加状态监听
        launch {
            // SHOW reveals the column only in full screen. HIDE animates it out in every mode, and
            // other statuses are ignored.
            viewModel.statusFlow.collect {
                when (it) {
                    PlayerStatus.SHOW -> {
                        if (viewModel.isFullScreen()) {
                            containerLayout.showAnimator()
                        }
                    }

                    PlayerStatus.HIDE -> containerLayout.hideAnimator()
                    else -> {}
                }
            }
        }
        launch {
            viewModel.fullScreenFlow.collect {
                // Leaving full screen hides the column at once, with no animation. Every change,
                // in either direction, re-applies insets, since edge margins depend on the mode.
                if (!it) {
                    containerLayout.visibility = View.GONE
                }
                rightViewUpdateInsets(context, marginSize)
            }
        }
    }

    private fun rightViewUpdateInsets(context: Context, marginSize: Int) {
        context.updateInsets(marginSize, false, viewModel) { updateMarginSize(it) }
    }

    /**
     * 更新右侧边距为给定大小
     */
    private fun updateMarginSize(marginSize: Int) {
        // The cast to MarginLayoutParams succeeds because the column holds FrameLayout params.
        // Reassigning them makes the new marginEnd take effect on the next layout.
        val layoutParams = containerLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = marginSize
        containerLayout.layoutParams = layoutParams
    }

    fun showFeedback(business: String?, onFeedBackClick: (TinyPlayerView) -> Unit) {
        // The previous feedback icon is removed first, so repeated calls don't stack icons in the
        // column.
        feedback?.unbind()
        feedback = FeedbackViewDelegate(playerView, containerLayout, business, onFeedBackClick).apply { bind() }
    }

    override fun onUnbind() {
        screenCapture?.unbind()
        feedback?.unbind()
        // The guard lets onUnbind run even if onBind never created the column.
        if (::containerLayout.isInitialized) {
            container.removeView(containerLayout)
        }
    }

}
