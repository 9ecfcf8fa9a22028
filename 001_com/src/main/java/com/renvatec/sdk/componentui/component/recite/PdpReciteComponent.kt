/*
 * Runs a recite session on the current book page: the reader selects tracks, taps start, and each
 * track is evaluated in turn before a score panel lists the results. initView sets up the UI,
 * click handlers and flow observers, and ends by collecting hostViewModel's evaluation state flow.
 * The start button runs assembleData, which fills evaluationTrackQueue and placeholder results,
 * then initReciteView, startListening and startEvaluating, in that order. Each EvaluationSuccess
 * replaces a placeholder, saves it and polls the next track. An empty queue ends in reciteFinish.
 * isInitialize gates every button until the enable flow reports that all tracks are selected.
 */
package com.renvatec.sdk.componentui.component.recite

import android.view.View
import androidx.core.view.updateLayoutParams
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.component.ComponentLifecycleHandler
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.service.ICustomComponentService
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.getSkinColor
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.setSkinBackground
import com.renvatec.sdk.bookreader.utils.ResourcesUtil.setSkinButton
import com.renvatec.sdk.componentui.component.PdpBaseFollowReciteComponent
import com.renvatec.sdk.componentui.component.PdpScoresComponent
import com.renvatec.sdk.componentui.component.follow.PdpEvaluationComponent
import com.renvatec.sdk.componentui.databinding.PdpLayoutReciteComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.NBViewKt.customEnable
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaTranslateToTopAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromBottomAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromLeftAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaTranslateFromTopAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showRepeatAlpha
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.sdk_rj.R
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 背诵组件
 */
open class PdpReciteComponent : PdpBaseFollowReciteComponent<PdpLayoutReciteComponentBinding>() {
    override val componentType: ComponentType = ComponentType.RECITE

    /**
     * Collector job for the host evaluation state flow. startListening cancels it before
     * relaunching so each state is handled by one collector, and stopListening clears it while a
     * multi-sentence track is handled by PdpReciteSentenceComponent.
     */
    private var collectJob: Job? = null
    /**
     * Delayed start of the current track. It is cancelled before each new start and in
     * evaluationExit, so a pending start never fires after the session is left.
     */
    private var startEvaluationJob: Job? = null
    //音轨评测队列
    private val evaluationTrackQueue: ConcurrentLinkedQueue<TrackInfo> = ConcurrentLinkedQueue()
    /**
     * Placeholder EvaluationData for every queued track, built in assembleData. reciteResult()
     * swaps each placeholder for the real result in place, and reciteFinish passes the list to the
     * score panel.
     */
    private var reciteResult = mutableListOf<EvaluationData>()
    private var evaluationComponent: PdpEvaluationComponent? = null
    //总音轨数量
    private var totalTrackCount = 0
    //已选择的音轨
    internal val reciteSelectedTrackList: MutableList<TrackInfo> = mutableListOf()

    // 背诵是否初始化完成
    private var isInitialize: Boolean = false

    override fun initView() {
        super.initView()
        initViewInfo()
        initBottom(
            binding.includeInteract,
            getString(R.string.pdp_recite_score)
        )
        initClickListener()
        initObserver()
        // Listening starts here so that evaluation states are collected before any recite can be
        // started.
        startListening()
    }

    private fun initViewInfo() {
        if (viewModel.isLandscape()) {
            //横向
            binding.includeInteract.viewShadow.updateLayoutParams {
                // In landscape the shadow takes the width of the book item's left padding.
                width = viewModel.bookItemPaddingLeft_2
            }
        } else {
            //竖向
            if (context.isAllScreenDevice()) {
                // Full-screen devices in portrait need no top spacer, so its height collapses to
                // zero.
                binding.topSpace.updateLayoutParams {
                    height = 0
                }
            }
        }

        updateHelperMargin(binding.includeInteract)

        binding.btnStartRecite.setSkinBackground(R.drawable.pdp_recite_select_btn)
        binding.tvSelection.setSkinButton(R.drawable.pdp_checkbox_selector)
        // A colour of 0 makes the bottom container and shadow transparent in portrait.
        binding.includeInteract.clBottomContainer.setBackgroundColor(if (viewModel.isLandscape()) context.getSkinColor(R.color.pdp_follow_slide_color) else 0)
        binding.includeInteract.viewShadow.setBackgroundColor(if (viewModel.isLandscape()) context.getSkinColor(R.color.color_book_shadow) else 0)
        binding.tvSelection.clickScaleEffect()
        binding.ivTopTag.clickScaleEffect()
    }

    override fun initData() {
        super.initData()
        // The selection list is refilled only by reciteCheckedTrackInfoFlow events, although the
        // counter below shows every track as selected.
        reciteSelectedTrackList.clear()

        //全部的音轨信息
        val allTrackInfoList = viewModel.getCurrentBookPage()?.allReciteTrackInfoList?.toMutableList()
        // If the page or its recite list is null, totalTrackCount keeps its previous value and the
        // counter is not refreshed.
        allTrackInfoList?.let {
            totalTrackCount = it.size
            setSelectedCount(totalTrackCount)
        }

        //查询已保存的评测结果，有结果才可查看评分
        binding.includeInteract.ivScore.customEnable(false)
        launch {
            val interactDataList = viewModel.getPageTrackReciteEvaluationFromDB(null)
            interactDataList?.forEach {
                if(it.evaluationResult != null){
                    binding.includeInteract.ivScore.customEnable(true)
                    return@launch
                }
            }
        }
    }

    private fun initClickListener() {
        //评分查看
        binding.includeInteract.ivScore.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            if (isInitialize) {
                viewModel.setCurrentPlayTrack(null)
                showScoreComponent(getString(R.string.pdp_recite_score))
            } else {
                showToast(getString(R.string.pdp_waiting_data))
            }
        }

        // Tapping the count text acts as a tap on the select-all checkbox, so both share one rule.
        binding.tvCheckCount.setOnClickListener {
            if (isInitialize) {
                binding.tvSelection.performClick()
            } else {
                showToast(getString(R.string.pdp_waiting_data))
            }
        }

        //全选和不选
        binding.tvSelection.setOnClickListener {
            if (isInitialize) {
                viewModel.reciteState(ReciteState.SelectAll(binding.tvSelection.isChecked))
            } else {
                //恢复状态
                binding.tvSelection.isChecked = !binding.tvSelection.isChecked
                showToast(getString(R.string.pdp_waiting_data))
            }
        }

        //开始背诵
        binding.btnStartRecite.limitFastClick(1000) {
            if (binding.btnStartRecite.alpha == 1f && binding.btnStartRecite.visibility == View.VISIBLE) {
                activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
                if (isInitialize) {
                    // The order matters. assembleData must fill the queue before initReciteView
                    // reads its track ids, and listening must run before startEvaluating so the
                    // first state of the first track is caught.
                    reciteResult.clear()

                    updateBtnStatus(true)
                    assembleData()
                    //创建背诵组件
                    initReciteView()
                    //开听
                    startListening()
                    //开始评测
                    startEvaluating()

                    viewModel.onEvent(PDPSDKEvent.ReciteStart)
                } else {
                    showToast(getString(R.string.pdp_waiting_data))
                }
            }
        }

    }

    private fun initObserver() {
        launch {
            // Reacts to page-wide lifecycle events: hide, show, and release on destroy. All other
            // events are ignored.
            ComponentLifecycleHandler.lifecycleEventFlow.collect(object : FlowCollector<ComponentLifecycleHandler.LifecycleEvent> {
                override suspend fun emit(value: ComponentLifecycleHandler.LifecycleEvent) {
                    //生命周期变化
                    when (value) {
                        ComponentLifecycleHandler.LifecycleEvent.HideAll -> {
                            //隐藏
                            hideAll()
                        }

                        ComponentLifecycleHandler.LifecycleEvent.ShowAll -> {
                            //显示
                            show()
                        }

                        //退出页面
                        ComponentLifecycleHandler.LifecycleEvent.OnDestroy -> {
                            release()
                        }

                        else -> {

                        }
                    }
                }
            })
        }

        //勾选音轨和取消勾选音轨
        launch {
            // Each emission is a pair of checked flag and track. A null track only refreshes the
            // counter and button. The start button is enabled exactly when at least one track is
            // selected.
            viewModel.reciteCheckedTrackInfoFlow.collect {
                val checked = it.first
                val trackInfo = it.second

                trackInfo?.let {
                    if (checked) {
                        reciteSelectedTrackList.add(trackInfo)
                    } else {
                        reciteSelectedTrackList.remove(trackInfo)
                    }
                }
                //选中音轨数量
                setSelectedCount(reciteSelectedTrackList.size)
                if (reciteSelectedTrackList.isNotEmpty()) {
                    updateBtnStatus(true)
                } else {
                    updateBtnStatus(false)
                }
            }
        }

        //重新开始评测
        launch {
            viewModel.restartEvaluationFlow.collect {
                restartEvaluation(it)
            }
        }

        //是否可以背诵
        launch {
            viewModel.followReciteEnableFlow.collect {
                if (it) {
                    // Example: with 6 tracks and 4 selected, a true emission leaves isInitialize
                    // as it was; with 6 of 6 selected it becomes true.
                    if (reciteSelectedTrackList.size == totalTrackCount) {
                        isInitialize = true
                    }
                } else {
                    isInitialize = false
                }
            }
        }
    }

    /**
     * 设置选择的音轨数量
     */
    internal fun setSelectedCount(selectedCount: Int) {
        // Shows, for example, "3/8"; the checkbox is checked only at "8/8". With no tracks, "0/0"
        // also counts as all selected.
        binding.tvCheckCount.text = "$selectedCount/$totalTrackCount"
        binding.tvSelection.isChecked = selectedCount == totalTrackCount
    }

    /**
     * 显示积分组件
     */
    open fun showScoreComponent(
        title: String,
        scoreList: List<EvaluationData> = mutableListOf(),
        isError: Boolean = false
    ) {
        //积分界面显示
        PdpScoresComponent.getInstance(
            TrackMode.RECITE,
            title,
            binding.containerRecite,
            scoreList, isError
        ).apply {
            // With the default empty list this opens the saved-score view; reciteFinish passes the
            // live results instead.
            addChildComponent(this@PdpReciteComponent.binding.containerRecite, this)
        }
    }

    /**
     * 显示评测
     */
    private fun initReciteView() {
        // Track ids are taken in queue order, which is the order the tracks will be evaluated.
        val playTrackIdList = evaluationTrackQueue.map { it.track_id }.toList()
        viewModel.reciteState(ReciteState.Recitation(playTrackIdList))

        binding.clCheck.hideAlphaTranslateToBottomAnimate(
            animationDuration
        )
        binding.btnStartRecite.hideAlphaTranslateToBottomAnimate(
            animationDuration
        )

        // This also hides the bottom buttons, beyond the two views hidden just above.
        enterEvaluationState()

        //评测界面显示
        val component = PdpEvaluationComponent.getInstance(
            hostViewModel,
        )
        addChildComponent(binding.containerRecite, component)
        evaluationComponent = component
    }

    /**
     * -----------------------记录要背诵的音轨，组合数据-------------------------
     */
    private fun assembleData() {
        // A selected subset takes priority. Otherwise every recite track on the current page is
        // used, ordered by getOrderedReciteList.
        evaluationTrackQueue.clear()
        val currentBookTrackList: List<TrackInfo> = if (reciteSelectedTrackList.isNotEmpty()) {
            //只评测左右页选中的音轨
            getOrderedSelectedReciteList()
        } else {
            //全部背诵
            getOrderedReciteList(viewModel.getCurrentBookPage())
        }

        currentBookTrackList.forEach { track ->
            //数据评测准备
            val evaluationDataList = hostViewModel?.createEvaluationData(track, viewModel.initRepo.subject, TrackMode.RECITE) ?: return@forEach
            reciteResult.addAll(evaluationDataList)
        }
        evaluationTrackQueue.addAll(currentBookTrackList)

        // The selection is consumed by this session; the counter text is not reset here.
        reciteSelectedTrackList.clear()
    }

    /**
     * 开始评测
     */
    internal fun startEvaluating() {
        // Each call takes one track off the queue. Tracks whose evaluation data is empty are
        // skipped by calling this method again, so the queue drains down to reciteFinish.
        val poll = evaluationTrackQueue.poll()
        if (poll == null) {
            reciteFinish()
            return
        }

        val evaluationDataList = hostViewModel?.createEvaluationData(
            poll,
            viewModel.initRepo.subject,
            TrackMode.RECITE
        )

        if (evaluationDataList.isNullOrEmpty()) {
            NBLog.d(context.printerType(), TAG, "背诵创建评测数据为空")
            startEvaluating()
            return
        }

        NBLog.d(
            context.printerType(),
            TAG,
            "startEvaluating：${poll.track_text}"
        )
        // The 200 ms delayed start is cancelled and replaced, so a quick second call cannot start
        // two tracks.
        startEvaluationJob?.cancel()
        startEvaluationJob = launch {
            delay(200)
            // A single entry is played directly through hostViewModel. Several entries pause this
            // listener and hand the track to PdpReciteSentenceComponent, which resumes the flow
            // through reciteLongSentenceFinish.
            if (evaluationDataList.size == 1) {
                hostViewModel?.startEvaluationPlayTrack(evaluationDataList.first())
            } else {
                stopListening()
                addChildComponent(
                    binding.containerRecite,
                    PdpReciteSentenceComponent.getInstance(
                        this@PdpReciteComponent,
                        evaluationDataList
                    )
                )
            }
        }
    }

    /**
     * 背诵单次结束
     */
    open fun reciteFinish(isError: Boolean = false) {
        // Marks the recite as finished, hides the evaluation panel and shows the result panel over
        // the restored selection UI. isError is passed through for a failed evaluation.
        viewModel.reciteState(ReciteState.Finish)
        evaluationComponent?.hide()
        showScoreComponent(getString(R.string.pdp_recite_result_title), reciteResult, isError)
        show()
    }

    private fun saveDataToDB(evaluation: EvaluationData) {
        // The matched track can be null, in which case null page and track are passed on with the
        // result.
        val track = getEvaluatedTrack(evaluation)
        viewModel.saveTrackReciteEvaluationToDB(
            track?.bookPage, track, evaluation
        )
    }

    private fun getEvaluatedTrack(evaluation: EvaluationData): TrackInfo? {
        // Matching is delegated to hostViewModel.calculateEvaluationScore over all recite tracks
        // of the page. It returns null if the page, its list or hostViewModel is missing.
        return viewModel.getCurrentBookPage()?.allReciteTrackInfoList?.let {
            hostViewModel?.calculateEvaluationScore(
                it,
                evaluation,
                TrackMode.RECITE
            )
        }
    }

    internal fun updateBtnStatus(haveSelected: Boolean) {
        // The skin drawable and the enabled state are switched together so the look matches
        // whether the button responds.
        binding.btnStartRecite.setSkinBackground(if (haveSelected) R.drawable.pdp_recite_select_btn else R.drawable.pdp_recite_select_btn_disable)
        binding.btnStartRecite.customEnable(haveSelected)
    }

    private fun startListening() {
        collectJob?.cancel()
        // If hostViewModel or its flow is null, collectJob becomes null and no evaluation states
        // are handled.
        collectJob = hostViewModel?.evaluationStateFlow?.let {
            launch {
                it.collect { state ->
                    when (state) {
                        is EvaluationState.StartPlayTrack -> {
                            val evaluation = state.evaluationData!!
                            // A restart event replays the track's evaluation; otherwise the
                            // countdown before recording starts.
                            if (state.isRestart) {
                                hostViewModel?.restartEvaluation(evaluation)
                            } else {
                                hostViewModel?.startEvaluationCountingDown(evaluation)
                            }
                        }

                        is EvaluationState.Evaluating -> {
                            viewModel.onEvent(PDPSDKEvent.ReciteTrack(state.data.trackId.toString()))
                            viewModel.reciteState(ReciteState.Reciting(state.data.trackId))
                        }

                        is EvaluationState.EvaluationSuccess -> {
                            NBLog.d(context.printerType(), TAG, "EvaluationSuccess:${state.data.showText}")
                            val data = state.data
                            reciteResult(data)

                            // The score is truncated before the 75 test. For example, 75.9 becomes
                            // 75 and takes the failure path, while 76.2 passes; a missing result
                            // counts as 0.
                            val score = state.data.evaluationResult?.score?.toInt() ?: 0

                            //单词，单句显示动画
                            if (score > 75f) {
                                viewModel.reciteState(ReciteState.EvaluatedAnimation(state.data.trackId, true))
                            } else {
                                viewModel.reciteState(ReciteState.EvaluatedAnimation(state.data.trackId, false))
                                //错误提醒
                                evaluateAfterAnimation()
                            }

                            // Suspending inside collect holds this collector for 2 seconds, so the
                            // result animation plays before the next track is polled.
                            delay(2000)
                            viewModel.reciteState(ReciteState.Evaluated(getEvaluatedTrack(data)))
                            //评测音轨下一条
                            startEvaluating()
                        }

                        is EvaluationState.EvaluationFail -> {
                            NBLog.d(context.printerType(), TAG, "背诵单句评测失败：${state.data.trackId}")
                            // A failed evaluation ends the session at once with the error result
                            // panel; remaining queued tracks are not evaluated.
                            reciteFinish(true)
                        }

                        is EvaluationState.CancelEvaluate -> {
                            evaluationExit()
                        }

                        else -> {
                            //ignore
                        }
                    }
                }
            }
        }
    }

    private fun stopListening() {
        collectJob?.cancel()
        collectJob = null
    }

    fun evaluationExit(error: Boolean = false) {
        NBLog.d(context.printerType(), TAG, "evaluationExit,error=${error}")
        startEvaluationJob?.cancel()
        // On error the session finishes with the error panel. Otherwise the selection UI returns
        // without a score panel, and any leftover queued tracks are cleared by assembleData on the
        // next start.
        if (error) {
            reciteFinish(true)
        } else {
            viewModel.reciteState(ReciteState.Finish)
            startListening()
            show()
        }
    }

    /**
     * 背诵长句关闭
     */
    fun reciteLongSentenceFinish(evaluation: EvaluationData) {
        // Called when the sentence component closes. startEvaluating stopped the listener for that
        // track, so it is restarted before the next track is polled.
        viewModel.reciteState(ReciteState.Evaluated(getEvaluatedTrack(evaluation)))
        startListening()
        //评测音轨下一条
        startEvaluating()
    }

    /**
     * 背诵结果
     */
    fun reciteResult(evaluationData: EvaluationData) {
        // Any stored result makes the score view worth opening, so the button is enabled before
        // saving.
        binding.includeInteract.ivScore.customEnable(true)

        //单句背诵成功
        viewModel.updateEvaluationTrack(getEvaluatedTrack(evaluationData))
        //数据保存
        saveDataToDB(evaluationData)

        // The placeholder with the same trackId and evaluationId is replaced at the same index,
        // keeping display order and avoiding duplicates. A result with no matching placeholder is
        // saved but not added to the list.
        val index = reciteResult.find {
            it.trackId == evaluationData.trackId && it.evaluationId == evaluationData.evaluationId
        }

        index?.let {
            val indexOf = reciteResult.indexOf(it)
            //更新本地显示数据，去掉重复数据显示
            reciteResult.removeAt(indexOf)
            reciteResult.add(indexOf, evaluationData)
        }
    }

    fun restartEvaluation(restartEvaluation: Boolean) {
        // Forwards the restart request to the evaluation panel; it does nothing if no panel has
        // been created yet.
        evaluationComponent?.restartEvaluation(restartEvaluation)
    }

    // 获取重新排序后的所有选中的音轨
    private fun getOrderedSelectedReciteList(): List<TrackInfo> {
        // The ordering page is the left page of the first selected left-page track, otherwise the
        // page of the first selected track. The result follows that page's sorted order, not the
        // tap order. With no page at all, the raw selection is returned.
        val firstSelectedLeftTrack = reciteSelectedTrackList.firstOrNull { it.bookPage?.isLeftPage == true }
        return firstSelectedLeftTrack?.bookPage?.let { page ->
            getOrderedReciteList(page)
                .filter { reciteSelectedTrackList.contains(it) }
                .toMutableList()
        } ?: reciteSelectedTrackList.firstOrNull()?.bookPage?.let { page ->
            getOrderedReciteList(page)
                .filter { reciteSelectedTrackList.contains(it) }
                .toMutableList()
        } ?: reciteSelectedTrackList
    }
    //获取重新排序的背诵剧中两侧的点读列表
    private fun getOrderedReciteList(bookPage: BookPage?): List<TrackInfo> {
        // Keeps the provider's global tracks that belong to this page, then lets the page sort
        // them for recitation. A null page gives an empty list.
        val list = bookPage?.getAllTrackInfoList() ?: mutableListOf()
        val allTrackList = bookDataProvider.getAllTrackList()?.filter { it in list }?.toMutableList() ?: mutableListOf()
        return bookPage?.getAllSortedReciteTracks(allTrackList) ?: mutableListOf()
    }

// ==================动画===========


    override fun show() {
        super.show()
        binding.root.visible()
        // The top tag animates in only when it is hidden or fully transparent, so showing again
        // does not replay its entry.
        if (binding.ivTopTag.visibility != View.VISIBLE || binding.ivTopTag.alpha == 0f) {
            binding.ivTopTag.showAlphaTranslateFromTopAnimate(
                animationDuration
            )
        }

        binding.clCheck.showAlphaTranslateFromBottomAnimate(
            animationDuration
        )
        binding.btnStartRecite.showAlphaTranslateFromBottomAnimate(
            animationDuration
        )
        // Landscape slides the bottom container in from the left; portrait slides the bottom bar
        // up.
        if (viewModel.isLandscape()) {
            binding.includeInteract.clBottomContainer.showAlphaTranslateFromLeftAnimate(
                animationDuration
            )
        } else {
            binding.includeInteract.clBottom.showAlphaTranslateFromBottomAnimate(
                animationDuration
            )
        }
    }

    override fun hide() {
        super.hide()
        binding.ivTopTag.hideAlphaTranslateToTopAnimate(animationDuration)
        // Hiding reuses the evaluation-state hiding of the selection controls and bottom buttons.
        enterEvaluationState()
    }

    internal fun enterEvaluationState(){
        binding.clCheck.hideAlphaTranslateToBottomAnimate(animationDuration)
        binding.btnStartRecite.hideAlphaTranslateToBottomAnimate(animationDuration)

        hideBottomButton(binding.includeInteract.clBottom, binding.includeInteract.clBottomContainer)
    }

    /**
     * 评测过程动画效果
     */
    fun evaluateAfterAnimation() {
        // Error blinks play only when animation is enabled in the SDK config.
        if (PdpSDKManager.config.isEnableAnimation.not()) return
        binding.errorBlinkLeft.showRepeatAlpha(500)
        binding.errorBlinkRight.showRepeatAlpha(500)
    }

    override fun onBackPressed(): Boolean {
        exitCallbackPageEvaluationResult()

        viewModel.exitReciteMode()
        // Returning true consumes the back press after reporting the page results and leaving
        // recite mode.
        return true
    }

    override fun release() {
        super.release()
        // Clears the selection so a released component keeps no tracks.
        reciteSelectedTrackList.clear()
    }

    companion object {
        const val TAG = "PdpReciteComponent"

        /**
         * The custom component service is looked up once, when the companion object is
         * initialised.
         */
        private val componentService = AutoServiceHelper.loadFirst(ICustomComponentService::class.java)

        // 优先使用自定义背诵组件，没有则创建默认组件
        fun getInstance(engineType: String): IComponent {
            // A custom recite component for the engine type is preferred; a null from the service,
            // or no service, gives the default component.
            return componentService?.getCustomReciteComponent(engineType) ?: PdpReciteComponent()
        }

    }

}
