/*
 * Drives a reading mode that steps through a list of audio tracks page by page and plays them
 * through the activity's player. When the player ends a track or fails, trackPlayEndToNext moves
 * currentPlayTrack forward and calls playNextTrackInfo. That call jumps to the track's page, hands
 * a whole related video to the view model, or sets the view model's current track. Page changes
 * come back through onBookPageChange, which waits for page resources before going on. startReading
 * must run first: it loads allTrackInfoList and sets the entered flag that every advance checks,
 * and stopReading clears that flag and calls exit.
 */
package com.renvatec.sdk.bookreader.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.application.ApplicationStatusManger
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class BaseReadingHelper(protected val activity: BookReaderActivity) :
    BookPageChangeListener {

    /**
     * startReading treats a null or empty list from this as a data error and stops reading.
     */
    abstract fun getTrackList(): List<TrackInfo>?
    abstract fun exit()
    /**
     * playNextTrackInfo does nothing unless this matches the view model's currentTrackMode, so
     * only the helper for the active mode drives playback.
     */
    abstract fun readingMode(): TrackMode

    protected val viewModel: BookVM by lazy {
        activity.viewModel
    }

    protected val bookDataProvider: BookDataProvider by lazy {
        viewModel.bookDataProvider
    }

    /**
     * Set only by startReading and cleared by resumeReading and stopReading; trackPlayEndToNext
     * and pageChangeContinueRead do nothing while it is false.
     */
    private var isEnterReading: Boolean = false
    protected val isTargetReadingMode: Boolean
        get() = readingMode() == viewModel.currentTrackMode

    /**
     * Values are emitted from a launched coroutine, so isPause() can still return the old value
     * right after isPauseReading is called.
     */
    private val _isPauseReadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isPauseReadingFlow = _isPauseReadingFlow.asStateFlow()

    var allTrackInfoList: List<TrackInfo> = mutableListOf()
        private set
    var currentPlayTrack: TrackInfo? = null
        protected set

    init {
        // A finished track and any player error both advance to the next track.
        activity.player.addListener(object : PlayerListener {
            override fun onPlayerStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_ENDED -> {
                        trackPlayEndToNext()
                    }
                }
            }

            override fun onPlayerError(error: Exception) {
                trackPlayEndToNext()
            }
        })

        activity.lifecycleScope.launch {
            // Null values are skipped, so clearing the view model's track never resets
            // currentPlayTrack here; any non-null track also clears the pause flag.
            viewModel.currentPlayTrackFlow.collect {
                if (it == null) {
                    return@collect
                }
                currentPlayTrack = it
                isPauseReading(false)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.currentPlayVideoFlow.collect {
                if (it == null) {
                    return@collect
                }
                // For a video, the position becomes the video's first track, which
                // trackPlayEndToNext then uses to skip past the whole video.
                currentPlayTrack = it.relatedFirstTrack
                isPauseReading(false)
            }
        }

        viewModel.addPageChangeListener(this)

        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Unregisters on destroy so the view model stops calling this helper after the
                // activity is gone.
                viewModel.removePageChangeListener(this@BaseReadingHelper)
            }
        })
    }

    private fun trackPlayEndToNext() {
        if (!inProcess()) {
            return
        }
        // While paused, a finished track clears the view model's track instead of advancing.
        if (isPause()) {
            viewModel.currentPlayTrack = null
            return
        }
        val firstTrack = currentPlayTrack?.relatedVideoInfo?.relatedFirstTrack
        val lastTrack = currentPlayTrack?.relatedVideoInfo?.relatedLastTrack

        //当前播放为视频中第一个音频 且视频最后一个音频在音频列表中
        if (firstTrack == currentPlayTrack && allTrackInfoList.indexOf(lastTrack) != -1) {
            currentPlayTrack = lastTrack
        }
        currentPlayTrack = getNextPlayTrack()
        playNextTrackInfo()
    }

    override fun onBookPageChange(index: Int, bookPage: BookPage?) {
        if (!inProcess()) {
            // Outside reading, a page change drops the position so a later start begins from that
            // page's first track.
            currentPlayTrack = null
        }
        if (bookDataProvider.isOrientationChangePageIndex) {
            return
        }
        if (bookDataProvider.isManualTurningPage) {
            //手动滑动到新页面后 切换到顺序续播,以当前页面的第一个track开始播放
            currentPlayTrack = null
        }
        if (isPause()) {
            return
        }
        pageChangeContinueRead(bookPage)
    }

    private fun pageChangeContinueRead(bookPage: BookPage?) {
        if (!isEnterReading) {
            return
        }
        //页面资源未加载完成时 稍后重试
        if (ApplicationStatusManger.appIsForeground() && (bookPage == null || !bookPage.resourceLoadComplete())) {
            activity.lifecycleScope.launch {
                delay(500)
                pageChangeContinueRead(bookPage)
            }
            return
        }
        activity.lifecycleScope.launch {
            delay(500)
            playNextTrackInfo()
        }
    }

    //当前音轨的下一个音轨, 当前音轨为null 返回第一个, 最后一个音轨播放完毕返回null(循环模式返回第一个)
    private fun getNextPlayTrack(): TrackInfo? {
        // With no current track, repeat mode starts at the head of the list and other modes at the
        // current page's first track, returned without an index check.
        val track = currentPlayTrack ?: run {
            if (this is RepeatReadingHelper) return allTrackInfoList.firstOrNull()
            return viewModel.currentBookPage?.getAllTrackInfoList()?.firstOrNull()
        }
        var targetIndex = allTrackInfoList.indexOf(track)
        // A track not in the list falls back to its sameContinueIdTrackInfo; if that is missing
        // too, the index stays -1 and index 0 is returned.
        if (targetIndex == -1) {
            if (currentPlayTrack?.sameContinueIdTrackInfo != null) {
                targetIndex = allTrackInfoList.indexOf(currentPlayTrack?.sameContinueIdTrackInfo)
            }
        }
        // On the last track, repeat mode wraps to the first and other modes stop reading and
        // return null.
        return if (targetIndex == allTrackInfoList.lastIndex) {
            if (this is RepeatReadingHelper) {
                return allTrackInfoList.firstOrNull()
            }
            stopReading()
            null
        } else allTrackInfoList[targetIndex + 1]
    }

    protected open fun startReading() {
        isPauseReading(false)
        // A second call while entered only unpauses; resumeReading clears the flag first so the
        // list is loaded again.
        if (isEnterReading) {
            return
        }
        isEnterReading = true
        allTrackInfoList = getTrackList() ?: mutableListOf()
        if (allTrackInfoList.isEmpty()) {
            showToast("${readingMode().value}数据错误")
            stopReading()
            return
        }
        playNextTrackInfo()
    }

    private fun playNextTrackInfo() {
        if (!isTargetReadingMode) {
            return
        }
        if (currentPlayTrack == null) {
            currentPlayTrack = getNextPlayTrack()
        }
        // With no track left, the view model is asked to turn to the next page.
        val targetTrackInfo = currentPlayTrack ?: run {
            viewModel.swiperToNextPage()
            return
        }
        val bookPageIndex = targetTrackInfo.bookPage?.getPageIndex()
        //音轨不在当前页时 先跳转到音轨所在页
        if (bookPageIndex == null || bookPageIndex != bookDataProvider.currentPageIndex) {
            if (bookPageIndex == null) {
                showToast("数据错误, ${readingMode().value}停止")
                stopReading()
            } else {
                viewModel.jumpSpecificPageIndex(bookPageIndex)
            }
            return
        }
        if (needPlayVideoInfo(targetTrackInfo)) {
            //音轨为关联视频的第一个音轨, 播放整个视频
            viewModel.setCurrentPlayVideo(targetTrackInfo.relatedVideoInfo)
        } else {
            viewModel.currentPlayTrack = targetTrackInfo
        }
    }

    //track为关联视频的第一个音轨, 且视频的最后一个音轨在音轨列表中
    fun needPlayVideoInfo(trackInfo: TrackInfo?): Boolean {
        val firstTrack = trackInfo?.relatedVideoInfo?.relatedFirstTrack
        val lastTrack = trackInfo?.relatedVideoInfo?.relatedLastTrack
        // Matches by track_id, whereas trackPlayEndToNext compares the track objects with ==.
        return firstTrack?.track_id == trackInfo?.track_id &&
                allTrackInfoList.indexOf(lastTrack) != -1
    }

    fun resumeReading() {
        isPauseReading(false)
        isEnterReading = false
        startReading()
    }

    fun pauseReading() {
        isPauseReading(true)
        // currentPlayTrack is kept because the collector ignores null, so resumeReading plays that
        // same track again.
        viewModel.currentPlayTrack = null
    }

    protected fun stopReading() {
        isPauseReading(false)
        // exit runs once per entry, since the flag is cleared before it is called.
        if (isEnterReading) {
            isEnterReading = false
            exit()
        }
    }

    private fun isPauseReading(isPause: Boolean) {
        activity.lifecycleScope.launch {
            _isPauseReadingFlow.emit(isPause)
        }
    }

    fun inProcess(): Boolean {
        return isEnterReading
    }

    fun isPause() = _isPauseReadingFlow.value

    /**
     * The JvmName keeps this getter's JVM signature apart from isPause().
     */
    val isPause: Boolean @JvmName("isPauseValue") get() = isPause()
}
