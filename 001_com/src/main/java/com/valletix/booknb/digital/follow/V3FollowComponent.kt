/*
 * Runs a follow-reading (repeat-after) session for one track on a reader page. At start it either
 * shows a stored result or builds evaluation data and adds evaluation child components. It then
 * listens to view-model flows for track clicks, score clicks, evaluation outcomes and the
 * main-state signal. A successful evaluation is scored against the page's follow tracks, saved,
 * shown in a result component, kept as a SimpleEvalResult in `eval` and posted through the book
 * fragment's delegates; V4 books also upload the recording for check-in. The component adds itself
 * as a player listener in initView and removes it only when the hide animation ends.
 */
package com.valletix.booknb.digital.follow

import android.view.ViewGroup

import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.component.PdpBaseFollowReciteComponent
import com.renvatec.sdk.componentui.component.follow.PdpEvaluationComponent
import com.renvatec.sdk.componentui.component.follow.PdpSingleEvaluationComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.valletix.book.BookUtils
import com.valletix.booknb.R
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.bean.SimpleDetail
import com.valletix.booknb.bean.SimpleEvalResult
import com.valletix.booknb.checkin.CheckInPostEvent
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.getTaskInfo
import com.valletix.booknb.data.isEnglishLesson
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.data.isV3
import com.valletix.booknb.data.isV4
import com.valletix.booknb.databinding.LayoutV3FollowComponentBinding
import com.valletix.booknb.helper.OssUploadHelper
import com.valletix.booknb.helper.V3TrackManager
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.evaluatekit.data.Detail
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.utilkit.extension.invisible
import com.valletix.utilkit.extension.show
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * container, curControlInfo and curTrackInfo are vars because processTrackClick replaces them when
 * another track is clicked, so later posting uses the most recently matched control and track;
 * showResult picks in initData between showing a stored result and starting a new evaluation.
 */
class V3FollowComponent(
    private var container: ControlInfoContainer,
    internal var curControlInfo: ControlInfo,
    private var curTrackInfo: TrackInfo,
    private val showResult: Boolean
    ) : PdpBaseFollowReciteComponent<LayoutV3FollowComponentBinding>(), PlayerListener {

    /**
     * Last successful result in simplified form, written by createSimpleEval and read by
     * updateScoreTextView, which posts nothing while it is null.
     */
    private var eval: SimpleEvalResult? = null
    /**
     * Changed only in tryPostEnergy: it grows on every non-null result outside V4, while
     * followSuccessCount grows only for scores at or above STAR2; both are sent together to
     * postRepeatStudy and last as long as the component.
     */
    private var followCount: Int = 0
    private var followSuccessCount: Int = 0
    /**
     * Created on first use; only processScoreTrackClick uses it, to fetch results that the stored
     * evaluation lacks.
     */
    private val repository by lazy {
        BookDataRepository()
    }
    override val componentType: ComponentType
        get() = ComponentType.FOLLOW


    override fun initView() {
        super.initView()
        updateTopOrLeftMargin()
        viewModel.enterFollowReadingMode()
        initObserver()

        // Matched by removeListener in hide's animation callback; a component that is never hidden
        // stays registered on the player.
        activity.normalPlayer.addListener(this)
    }

    /**
     * In landscape the evaluation background is offset by the left padding value, in portrait by
     * the top one; assigning layoutParams back makes the view apply the changed margin.
     */
    private fun updateTopOrLeftMargin() {
        with(binding.followReadEvaluationBg.layoutParams as ViewGroup.MarginLayoutParams) {
            if (viewModel.isLandscape) {
                this.leftMargin = viewModel.bookItemPaddingLeft_2
            } else {
                this.topMargin = viewModel.bookItemPaddingTop_2
            }

            binding.followReadEvaluationBg.layoutParams = this
        }
    }

    /**
     * Returns true when no evaluation data could be built and nothing was added, false after
     * adding the two evaluation components for the first data item; initData ignores the result.
     */
    private fun startFollowEval(): Boolean {

        val list = hostViewModel?.createEvaluationData(curTrackInfo, viewModel.initRepo.subject ,TrackMode.FOLLOW_READING)
        if (list.isNullOrEmpty()) {
            LOG.d(TAG, "朗读创建评测数据为空")
            return true
        }

        // The prompt sound plays only once evaluation data exists.
        activity.playBookSound("sounds/跟读框出现.mp3")

        val evaluationComponent =  PdpEvaluationComponent.getInstance(hostViewModel,  ComponentType.EVALUATION_FOLLOW, list.first())
        addChildComponent(binding.root, evaluationComponent)

        addChildComponent(binding.root, PdpSingleEvaluationComponent.getInstance(list.first(), hostViewModel))
        return false
    }

    override fun initData() {
        super.initData()

        // With showResult only the stored result is shown and no evaluation or click tracking
        // starts; otherwise the click is tracked with an empty book id when initRepo has none.
        if (showResult) {
            viewModel.showTrackEvaluationResult(curTrackInfo)
        } else {
            startFollowEval()
            NewClickTrackUtil.getInstance().trackDigital(viewModel.initRepo.bookId?:"", "朗读", curControlInfo.control_id.toString())
        }
    }

    /**
     * Every collector runs in the component's scope; the two hostViewModel flows are skipped when
     * hostViewModel is null, while the two viewModel flows are always collected.
     */
    private fun initObserver() {
        //隐藏跟读遮罩
        hostViewModel?.showMainStateFlow?.let { flow ->
            launch {
                flow.collect {
                    // Only true values end the session; false values are ignored.
                    if (it) {
                        followFinish()
                    }
                }
            }
        }

        val followTrackClickFlow = viewModel.followTrackClickFlow
        launch {
            followTrackClickFlow.collect {
                processTrackClick(it)
            }
        }

        val scoreTrackClickFlow = viewModel.scoreTrackClickFlow
        launch {
            scoreTrackClickFlow.collect {
                processScoreTrackClick(it)
            }
        }

        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect {

                    if (it is EvaluationState.EvaluationSuccess) {

                        // Scoring covers every follow track on the current page, not only
                        // curTrackInfo, and the bookPage of the returned state is what gets saved.
                        var trackList = V3TrackManager.getV3FollowTrackList(viewModel.currentBookPage)

                        val evaluationState = hostViewModel?.calculateEvaluationScore(trackList, it.data, TrackMode.FOLLOW_READING)
                        viewModel.saveTrackFollowEvaluationToDB(evaluationState?.bookPage, evaluationState, it.data)
                        val resultComponent = getSingleResultComponent(it.data, true)
                        addChildComponent(binding.root, resultComponent)
                        createSimpleEval(it.data.evaluationResult)
                        updateScoreTextView()
                        // V4 books hide the previous/next buttons and upload for check-in;
                        // sync-study books refresh progress; other books do neither.
                        if (isV4(bookDataProvider)) {
                            hideResultComponentButton(resultComponent)
                            updateCheckInfoData(it.data.evaluationResult)
                        } else if (isSyncStudy(bookDataProvider)) {
                            // 同步学习
                            BookReadFragment.getBookFragment(context)?.syncStudyDelegate?.refreshProgress()
                        }
                    } else if (it is EvaluationState.EvaluationFail) {
                        // A failed attempt still gets a result component, flagged unsuccessful;
                        // eval is not touched, so updateScoreTextView works with whatever an
                        // earlier success left there.
                        val resultComponent = getSingleResultComponent(it.data, false)
                        addChildComponent(binding.root, resultComponent)
                        if (isV4(bookDataProvider)) {
                            hideResultComponentButton(resultComponent)
                        }
                        updateScoreTextView()
                    } else if (it == EvaluationState.CancelEvaluate) {
                        // Cancelling closes the whole session, just as a true main-state value
                        // does.
                        followFinish()
                    }
                }
            }
        }
    }

    /**
     * Builds a new result component on each call; only the success flag and data vary, the mode is
     * always FOLLOW_READING and the type is this component's FOLLOW.
     */
    internal fun getSingleResultComponent(data: EvaluationData, isEvaluationSuccess: Boolean): V3SingleEvaluationResultComponent {

        return  V3SingleEvaluationResultComponent(
            isEvaluationSuccess,
            data,
            hostViewModel,
            TrackMode.FOLLOW_READING,
            componentType
        )
    }

    /**
     * Loads the stored evaluation for the clicked track; when it has no result, one is fetched
     * from the server and converted into an EvalResult, then shown as an unsuccessful result with
     * a retry icon and hidden navigation buttons.
     */
    internal fun processScoreTrackClick(track: TrackInfo?) {
        track?.run {
            launch {
                var list = viewModel.getTrackFollowEvaluationFromDB(listOf(this@run))
                list?.firstOrNull()?.let { trackEvaluation ->

                    if (trackEvaluation.evaluationResult == null) {
                        var rsp: SimpleEvalResult? = null
                        // V3 books query by book, control and track id; other books use the
                        // check-in endpoint with control id, the task's trans_param and the page
                        // id.
                        if (isV3(viewModel.bookDataProvider)) {

                            rsp = repository.getReadResultDigital(
                                getNBBookId(bookDataProvider),
                                curControlInfo.control_id.toString(),
                                this@run.track_id.toString()
                            )

                        } else {
                            //兼容打卡的走另一套接口
                            rsp = repository.getReadResultDaKa(
                                curControlInfo.control_id.toString(),
                                getTaskInfo(bookDataProvider)?.trans_param?.toString(),
                                bookPage?.page_id?.toString()
                            )

                        }
                        // A null response leaves evaluationResult null, and the stored entry is
                        // still shown below without a result.
                        rsp?.let {
                            trackEvaluation.evaluationResult = EvalResult(
                                score = it.score,
                                fluency = it.fluency,
                                integrity = it.integrity,
                                localpath = it.audio_url,
                                pron = it.pron,
                                detail = it.detail?.toMutableList()?.map { item ->

                                    Detail(
                                        word = if (item.word.isNullOrEmpty()) item.char else item.word,
                                        chWord = if (item.char.isNullOrEmpty()) item.word else item.char,
                                        score = item.score
                                    )
                                } as? MutableList<Detail>
                            )
                        }
                    }
                    trackEvaluation?.let {
                        val component = getSingleResultComponent(it, false)
                        addChildComponent(binding.root, component)
                        component.getRetryView().setImageResource(R.drawable.ic_evaluation_retry)
                        hideResultComponentButton(component)
                    }
                }
            }
        } ?: run {
            LOG.e(TAG, "有分数的track点击后track为空")
        }
    }

    /**
     * The buttons become invisible rather than gone, so they keep their space, and the next button
     * is widened to the dp_40 dimension to hold the layout.
     */
    internal fun hideResultComponentButton(resultComponent: V3SingleEvaluationResultComponent) {
        resultComponent.run {
            //隐藏上一句下一句按钮
            getPreviousView().invisible()
            getNextView().invisible()

            val nextLayoutParams = getNextView().layoutParams
            nextLayoutParams.width = getNextView().context.getPxWithDp(com.valletix.widget.R.dimen.dp_40)
            getNextView().layoutParams = nextLayoutParams
        }


    }

    /**
     * Adds evaluation components for the clicked track, then switches to that page's current
     * container and, when an element's "对象ID" detail equals the track id, makes that element and
     * track the current pair; without a match both stay as before.
     */
    internal fun processTrackClick(track: TrackInfo?) {
        track?.let {

            val list = hostViewModel?.createEvaluationData(track, viewModel.initRepo.subject ,TrackMode.FOLLOW_READING)
            if (!list.isNullOrEmpty()) {
                // The evaluation component gets the first data item only when the list has more
                // than one entry and null otherwise, while the single-evaluation component always
                // gets the first item.
                addChildComponent(binding.root, PdpEvaluationComponent.getInstance(hostViewModel, ComponentType.EVALUATION_FOLLOW, if (list.size > 1) list.first() else null))

                addChildComponent(binding.root, PdpSingleEvaluationComponent.getInstance(list.first(), hostViewModel))

                activity.getCurrentControlInfoContainer(it.bookPage)?.run {
                    this@V3FollowComponent.container = this
                }

                container.getElementInfoList().firstOrNull {info ->
                    track.track_id.toString() == info.getDetail("对象ID")
                }?.let {info ->
                    this@V3FollowComponent.curControlInfo = info
                    this@V3FollowComponent.curTrackInfo = track
                }
            } else {
                LOG.d(TAG, "跟读点击track后创建评测数据为空")
            }
        }
    }

    /**
     * Fills "评测文字" only when it is absent, using the result's content or an empty string, then
     * uploads the recording and sends a check-in read event.
     */
    internal fun updateCheckInfoData(evalResult: EvalResult?) {
        if (curControlInfo.control_detail?.get("评测文字") == null) {
            curControlInfo.control_detail?.put("评测文字", evalResult?.content?.toString() ?:"")
        }

        val localPath = evalResult?.localpath ?: ""
        if (localPath.isEmpty()) {
            LOG.d(TAG, "update checkInfoData 本地文件路径为空 localPath = $localPath")
        }

        val bookId = getNBBookId(bookDataProvider)
        val task_id = getTaskInfo(bookDataProvider)?.trans_param?.run {
                optString("task_id")
            }

        // For task_id "t1", book id "b" and user "u" this gives key "camp/repeat/t1" and prefix
        // "b/u_"; with no task info the template writes "camp/repeat/null".
        val key = "camp/repeat/$task_id"
        val prefix = "$bookId/${UserUtils.getUserId()}_"
        // GlobalScope is not tied to this component, so the upload and check-in update continue
        // after the component is removed.
        GlobalScope.launch(Dispatchers.Main) {
            val url = OssUploadHelper.uploadFile(key, prefix, localPath)
            evalResult?.let {
                it.url = url

                BookReadFragment.getBookFragment(context)?.campDelegate?.run {
                    updateTaskInfo(
                        CheckInType.CHECK_IN_READ, CheckInPostEvent(
                            curControlInfo,
                            it
                        )
                    )
                }
            }
        }
    }

    /**
     * Mirrors the conversion in processScoreTrackClick in reverse, mapping chWord back to char; a
     * null result leaves eval unchanged.
     */
    internal fun createSimpleEval(evalResult: EvalResult?) {
        evalResult?.let {
            val simpleResult = SimpleEvalResult().apply {
                score = it.score
                pron = it.pron
                fluency = it.fluency
                integrity = it.integrity
                detail = it.detail?.map { item ->
                    SimpleDetail().apply {
                        this.word = item.word
                        this.char = item.chWord
                        this.score = item.score
                    }
                   }
            }

            eval = simpleResult
        }
    }

    /**
     * Posts only when eval, the current page and the track's evaluation text are all non-null; the
     * post goes under curTrackInfo's page with the tag "read".
     */
    internal fun updateScoreTextView() {
        val bookPage = viewModel.currentBookPage
        val result = eval
        LOG.i(TAG, "updateScoreTextView bookPage = $bookPage , eval = $result , curTrackInfo = $curTrackInfo")

        eval?.let {
            val word = curTrackInfo.track_evaluation
            if (bookPage != null && word != null) {

                // For non-English books the track's evaluation text fills "评测文字" when it is
                // missing, so the post carries the spoken text.
                if (!viewModel.bookDataProvider.isEnglishLesson) {
                    if (curControlInfo.control_detail?.get("评测文字") == null) {
                        curControlInfo.control_detail?.put("评测文字", word)
                    }
                }

                BookReadFragment.getBookFragment(activity)?.digitalDataDelegate?.addDigitalPostInfo(
                    curTrackInfo.bookPage,
                    "read",
                    DigitalPostEvent(curControlInfo, evalResult = it)
                )
            }
        }

    }

    /**
     * Returns true to consume the back press; unlike followFinish it neither stops playback nor
     * hides the component.
     */
    override fun onBackPressed(): Boolean {
        exitCallbackPageEvaluationResult()
        viewModel.exitFollowReadingMode()
        return true
    }

    /**
     * Does nothing for V4 books or a null result. A score at or above STAR2 adds follow coins plus
     * "repeat_post" and counts as a success; a score from STAR1 up to STAR2 adds "repeat" with 0;
     * lower scores only raise followCount.
     */
    fun tryPostEnergy(evalResult: EvalResult?) {
        if (!isV4(bookDataProvider) && evalResult != null) {
            val energyManager = BookReadFragment.getBookFragment(activity)?.coinEnergyDelegate
            followCount += 1

            if (evalResult.score >= BookUtils.STAR2) {
                energyManager?.addEnergy("repeat", energyManager.getFollowCoin())
                energyManager?.addEnergy("repeat_post")
                followSuccessCount += 1
            } else if (evalResult.score >= BookUtils.STAR1) {
                energyManager?.addEnergy("repeat", 0)
            }

            val bookId = getNBBookId(bookDataProvider)
            // Progress is reported only when a book id is available.
            if (bookId != null) {
                BookReadFragment.getBookFragment(activity)?.digitalStudyDelegate?.postRepeatStudy(
                    bookId, followCount, followSuccessCount
                )
            }
        }
    }

    /**
     * Playback stops first, then hide starts the fade that ends in removal, and follow-reading
     * mode is left.
     */
    internal fun followFinish() {
        LOG.i(TAG, "followFinish ")
        activity.stopCurrent()
        hide()
        viewModel.exitFollowReadingMode()
    }


    override fun show() {
        super.show()
        binding.root.show(true)
    }

    /**
     * The listener removal and removeSelf run in the animation's end callback, so the view stays
     * attached while it fades out.
     */
    override fun hide() {
        super.hide()
        AnimationHelper.hideAlphaAnimate(binding.root, BaseComponent.animationDuration) {
             activity.normalPlayer.removeListener(this@V3FollowComponent)
             removeSelf()
        }

    }
}
