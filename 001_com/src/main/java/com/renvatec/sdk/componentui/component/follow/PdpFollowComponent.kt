/*
 * Drives the follow-reading screen: it lays out a top tag and a bottom bar, plays a track's
 * original audio, and opens child components for scores, sentences and results. Most work is
 * started by the flows collected in initObserver: a track click builds evaluation data, and
 * evaluationStateFlow moves through start-play, evaluating, success, fail and cancel states.
 * Playback goes through activity.normalPlayer, and this component listens to it while shown. Once
 * audio really plays, onIsPlayingChanged starts or restarts the evaluation countdown from the
 * pending playingEvaluation pair. For a single sentence, playSplitTrack seeks to its start and a
 * 50 ms polling job stops the player at its end.
 */
package com.renvatec.sdk.componentui.component.follow

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.helper.getFollowConst
import com.renvatec.sdk.bookreader.service.ICustomComponentService
import com.renvatec.sdk.bookreader.utils.ResourcesUtil
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.component.PdpBaseFollowReciteComponent
import com.renvatec.sdk.componentui.component.PdpScoresComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutFollowComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.NBViewKt.customEnable
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToTopAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromLeftAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromTopAnimate
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.sdk_rj.R
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Besides extending the shared follow/recite base, the component is itself a PlayerListener, so
 * callbacks from activity.normalPlayer arrive directly in the overrides below.
 */
open class PdpFollowComponent : PdpBaseFollowReciteComponent<PdpLayoutFollowComponentBinding>(), PlayerListener {
    override val componentType: ComponentType
        get() = ComponentType.FOLLOW
    /**
     * Mirrors followReciteEnableFlow. While it is false, tapping the score button shows a waiting
     * toast instead of opening the scores component.
     */
    private var isInitialize: Boolean = false
    /**
     * These overrides only forward to PlayerListener's implementation. The super<PlayerListener>
     * qualifier names that interface's version explicitly.
     */
    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
        super<PlayerListener>.onEvents(player, events)
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        super<PlayerListener>.onPlayerSpeedChanged(speed)
    }

    override fun onPlayerStateChanged(state: Int) {
        super<PlayerListener>.onPlayerStateChanged(state)
    }

    override fun onProgressUpdate(progress: Long) {
        super<PlayerListener>.onProgressUpdate(progress)
    }

    override fun onVolumeChanged(volume: Float) {
        super<PlayerListener>.onVolumeChanged(volume)
    }
    /**
     * Layout depends on orientation. In landscape, the bottom container and the side shadow take
     * skin colours, and the shadow is as wide as bookItemPaddingLeft_2. In portrait, both are
     * transparent, and on an all-screen device the top spacer collapses to height 0.
     */
    override fun initView() {
        binding.root.setOnClickListener(null)
        super.initView()
        binding.includeInteract.clBottomContainer.setBackgroundColor(
            if (viewModel.isLandscape()) ResourcesUtil.getSkinColor(
                context,
                R.color.pdp_follow_slide_color
            ) else Color.TRANSPARENT
        )
        updateHelperMargin(binding.includeInteract)
        binding.includeInteract.viewShadow.setBackgroundColor(
            if (viewModel.isLandscape()) ResourcesUtil.getSkinColor(
                context,
                R.color.color_book_shadow
            ) else Color.TRANSPARENT
        )
        if (viewModel.isLandscape()) {
            binding.includeInteract.viewShadow.updateLayoutParams<ViewGroup.LayoutParams> {
                width = viewModel.bookItemPaddingLeft_2
            }
        } else if (isAllScreenDevice(context)) {
            binding.topSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                height = 0
            }
        }
        binding.ivTopTag.clickScaleEffect()
        initBottom(binding.includeInteract, getString(R.string.pdp_type_result, getFollowConst(viewModel.initRepo.engineType)))
        // limitFastClick throttles repeated taps. The click sound plays even when data is not
        // ready, and then only the toast follows.
        binding.includeInteract.ivScore.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            if (this.isInitialize)
                showScoreComponent()
            else showToast(getString(R.string.pdp_waiting_data))
        }
        initObserver()
        // Registered here and again in show(), and removed in hide(), so player callbacks reach
        // this component only while it is shown.
        activity.normalPlayer.addListener(this)
        // Posting defers show() until after initView has returned, so the slide-in animations
        // start on an already set-up view.
        rootView.post { show() }
    }

    /**
     * Open so subclasses can replace the scores screen. It is attached under binding.root with the
     * follow-reading mode and the same title text that initBottom receives.
     */
    open fun showScoreComponent() {
        addChildComponent(binding.root, PdpScoresComponent.getInstance(TrackMode.FOLLOW_READING, getString(R.string.pdp_type_result, getFollowConst(viewModel.initRepo.engineType)), binding.root))
    }

    /**
     * The score button starts disabled. It is enabled once the page's stored follow evaluations
     * contain at least one entry with a result, and the loop returns at the first such entry. A
     * null or empty list leaves the button disabled.
     */
    override fun initData() {
        super.initData()
        binding.includeInteract.ivScore customEnable false
        launch {
            viewModel.getPageTrackFollowEvaluationFromDB(null)?.forEach {
                if (it.evaluationResult != null) {
                    binding.includeInteract.ivScore customEnable true
                    return@launch
                }
            }
        }
    }

    override fun show() {
        super.show()
        binding.root.visible()
        // Removing the listener before adding it means that repeated show() calls, such as those
        // from showMainStateFlow or CancelEvaluate, do not add it a second time.
        activity.normalPlayer.removeListener(this)
        activity.normalPlayer.addListener(this)
        binding.root.isClickable = false
        // The tag animates in only when it is not already visible, so a repeated show() does not
        // replay the animation.
        if (binding.ivTopTag.visibility != View.VISIBLE)
            binding.ivTopTag.showAlphaTranslateFromTopAnimate(BaseComponent.animationDuration) { }
        showBottomButton()
    }

    fun showBottomButton() {
        // Landscape slides the whole bottom container in from the left, while portrait slides only
        // the inner bottom bar up from below.
        if (viewModel.isLandscape())
            binding.includeInteract.clBottomContainer.showAlphaTranslateFromLeftAnimate(BaseComponent.animationDuration)
        else binding.includeInteract.clBottom.showAlphaTranslateFromBottomAnimate(BaseComponent.animationDuration)
    }

    override fun hide() {
        super.hide()
        binding.root.isClickable = true
        binding.ivTopTag.hideAlphaTranslateToTopAnimate(BaseComponent.animationDuration)
        hideBottomButton()
        // Without the listener, playback while hidden cannot reach onIsPlayingChanged and so
        // cannot start an evaluation.
        activity.normalPlayer.removeListener(this)
    }

    fun hideBottomButton() {
        hideBottomButton(binding.includeInteract.clBottom, binding.includeInteract.clBottomContainer)
    }

    private fun initObserver() {
        launch {
            // Null emissions are ignored. For a clicked track, the evaluation component is added
            // first and is given the first item only when there are several. Then a single item
            // opens the single-evaluation component, and several items open the sentence
            // component.
            viewModel.followTrackClickFlow.collect {
                if (it != null) {
                    val evaluationList = hostViewModel?.createEvaluationData(
                        it,
                        viewModel.initRepo.subject,
                        TrackMode.FOLLOW_READING,
                        bookDataProvider.isFollowBeforePlay
                    )
                    if (evaluationList.isNullOrEmpty()) {
                        NBLog.d(printerType(context), TAG, "跟读点击track后创建评测数据为空")
                    } else {
                        addChildComponent(binding.root, PdpEvaluationComponent.getInstance(hostViewModel, ComponentType.EVALUATION_FOLLOW, if (evaluationList.size > 1) evaluationList.first() else null))
                        if (evaluationList.size == 1)
                            addChildComponent(binding.root, PdpSingleEvaluationComponent.getInstance(evaluationList.first(), hostViewModel))
                        else addChildComponent(binding.root, getSentenceComponent(evaluationList))
                        hideBottomButton()
                    }
                }
            }
        }
        // Only true values act, and they bring the component back to its shown state. False values
        // are ignored.
        hostViewModel?.showMainStateFlow?.let { flow ->
            launch {
                flow.collect {
                    if (it) show()
                }
            }
        }
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect {
                    // Every new state clears the pending evaluation. Only a StartPlayTrack that
                    // actually begins audio leaves one behind for onIsPlayingChanged.
                    playingEvaluation = null
                    when (it) {
                        is EvaluationState.StartPlayTrack -> {
                            // StartPlayTrack must carry non-null data, because the !! throws
                            // otherwise. Nothing plays unless the countdown is above zero and the
                            // track id matches a follow-read track on the current page.
                            val evaluationData = it.evaluationData!!
                            val restart = it.isRestart
                            if (evaluationData.evaluationCountdown > 0) {
                                viewModel.currentBookPage?.allFollowReadTrackInfoList?.firstOrNull { way ->
                                    evaluationData.trackId == way.track_id
                                }?.let { track ->
                                    if (evaluationData.evaluationId == null) {
                                        // With no evaluationId the whole track plays from its
                                        // start. With an evaluationId, only the matching sentence
                                        // is played.
                                        playingEvaluation = Pair(restart, evaluationData)
                                        playTrack(track)
                                    }
                                    else {
                                        if (restart) {
                                            // A restart sends the again event, and a first attempt
                                            // sends the plain split-evaluation event. Either event
                                            // is sent even if no sentence matches the id
                                            // afterwards.
                                            viewModel.onEvent(PDPSDKEvent.FollowSplitEvaluationAgain(evaluationData))
                                        } else viewModel.onEvent(PDPSDKEvent.FollowSplitEvaluation(evaluationData))
                                        // The computed end is written into the sentence object
                                        // itself, and the polling job in playSplitTrack reads it.
                                        // For example, if the next sentence starts at 5300 ms,
                                        // this sentence ends at 5200 ms, and the last sentence of
                                        // a 12.5 s track ends at 12500 ms.
                                        track.sentence_evaluating?.let { sentenceList ->
                                            sentenceList.firstOrNull { sentence ->
                                                sentence.id == evaluationData.evaluationId
                                            }?.let { sentence ->
                                                val index = sentenceList.indexOf(sentence)
                                                // a sentence ends 100 ms before the next one starts, the last one at the track's end
                                                sentence.audio_end =
                                                    if (index + 1 >= 0 && index + 1 < sentenceList.size) sentenceList[index + 1].audio_start.toLong() - 100
                                                    else (track.trackDuration * 1000).toLong()
                                                // The pair is set before playback is requested so
                                                // that it is already in place when the isPlaying
                                                // callback fires.
                                                playingEvaluation = Pair(restart, evaluationData)
                                                playSplitTrack(track, sentence)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        is EvaluationState.Evaluating -> {
                            // Evaluating and ShowEvaluationResult both cancel the sentence polling
                            // job and stop the original audio.
                            stopPlayTrack()
                        }

                        is EvaluationState.EvaluationSuccess -> {
                            // The score is calculated against the page's follow-read tracks,
                            // applied to the view model, saved, and the score button is enabled.
                            // All of this is skipped when the page or its track list is null.
                            viewModel.currentBookPage?.allFollowReadTrackInfoList?.let { trackList ->
                                val track = hostViewModel?.calculateEvaluationScore(
                                    trackList,
                                    it.data,
                                    TrackMode.FOLLOW_READING
                                )
                                viewModel.updateEvaluationTrack(track)
                                viewModel.saveTrackFollowEvaluationToDB(track?.bookPage, track, it.data)
                                binding.includeInteract.ivScore customEnable true
                            }
                            // Only whole-track evaluations (no evaluationId) open a result
                            // component here, and the root is kept non-clickable while it shows.
                            if (it.evaluationData?.evaluationId == null) {
                                addChildComponent(binding.root, getSingleResultComponent(it.data, true))
                                binding.root.isClickable = false
                            }
                        }

                        is EvaluationState.EvaluationFail -> {
                            // A failed evaluation always opens a result component with the
                            // returned data.
                            addChildComponent(binding.root, getSingleResultComponent(it.data))
                        }

                        is EvaluationState.ShowEvaluationResult -> {
                            stopPlayTrack()
                        }

                        // Cancelling stops the audio and restores the shown state, including the
                        // bottom buttons and the player listener.
                        EvaluationState.CancelEvaluate -> {
                            stopPlayTrack()
                            show()
                        }

                        else -> {
                        }
                    }
                }
            }
        }
        launch {
            viewModel.componentLifecycleFlow.collect {
                // Only the scores component's lifecycle matters here. When it appears (second is
                // true) the bottom buttons hide, and when it goes away they return.
                if (it.first.componentType == ComponentType.EVALUATION_SCORES) {
                    if (it.second) hideBottomButton() else showBottomButton()
                }
            }
        }
        launch {
            viewModel.followReciteEnableFlow.collect {
                isInitialize = it
            }
        }
        launch {
            viewModel.scoreTrackClickFlow.collect {
                // A null track only logs an error. Otherwise the stored evaluations are looked up:
                // one entry opens a single result, and several open the evaluation component with
                // the first entry plus the sentence component.
                if (it == null) {
                    NBLog.e(printerType(context), TAG, "有分数的track点击后track为空")
                } else {
                    val data = viewModel.getTrackFollowEvaluationFromDB(listOf(it))
                    if (data.isNullOrEmpty()) {
                        NBLog.e(printerType(context), TAG, "有分数的track点击后评测结果为空")
                    } else {
                        if (data.size == 1)
                            addChildComponent(binding.root, getSingleResultComponent(data.first()))
                        else {
                            addChildComponent(binding.root, PdpEvaluationComponent.getInstance(hostViewModel, ComponentType.EVALUATION_FOLLOW, data.first()))
                            addChildComponent(binding.root, getSentenceComponent(data))
                        }
                        hideBottomButton()
                    }
                }
            }
        }
    }

    /**
     * Open hook so subclasses can supply their own result component. This default builds the
     * standard single-result component from the data and hostViewModel.
     */
    open fun getSingleResultComponent(data: EvaluationData, isEvaluationSuccess: Boolean = false): IComponent {
        return PdpSingleEvaluationResultComponent.getInstance(data, hostViewModel)
    }

    /**
     * Open hook for the component that lists several sentence evaluations.
     */
    open fun getSentenceComponent(evaluationList: List<EvaluationData>): IComponent {
        return PdpFollowSentenceComponent.getInstance(hostViewModel, evaluationList)
    }

    /**
     * Back is always consumed. It reports the page evaluation result, leaves follow-reading mode,
     * and returns true.
     */
    override fun onBackPressed(): Boolean {
        exitCallbackPageEvaluationResult()
        viewModel.exitFollowReadingMode()
        return true
    }

    fun playTrack(data: TrackInfo) {
        activity.normalPlayer.playAudio(data.track_url, true)
    }

    /**
     * Holds the sentence polling job. It is cancelled by stopPlayTrack, by release and before each
     * new split play, so only the latest poll is kept.
     */
    private var timer: Job? = null

    /**
     * The poll is launched before playback starts and checks every 50 ms. It stops the player at
     * the first check where currentPosition has reached audio_end, so with an end of 5200 ms the
     * stop comes at most about 50 ms late.
     */
    fun playSplitTrack(data: TrackInfo, sentence: Evaluation) {
        timer?.cancel()
        // polls the player and stops it once the sentence's end is reached
        timer = launch {
            if (!isActive) return@launch
            delay(50)
            while (true) {
                if (activity.normalPlayer.currentPosition >= sentence.audio_end) {
                    activity.normalPlayer.stop()
                    // Cancelling its own job makes the following isActive check return, which ends
                    // the loop.
                    timer?.cancel()
                }
                if (!isActive) return@launch
                delay(50)
            }
        }

        activity.normalPlayer.playAudio(data.track_url, true, sentence.audio_start.toLong())
    }

    fun stopPlayTrack() {
        timer?.cancel()
        activity.normalPlayer.stop()
    }

    /**
     * The Boolean is true for a restart, and the EvaluationData is the item being played. It is
     * set only in StartPlayTrack and cleared at every evaluation state.
     */
    private var playingEvaluation: Pair<Boolean, EvaluationData>? = null

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super<PlayerListener>.onIsPlayingChanged(isPlaying)
        // Only the switch to playing acts, so the countdown or restart begins when audio actually
        // starts rather than when it was requested.
        if (isPlaying) {
            playingEvaluation?.let {
                if (it.first) {
                    hostViewModel?.restartEvaluation(it.second)
                } else hostViewModel?.startEvaluationCountingDown(it.second)
            }
        }
    }

    /**
     * A playback error cancels the running evaluation (passing true), shows a toast and logs the
     * exception.
     */
    override fun onPlayerError(error: Exception) {
        super<PlayerListener>.onPlayerError(error)
        hostViewModel?.cancelEvaluation(true)
        showToast(getString(R.string.pdp_play_audio_error))
        NBLog.e(TAG, "跟读播放原声错误", error)
    }

    /**
     * The polling job is cancelled so that it cannot stop the player after the component is
     * released.
     */
    override fun release() {
        super.release()
        timer?.cancel()
    }

    companion object {

        /**
         * Loaded once with the companion. It may be null, which the ?. below handles.
         */
        private val componentService = AutoServiceHelper.loadFirst(ICustomComponentService::class.java)
        /**
         * A custom component for the engine type takes precedence. When the service is missing or
         * returns null, a default PdpFollowComponent is created.
         */
        fun getInstance(engineType: String): IComponent {
            return componentService?.getCustomFollowComponent(engineType) ?: PdpFollowComponent()
        }
    }
}
