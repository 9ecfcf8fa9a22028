/*
 * Runs a masked recitation over an ordered list of tracks, scoring each recited sentence in turn.
 * initData enters recite mode, attaches a child evaluation component and starts collecting the
 * host's evaluation state flow. It then calls startRecite, which shows the word blocks and, after
 * a delay, starts evaluating the first track. Each evaluation result goes through
 * handleEvaluationResult: a score of 60 or more calls reciteSuccess, which moves
 * currentTrackPosition forward, and anything lower calls reciteFail, which spends one of three
 * attempts. After the last track passes, the average score is shown and stored on controlInfo,
 * isSuccess is set, and release later posts the collected results; isRelease stops late callbacks
 * from acting.
 */
package com.valletix.booknb.digital.recite

import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.component.PdpBaseFollowReciteComponent
import com.renvatec.sdk.componentui.component.follow.PdpEvaluationComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.valletix.book.BookUtils
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.bean.DigitalPostResult
import com.valletix.booknb.bean.PostTrackInfo
import com.valletix.booknb.bean.SimpleDetail
import com.valletix.booknb.bean.SimpleEvalResult
import com.valletix.booknb.bean.V3TrackInfo
import com.valletix.booknb.checkin.CheckInPostEvent
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.data.isV3
import com.valletix.booknb.data.isV4
import com.valletix.booknb.databinding.LayoutV3ReciteComponentBinding
import com.valletix.booknb.databinding.RecitePopTipBinding
import com.valletix.booknb.helper.ReciteAnimHelper
import com.valletix.booknb.helper.ShareAnimHelper
import com.valletix.booknb.helper.V3TrackManager
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.getBookActivity
import com.valletix.booknb.widget.DigitalScoreView
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.extension.cancelIfActive
import com.valletix.extension.dp2px
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.vibrator
import com.valletix.utilkit.extension.visible
import com.valletix.logkit.LOG
import com.valletix.utils.uiThreadDelay

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * V3 遮罩背诵组件
 */

class V3ReciteComponent(
    private val container: ControlInfoContainer,
    private val controlInfo: ControlInfo,
    private val reciteList: List<V3TrackInfo>
) : PdpBaseFollowReciteComponent<LayoutV3ReciteComponentBinding>() {

    /**
     * Countdown in milliseconds set on the evaluation data when startEvaluating is asked for a
     * countdown; otherwise the countdown is 0.
     */
    private val countDownDuration = 3000L
    private var collectJob: Job? = null
    /**
     * Reset in initView and set in release. handleEvaluationResult, the EvaluationFail branch and
     * the delayed first start in startRecite check it, so work that arrives after release is
     * dropped.
     */
    private var isRelease = false
    private var evaluationComponent: PdpEvaluationComponent? = null
    private var currentTrack: V3TrackInfo? = null
    /**
     * Index into reciteList of the track being recited; only reciteSuccess advances it, so failed
     * attempts retry the same index.
     */
    private var currentTrackPosition = 0
    /**
     * Attempts left on the current track. reciteFail decrements it before branching, so the first
     * failure gives 2, the second 1 and the third 0; every success resets it to 3.
     */
    private var leftTimes = 3
    private var delayTime = 0L
    /**
     * Set in initView and consumed once by startRecite, so only the first block display is
     * staggered and delayed.
     */
    private var needAnimation = false
    /**
     * Holds either the 200 ms delayed start from startEvaluating or the 2 s hint wait from
     * reciteFail; it is cancelled before each new start, in reciteFinish and in release.
     */
    private var startEvaluationJob: Job? = null
    /**
     * Coroutine that adds the blocks one by one in showBlocks; reciteFinish cancels it so blocks
     * stop appearing once recitation ends.
     */
    private var job: Job? = null
    private var recitePop: View? = null
    private var recitePopText: TextView? = null
    /**
     * Set only when the last track passes, and read by release to decide whether to post results.
     */
    private var isSuccess = false

    /**
     * Only passing scores (60 or more) are stored, one per passed track, so the final average
     * ignores failed attempts.
     */
    private val scores = mutableListOf<Int>()
    /**
     * Per-track records for the V4 branch, sent with CheckInPostEvent after the last track passes.
     */
    private val checkInResult: MutableList<PostTrackInfo> = mutableListOf()
    /**
     * Per-track results filled only by the V3 branch; cleared in initData and posted from release
     * after success.
     */
    private val results = mutableListOf<DigitalPostResult.TrackInfo>()


    /**
     * When the failure animation closes, recitation is torn down and recite mode is left.
     */
    private val reciteAnimHelper by lazy {
        ReciteAnimHelper(object : ReciteAnimHelper.Callback {
            override fun onFailClose() {
                reciteFinish()
                exitReciteMode()
            }
        })
    }

    /**
     * Closing the success share leaves recite mode; a sound plays when the score animation starts
     * showing.
     */
    private val shareAnimHelper: ShareAnimHelper by lazy {
        ShareAnimHelper(activity, reciteList, object : ShareAnimHelper.Callback {
            override fun onShareClose() {
                this@V3ReciteComponent.viewModel.exitReciteMode()
            }

            override fun evaluationScoreAnimatorShowing(showing: Boolean) {
                if (showing) {
                    activity.playBookSound(
                        "click_sounds/飞到能量球音效.mp3"
                    )
                }
            }
        })
    }

    private val bookData: BookDataProvider by lazy {
        activity.bookDataProvider
    }

    override val componentType: ComponentType
        get() = ComponentType.RECITE

    override fun initView() {
        super.initView()
        isRelease = false
        needAnimation = true
        updateTopOrLeftMargin()
        NewClickTrackUtil.getInstance().trackDigital(
            viewModel.initRepo.getBookId() ?: "",
            "遮罩背诵",
            controlInfo.control_id.toString()
        )
    }

    /**
     * Offsets the shadow view by the book item padding: only the left margin in landscape or only
     * the top margin in portrait, and the other margin keeps its value.
     */
    private fun updateTopOrLeftMargin() {
        binding.shadowView.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            if (viewModel.isLandscape()) {
                params.leftMargin = viewModel.bookItemPaddingLeft_2
            } else {
                params.topMargin = viewModel.bookItemPaddingTop_2
            }
            // Reassigning layoutParams is what makes the changed margin apply.
            it.layoutParams = params
        }
    }

    /**
     * Order matters: results are cleared for a fresh run, and the state listener is attached
     * before startRecite schedules the first evaluation. With an empty reciteList nothing is
     * evaluated.
     */
    override fun initData() {
        super.initData()
        results.clear()
        viewModel.enterReciteMode()
        initReciteView()
        startListening()
        reciteList.firstOrNull()?.let {
            startRecite(it)
        }
    }

    /**
     * 初始化背诵组件的view
     */
    private fun initReciteView() {
        // The evaluation component is hosted in containerRecite and kept so reciteFinish can hide
        // it.
        PdpEvaluationComponent.getInstance(hostViewModel).also { component ->
            addChildComponent(binding.containerRecite, component)
            evaluationComponent = component
        }
    }

    private fun startListening() {
        // The previous collector is cancelled so a repeated call does not handle each state twice.
        collectJob?.cancel()
        collectJob = hostViewModel?.evaluationStateFlow?.let { stateFlow ->
            launch {
                stateFlow.collect { state ->
                    Log.i(TAG, "evaluationStateFlow  $state")
                    // StartPlayTrack either restarts or starts a counted-down evaluation with its
                    // data. Success and failure feed the scoring path, and cancellation ends
                    // recitation and leaves recite mode.
                    when (state) {
                        is EvaluationState.StartPlayTrack -> {
                            val data = state.evaluationData
                            val restart = state.isRestart

                            data?.let {
                                if (restart) {
                                    // 重新评测
                                    hostViewModel?.restartEvaluation(it)
                                } else {
                                    // 开始评测
                                    hostViewModel?.startEvaluationCountingDown(it)
                                }
                            }
                        }

                        is EvaluationState.EvaluationSuccess -> {
                            handleEvaluationResult(state.data)
                        }

                        is EvaluationState.EvaluationFail -> {
                            LOG.e(TAG, "背诵单句评测失败：${state.data}  isRelease = $isRelease")
                            if (!isRelease) {
                                reciteFail()
                            }
                        }

                        is EvaluationState.CancelEvaluate -> {
                            reciteFinish()
                            exitReciteMode()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 背诵结束
     */
    internal fun reciteFinish() {
        // Ends the current attempt without leaving recite mode; callers that must also leave call
        // exitReciteMode afterwards.
        LOG.i(TAG, "reciteFinish")
        // 停止当前播放
        activity.stopCurrent()
        // 取消词块显示和评测任务
        job.cancelIfActive()
        startEvaluationJob.cancelIfActive()
        evaluationComponent?.hide()
        hideBlocks()
    }

    internal fun exitReciteMode() {
        viewModel.exitReciteMode()
    }

    /**
     * 显示所有的词块
     */
    private fun showBlocks(isAnimation: Boolean) {
        // Blocks from an earlier display are removed by tag first, so repeated calls do not
        // duplicate them.
        V3TrackManager.run { container.removeAllViewsByTag("背诵容器") }

        container.visible()
        container.layoutTransition = V3TrackManager.getLayoutTransition()

        // Blocks are added one per delay so that all of them appear over about 800 ms. For
        // example, 4 tracks give 200 ms before each block. An empty list divides by -1 instead of
        // 0, giving -800, which is clamped to 0, and the loop then adds nothing.
        job = container.getBookActivity().lifecycleScope.launch {
            // 动画播放时间不能大于整体时间
            val duration = if (isAnimation) maxOf(800L / (if (reciteList.isEmpty()) -1 else reciteList.size), 0L) else 0L

            // The first track is marked status 2 (in progress) before its block is created.
            reciteList.firstOrNull()?.reciteStatus = 2
            reciteList.forEach { track ->
                delay(duration)
                V3TrackManager.addReciteTrack(container, this@V3ReciteComponent.binding, track)
            }
        }
    }

    /**
     * 隐藏词块
     */
    private fun hideBlocks() {
        LOG.i(TAG, "hideBlocks")
        // 背诵结束，隐藏词块
        if (container.visibility == View.VISIBLE) {
            V3TrackManager.run { container.removeAllViewsByTag("背诵容器") }
        }
    }

    /**
     * 背诵-单句-评测结果
     */
    internal fun handleEvaluationResult(data: EvaluationData) {
        // 组件已释放，不再处理
        if (isRelease) return

        // A success with no result object is ignored entirely: it is neither a pass nor a spent
        // attempt.
        val eval = data.evaluationResult ?: return

        // The score is truncated, so 59.9 becomes 59 and counts as a failure.
        val score = eval.score.toInt()

        // 60分及以上获得背诵金币，STAR1以上不奖励金币
        val fragment = BookReadFragment.getBookFragment(activity)
        fragment?.coinEnergyDelegate?.let {
            // The first matching case wins. Scores of 60 or more get getReciteCoin(1). Lower
            // scores above STAR1 pass 0 to addEnergy. Scores at or below STAR1 yield null, so
            // addEnergy is not called at all.
            val coin = when {
                score >= 60 -> it.getReciteCoin(1)
                score > BookUtils.STAR1 -> 0
                else -> null
            }
            coin?.let { c ->
                it.addEnergy("recite", c)
            }
        }

        // 60分及以上认为背诵成功
        if (score >= 60) {
            scores.add(score)
            activity.playBookSound("click_sounds/read_right.mp3")
            // A V3 book records the result in results for release to post; a V4 book records it in
            // checkInResult for the check-in event.
            if (viewModel.bookDataProvider.isV3()) {

                val info = SimpleEvalResult().also { result ->
                    result.detail = eval.detail?.map {
                        SimpleDetail(
                            it.word,
                            it.chWord,
                            it.score
                        )
                    }?.toMutableList()
                    result.score = eval.score
                    result.fluency = eval.fluency
                    result.integrity = eval.integrity
                    result.pron = eval.pron
                }


                DigitalPostResult.TrackInfo().also {
                    it.result = info
                    // track_id and track_text stay null if there is no current track.
                    it.track_id = currentTrack?.trackInfo?.track_id?.toString()
                    it.track_text = currentTrack?.trackInfo?.track_text
                }.let {
                    results.add(it)
                }
            } else if (bookDataProvider.isV4()) {
                updateCheckInfoData(eval)
            }

            reciteSuccess()
        } else {
            reciteFail()
        }
    }

    /**
     * Unlike the V3 record, this one also carries the recording path as audio_url, and it is
     * paired with the track's track_evaluation.
     */
    private fun updateCheckInfoData(eval: EvalResult) {
        // 组装打卡背诵数据
        val result = SimpleEvalResult().also {
            it.score = eval.score
            it.pron = eval.pron
            it.fluency = eval.fluency
            it.integrity = eval.integrity
            it.detail = eval.detail?.map { detail ->
                SimpleDetail().also { s ->
                    s.word = detail.word
                    s.char = detail.chWord
                    s.score = detail.score
                }
            }
            it.audio_url = eval.audiopath
        }

        PostTrackInfo(
            currentTrack?.trackInfo?.track_id?.toString(),
            currentTrack?.trackInfo?.track_evaluation,
            result,
        ).let {
            checkInResult.add(it)
        }
    }

    /**
     * Marks the current track done (status 1). If more tracks remain, it moves to the next one; on
     * the last index it finishes, shows the average and reports progress.
     */
    private fun reciteSuccess() {
        leftTimes = 3
        currentTrack?.reciteStatus = 1
        updateTrackView(currentTrack, 1)
        if (currentTrackPosition < reciteList.size - 1) {
            currentTrackPosition += 1
            // The next track starts without a countdown or sound, 200 ms after this call.
            startEvaluating(reciteList[currentTrackPosition], false, false)
        } else if (currentTrackPosition == reciteList.size - 1) {
            // 最后一句背诵完成
            // 移除评测麦
            NBViewKt.gone(root)
            reciteFinish()
            hideBlocks()
            var scoreTotal = 0f
            scores.forEach {
                scoreTotal += it
            }
            // Guards the division below.
            if (scores.isEmpty()) {
                showToast("数据错误,请重新背诵")
                return
            }
            // Integer average of the summed scores: 85, 70 and 90 give 245 / 3 = 81.
            val avgScore = scoreTotal.toInt() / scores.size
            shareAnimHelper.setShareInfo("恭喜您，背诵成功", avgScore.toString(), "")
            shareAnimHelper.showDigitalSuccess(activity.getBindingRoot(), scores.size, bookData.isV4())
            // The same average is written again by updateScoreTextView.
            controlInfo.digitalScore = (scoreTotal / scores.size).toInt()
            updateScoreTextView(scoreTotal / scores.size)
            isSuccess = true

            // V4 books update the check-in task, and sync-study books refresh their progress
            // instead.
            if (bookData.isV4()) {
                BookReadFragment.getBookFragment(context)?.campDelegate
                    ?.updateTaskInfo(
                        CheckInType.CHECK_IN_RECITE,
                        CheckInPostEvent(controlInfo = controlInfo, recite = checkInResult)
                    )
            } else if (bookDataProvider.isSyncStudy()) {
                // 同步学习刷新进度
                BookReadFragment.getBookFragment(context)?.syncStudyDelegate?.refreshProgress()
            }
        }
    }

    /**
     * 分数显示在对象上面，所以需要更新控件
     */
    private fun updateScoreTextView(score: Float) {
        // Finds the container element whose detail "对象ID" equals this control's id, marks it done
        // with the average score and redraws its DigitalScoreView, found by the element id as a
        // tag. If no element matches, only controlInfo changes.
        controlInfo.digitalScore = score.toInt()
        container.getElementInfoList().firstOrNull {
            controlInfo.control_id.toString() == it.getDetail("对象ID")
        }?.run {
            // 更新容器中对应的控件信息
            this.isDone = true
            this.digitalScore = score.toInt()
            container.findViewWithTag<DigitalScoreView?>(this.id.toString())?.update(this)
        }
    }

    /**
     *背诵-单句-失败
     */
    internal fun reciteFail() {
        // Each failure vibrates, spends an attempt and plays the error blink before the branch on
        // attempts left.
        activity.vibrator(50)
        updateLeftTimes(leftTimes - 1)
        reciteAnimHelper.trackReciteFail(
            activity,
            binding.root,
            binding.errorBlinkLeft,
            binding.errorBlinkRight
        )
        // With 2 left, the same track retries at once with a countdown and the error sound. With 1
        // left, its block is hidden for 2 s while a hint pop shows, then it retries. With 0 left,
        // recitation ends and the failure animation shows.
        when (leftTimes) {
            2 -> {
                delayTime = 500L
                // Bounds check before indexing reciteList.
                if (reciteList.size > currentTrackPosition) {
                    startEvaluating(reciteList[currentTrackPosition], true, true)
                }
                showToast("背诵错误，再试一次")
            }

            1 -> {
                showToast("背诵错误，再试一次")
                // The hint pop is positioned from the block's on-screen rectangle 200 ms later.
                uiThreadDelay(200) {
                    val blockView =
                        V3TrackManager.getReciteTrackView(
                            binding.trackContainer,
                            reciteList[currentTrackPosition]
                        )
                    blockView?.let {
                        showPop(it)
                    }
                }

                val blockView =
                    V3TrackManager.getReciteTrackView(binding.trackContainer, reciteList[currentTrackPosition])
                // INVISIBLE keeps the block's space, so the neighbouring blocks do not move while
                // it is hidden.
                blockView?.visibility = View.INVISIBLE
                // The 2 s wait is kept in startEvaluationJob, so reciteFinish or release cancels
                // the pending retry.
                startEvaluationJob = activity.lifecycleScope.launch {
                    flow {
                        delay(2000)
                        emit(Unit)
                    }.collect {
                        blockView?.visibility = View.VISIBLE
                        hidePopAnim()
                        if (reciteList.size > currentTrackPosition) {
                            startEvaluating(reciteList[currentTrackPosition], true, true)
                        }
                    }
                }
            }

            // The failure helper's close callback later calls reciteFinish again and
            // exitReciteMode.
            0 -> {
                // 最后一句背诵失败
                // 移除评测麦
                NBViewKt.gone(root)
                reciteFinish()
                reciteAnimHelper.showDigitalFail(activity, bookData.isV3())
            }
        }
    }

    /**
     * 开始背诵 初始化
     */
    private fun startRecite(trackInfoBean: V3TrackInfo?) {
        currentTrack = trackInfoBean
        trackInfoBean?.reciteStatus = 2
        showBlocks(needAnimation)
        if (needAnimation) {
            // The first evaluation waits 200 ms per track while the blocks appear: 5 tracks give
            // 1000 ms.
            delayTime = (reciteList.size * 200).toLong()
        }
        needAnimation = false
        inflateRecitePop()
        // The delayed start is skipped if the component was released in the meantime, and
        // delayTime is reset so later starts are not delayed.
        uiThreadDelay(delayTime) {
            if (!isRelease) {
                delayTime = 0L
                startEvaluating(trackInfoBean, true, false)
            }
        }
    }

    /**
     * 开始评测
     */
    internal fun startEvaluating(track: V3TrackInfo?, needCountDown: Boolean, isFail: Boolean) {
        // track 为空时正常关闭背诵
        if (track == null) {
            reciteFinish()
            exitReciteMode()
            return
        }

        // Only the first element of the created evaluation data is used.
        currentTrack = track
        val evaluationDataList =
            hostViewModel?.createEvaluationData(
                track.trackInfo,
                viewModel.initRepo.subject,
                TrackMode.RECITE
            )
        if (!evaluationDataList.isNullOrEmpty()) {
            LOG.i(TAG, "startEvaluating：${track.trackInfo.track_text}")
            NewClickTrackUtil.getInstance().trackDigital(
                viewModel.initRepo.getBookId() ?: "", "点击背诵", track.trackInfo.track_id.toString()
            )
            updateTrackView(track, 2)
            // Any pending start or hint retry is cancelled, so only one scheduled start exists.
            startEvaluationJob?.cancel()
            startEvaluationJob = launch {
                delay(200)
                hostViewModel?.let {
                    // The countdown is 3000 ms when requested, otherwise 0.
                    evaluationDataList.first().also { ev ->
                        ev.evaluationCountdown = if (needCountDown) countDownDuration else 0L
                        it.startEvaluationCountingDown(ev)
                    }
                }
                // A sound plays only with a countdown: the error sound for retries after failure,
                // the start sound otherwise.
                if (needCountDown) {
                    activity.playBookSound(
                        if (isFail) "click_sounds/read_error.mp3"
                        else
                            "click_sounds/start_evalution.mp3"
                    )
                }
            }
        } else {
            // No evaluation starts here and the track position stays unchanged.
            LOG.d(TAG, "背诵创建评测数据为空")
        }
    }

    private fun updateTrackView(track: V3TrackInfo?, status: Int) {
        val blockView =
            V3TrackManager.getReciteTrackView(binding.trackContainer, track ?: return)
        // The block gets a 1-based position (the third track shows 3) and a status: 1 done, 2 in
        // progress, as used in this class.
        blockView?.setState(reciteList.indexOf(track) + 1, status)
    }

    /**
     * 更新剩余次数
     */
    private fun updateLeftTimes(times: Int) {
        leftTimes = times
    }

    private fun showPop(blockView: V3ReciteTrackElementView) {
        updatePopLayout(blockView)
        recitePop?.visibility = View.VISIBLE
        // 默认提示文案
        recitePopText?.text = "提示一下哦^_^"
    }

    /**
     * Centres the pop horizontally over the block and places its bottom edge at the block's top.
     * For example, a block at left 100 with width 200 and a pop 100 wide give a left margin of
     * 150.
     */
    private fun updatePopLayout(reciteTrackView: View) {
        val rect = Rect()
        reciteTrackView.getGlobalVisibleRect(rect)
        recitePop?.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.leftMargin = rect.left + (rect.width() - it.width) / 2
            layoutParams.topMargin = rect.top - it.height
            it.layoutParams = layoutParams
        }

        LOG.i(TAG, "updatePopLayout rect = $rect")
    }

    /**
     * The pop is inflated once, added to the activity root at a fixed 94 by 49 dp and kept
     * invisible until a hint is needed; later calls reuse it.
     */
    private fun inflateRecitePop() {
        val root = activity.getBindingRoot()
        if (recitePop == null) {
            RecitePopTipBinding.inflate(LayoutInflater.from(activity), root, false).let {
                recitePop = it.recitePop
                recitePopText = it.recitePopTxt
            }

            recitePop?.visibility = View.INVISIBLE
            root.addView(recitePop, ViewGroup.LayoutParams(context.dp2px(94f).toInt(), context.dp2px(49f).toInt()))
        }
    }

    internal fun hidePopAnim() {
        recitePop?.visibility = View.GONE
    }

    override fun show() {
        super.show()
        binding.root.visible()
    }

    override fun hide() {
        super.hide()
        LOG.i(TAG, "hide")
        // Fades the root out and removes the component once the animation ends.
        AnimationHelper.hideAlphaAnimate(this.binding.root, BaseComponent.animationDuration) {
            this.removeSelf()
        }
    }

    /**
     * Back is always consumed here, after the page evaluation result callback and leaving recite
     * mode.
     */
    override fun onBackPressed(): Boolean {
        LOG.i(TAG, "onBackPressed")
        exitCallbackPageEvaluationResult()
        viewModel.exitReciteMode()
        // 消费点击事件
        return true
    }

    /**
     * Marks the component released so late flow events and delays are ignored, and cancels any
     * pending start. Results are posted only after a full success, and the share view is closed.
     */
    override fun release() {
        super.release()
        isRelease = true
        startEvaluationJob.cancelIfActive()
        if (isSuccess) {
            // 背诵成功后提交背诵数据
            BookReadFragment.getBookFragment(activity)?.digitalDataDelegate?.addDigitalPostInfo(
                controlInfo.bookPage, "recite",
                DigitalPostEvent(
                    controlInfoBean = controlInfo,
                    postTrackInfo = results
                )
            )
        }
        shareAnimHelper.closeSuccess()
    }
}
