/*
 * Builds a video player's bottom control bar (play/pause icon, one of two seek bars, time labels,
 * a speed popup and a fullscreen toggle) and keeps it in step with a TinyPlayer. onBind inflates
 * the bar into container, hidden, then wires player callbacks and collects the view model's status
 * and fullscreen flows, so show/hide animations, insets and label visibility follow them. Player
 * events push into updatePlayPauseButton, updateProgress and updateTotalTime, and user drags on
 * either seek bar go back to the player as seekTo calls. binding is lateinit, so every other
 * method needs onBind to have run first.
 */
package com.valletix.media.delagate.control

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.valletix.extension.getDrawableRes
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.core.TinyPlayer
import com.valletix.media.delagate.ActualProgressDelegate
import com.valletix.media.delagate.FullScreenViewDelegate
import com.valletix.media.event.PlayerEvent
import com.valletix.media.event.PlayerStatus
import com.valletix.media.ui.PlayerViewModel
import com.valletix.media.util.Util
import com.valletix.media.util.hideAnimator
import com.valletix.media.util.isLockOrientation
import com.valletix.media.util.isNotListenerOrientation
import com.valletix.media.util.isNotUpdateInsets
import com.valletix.media.util.isSimpleStyle
import com.valletix.media.util.screenOrientationListener
import com.valletix.media.util.showAnimator
import com.valletix.meida.R
import com.valletix.meida.databinding.TinyPlayerControlViewBinding
import kotlinx.coroutines.launch

class ControlViewDelegate(
    private val videoContainer: ViewGroup,
    private val container: ViewGroup,
    val player: TinyPlayer,
    private val viewModel: PlayerViewModel,
) : BaseViewDelegate() {

    /**
     * Created on first use; the speed picked in the popup is written straight to
     * player.playbackSpeed.
     */
    private val speedWindow by lazy {
        SpeedPopupWindow(container.context, player) { player.playbackSpeed = it }
    }

    private lateinit var binding: TinyPlayerControlViewBinding

    /**
     * Built and bound on first access, from the fullscreen button, enterFullScreen, exitFullScreen
     * or onUnbind.
     */
    private val fullScreenViewDelegate by lazy { FullScreenViewDelegate(player, videoContainer, viewModel).also { it.bind() } }
    val fullScreenDelegate: FullScreenViewDelegate
        get() = fullScreenViewDelegate

    /**
     * Set only by setActualProgressData while showActualProgress is on, so it stays null otherwise
     * and onUnbind uses ?. on it.
     */
    var actualProgressDelegate: ActualProgressDelegate? = null

    override fun onBind() {
        // attachToRoot is true, so the root joins container and gets the container's layout
        // params; the cast below expects container to be a FrameLayout.
        binding = TinyPlayerControlViewBinding.inflate(LayoutInflater.from(container.context), container, true)

        // 获取布局参数
        val layoutParams = binding.root.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM
        binding.root.layoutParams = layoutParams

        // Starts hidden; a SHOW value on statusFlow animates it in.
        binding.root.visibility = View.GONE
        initViewAndListener()
        updateAll()
    }

    // 添加监听
    private fun addListener() = player.listener {
        onEvents { _, events ->
            if (events == PlayerEvent.EVENT_PLAYBACK_STATE_CHANGED || events == PlayerEvent.EVENT_PLAY_WHEN_READY_CHANGED) {
                updatePlayPauseButton()
                updateProgress(player.currentPosition, player.getBufferedPosition())
            }
            // Duration may only become known once loading changes, so the total time label is
            // refreshed then.
            if (events == PlayerEvent.EVENT_IS_LOADING_CHANGED) updateTotalTime()
        }

        onIsPlayingChanged {
            if (!it) speedWindow.dismiss()
        }

        onProgressUpdate { current, buffered ->
            updateProgress(current, buffered)
        }

        onPlaybackSpeedChanged {
            binding.tvPlaySpeed.text = container.context.getString(R.string.player_speed, it.toString())
        }
    }

    /**
     * 更新进度
     *
     * @param current 当前播放位置
     * @param buffered 缓冲位置
     */
    private fun updateProgress(current: Long, buffered: Long) = viewModel.run {
        // Only one bar is visible, chosen by showActualProgress in initViewAndListener, and only
        // that bar is updated.
        val seekBarView = if (playerControl.showActualProgress) {
            binding.actualSeekBar
        } else {
            binding.seekBar
        }

        // While detached or with duration 0 the bar is disabled and the time labels are left as
        // they are; this also keeps the division below from using a zero duration.
        if (checkIsNotAvailable() || player.duration == 0L) {
            seekBarView.isEnabled = false

            return@run
        }

        val duration = player.duration.toFloat()
        binding.tvCurrentTime.text = Util.getStringForTime(current)
        seekBarView.apply {
            isEnabled = true
            // Float math, for example current 30000, duration 120000 and max 1000 give progress
            // 250.
            progress = (current / duration * max).toInt()
            secondaryProgress = (buffered / duration * max).toInt()
        }
    }

    override fun onUnbind() {
        container.removeView(binding.root)
        fullScreenViewDelegate.unbind()
        actualProgressDelegate?.unbind()
    }

    // 初始化视图和监听器
    private fun initViewAndListener(): Unit = viewModel.run {
        // Padding is set before listeners and flows start, so the bar already has it the first
        // time it shows.
        updateInsets()
        orientationListener()
        addListener()

        // 设置视图可见性和可用性
        binding.run {
            tvPlaySpeed.isVisible = playerControl.showSpeed
            imgFullscreen.isVisible = playerControl.supportFullScreen
            seekBar.isVisible = !playerControl.showActualProgress
            actualSeekBar.isVisible = playerControl.showActualProgress
            actualSeekBar.progressDrawable = container.context.getDrawableRes(R.drawable.player_seekbar_watched_bg)
        }

        binding.imgPlay.setOnClickListener { player.handlePlayPauseButtonAction() }
        onSeekBarChangeListener(binding.seekBar)
        onSeekBarChangeListener(binding.actualSeekBar)

        // 点击速度按钮
        binding.tvPlaySpeed.setOnClickListener {
            if (speedWindow.isShowing) {
                speedWindow.dismiss()
            } else {
                showView(false)
                speedWindow.showAboveAnchorView(it)
            }
        }

        // Fullscreen
        binding.imgFullscreen.setOnClickListener { fullScreenViewDelegate.toggleFullScreen() }

        // Dismissing the popup, by tap or because playback stopped (see onIsPlayingChanged), calls
        // hideView(true).
        speedWindow.setOnDismissListener { hideView(true) }

        launch {
            statusFlow.collect { status ->
                when (status) {
                    PlayerStatus.SHOW -> showAnimator(binding.root)
                    PlayerStatus.HIDE -> hideAnimator(binding.root)
                }
            }
        }

        launch {
            fullScreenFlow.collect { isFullScreen ->
                updateInsets()
                binding.imgFullscreen.isSelected = isFullScreen
                // In simple style the time labels and speed button show only in fullscreen,
                // overriding the showSpeed visibility set above.
                if (isSimpleStyle(viewModel)) {
                    binding.tvCurrentTime.isVisible = isFullScreen
                    binding.tvTotalTime.isVisible = isFullScreen
                    binding.tvPlaySpeed.isVisible = isFullScreen
                }
            }
        }
    }

    // 更新边距
    private fun updateInsets() = container.context.run {
        // When insets are not wanted, padding is reset to zero so padding from an earlier
        // fullscreen state does not remain.
        if (isNotUpdateInsets(viewModel)) {
            binding.root.setPadding(0, 0, 0, 0)

            return@run
        }

        val statusBarHeight = statusBarHeight
        val navigationBarHeight = if (hasNavigationBar) navigationBarHeight else 0
        // The cast expects the context to be an Activity; in reverse landscape the status-bar and
        // navigation-bar paddings swap sides.
        if ((this as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            binding.root.setPadding(navigationBarHeight, 0, statusBarHeight, 0)
        } else {
            binding.root.setPadding(statusBarHeight, 0, navigationBarHeight, 0)
        }
    }

    // 重力监听(全面屏沉浸式)
    private fun orientationListener() = container.context.run {
        if (isNotListenerOrientation(viewModel)) return@run

        // Bar heights are read once here and reused by every rotation callback.
        val statusBarHeight = statusBarHeight
        val navigationBarHeight = if (hasNavigationBar) navigationBarHeight else 0
        screenOrientationListener { degrees: Int ->
            if (!viewModel.isFullScreen || isLockOrientation(this, viewModel)) return@screenOrientationListener

            // 90 uses the same padding as reverse landscape in updateInsets and 270 the normal
            // one; other angles leave the padding as it is.
            when (degrees) {
                90 -> binding.root.setPadding(navigationBarHeight, 0, statusBarHeight, 0)
                270 -> binding.root.setPadding(statusBarHeight, 0, navigationBarHeight, 0)
            }
        }
    }

    private fun onSeekBarChangeListener(seekBarView: SeekBar) =
        seekBarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags seek; progress set in updateProgress has fromUser false, so it does
                // not loop back. Integer math multiplies first, so duration 120000 and progress
                // 250 of 1000 seek to 30000.
                if (fromUser) player.seekTo(player.duration * progress / seekBarView.max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

    /**
     * Run once from onBind to show the initial state before any player event arrives.
     */
    private fun updateAll() {
        updatePlayPauseButton()
        updateTotalTime()
    }

    /**
     * Passes tag ranges and total length on to the custom actual seek bar.
     */
    fun updateActualProgress(tagList: List<IntArray>, length: Long) {
        binding.actualSeekBar.updateProgressData(tagList, length)
    }

    fun setActualProgressData(url: String, useLocal: Boolean, actualProgress: List<List<Int>> = arrayListOf()) {
        if (!viewModel.playerControl.showActualProgress) return

        // Each call binds a new delegate and replaces the stored reference.
        actualProgressDelegate = ActualProgressDelegate(this, url, useLocal, actualProgress).also { it.bind() }
    }

    /**
     * 进入全屏(全屏模式为 0 时切换全屏)
     */
    fun enterFullScreen() {
        if (viewModel.playerControl.fullScreenMode == 0) {
            fullScreenViewDelegate.toggleFullScreen()
        } else {
            fullScreenViewDelegate.enterFullScreen()
        }
    }

    /**
     * 退出全屏(全屏模式为 0 时切换全屏)
     */
    fun exitFullScreen() {
        if (viewModel.playerControl.fullScreenMode == 0) {
            fullScreenViewDelegate.toggleFullScreen()
        } else {
            fullScreenViewDelegate.exitFullScreen()
        }
    }

    private fun updatePlayPauseButton() {
        if (checkIsNotAvailable()) return
        // The play icon shows when shouldShowPlayButton is true, the pause icon otherwise.
        val drawableId = if (player.shouldShowPlayButton()) R.drawable.tiny_player_ic_play else R.drawable.tiny_player_ic_pause
        binding.imgPlay.setImageDrawable(ContextCompat.getDrawable(container.context, drawableId))
    }


    /**
     * updatePlayPauseButton and updateProgress check this, but updateTotalTime does not.
     */
    private fun checkIsNotAvailable(): Boolean {
        // 未绑定到窗口, 不进行更新操作
        return !binding.root.isAttachedToWindow
    }

    private fun updateTotalTime() {
        // Runs without the attached check, so it also fills the label while the bar is detached.
        binding.tvTotalTime.text = Util.getStringForTime(player.duration)
    }
}
