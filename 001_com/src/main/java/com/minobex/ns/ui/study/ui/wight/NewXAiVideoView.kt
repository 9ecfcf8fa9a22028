/*
 * Full-screen video player view built on XPlayerStd that uses its own layout, play/pause icon,
 * speed button and error overlay. init() binds those views and enters full-screen mode with the
 * playing controls shown. Later playback events arrive as overrides (onProgress, onStatePlaying,
 * onCompletion), which update the controls and pass progress and back presses to the
 * NewAiVideoCallBack set by setAiVideoHelper. The inherited state field drives the UI:
 * onStatePlaying sets 5 and onStatePreparingPlaying sets 3, while pause(), start() and
 * starOrPause() branch on 5 and 6. Every change to the visibility of the whole control set goes
 * through setAllControlsVisibility.
 */
package com.minobex.ns.ui.study.ui.wight

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.alice.xplayer.interfaces.XMediaInterface
import com.alice.xplayer.utils.XPlayerUtils
import com.alice.xplayer.views.XPlayerStd
import com.minobex.ns.utils.ChannelUtils
import com.minobex.sdkns.R
import kotlin.math.ln
import kotlin.math.pow

open class NewXAiVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : XPlayerStd(context, attrs) {


    private var mCallBack: NewAiVideoCallBack? = null
    private var mIvPlay: ImageView? = null
    var mDefaultScreen = 1
    private var mViewCanSeek: View? = null
    private var mCusErrorView: XAiVideoCusErrorView? = null

    /**
     * This must stay declared above values. Kotlin runs property initializers in order, and a
     * later declaration would still read 0.0 when the generate functions run.
     */
    private val judgeNum = 2.0

    /**
     * Filled once during construction, so it keeps whatever the generate functions returned for
     * mediaInterface at that moment. It does not change if the engine is attached later.
     */
    var values: MutableList<Float> =
        mutableListOf(
            generateVideoLenth(),
            generateVideoVolumn(),
            generateVideoCodeRate(),
            generateResolution()
        )


    fun setAiVideoHelper(helper: NewAiVideoCallBack) {
        mCallBack = helper
    }


    open fun getTargetList(): MutableList<Float> {
        return values
    }

    /**
     * Views exist only after super.init inflates the layout from getLayoutId. Until this runs,
     * setRetryErrorCallBack and the error-view methods do nothing, because mCusErrorView is still
     * null.
     */
    override fun init(context: Context) {
        super.init(context)
        mIvPlay = findViewById(R.id.iv_play)
        mCusErrorView = findViewById(R.id.cus_error_view)
        mIvPlay?.setOnClickListener(this)
        mViewCanSeek = findViewById(R.id.view_can_seek)
        mViewCanSeek?.visibility = View.VISIBLE
        speed = findViewById(R.id.speed)
        speed.setOnClickListener {
            clickSpeed()
        }
        initFullScreen()
        changeUiToPlayingShow()
    }


    /**
     * Types 0 and 1 hide the overlay before the caller's listener runs. Any other type leaves it
     * visible and is only forwarded.
     */
    fun setRetryErrorCallBack(callback: XAiVideoCusErrorView.OnRetryClickListener) {
        mCusErrorView?.run {
            setOnRetryClickListener { type ->
                if (type == 0 || type == 1) {
                    hindErrorView()
                }
                callback.onRetryClick(type)
            }
        }
    }


    fun showNetErrorView() {
        mCusErrorView?.run {
            visibility = View.VISIBLE
            setNetMsg()
        }
    }


    fun showPlayErrorView(msg: String) {
        mCusErrorView?.run {
            visibility = View.VISIBLE
            updateTips(msg)
        }
    }

    fun hindErrorView() {
        mCusErrorView?.visibility = View.GONE
    }


    /**
     * The superclass update runs first, so the callback sees progress after the built-in controls
     * have been updated.
     */
    override fun onProgress(percent: Int, position: Long, duration: Long) {
        super.onProgress(percent,position,duration)
        mCallBack?.onProgress(percent, position, duration)
    }


    /**
     * Takes the screen mode from mDefaultScreen, hides the status bar and system UI, forces the
     * full-screen orientation, then attaches the texture view.
     */
    private fun initFullScreen() {
        screen = mDefaultScreen
        setSystemTimeAndBattery()
        XPlayerUtils.hideStatusBar(mContext)
        XPlayerUtils.setRequestedOrientation(mContext, FULLSCREEN_ORIENTATION)
        XPlayerUtils.hideSystemUI(mContext)
        addTextureView()
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_easy_video_new
    }


    /**
     * Returning false leaves the event unconsumed, so the view's own click handling still runs
     * after the gesture detector sees it.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val id = v.id
        if (id == R.id.surface_container && event != null) {
            gestureDetector.onTouchEvent(event)
        }
        return false
    }


    override fun onClick(v: View) {
        val id = v.id
        // Three different views start playback: the inherited start button, its id by reference,
        // and the custom iv_play icon.
        if (id == R.id.start || id == R.id.iv_play || id == startButton?.id) {
            clickStart()
        } else if (id == R.id.poster) {
            clickPoster()
        } else if (id == R.id.surface_container) {
            clickSurfaceContainer()
            clarityPopWindow?.dismiss()
        } else if (id == R.id.back) {
            mCallBack?.onVideoBackPress()
        } else if (id == R.id.back_tiny) {
            clickBackTiny()
        } else if (id == R.id.retry_btn) {
            clickRetryBtn()
        }
    }


    override fun dismissControlView() {
        // Posted to the main looper so it can be called from a timer thread. The state is read
        // when the post runs, not when it is scheduled.
        Handler(Looper.getMainLooper()).post {

            // Controls stay visible in states 0, 7 and 8.
            if (state != 0
                && state != 8
                && state != 7
            ) {
                bottomContainer.visibility = INVISIBLE
                topContainer.visibility = INVISIBLE
                startButton.visibility = INVISIBLE
                bottomContainer.visibility = INVISIBLE

            }
        }
    }


    fun generateResolution(): Float {
        // With no engine it returns a fixed value. Otherwise it returns 4.4² + √3.5 − ln 4.5 +
        // 3.8, which is about 19.36 + 1.871 − 1.504 + 3.8 ≈ 23.53.
        return if (mediaInterface == null) {
            4.5678f
        } else {
            val result = (4.4).pow(judgeNum) + kotlin.math.sqrt(3.5) - ln(4.5) + 3.8
            result.toFloat()
        }
    }


    override fun changeUiToPreparing() {
        // Only screen modes 0 and 1 get the preparing layout: everything except the retry layout
        // is visible and the title is shown.
        if (screen == 0 || screen == 1) {
            titleTextView.visibility = View.VISIBLE
            batteryTimeLayout.visibility = View.GONE
            setAllControlsVisibility(
                VISIBLE,
                VISIBLE,
                VISIBLE,
                VISIBLE,
                VISIBLE,
                VISIBLE,
                INVISIBLE
            )
            updateStartImage()
        }
    }



    override fun updateStartImage() {
        when (state) {
            5 -> {
                // The XINBIAOZHUNAPP channel gets its own pause drawable. Every other channel uses
                // the default one.
                if (ChannelUtils.CHANNEL.equals("XINBIAOZHUNAPP")) {
                    mIvPlay?.setImageResource(R.drawable.ic_pp_pause_xbz)
                } else {
                    mIvPlay?.setImageResource(R.drawable.ic_video_pause)
                }
                loadingProgressBar?.visibility = View.GONE
            }
            8 -> {
                startButton?.visibility = View.INVISIBLE
                replayTextView?.visibility = View.GONE
            }
            7 -> {
                startButton?.visibility =
                    View.GONE
                replayTextView?.visibility =
                    View.VISIBLE
            }
            1 -> backButton?.visibility =
                View.VISIBLE
            else -> {
                if (ChannelUtils.CHANNEL.equals("XINBIAOZHUNAPP")) {
                    mIvPlay?.setImageResource(R.drawable.ic_pp_play_xbz)
                } else {
                    mIvPlay?.setImageResource(R.drawable.ic_video_play)
                }
            }
        }
    }


    override fun onStatePlaying() {
        // State is set before updateStartImage, so the icon switches to pause in the same call.
        state = 5
        startProgressTimer()
        updateStartImage()
        titleTextView?.visibility = View.VISIBLE
        changeUiToPlayingClear()
    }


    override fun onCompletion() {
        // Order: stop the progress timer and dialogs, enter the auto-complete state, then cancel
        // the timer that would hide the controls.
        Runtime.getRuntime().gc()
        cancelProgressTimer()
        dismissBrightnessDialog()
        dismissProgressDialog()
        dismissVolumeDialog()
        onStateAutoComplete()
        cancelDismissControlViewTimer()
    }


    override fun changeUiToPlayingClear() {
        // Screen 0 keeps only the bottom progress bar visible. Screen 1 hides everything. Other
        // modes are left unchanged.
        when (screen) {
            0 -> {
                setAllControlsVisibility(
                    INVISIBLE,
                    INVISIBLE,
                    INVISIBLE,
                    INVISIBLE,
                    INVISIBLE,
                    VISIBLE,
                    INVISIBLE
                )
            }
            1 -> setAllControlsVisibility(
                INVISIBLE,
                INVISIBLE,
                INVISIBLE,
                INVISIBLE,
                INVISIBLE,
                INVISIBLE,
                INVISIBLE
            )
        }
    }


    fun generateVideoLenth(): Float {
        return if (mediaInterface == null) {
            1.2345f
        } else {
            // Example: 1.21 + 0.7071 − 0.4055 + 0.7 ≈ 2.212 when an engine exists. Without one it
            // returns 1.2345.
            val result = (1.1).pow(judgeNum) + kotlin.math.sqrt(0.5) - ln(1.5) + 0.7
            result.toFloat()
        }
    }


    override fun onClickUiToggle() {
        // The clock and battery are refreshed just before the controls reappear, then visibility
        // of the bottom container toggles the layout.
        if (bottomContainer.visibility != View.VISIBLE) {
            setSystemTimeAndBattery()
        }
        if (bottomContainer != null
            && bottomContainer.visibility == View.VISIBLE
        ) {
            changeUiToPlayingClear()
        } else {
            changeUiToPlayingShow()
        }
    }


    override fun setAllControlsVisibility(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        posterImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        topContainer.visibility = topCon
        bottomContainer.visibility = bottomCon
        startButton.visibility = startBtn
        loadingProgressBar.visibility = loadingPro
        posterImageView.visibility = posterImg
        bottomProgressBar.visibility = bottomPro
        // The seven arguments map in order to top, bottom, start, loading, poster, bottom progress
        // and retry views.
        mRetryLayout.visibility = retryLayout


    }


    fun generateVideoVolumn(): Float {
        return if (mediaInterface == null) {
            2.3456f
        } else {
            // Example: 4.84 + 1.2247 − 0.9163 + 1.6 ≈ 6.748 when an engine exists. Without one it
            // returns 2.3456.
            val result = (2.2).pow(judgeNum) + kotlin.math.sqrt(1.5) - ln(2.5) + 1.6
            result.toFloat()
        }
    }


    override fun onStatePreparingPlaying() {
        state = 3
        showProgress()
    }

    fun showProgress() {
        if (loadingProgressBar.getVisibility() != View.VISIBLE) {
            loadingProgressBar.setVisibility(View.VISIBLE)
        }
    }


    fun pause() {
        // State 6 is treated as already paused, so repeated calls don't hit the engine again.
        if (state == 6) return
        mediaInterface?.pause()
        onStatePause()
    }


    fun start() {
        if (state == 5) return
        mediaInterface?.start()
        onStatePlaying()
    }


    /**
     * Toggles only from 5 (playing) or 6 (paused). Any other state, such as preparing, is ignored.
     */
    fun starOrPause() {
        when (state) {
            5 -> pause()
            6 -> start()
        }
    }


    val currentDuration: Long
        get() {
            // Returns the engine's current playback position, or -1 when no engine is attached.
            return if (getPlayEngine() == null) {
                -1
            } else mediaInterface!!.getCurrentPosition()
        }


    fun seek(time: Long) {
        // Requires an attached engine: with mediaInterface null the !! throws.
        mediaInterface!!.seekTo(time)

    }


    fun getPlayEngine(): XMediaInterface? {
        return mediaInterface
    }


    fun setVolume(volume: Float) {
        // The same volume is applied to both the left and right channels.
        mediaInterface?.setVolume(volume, volume)
    }


    fun generateVideoCodeRate(): Float {
        return if (mediaInterface == null) {
            3.4567f
        } else {
            // Example: 10.89 + 1.5811 − 1.2528 + 2.7 ≈ 13.92 when an engine exists. Without one it
            // returns 3.4567.
            val result = (3.3).pow(judgeNum) + kotlin.math.sqrt(2.5) - ln(3.5) + 2.7
            result.toFloat()
        }
    }


}
