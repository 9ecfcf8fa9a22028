/*
 * Inflates a bottom control bar into the container and wires it to the TinyPlayer and
 * PlayerViewModel: play/pause, two alternative seek bars, a speed popup and a full-screen button.
 * Player listener callbacks push position, duration and speed into the views, while coroutines
 * collecting the view model's status and full-screen flows show, hide and re-pad the bar. Side
 * padding comes from status and navigation bar heights and is mirrored by orientation. onBind must
 * run before any other member, because binding is lateinit; onUnbind removes the bar and unbinds
 * the child delegates.
 */
package com.valletix.mediakit.delagate.control

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.valletix.mediakit.R
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.core.TinyPlayer
import com.valletix.mediakit.databinding.MediakitTinyPlayerControlViewBinding
import com.valletix.mediakit.delagate.ActualProgressDelegate
import com.valletix.mediakit.delagate.FullScreenViewDelegate
import com.valletix.mediakit.event.PlayerStatus
import com.valletix.mediakit.event.PlayerStyle
import com.valletix.mediakit.ui.PlayerViewModel
import com.valletix.mediakit.util.Util
import com.valletix.mediakit.util.hideAnimator
import com.valletix.mediakit.util.isLockOrientation
import com.valletix.mediakit.util.isNotListenerOrientation
import com.valletix.mediakit.util.isNotUpdateInsets
import com.valletix.mediakit.util.screenOrientationListener
import com.valletix.mediakit.util.showAnimator
import com.valletix.utilkit.extension.getDrawableRes
import kotlinx.coroutines.launch

internal class ControlViewDelegate(
    private val videoContainer: ViewGroup,
    private val container: ViewGroup,
    val player: TinyPlayer,
    private val viewModel: PlayerViewModel
) : BaseViewDelegate() {

    private lateinit var binding: MediakitTinyPlayerControlViewBinding

    private var fullScreenViewDelegate: FullScreenViewDelegate? = null
    var actualProgressDelegate: ActualProgressDelegate? = null
    private val speedWindow by lazy {
        SpeedPopupWindow(
            container.context,
            player
        ) { speed -> player.playbackSpeed = speed }
    }

    override fun onBind() {
        binding = MediakitTinyPlayerControlViewBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            true
        )
        // The cast requires the container to hand out FrameLayout.LayoutParams; any other parent
        // type throws ClassCastException here.
        binding.root.layoutParams = (binding.root.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.BOTTOM
        }
        // The bar starts hidden and appears only when the status flow emits SHOW.
        binding.root.visibility = View.GONE
        //全屏功能
        fullScreenViewDelegate = FullScreenViewDelegate(videoContainer, viewModel).apply { bind() }
        // Listeners and insets are set up before updateAll, so the first refresh sees the final
        // view configuration.
        initViewAndListener()
        updateAll()
    }

    override fun onUnbind() {
        container.removeView(binding.root)
        fullScreenViewDelegate?.unbind()
        actualProgressDelegate?.unbind()
    }

    private fun initViewAndListener() {
        updateInsets()
        orientationListener()
        addListener()

        val playerControl = viewModel.playerControl
        binding.tvPlaySpeed.visibility = if (playerControl.showSpeed) View.VISIBLE else View.GONE
        binding.imgFullscreen.visibility =
            if (playerControl.supportFullScreen) View.VISIBLE else View.GONE
        // Exactly one of the two seek bars is visible; updateProgress picks the same one using the
        // same flag.
        binding.seekBar.visibility = if (playerControl.showActualProgress) View.GONE else View.VISIBLE
        binding.actualSeekBar.visibility =
            if (playerControl.showActualProgress) View.VISIBLE else View.GONE
        binding.actualSeekBar.progressDrawable =
            container.context.getDrawableRes(R.drawable.mediakit_player_seekbar_watched_bg) // setting progress drawable xml
        binding.imgPlay.setOnClickListener { player.handlePlayPauseButtonAction() }

        onSeekBarChangeListener(binding.seekBar)
        onSeekBarChangeListener(binding.actualSeekBar)

        binding.tvPlaySpeed.setOnClickListener {
            if (speedWindow.isShowing) {
                speedWindow.dismiss()
            } else {
                viewModel.showView(false)
                speedWindow.showAboveAnchorView(it)
            }
        }
        binding.imgFullscreen.setOnClickListener {
            fullScreenViewDelegate?.toggleFullScreen()
        }
        speedWindow.setOnDismissListener { viewModel.hideView(true) }
        launch {
            viewModel.statusFlow.collect {
                when (it) {
                    PlayerStatus.SHOW -> binding.root.showAnimator()
                    PlayerStatus.HIDE -> binding.root.hideAnimator()
                    else->{}
                }
            }
        }

        launch {
            // Each emission recomputes the padding, because whether insets apply can depend on the
            // full-screen state.
            viewModel.fullScreenFlow.collect {
                updateInsets()
                binding.imgFullscreen.isSelected = it
                //竖屏播放器模式，
                if (viewModel.playerControl.playerStyle == PlayerStyle.PlayerStyleVertical) {
                    binding.tvCurrentTime.visibility = if (it) View.VISIBLE else View.GONE
                    binding.tvTotalTime.visibility = if (it) View.VISIBLE else View.GONE
                    binding.tvPlaySpeed.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * 各种边距处理
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun updateInsets() {
        val context = container.context
        // When insets are not to be applied, any padding set earlier is cleared rather than left
        // stale.
        if(context.isNotUpdateInsets(viewModel)){
            binding.root.setPadding(0, 0, 0, 0)
            return
        }
        val statusBarHeight = context.statusBarHeight
        val navigationBarHeight = if (context.hasNavigationBar) {
            context.navigationBarHeight
        } else {
            0
        }
        // This cast requires the container's context to be an Activity.
        val requestedOrientation = (context as Activity).requestedOrientation
        //锁定方向 处理
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            binding.root.setPadding(
                navigationBarHeight, 0,
                statusBarHeight, 0
            )
        } else {
            binding.root.setPadding(
                statusBarHeight, 0,
                navigationBarHeight, 0
            )
        }
    }

    /**
     *处理全屏状态下横竖屏切换时底部UI处理方向
     */
    private fun orientationListener() {
        val context = container.context
        if(context.isNotListenerOrientation(viewModel)){
            return
        }
        // Both heights are read once at registration; the callback reuses these captured values.
        val statusBarHeight = context.statusBarHeight
        val navigationBarHeight = if (context.hasNavigationBar) {
            context.navigationBarHeight
        } else {
            0
        }
        context.screenOrientationListener {
            //只有全屏才处理
            if (viewModel.isFullScreen()) {
                if(isLockOrientation(context,viewModel)){
                    return@screenOrientationListener
                }
                // Only 90 and 270 change the padding, and they mirror each other; any other value
                // keeps the current padding.
                when (it) {
                    90 -> {
                        binding.root.setPadding(
                            navigationBarHeight, 0,
                            statusBarHeight, 0
                        )
                    }
                    270 -> {
                        binding.root.setPadding(
                            statusBarHeight, 0,
                            navigationBarHeight, 0
                        )
                    }
                }
            }

        }

    }

    private fun addListener() {
        player.listener {
            //Called when one or more player states changed.
            onEvents { _, event ->
                if (event == 1 || event == 2) {
                    updatePlayPauseButton()
                    updateProgress(player.currentPosition, player.bufferedPosition)
                }
                if (event == 0) {
                    updateTotalTime()
                }

            }
            onIsPlayingChanged {
                // 暂停播放时关闭倍速窗口
                if (!it) {
                    speedWindow.dismiss()
                }
            }
            //在进度条更新时更新UI
            onProgressUpdate { currentPosition, bufferedPosition ->
                updateProgress(currentPosition, bufferedPosition)
            }
            onPlaybackSpeedChanged {
                // The speed is formatted into the player_speed string resource as its string form.
                val positionSpeedNow = container.context.getString(R.string.player_speed, "$it")
                binding.tvPlaySpeed.text = positionSpeedNow
            }
        }
    }

    /**
     * 更新进度
     */
    private fun updateProgress(currentPosition: Long, bufferedPosition: Long) {
        val seekBarView =
            if (viewModel.playerControl.showActualProgress) {
                binding.actualSeekBar
            } else {
                binding.seekBar
            }
        // The bar is disabled while detached or while the duration is zero; the zero check also
        // stops the division below from producing Infinity or NaN.
        if (checkIsNotAvailable() || player.duration == 0L
        ) {
            seekBarView.isEnabled = false
            return
        }
        val duration = player.duration.toFloat()
        binding.tvCurrentTime.text = Util.getStringForTime(currentPosition)
        seekBarView.isEnabled = true
        // Position maps linearly onto the bar: with a 120000 ms duration, position 30000 and max
        // 1000, progress becomes 30000 / 120000 × 1000 = 250. Buffered position is mapped to
        // secondaryProgress the same way.
        seekBarView.progress = (currentPosition / duration * seekBarView.max).toInt()
        seekBarView.secondaryProgress = bufferedPosition.div(duration).times(seekBarView.max).toInt()
    }

    private fun onSeekBarChangeListener(seekBarView: SeekBar) {
        seekBarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags seek; progress set programmatically by updateProgress also fires
                // this callback and must not seek back.
                if (fromUser) {
                    val duration = player.duration
                    // Because duration is a Long, the product is computed in Long, and multiplying
                    // before dividing keeps precision: progress 250, duration 120000 and max 1000
                    // seek to 250 × 120000 / 1000 = 30000 ms.
                    player.seekTo(progress * duration / seekBarView.max)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Progress is not set here; it arrives later through player events and onProgressUpdate.
     */
    private fun updateAll() {
        updatePlayPauseButton()
        updateTotalTime()
    }

    /**
     * Requires onBind to have run first, since binding is lateinit.
     */
    fun updateActualProgress(tagList: List<IntArray>, length: Long) {
        binding.actualSeekBar.updateProgressData(tagList, length)
    }

    fun setActualProgressData(url: String, actualProgress: List<List<Int>> = ArrayList()) {
        //显示真实进度条  开关逻辑
        if (viewModel.playerControl.showActualProgress) {
            actualProgressDelegate = ActualProgressDelegate(
                this,
                url,
                actualProgress
            ).apply { bind() }

        }
    }
    fun enterFullScreen() {
        // When fullScreenMode is 0, both entering and exiting call toggleFullScreen, so the result
        // depends on the current state; otherwise the explicit enter and exit calls are used.
        if( viewModel.playerControl.fullScreenMode == 0){
            fullScreenViewDelegate?.toggleFullScreen()
        }else{
            fullScreenViewDelegate?.enterFullScreen()
        }
    }
    fun exitFullScreen() {
        if( viewModel.playerControl.fullScreenMode == 0){
            fullScreenViewDelegate?.toggleFullScreen()
        }else{
            fullScreenViewDelegate?.exitFullScreen()
        }
    }

    private fun updatePlayPauseButton() {
        // Skipped while the bar is detached; the next event after reattachment redraws the button.
        if (checkIsNotAvailable()) {
            return
        }
        val drawableRes =
            if (player.shouldShowPlayButton()) R.drawable.mediakit_tiny_player_ic_play else R.drawable.mediakit_tiny_player_ic_pause
        binding.imgPlay.setImageDrawable(
            ContextCompat.getDrawable(
                container.context,
                drawableRes
            )
        )
    }

    /**
     * Used as the guard for view updates: true whenever the bar's root view is not attached to a
     * window.
     */
    private fun checkIsNotAvailable() =
        !binding.root.isAttachedToWindow

    private fun updateTotalTime() {
        binding.tvTotalTime.text = Util.getStringForTime(player.duration)
    }
}
