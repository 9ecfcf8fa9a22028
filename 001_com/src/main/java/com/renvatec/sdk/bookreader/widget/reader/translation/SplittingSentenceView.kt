/*
 * Shows a track's sentences as a list panel over the reader and lets the user play, pause, loop or
 * quit them through the activity's shared player. showSplittingView adds the view to a container,
 * sizes and places it, and builds the sentence list from the track's evaluations.
 * SplittingListHelper receives that list, and its animator is restarted from the player's position
 * whenever playback, speed or the looped sentence changes. Player callbacks, page changes and the
 * view model's mode, track and video flows close or remove the panel. Every coroutine runs on the
 * main thread under one job, which is cancelled when the view leaves the window.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.SentenceSplittingModel
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.preference.BookPreference
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.nb_tools.getScreenWidth
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.reader.databinding.PdpLayoutSentenceSplittingBinding
import com.renvatec.sdk.sdk_rj.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SplittingSentenceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), CoroutineScope, PlayerListener {

    private var helper: SplittingListHelper? = null

    private val binding: PdpLayoutSentenceSplittingBinding =
        PdpLayoutSentenceSplittingBinding.inflate(LayoutInflater.from(context), this)

    private var trackInfo: TrackInfo? = null
    /**
     * The host context must be a BookReaderActivity; init reaches viewModel and player through
     * this, so any other context fails with ClassCastException at construction.
     */
    private val activity: BookReaderActivity by lazy { context as BookReaderActivity }
    private val viewModel by lazy { activity.viewModel }
    private val bookDataProvider by lazy { viewModel.bookDataProvider }
    /**
     * A SupervisorJob keeps one failing child, such as a flow collector, from cancelling the
     * others; cancel() in onDetachedFromWindow stops them all.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    var dismissCallback: (() -> Unit)? = null
    /**
     * The first value currentPlayTrackFlow delivers after collection starts is skipped, so the
     * panel reacts only to later track changes.
     */
    private var isCachePlayTrack: Boolean = true

    val player: NBPlayer by lazy { activity.player }

    private val listener = object :BookPageChangeListener{
        override fun onBookPageChange(index: Int, bookPage: BookPage?) {
            // A page change caused by rotation keeps the panel; any other page change detaches it.
            if (!bookDataProvider.isOrientationChangePageIndex) {
                remove()
            }
        }
    }

    /**
     * Listeners registered here are unregistered in onDetachedFromWindow, so a detached view no
     * longer follows the player or page changes.
     */
    init {
        isClickable = true
        isFocusable = true
        id = R.id.splitting_sentence_view
        initListener()

        viewModel.addPageChangeListener(listener)

        player.addListener(this)

        initSkin()
    }

    private fun initSkin() {
        ResourcesUtil.setSkinBackground(binding.clContent, R.drawable.pdp_sentence_splitting_bg)
        ResourcesUtil.setSkinImage(binding.imgClose, R.drawable.pdp_ic_close_long_translation)

        ResourcesUtil.setSkinImage(binding.imgPlayMode, R.drawable.pdp_selector_play_model)
        ResourcesUtil.setSkinImage(binding.imgPlayState, R.drawable.pdp_selector_play_pause)
        ResourcesUtil.setSkinImage(binding.imgQuite, R.drawable.pdp_ic_translation_close)
    }

    /**
     * 显示听句子界面
     */
    fun showSplittingView(trackInfo: TrackInfo, container: ViewGroup) {
        this.trackInfo = trackInfo
        container.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // This must follow addView, because setViewHeight casts the layoutParams that addView
        // assigned.
        setViewHeight(viewModel.isLandscape)
        setPlayState()
        initData(trackInfo)
    }

    private var loopJob: Job? = null

    private fun setViewHeight(isLandscape: Boolean) {
        layoutParams = (layoutParams as LayoutParams).apply {
            startToStart = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        }

        binding.scrollView.layoutParams =
            (binding.scrollView.layoutParams as LayoutParams).apply {
                // The list scrolls once its content would pass 70% of the screen height.
                matchConstraintMaxHeight = (context.getScreenHeight() * 0.7f).toInt()
            }

        // In landscape each page gets half the width left after the padding. Example: screen 2000
        // and padding 100 give 950, width 845, start 152 for a left page and 1102 for a right
        // page.
        val screenWidth = context.getScreenWidth().run {
            if (isLandscape)
                (this - viewModel.bookItemPaddingLeft_2) / 2
            else
                this
        }
        binding.root.layoutParams = (binding.root.layoutParams as LayoutParams).apply {
            width = (screenWidth * 0.89).toInt()
            val isLeftPage = trackInfo?.bookPage?.isLeftPage ?: false
            val start = if (isLandscape) {
                if (isLeftPage) {
                    (screenWidth - width) / 2 + viewModel.bookItemPaddingLeft_2
                } else {
                    (screenWidth - width) / 2 + screenWidth + viewModel.bookItemPaddingLeft_2
                }
            } else {
                (screenWidth - width) / 2
            }
            marginStart = start
        }
    }

    fun initData(trackInfo: TrackInfo) {
        val list = mutableListOf<SentenceSplittingModel>()
        val sentenceEvaluating = trackInfo.sentence_evaluating
        // Each sentence ends 100 ms before the next one starts, and the last one ends at the
        // player's duration. Starts 0, 2500 and 5200 give ends 2400, 5100 and duration. The
        // evaluations inside trackInfo are changed in place, and the first item starts selected.
        sentenceEvaluating?.forEachIndexed { index, evaluation ->
            evaluation.audio_end = if (index + 1 < sentenceEvaluating.size) {
                sentenceEvaluating[index + 1].audio_start.toLong() - 100
            } else {
                player.duration
            }
            list.add(SentenceSplittingModel(evaluation, isSelected = (index == 0)))
        }

        helper = SplittingListHelper(
            sentenceView = this,
            container = binding.list,
            dataList = list,
            isEnglish = viewModel.initRepo.subject.isEnglish,
            itemClickListener = {
                if (isLoop) {
                    // In loop mode the sentence to repeat is taken from the helper's current
                    // track, and playback resumes if paused before seeking to the clicked
                    // sentence.
                    loopEvaluation = helper?.getCurrentTrack()?.evaluation
                }
                if (!player.isPlaying) {
                    player.play()
                    setPlayState()
                }
                player.seekTo(it.evaluation.audio_start.toLong())
            }
        )
        helper?.startAnimator(player.currentPosition)
    }

    val speed: Float
        get() {
            return BookPreference.getPlaySpeed()
        }

    val isShowTranslation: Boolean
        get() = bookDataProvider.isShowTranslate

    /**
     * Polls every 50 ms on the main thread. Once the position reaches the looped sentence's
     * audio_end, it jumps back to its audio_start, or reloads track_url from that start if the
     * player went idle. Example: start 2500 and end 5100 mean a position of 5100 or more seeks to
     * 2500.
     */
    private fun startLoopMonitor() {
        loopJob?.cancel()
        loopJob = launch {
            while (isActive) {
                delay(50)
                loopEvaluation?.let { evaluation ->
                    //播放结束，需要重新播放
                    if (player.currentPosition >= evaluation.audio_end) {
                        val start = evaluation.audio_start.toLong()
                        if (player.playbackState == Player.STATE_IDLE) {
                            player.playAudio(trackInfo?.track_url, true, start)
                        } else {
                            player.seekTo(start)
                        }
                        helper?.startAnimator(start)
                    }
                }
            }
        }
    }

    var isLoop = false
    private var loopEvaluation: Evaluation? = null

    private fun setPlayState() {
        val playing = player.isPlaying
        binding.imgPlayState.isSelected = playing
        binding.tvPlayState.text = if (playing) {
            context.getString(R.string.pdp_pause)
        } else {
            context.getString(R.string.pdp_play)
        }
    }

    /**
     * The selected play button also counts as playing, so this can be true before the player
     * itself reports playback.
     */
    val isPlaying: Boolean get() = player.isPlaying || binding.imgPlayState.isSelected

    /**
     * 模式切换会移除该页面
     * 跟读模式时会自动关闭该页面
     * 当前播放切换时
     */
    private fun initListener() {
        launch {
            viewModel.currentTrackModeFlow.collect {
                //其他模式，这直接关掉它
                if (it !== TrackMode.NORMAL) {
                    remove()
                }
            }
        }
        launch {
            viewModel.currentPlayTrackFlow.collect {
                if(isCachePlayTrack){
                    isCachePlayTrack = false
                    return@collect
                }
                // No track or a different track closes the panel and calls dismissCallback. The
                // same track again goes through the quit button, which stops the player and clears
                // currentPlayTrack.
                if (it == null) {
                    close()
                } else {
                    if (it.id != trackInfo?.id) {
                        close()
                    } else {
                        binding.tvQuite.performClick()
                    }
                }
            }
        }
        launch {
            viewModel.currentPlayVideoFlow.collect {
                // Starting a video closes the panel.
                if (it != null) {
                    close()
                }
            }
        }
        NBViewKt.withClick(binding.tvClose, binding.imgClose) {
            close()
        }
        NBViewKt.withClick(binding.tvPlayMode, binding.imgPlayMode) {
            isLoop = !isLoop
            binding.imgPlayMode.isSelected = isLoop
            binding.tvPlayMode.text = if (isLoop) {
                context.getString(R.string.pdp_play_in_single)
            } else {
                context.getString(R.string.pdp_play_in_order)
            }
            // Turning loop on fixes the sentence to repeat at the helper's current track and
            // starts the monitor; turning it off cancels the monitor, and playback then runs on in
            // order.
            if (isLoop) {
                loopEvaluation = helper?.getCurrentTrack()?.evaluation
                startLoopMonitor()
            } else {
                loopJob?.cancel()
            }
        }
        NBViewKt.withClick(binding.tvPlayState, binding.imgPlayState) {
            // The button and animator are updated in onIsPlayingChanged, not here.
            player.playOrPause()
        }
        NBViewKt.withClick(binding.tvQuite, binding.imgQuite) {
            // Quitting stops playback and clears the view model's current track before detaching,
            // and it does not call dismissCallback.
            player.stop()
            viewModel.currentPlayTrack = null
            remove()
        }
    }

    /**
     * Unlike remove, this also tells the owner through dismissCallback.
     */
    private fun close() {
        remove()
        dismissCallback?.invoke()
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        super.onPlayerStateChanged(playbackState)
        // At the end of playback in order mode the panel quits as if the user pressed quit; in
        // loop mode the monitor handles restarting instead.
        if (playbackState == Player.STATE_ENDED && !isLoop) {
            binding.tvQuite.performClick()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            // The animator follows real playback, starting from the current position and stopping
            // on pause.
            helper?.startAnimator(player.currentPosition)
        } else {
            helper?.stopAnimator()
        }
        setPlayState()
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        super.onPlayerSpeedChanged(speed)
        // A speed change restarts the animator from the current position.
        helper?.startAnimator(player.currentPosition)
    }

    /**
     * Remove from the parent view
     */
    private fun remove() {
        // This does nothing when the view has no ViewGroup parent, so repeated calls are harmless.
        val mParent: ViewGroup? = parent as? ViewGroup
        mParent?.removeView(this@SplittingSentenceView)
    }

    fun scrollToPosition(offset: Int) {
        // The offset is a vertical scroll position inside the list's scroll view.
        binding.scrollView.smoothScrollTo(0, offset)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Rotation recalculates size and position, then rebuilds the list with a new helper and
        // recomputed sentence ends.
        setViewHeight(newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE)
        trackInfo?.let {
            initData(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player.removeListener(this)
        viewModel.removePageChangeListener(listener)
        // Cancels this view's scope, so later launch calls on it start no coroutine.
        cancel()
    }
}
