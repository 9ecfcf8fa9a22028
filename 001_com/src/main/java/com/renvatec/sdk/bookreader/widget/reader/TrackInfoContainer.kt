/*
 * Shows the track overlays of one book page and changes how they appear according to the view
 * model's current track mode. flowStatusCollect starts one coroutine per view-model flow in
 * viewScope, and each hands its values to a collector object that gets this container. Those
 * values drive mode switches, playback highlighting, repeat ranges, scores and recite state. The
 * enter…Mode methods clear the page and add one element view per track under a fresh SupervisorJob
 * kept in addTrackJob, so entering a mode again cancels the previous build. The player listener is
 * registered while the view is attached, and one reusable TrackElementView marks the playing
 * track.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.delegate.track.FollowTrackClickDelegate
import com.renvatec.sdk.bookreader.delegate.track.IFollowTrackClick
import com.renvatec.sdk.bookreader.delegate.track.IReciteTrackTips
import com.renvatec.sdk.bookreader.delegate.track.IRepeatReadingTrackClick
import com.renvatec.sdk.bookreader.delegate.track.ITrackFollowAndReciteTag
import com.renvatec.sdk.bookreader.delegate.track.ReciteTrackTipsDelegate
import com.renvatec.sdk.bookreader.delegate.track.RepeatReadingTrackClickDelegate
import com.renvatec.sdk.bookreader.delegate.track.TrackFollowAndReciteTagDelegate
import com.renvatec.sdk.bookreader.service.ITrackService
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isListening
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.showToast
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

/**
 * Click handling, recite tips and tags come from delegates, and the init block binds each of them
 * to this container.
 */
class TrackInfoContainer @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    BaseElementContainer<TrackInfo>(context, attributeSet),
    IFollowTrackClick by FollowTrackClickDelegate(),
    IRepeatReadingTrackClick by RepeatReadingTrackClickDelegate(),
    IReciteTrackTips by ReciteTrackTipsDelegate(),
    ITrackFollowAndReciteTag by TrackFollowAndReciteTagDelegate() {

    /**
     * Follow, recite and listening modes return copies of the page lists, so the adding loops
     * iterate a stable snapshot. Listening mode reuses the recite list. Any other mode returns the
     * page's track_info list itself, and a missing page gives an empty list.
     */
    override fun getElementInfoList(): List<TrackInfo> {
        val currentTrackMode = viewModel.currentTrackMode
        return when {
            currentTrackMode.isFollow() -> bookPage?.currentPageFollowTrackList?.toMutableList() ?: mutableListOf()
            currentTrackMode.isRecite() -> bookPage?.currentPageReciteTrackList?.toMutableList() ?: mutableListOf()
            currentTrackMode.isListening() -> bookPage?.currentPageReciteTrackList?.toMutableList()
                ?: mutableListOf()
            else -> bookPage?.track_info ?: mutableListOf()
        }
    }

    /**
     * playerListenerAdded tracks whether playerListener is registered, so attach and detach never
     * add or remove it twice.
     */
    private val playerListener = TrackInfoPlayerListener(context, this)
    private var playerListenerAdded = false

    init {
        clipChildren = false//允许子View超出边界绘制
        initRepeatReadingTrackClick(this)
        initTag(this)
        setFollowContainer(this)
        // This registers the listener at construction. onAttachedToWindow re-registers only after
        // a detach has removed it.
        activity.player.addListener(playerListener)
        playerListenerAdded = true
    }

    var reciteState: ReciteState? = null

    /**
     * 逐条添加句子的任务
     */
    var addTrackJob: CompletableJob? = null
    /**
     * Listening mode can be requested before the data is ready, which sets
     * enterListeningModeDelay. It is entered here only when this container is on the current page.
     */
    override fun initContainerData() {
        updateTrackFlagState()
        trackService?.dispatchTrackInfoData(this)
        if (isCurrentPage() && viewModel.currentTrackMode.isListening() && enterListeningModeDelay) {
            enterListeningChallengeMode()
        }
    }

    /**
     * Each flow gets its own coroutine. If viewScope is null, nothing is collected.
     */
    override fun flowStatusCollect() {
        //监听句子模式切换
        viewScope?.launch {
            viewModel.currentTrackModeFlow.collect(TrackModeCollector(this@TrackInfoContainer))
        }
        //播放逐句播放
        viewScope?.launch {
            viewModel.currentPlayTrackFlow.collect(
                TrackInfoCollector(this@TrackInfoContainer)
            )
        }
        //设置复读范围显示相关
        viewScope?.launch {
            viewModel.repeatReadScopeTrackFlow.collect(
                TrackFlagStateCollector(this@TrackInfoContainer)
            )
        }

        //生命周期回调Component
        viewScope?.launch {
            viewModel.componentLifecycleFlow.collect(
                ComponentStateCollector(this@TrackInfoContainer)
            )
        }

        //绘制跟读相关
        viewScope?.launch {
            viewModel.followTrackClickFlow.collect(
                LongSentenceHideCollector(this@TrackInfoContainer)
            )
        }
        //绘制句子得分
        viewScope?.launch {
            viewModel.scoreTrackClickFlow.collect(
                ScoreTagHideCollector(this@TrackInfoContainer)
            )
        }

        //绘制跟读后的句子
        viewScope?.launch {
            viewModel.updateEvaluationTrackFlow.collect(
                ScoreTagUpdateCollector(this@TrackInfoContainer)
            )
        }

        //跟随背诵的流控制
        viewScope?.launch {
            viewModel.reciteStateFlow.collect(
                ReciteStateCollector(this@TrackInfoContainer)
            )
        }
    }

    /**
     * 加入跟读句子，播放音效
     */
    internal fun enterFollowMode() {
        // removeAllViews also drops the playback view, so the page starts empty before the tracks
        // are re-added.
        removeAllViews()
        val elementInfoList = getElementInfoList()
        val playJob = getPlayAddTrackSoundJob(elementInfoList)
        // The new job is created only after the old one is cancelled. Cancelling the old job fires
        // its own exit handler, which receives that earlier playJob.
        addTrackJob?.cancel()
        addTrackJob = SupervisorJob()
        // The handler runs when the job completes, whether normally after complete() or through
        // cancellation.
        addTrackJob?.invokeOnCompletion(FollowModeExitHandler(playJob, this))
        // The launched coroutine is a child of addTrackJob. complete() lets the job finish once
        // this child ends, and cancelling the job stops the loop between delays.
        activity.lifecycleScope.launch(addTrackJob ?: kotlin.coroutines.EmptyCoroutineContext) {
            // The add animation is spread over about 600 ms. For example, 8 tracks give 75 ms per
            // view.
            val time = getAddViewInterval(elementInfoList.size)
            elementInfoList.forEach {
                TrackFollowElementView(context).addElementToPage(this@TrackInfoContainer, it)
                delay(time)
            }
            addTrackJob?.complete()
        }
    }

    internal fun enterReciteMode() {
        removeAllViews()
        val elementInfoList = getElementInfoList()
        val playJob = getPlayAddTrackSoundJob(elementInfoList)
        addTrackJob?.cancel()
        addTrackJob = SupervisorJob()
        addTrackJob?.invokeOnCompletion(ReciteModeExitHandler(playJob, this))
        activity.lifecycleScope.launch(addTrackJob ?: kotlin.coroutines.EmptyCoroutineContext) {
            //逐条播放句子动画，动画结束后，出现下排背诵标签
            delay(100)
            val time = getAddViewInterval(elementInfoList.size)
            elementInfoList.forEach {
                TrackReciteElementView(context).addElementToPage(this@TrackInfoContainer, it)
                // Each track is marked as selected for reciting as soon as its view is added.
                viewModel.reciteSelectedTrackInfo(true, it)
                delay(time)
            }
            addTrackJob?.complete()
            // The recite tips appear only after every track view has been added. A cancelled job
            // never reaches this line.
            initReciteTips(this@TrackInfoContainer)
        }

    }

    /**
     * This is set when listening mode should start later, and it is cleared on entry so the mode
     * is not entered twice.
     */
    internal var enterListeningModeDelay = false//延迟加载

    internal fun enterListeningChallengeMode() {
        enterListeningModeDelay = false
        removeAllViews()
        val elementInfoList = getElementInfoList()
        val playJob = getPlayAddTrackSoundJob(elementInfoList)
        addTrackJob?.cancel()
        addTrackJob = SupervisorJob()
        addTrackJob?.invokeOnCompletion(ListeningChallengeExitHandler(playJob, this))

        // Tracks whose page image size is unknown are deferred. Afterwards the code polls every
        // 100 ms until the page reports image info or currentTime passes delayTimeMax.
        val delayTimeMax = 1000L
        val delayAddTrack = mutableListOf<TrackInfo>()
        var currentTime = 0L
        activity.lifecycleScope.launch(addTrackJob ?: kotlin.coroutines.EmptyCoroutineContext) {
            delay(100)
            val time = getAddViewInterval(elementInfoList.size)

            //如果imageInfo信息没有获取到的时候，就每次延迟100ms，上限是1000ms
            elementInfoList.forEach {
                // A zero imageSrcWidth counts as not loaded yet, because a view placed before the
                // size is known would lack a usable scale.
                if (it.bookPage?.imageInfo != null && it.bookPage?.imageInfo?.imageSrcWidth != 0f) {
                    TrackListeningElementView(context).addElementToPage(this@TrackInfoContainer, it)
                    delay(time)
                } else {
                    delayAddTrack.add(it)
                }
            }


            while (currentTime <= delayTimeMax && delayAddTrack.isNotEmpty()) {
                if (bookPage?.isImageInfoAvailable() == true) {
                    break
                }
                delay(100)
                currentTime += 100
            }
            // Deferred tracks are added after the wait ends, whether the image info arrived or the
            // time limit ran out.
            delayAddTrack.forEach {
                TrackListeningElementView(context).addElementToPage(this@TrackInfoContainer, it)
                delay(time)
            }
            addTrackJob?.complete()
        }
    }

    /**
     * This returns null when animation is disabled. Otherwise it starts the add-track sound in
     * parallel and returns that job, which is passed to the exit handler.
     */
    private fun getPlayAddTrackSoundJob(elementInfoList: List<TrackInfo>): Job? {
        return if (!bookDataProvider.isEnableAnimation()) null else
            activity.lifecycleScope.launch {
                playAddTrackSound(elementInfoList, this@TrackInfoContainer)
            }
    }

    /**
     * The result is 600 ms divided by the track count and rounded. For example, 7 tracks give 86
     * ms. An empty list or disabled animation gives 0.
     */
    private fun getAddViewInterval(listSize: Int): Long {
        if (listSize <= 0) return 0
        return if (PdpSDKManager.config.isEnableAnimation)
            (600f / listSize).roundToLong() else 0
    }

    /**
     * Returning true consumes the click. Anything other than a TrackInfo returns false so it can
     * be handled elsewhere.
     */
    override fun onElementClick(info: BaseElementInfo?, clickX: Float, clickY: Float): Boolean {
        if (info is TrackInfo) {
            val currentTrackMode = viewModel.currentTrackMode
            val videoInfo = info.relatedVideoInfo
            val videoDataList = videoInfo?.relatedTracks ?: mutableListOf()
            if (currentTrackMode == TrackMode.NORMAL) {//正常模式
                viewModel.onEvent(PDPSDKEvent.ClickTrack(info.track_id.toString()))
                if (info.isEmptyTrack()) {//点击空句子的逻辑
                    // An empty track is delegated to trackService. With no service, the click is
                    // still consumed.
                    return trackService?.emptyTrackInfoClick(context, info, clickX, clickY) ?: true
                }
                // A track linked to exactly one related video plays that video instead of the
                // single track.
                if (videoDataList.size == 1)
                    viewModel.setCurrentPlayVideo(videoInfo)
                else
                    viewModel.setCurrentPlayTrack(info)
            } else if (currentTrackMode == TrackMode.CONTINUE_READING) {//连读模式
                if (info.isEmptyTrack()) return true
                //选中的是视频中的第一句话时播放视频
                if (videoInfo?.relatedFirstTrack?.track_id == info.track_id) {
                    viewModel.setCurrentPlayVideo(videoInfo)
                    return true
                }
                viewModel.setCurrentPlayTrack(info)
            } else if (currentTrackMode == TrackMode.REPEAT_READING) {//复读模式
                if (info.isEmptyTrack()) return true
                // Before a repeat range exists, clicks pick the range's start or end track instead
                // of playing.
                if (!activity.repeatReadingHelper.inProcess()) {//还未进入复读区域，选中区域
                    viewModel.setRepeatStartOrEndTrack(info)
                    return true
                }
                //已经选择复读区域
                if (activity.repeatReadingHelper.allTrackInfoList.indexOf(info) == -1) {
                    showToast("该部分不在复读选中区域哦")
                    return true
                }
                viewModel.onEvent(PDPSDKEvent.ClickTrack(info.track_id.toString()))
                if (activity.repeatReadingHelper.needPlayVideoInfo(info))
                    viewModel.setCurrentPlayVideo(videoInfo)
                else
                    viewModel.setCurrentPlayTrack(info)
            } else if (currentTrackMode == TrackMode.FOLLOW_READING) {//跟读状态
                NBLog.d(printerType(context), TAG, "跟读模式下点击了track")
            } else if (currentTrackMode == TrackMode.RECITE) {//背诵模式
                NBLog.d(printerType(context), TAG, "背诵模式下点击了track")
            } else if (currentTrackMode == TrackMode.LISTENING_CHALLENGE) {//听音辨句模式
                NBLog.d(printerType(context), TAG, "听音辨句模式下点击了track")
            }
            // In follow, recite and listening modes, clicks are only logged but still consumed.
            return true
        } else {
            return false
        }
    }

    internal fun playTrackInfo(trackInfo: TrackInfo?) {
        //资源未加载完成时，延迟200ms后重试
        if (trackInfo?.bookPage != null && trackInfo.bookPage?.resourceLoadComplete() != true) {
            viewScope?.launch {
                delay(200)
                playTrackInfo(trackInfo)
            }
            return
        }

        // A null, empty or off-list track removes the playback view instead of showing it.
        if (trackInfo == null || trackInfo.isEmptyTrack() || getElementInfoList().indexOf(trackInfo) == -1) {
            removeTrackElementView()
            return
        }
        // The view is created on first play and then moved to each new track, so only one playback
        // view exists at a time.
        if (trackView == null) {
            trackView = TrackElementView(context).apply {
                addElementToPage(this@TrackInfoContainer, trackInfo)
            }
        } else {
            trackView?.translationElementView(trackInfo)
        }
        trackView?.playTrackInfo()
    }

    private var trackView: TrackElementView? = null
    /**
     * The service is created once, on first use, by trackServiceFactory.
     */
    private val trackService: ITrackService? by lazy { trackServiceFactory() }

    override fun onEmptyClick(): Boolean {
        //空白区域点击
        viewModel.trackContainerEmptyClick()
        val currentTrackMode = viewModel.currentTrackMode
        // The empty-area click is always reported to the view model. It is consumed only in
        // follow, recite and listening modes.
        return currentTrackMode.isFollow() || currentTrackMode.isRecite() || currentTrackMode.isListening()
    }

    private fun removeTrackElementView() {
        trackView?.stopPlayTrackInfo()
        trackView = null
    }

    /**
     * Clearing the children must also drop the cached trackView, otherwise playTrackInfo would
     * move a view that is no longer on the page.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        removeTrackElementView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is false only after a detach, so the listener is added back once when the view
        // returns.
        if (!playerListenerAdded) {
            activity.player.addListener(playerListener)
            playerListenerAdded = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (playerListenerAdded) {
            activity.player.removeListener(playerListener)
            playerListenerAdded = false
        }
    }


}
