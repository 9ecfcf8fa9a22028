/*
 * Bottom control bar that inflates layoutId, which subclasses may override, wires its buttons to
 * the control wrapper and starts hidden. The controller drives it through the IControlComponent
 * calls: play states set visibility and the play icon, setProgress moves the seek bar and times
 * unless the user is dragging, and lock changes hide or show it. Speed and quality labels step
 * through fixed or supplied lists and report each choice through callbacks. While isHideControl is
 * set, the code here never makes the bar visible.
 */
package com.jalrorix.exoplayer.video.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valletix.common.data.Group
import com.valletix.player.R
import com.jalrorix.exoplayer.video.adapter.TeamGroupAdapter
import com.jalrorix.exoplayer.video.base.BaseVideoView
import com.jalrorix.exoplayer.video.controller.ControlWrapperI
import com.jalrorix.exoplayer.video.controller.IControlComponent
import com.jalrorix.exoplayer.video.util.PlayerUtils
import com.jalrorix.exoplayer.video.view.CSeekBar

/**
 * Bottom bar of the player: play button, seek bar with times, speed, HD, team list and full screen.
 */
open class PlayerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IControlComponent, SeekBar.OnSeekBarChangeListener {

    interface OnChangePlaySpeedCallBack {
        fun onChange(multiple: Float)
    }

    interface OnChangePlayHDCallBack {
        fun onChange(multiple: String?)
    }

    protected var mControlWrapper: ControlWrapperI? = null
    protected var mIsDragging = false
    protected var mBottomContainer: ViewGroup? = null
    private var seekBar: SeekBar? = null
    private var currTime: TextView? = null
    private var totalTime: TextView? = null
    private var ivPlay: ImageView? = null
    private var tvPlaySpeed: TextView? = null
    private var tvPlayHd: TextView? = null
    private var teamRecyclerView: RecyclerView? = null
    private var speedCallBack: OnChangePlaySpeedCallBack? = null
    private var hdCallBack: OnChangePlayHDCallBack? = null
    private var hdList: List<String>? = null
    private var speed = 1f
    private var speedEnabled = true
    private var isHideControl = false

    /**
     * Read in init, so an override must return its layout without relying on subclass fields set
     * in its constructor.
     */
    open val layoutId: Int
        get() = R.layout.player_layout_control_view

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        mBottomContainer = findViewById(R.id.bottom_container)
        seekBar = findViewById(R.id.seekBar)
        currTime = findViewById(R.id.curr_time)
        totalTime = findViewById(R.id.total_time)
        ivPlay = findViewById(R.id.iv_play)
        tvPlaySpeed = findViewById(R.id.tv_play_speed)
        tvPlayHd = findViewById(R.id.tv_play_hd)
        teamRecyclerView = findViewById(R.id.teamRecyclerView)
        seekBar?.setOnSeekBarChangeListener(this)
        ivPlay?.setOnClickListener { mControlWrapper?.togglePlay() }
        findViewById<View?>(R.id.fullscreen)?.setOnClickListener { mControlWrapper?.toggleFullScreen() }
        findViewById<View?>(R.id.iv_menu)?.setOnClickListener {
            teamRecyclerView?.let { it.visibility = if (it.visibility == VISIBLE) GONE else VISIBLE }
        }
        tvPlaySpeed?.setOnClickListener {
            if (!speedEnabled) return@setOnClickListener
            // Cycles 1, 1.25, 1.5, 2 and back to 1; a speed not in the list gives index -1, so the
            // next one is 1x.
            val next = SPEEDS[(SPEEDS.indexOfFirst { it == speed } + 1) % SPEEDS.size]
            setSpeed(next)
            speedCallBack?.onChange(next)
        }
        tvPlayHd?.setOnClickListener {
            val list = hdList ?: return@setOnClickListener
            if (list.isEmpty()) return@setOnClickListener
            // Steps to the entry after the label's text: list [A, B] with label B gives (1 + 1) %
            // 2 = 0, so A; a label matching no entry gives -1 and picks the first.
            val next = list[(list.indexOf(tvPlayHd?.text?.toString()) + 1) % list.size]
            tvPlayHd?.text = next
            hdCallBack?.onChange(next)
        }
        // Hidden until the PREPARED state calls bottomProgressBarVisible.
        visibility = GONE
    }

    override fun attach(controlWrapper: ControlWrapperI) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // A hidden bar stays hidden when asked to show, but a hide request still goes through; the
        // animation runs only when visibility is applied.
        if (isHideControl && isVisible) return
        visibility = if (isVisible) VISIBLE else GONE
        anim?.let { startAnimation(it) }
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // Idle, error and abort hide the bar and clear both progress values, so a new source
            // starts from an empty bar.
            BaseVideoView.STATE_IDLE, BaseVideoView.STATE_ERROR, BaseVideoView.STATE_START_ABORT -> {
                visibility = GONE
                seekBar?.progress = 0
                seekBar?.secondaryProgress = 0
            }
            BaseVideoView.STATE_PREPARED -> bottomProgressBarVisible()
            BaseVideoView.STATE_PLAYBACK_COMPLETED -> visibility = GONE
        }
        // Selected during playing, buffering and buffered states; unselected otherwise.
        ivPlay?.isSelected = playState == BaseVideoView.STATE_PLAYING || playState == BaseVideoView.STATE_BUFFERING
                || playState == BaseVideoView.STATE_BUFFERED
    }

    open fun bottomProgressBarVisible() {
        if (!isHideControl) visibility = VISIBLE
    }

    override fun onPlayerStateChanged(playerState: Int) {
        findViewById<View?>(R.id.fullscreen)?.isSelected = playerState == BaseVideoView.PLAYER_FULL_SCREEN
    }

    override fun setProgress(duration: Int, position: Int) {
        if (mIsDragging) return
        seekBar?.let {
            if (duration > 0) {
                it.isEnabled = true
                // Example: position 30000 of duration 120000 on a bar whose max is 1000 gives 250;
                // a duration of 0 or less disables the bar, but the times are still written.
                it.progress = (position * 1.0 / duration * it.max).toInt()
            } else {
                it.isEnabled = false
            }
        }
        totalTime?.text = PlayerUtils.stringForTime(duration)
        currTime?.text = PlayerUtils.stringForTime(position)
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Locking hides the bar and unlocking shows it, through the same isHideControl check.
        onVisibilityChanged(!isLocked, null)
    }

    override fun canOnBackPressed(): Boolean = true

    fun setProgressData(tags: BooleanArray?) {
        (seekBar as? CSeekBar)?.setProgressData(tags)
    }

    fun setSpeedVisible(visible: Boolean) {
        tvPlaySpeed?.visibility = if (visible) VISIBLE else GONE
    }

    fun enableSpeed(enable: Boolean) {
        speedEnabled = enable
        tvPlaySpeed?.isEnabled = enable
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
        // 1x shows a fixed label; other speeds show the number followed by X, such as 1.5X.
        tvPlaySpeed?.text = if (speed == 1f) "倍速" else "${speed}X"
    }

    fun dismissChangePlaySpeedWindow() {
        // The speed steps on each tap; no window stays open.
    }

    fun setOnChangePlaySpeedCallBack(callBack: OnChangePlaySpeedCallBack?) {
        speedCallBack = callBack
    }

    fun setHDVisible(visible: Boolean) {
        tvPlayHd?.visibility = if (visible) VISIBLE else GONE
    }

    fun setHDList(list: List<String>?) {
        hdList = list
        // The label starts at the first entry; a null or empty list leaves it unchanged, and
        // clicks then do nothing.
        list?.firstOrNull()?.let { tvPlayHd?.text = it }
    }

    fun setOnChangePlayHDCallBack(callBack: OnChangePlayHDCallBack?) {
        hdCallBack = callBack
    }

    fun setIsHideControl(hide: Boolean) {
        isHideControl = hide
    }

    fun isBookPadLandscape(landscape: Boolean) {
        mBottomContainer?.let {
            // Landscape adds the default spacing on left and right; top and bottom padding are
            // kept.
            val padding = if (landscape) resources.getDimensionPixelSize(R.dimen.dkplayer_default_spacing) else 0
            it.setPadding(padding, it.paddingTop, padding, it.paddingBottom)
        }
    }

    /**
     * Builds a new adapter on every call; the menu button shows only when the list has entries.
     */
    fun setTeamGroupList(groupInfo: List<Group>?) {
        val recyclerView = teamRecyclerView ?: return
        TeamGroupAdapter().apply {
            initRecyclerView(recyclerView)
            setGroupInfoList(groupInfo)
        }
        findViewById<View?>(R.id.iv_menu)?.visibility = if (groupInfo.isNullOrEmpty()) GONE else VISIBLE
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags update the time text, and the seek waits for release: duration 120000
        // with progress 250 of 1000 shows 30000 ms.
        if (!fromUser) return
        val duration = mControlWrapper?.duration ?: return
        currTime?.text = PlayerUtils.stringForTime((duration * progress / seekBar.max).toInt())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        mIsDragging = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        mIsDragging = false
        mControlWrapper?.let {
            // Adds the play range start to give a full-media position, which BaseVideoView.seekTo
            // subtracts again: a 30000 ms clip starting at 10000 with progress 500 of 1000 seeks
            // to 25000, landing 15000 into the clip.
            it.seekTo(it.duration * seekBar.progress / seekBar.max + (it.playRange?.first ?: 0L))
            it.show()
        }
    }

    companion object {
        private val SPEEDS = floatArrayOf(1f, 1.25f, 1.5f, 2f)
    }
}
