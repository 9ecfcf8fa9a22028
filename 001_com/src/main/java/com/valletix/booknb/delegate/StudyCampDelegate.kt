/*
 * Tracks the check-in tasks of a study camp inside the book reader. It sets done flags on page
 * controls from saved task data and blocks forward page swipes until a page's tasks are done. When
 * a task result arrives, it updates the per-page CheckInBean records held in the task info, builds
 * a payload keyed by page id, and posts it, offering a retry dialog on failure. updateTaskInfo
 * runs these steps in a fixed order because the payload reads the statuses that updateTaskStatus
 * has just written. The device orientation chooses whether the horizontal or the vertical page
 * list is consulted.
 */
package com.valletix.booknb.delegate

import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.CheckInBean
import com.renvatec.sdk.data.DetailBean
import com.valletix.booknb.bean.CheckInPostBean
import com.valletix.booknb.bean.CheckInPostResult
import com.valletix.booknb.bean.PostTrackInfo
import com.valletix.booknb.bean.SimpleDetail
import com.valletix.booknb.bean.SimpleEvalResult
import com.valletix.booknb.checkin.CampGuideComponent
import com.valletix.booknb.checkin.CampTitleComponent
import com.valletix.booknb.checkin.CheckInPostEvent
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.data.getBookSize
import com.valletix.booknb.data.getCheckInControlInfo
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.getTaskInfo
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.extension.debugToast
import com.valletix.extension.isAvailable
import com.valletix.extension.showToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds no task state of its own: every status it reads or writes lives in the task info objects
 * that getTaskInfo returns from the activity's data provider, and those objects are changed in
 * place.
 */
class StudyCampDelegate(private val activity: BookReaderActivity) {

    companion object {
        private const val TAG = "StudyCampDelegate"
    }

    private val dataProvider: BookDataProvider = activity.bookDataProvider
    private val bookVM: BookVM = activity.viewModel
    /**
     * Minimum drag distance in pixels that interceptScroll treats as a real swipe; drags inside
     * this band in either direction are always allowed.
     */
    private val touchSlop: Int = ViewConfiguration.get(activity).scaledTouchSlop
    /**
     * Kept so that a new upload failure first dismisses the dialog still on screen, and only one
     * retry dialog is visible at a time.
     */
    private var errorDialog: BaseDialog? = null

    private val repository: BookDataRepository by lazy {
        BookDataRepository()
    }
    /**
     * Because the value is lazy, the first lookup is cached even when it is null, so a title
     * component added to the container later is not picked up; a null result only skips the
     * progress refresh.
     */
    private val titleComponent: CampTitleComponent? by lazy {
        activity.componentContainer().findComponent(CampTitleComponent::class.java) as? CampTitleComponent
    }

    /**
     * Marks the controls of the page and of its paired right page from the vertical list's saved
     * detail data, then asks the adapter to rebind that item with payload 1002 so the new done
     * flags are drawn.
     */
    fun initCheckInPageData(index: Int, bookPage: BookPage?) {
        val singleBookPage = getCheckInfo(bookPage?.page_id)
        updateControlInfo(singleBookPage,bookPage)
        val rightPageBookPage = getCheckInfo(bookPage?.rightBookPage?.page_id)
        updateControlInfo(rightPageBookPage,bookPage?.rightBookPage)

        // The rebind is posted on the content view and runs on the main thread about 100 ms later,
        // after the flags above have been set.
        activity.findViewById<View>(android.R.id.content).postDelayed({
            activity.adapter.notifyItemChanged(
                index,
                1002
            )
        }, 100)
    }

    /**
     * 使used字段和逻辑的一致
     */
    private fun updateControlInfo(singleBookPage:CheckInBean?,bookPage: BookPage?){
        // Only ever sets isDone to true and never clears it, so calling this again cannot undo a
        // done state. Read and recite entries are looked up by the control's "对象ID" detail value,
        // and their mere presence counts as done, with a missing score giving 0. The mask entry is
        // looked up by control_id and must also have status 1.
        val detailData = singleBookPage?.detail_data
        bookPage?.control_info?.let { controlInfoList ->
            for (controlInfo in controlInfoList) {
                if (controlInfo.control_type == "朗读评测评价" && detailData != null) {
                    val detail = detailData.read?.get(controlInfo.getDetail("对象ID"))
                    if (detail != null) {
                        controlInfo.isDone = true
                        controlInfo.digitalScore = detail.score?.toInt() ?: 0
                    }
                }
                if (controlInfo.control_type == "遮罩背诵评价" && detailData != null) {
                    val detail = detailData.recite?.get(controlInfo.getDetail("对象ID"))
                    if (detail != null) {
                        controlInfo.isDone = true
                        controlInfo.digitalScore = detail.score?.toInt() ?: 0
                    }
                }
                // This check is on rel_object_id rather than control_type, so it runs
                // independently of the two checks above and one control can match more than one
                // branch.
                if (controlInfo.rel_object_id == "答案遮罩区" && detailData != null) {
                    val detail = detailData.answer_mask?.get(controlInfo.control_id.toString())
                    if (detail != null && detail.status == 1) {
                        controlInfo.isDone = true
                    }
                }
            }
        }
    }

    /**
     * 拦截滚动，未完成任务给予提示
     */
    fun interceptScroll() {
        // canScroll gets the drag distance and returns whether the pager may move. For example,
        // with touchSlop 8, a drag of +20 falls to the else branch and returns true, so
        // backward-direction drags are never blocked. A drag of -20 on a page whose tasks are not
        // done returns false and shows the guide. The two toasts only fire on the first or last
        // page when the current page is already done.
        activity.disableOrientation()
        activity.canScroll = { dis ->
            //防抖动，正向滑动要大于滑动阈值，拦截滑动
            val dX = dis.toFloat()
            val pageIndex = dataProvider.currentPageIndex
            val currentBookPage = bookVM.currentBookPage
            val pageId = currentBookPage?.page_id
            var checkInPageDone = getCheckInPageDone(pageId ?: -1)

            if (dX > touchSlop && pageIndex == 0 && checkInPageDone)
                firstPagerForward()
            if (dX < -touchSlop && pageIndex == dataProvider.getBookSize(activity) - 1 && checkInPageDone)
                lastPagerBack()

            if (dX < -touchSlop && pageId != null) {
                // A new CampGuideComponent is created and added to the container each time a
                // blocked drag reaches this branch.
                if (!checkInPageDone) {
                    val campGuideComponent = CampGuideComponent(this)
                    activity.componentContainer().addComponent(campGuideComponent)
                    campGuideComponent.showGuid()
                }
            } else
                checkInPageDone = true
            checkInPageDone
        }
    }

    private fun firstPagerForward() {
        showToast("已经是第一页啦！")
    }

    /**
     * Shown when the user drags past the last page while that page's tasks are done.
     */
    private fun lastPagerBack() {
        showToast("已经到底啦，点击返回到打卡主页继续学习哦~")
    }

    /**
     * Maps the task type to its tip text. A null type, missing task info or a missing tip all give
     * an empty string, and types without a tip field fall to the else branch.
     */
    fun getCheckInTips(type: CheckInType?): String {
        val taskTips = getTaskInfo(dataProvider)?.tips
        return when (type) {
            CheckInType.CHECK_IN_VIDEO -> taskTips?.video
            CheckInType.CHECK_IN_READ -> taskTips?.read
            CheckInType.CHECK_IN_RECITE -> taskTips?.recite
            CheckInType.CHECK_IN_EXERCISE -> taskTips?.exercise
            CheckInType.CHECK_IN_MASK_AREA -> taskTips?.answer_mask
            CheckInType.CHECK_IN_COUNTDOWN -> taskTips?.read_time
            else -> null
        } ?: ""
    }

    /**
     * Returns the score threshold for a task type, falling back to 50 for video, 80 for read and
     * recite, and 0 for countdown when the rule is missing; exercise and mask always return 0. For
     * example, a read score of 79 with no rule fails, because 79 is below 80.
     */
    fun getCheckInRule(type: CheckInType): Int {
        val rule = getTaskInfo(dataProvider)?.task_rule
        return when (type) {
            CheckInType.CHECK_IN_VIDEO -> rule?.video ?: 50
            CheckInType.CHECK_IN_READ -> rule?.read ?: 80
            CheckInType.CHECK_IN_RECITE -> rule?.recite ?: 80
            CheckInType.CHECK_IN_COUNTDOWN -> rule?.read_time ?: 0
            else -> 0
        }
    }

    /**
     * Uses the horizontal or vertical page list depending on the current orientation, so the same
     * pageId can resolve to different records in landscape and portrait.
     */
    fun getPageCheckInInfo(pageId: Long?): CheckInBean? {
        val taskInfo = getTaskInfo(dataProvider)
        val pageList = if (bookVM.isLandscape) taskInfo?.horizontalPageList else taskInfo?.verticalPageList
        return pageList?.firstOrNull { it.page_id == pageId }
    }

    /**
     * Always searches the vertical list whatever the orientation; updateTaskStatus and
     * assemblePostData write their per-page progress through this lookup.
     */
    fun getCheckInfo(pageId: Long?): CheckInBean? {
        val taskInfo = getTaskInfo(dataProvider)
        return taskInfo?.verticalPageList?.firstOrNull { it.page_id == pageId }
    }

    /**
     * False when no record exists for the page. interceptScroll passes -1 for a missing page id,
     * so that case also reads as not done.
     */
    fun getCheckInPageDone(pageId: Long): Boolean {
        val pageCheckInInfo = getPageCheckInInfo(pageId)
        return pageCheckInInfo?.isPageTaskDone(bookVM.isLandscape) == true
    }

    /**
     * Searches the controls of the current page, not of the control's own page, and counts only a
     * control whose "打卡标识" detail equals "必须打卡". Only such controls raise a page's finish_count.
     */
    private fun isControlNeedCheckIn(controlId: String?): Boolean {
        return bookVM.currentBookPage?.getAllControlInfoList()?.any {
            it.control_id.toString() == controlId && it.getDetail("打卡标识") == "必须打卡"
        } == true
    }

    /**
     * 更新各个任务状态
     */
    fun updateTaskInfo(type: CheckInType, data: CheckInPostEvent) {
        // The order matters: the in-memory flags and page records must be updated before
        // assemblePostData reads their statuses into the payload, which is then posted.
        updateControlInfoStatus(type, data)
        updateTaskStatus(type, data)
        val postData = assemblePostData(type, data)
        postCheckInInfo(postData)
    }

    /**
     * Only changes the control objects that the reader draws. Read takes its score from the
     * evaluation result, with null giving 0. Recite keeps whatever digitalScore the control
     * already holds, and updateTaskStatus later reads that score.
     */
    private fun updateControlInfoStatus(type: CheckInType, data: CheckInPostEvent) {
        when (type) {
            CheckInType.CHECK_IN_READ -> {
                data.controlInfo?.isDone = true
                data.controlInfo?.digitalScore = data.evalResult?.score?.toInt() ?: 0
            }
            CheckInType.CHECK_IN_RECITE -> {
                data.controlInfo?.isDone = true
            }
            CheckInType.CHECK_IN_MASK_AREA -> {
                data.controlInfo?.isDone = true
            }
            else -> {}
        }
    }

    /**
     * Countdown ignores controlId and checks the page's read_time entry. For every other type, a
     * missing map or entry counts as not finished, because only status 1 returns true.
     */
    private fun isFinished(checkInBean: CheckInBean?, type: CheckInType, controlId: String?): Boolean {
        val detailData = checkInBean?.detail_data
        val detailBean = when (type) {
            CheckInType.CHECK_IN_VIDEO -> detailData?.video?.get(controlId)
            CheckInType.CHECK_IN_READ -> detailData?.read?.get(controlId)
            CheckInType.CHECK_IN_RECITE -> detailData?.recite?.get(controlId)
            CheckInType.CHECK_IN_EXERCISE -> detailData?.exercise?.get(controlId)
            CheckInType.CHECK_IN_MASK_AREA -> detailData?.answer_mask?.get(controlId)
            CheckInType.CHECK_IN_COUNTDOWN -> detailData?.read_time
        }
        return detailBean?.status == 1
    }

    /**
     * 更新每页任务状态，自动完成处理倒计时任务
     */
    private fun updateTaskStatus(type: CheckInType, data: CheckInPostEvent) {
        // Returns early without any change when the page has no record in the vertical list.
        // isAlreadyFinished is captured before any change, so a control that was already done
        // keeps status 1 even if a later attempt fails.
        val taskInfo = getTaskInfo(dataProvider)
        val isTaskExpire = taskInfo?.isPageTaskExpire() == true
        val controlInfo = data.controlInfo
        val bookPage = controlInfo?.bookPage ?: bookVM.currentBookPage
        val pageId = bookPage?.page_id
        // taskBean is a var because the exercise and countdown branches switch it to another
        // page's record. The completion check at the end applies to whichever record it last
        // pointed to.
        var taskBean = getCheckInfo(pageId) ?: return
        val controlId = controlInfo?.control_id?.toString()
        val isAlreadyFinished = isFinished(taskBean, type, controlId)
        LOG.d(TAG, "updateTaskStatus: type = $type; isTaskExpire = $isTaskExpire; pageId = $pageId")
        LOG.d(TAG, "updateTaskStatus: controlId = $controlId, isAlreadyFinished = $isAlreadyFinished")
        // Set whenever finish_count rises or a countdown page completes; it is the only trigger
        // for refreshing the title's progress display.
        var isHorizontalCountDownTask = false

        /**
         * 完成次数增加和任务状态更新
         */
        fun updateDetailData(detailMap: MutableMap<String, DetailBean>?, score: Int? = null, finished: Boolean) {
            // Nothing is recorded when the type's map is absent or the control has no id.
            if (detailMap == null || controlId.isNullOrEmpty()) {
                return
            }
            // getOrDefault does not insert the new DetailBean; it is only stored by the write at
            // the end of this function.
            val detail = detailMap.getOrDefault(controlId, DetailBean())
            score?.let { detail.score = it }
            LOG.d(TAG, "updateDetailData: score = $score; finished = $finished, controlId = $controlId")
            // finish_count rises only when an entry moves from status 0 to finished, the task has
            // not expired and the control is marked as required. For example, a first read with
            // score 85 against rule 80 counts once, and a second passing read finds status 1 and
            // adds nothing.
            val isNeedUpdate = (finished && detail.status == 0)
            LOG.d(TAG, "updateDetailData: isNeedUpdate = $isNeedUpdate; isTaskExpire = ${!isTaskExpire}")
            LOG.d(TAG, "updateDetailData: isControlNeedCheckIn = ${isControlNeedCheckIn(controlId)}")
            if (isNeedUpdate && !isTaskExpire && isControlNeedCheckIn(controlId)) {
                taskBean.finish_count++
                isHorizontalCountDownTask = true
            }
            // An entry already at status 1 stays at 1 even when this attempt did not finish, so a
            // failed retry never lowers progress.
            detail.status = if (isAlreadyFinished || finished) 1 else 0
            LOG.d(TAG, "updateDetailData: status = ${isAlreadyFinished || finished}; detail = $detail")
            detailMap[controlId] = detail
        }
        when (type) {
            CheckInType.CHECK_IN_VIDEO -> {
                val detailBeanMap = taskBean.detail_data?.video
                updateDetailData(detailBeanMap, finished = data.finished)
            }
            CheckInType.CHECK_IN_READ -> {
                // Passing needs score >= rule, so 80 passes the default threshold and 79 does not.
                val score = data.evalResult?.score?.toInt() ?: 0
                val isPassPractise = score >= (getCheckInRule(CheckInType.CHECK_IN_READ))
                val detailBeanMap = taskBean.detail_data?.read
                updateDetailData(detailBeanMap, score, isPassPractise)
            }
            CheckInType.CHECK_IN_RECITE -> {
                // The recite score comes from the control's digitalScore, not from an evaluation
                // result as in the read branch.
                val score = data.controlInfo?.digitalScore ?: 0
                val isRequireScore = score >= (getCheckInRule(CheckInType.CHECK_IN_RECITE))
                val detailBeanMap = taskBean.detail_data?.recite
                updateDetailData(detailBeanMap, score, isRequireScore)
            }
            CheckInType.CHECK_IN_EXERCISE -> {
                // params holds a JSON object of exercise results keyed by entry id. If parsing
                // fails, the error is logged and the map stays null, so no exercise progress is
                // recorded for this event.
                val moshi = MoshiUtil.moshi
                val params = data.params
                var postResultMap: Map<String, CheckInPostResult>? = null
                if (!params.isNullOrEmpty()) {
                    try {
                        val type = object : TypeReference<Map<String, CheckInPostResult>>() {}.type
                        postResultMap = moshi.adapter<Map<String, CheckInPostResult>>(type).fromJson(params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$params")
                        debugToast("moshi-fromJson:${e.message}")
                    }
                }
                postResultMap?.let {
                    for ((key, value) in it) {
                        // Each result is routed to the page that owns its exercise control,
                        // searched among the current page's exercise controls. Entries whose
                        // control or page record cannot be found are skipped.
                        val controlInfo = getControlInfoByControlId(value.exercise_control_id)
                        LOG.d(TAG, "updateTaskStatus: exercise controlInfo = $controlInfo")
                        val pageId = controlInfo?.bookPage?.page_id
                        taskBean = getCheckInfo(pageId) ?: continue
                        val detailBeanMap = taskBean.detail_data?.exercise ?: continue
                        LOG.d(TAG, "updateTaskStatus: exercise detailMap = $detailBeanMap")
                        val detail = detailBeanMap.getOrDefault(key, DetailBean())
                        LOG.d(TAG, "updateTaskStatus: exercise key = $key; result = $value;")
                        LOG.d(TAG, "updateTaskStatus: exercise detail = $detail; result = $value;")
                        // The required-control check uses exercise_control_id, not the map key. As
                        // in updateDetailData, only a move from status 0 to 1 counts.
                        if (detail.status == 0 && value.status == 1 && !isTaskExpire && isControlNeedCheckIn(value.exercise_control_id)) {
                            taskBean.finish_count++
                            isHorizontalCountDownTask = true
                        }
                        // Unlike updateDetailData, status and score are overwritten directly by
                        // the result, so a result with status 0 can turn a finished entry back to
                        // 0.
                        detail.status = value.status
                        detail.score = value.score
                        detailBeanMap[key] = detail
                        //练习控件已完成时，额外记录该控件的完成状态
                        if (value.exercise_control_id != null && value.exercise_control_status == 1) {
                            val detailBean = DetailBean()
                            detailBean.status = value.exercise_control_status
                            detailBean.object_id = value.exercise_control_id
                            detailBean.object_type = "exercise_control"
                            // The control's own completion is stored under a composite key, so it
                            // does not collide with the per-entry result keys in the same map.
                            detailBeanMap["exercise_control," + value.exercise_control_id] = detailBean
                        }
                    }
                }
            }
            CheckInType.CHECK_IN_MASK_AREA -> {
                val detailBeanMap = taskBean.detail_data?.answer_mask
                // Mask areas count as finished as soon as any event arrives for them.
                updateDetailData(detailBeanMap, finished = true)
            }
            CheckInType.CHECK_IN_COUNTDOWN -> {
                // Uses the orientation-dependent list, and returns before the completion check and
                // progress refresh when the page has no record.
                val countDownTaskPage = getPageCheckInInfo(pageId) ?: return
                taskBean = countDownTaskPage
                val countDownTaskList: List<CheckInBean> = if (bookVM.isLandscape) {
                    //横屏双页合并
                    listOfNotNull(countDownTaskPage, countDownTaskPage.right_page_bean)
                } else {
                    listOfNotNull(countDownTaskPage)
                }
                // Each countdown page in the list is marked complete outright, with status 1,
                // finish_count 1 and a read_time entry of status 1. Pages that are not countdown
                // pages are left unchanged.
                for (checkTask in countDownTaskList) {
                    if (checkTask.pageIsCountDownTask()) {
                        checkTask.status = 1
                        checkTask.finish_count = 1
                        checkTask.detail_data?.read_time = DetailBean(1)
                        isHorizontalCountDownTask = true
                    }
                    LOG.d(TAG, "countdown task = $checkTask")
                }
            }
        }
        // Called without controlData, so in landscape it changes the state of a countdown partner
        // page rather than the payload.
        readTaskAutoFinish(taskBean)                                           //自动完成任务
        // The page is marked done only when the counts are exactly equal, and nothing here ever
        // sets the status back to 0.
        if (taskBean.finish_count == taskBean.total_count) {
            taskBean.status = 1
        }
        if (isHorizontalCountDownTask) {
            titleComponent?.refreshTaskProgress()
        }

    }

    /**
     * Only exercise controls of the current page are searched, and the result is null when no page
     * is shown.
     */
    private fun getControlInfoByControlId(controlId: String?): ControlInfo? {
        return (bookVM.currentBookPage ?: return null).getCheckInControlInfo()?.get(CheckInType.CHECK_IN_EXERCISE)?.firstOrNull { it.control_id.toString() == controlId }
    }

    /**
     * 上报各个任务状态
     */
    private fun assemblePostData(type: CheckInType, data: CheckInPostEvent): Map<String, CheckInPostBean> {
        // Builds a map from page id to that page's payload. The per-type fields come from the
        // event, and the statuses come from the records updateTaskStatus has just changed.
        val controlInfo = data.controlInfo
        val controlId = controlInfo?.control_id?.toString()
        val bookPage = controlInfo?.bookPage ?: bookVM.currentBookPage
        var pageId = bookPage?.page_id
        val checkControl = CheckInPostBean(pageId?.toString() ?: "")
        var controlData: MutableMap<String, CheckInPostBean> = mutableMapOf()
        var pageCheckInfo = getCheckInfo(pageId)
        when (type) {
            CheckInType.CHECK_IN_VIDEO -> {
                // Both lengths arrive in milliseconds and are cut to whole seconds by integer
                // division; for example, 12345 gives 12.
                val videoLength = (data.video_length ?: 0L) / 1000
                val videoStatus = pageCheckInfo?.detail_data?.video?.get(controlId)?.status ?: 0
                val videoDuration = (data.video_duration ?: 0L) / 1000
                val checkData = CheckInPostResult(status = videoStatus, video_duration = videoDuration, video_length = videoLength)
                controlId?.let {
                    checkControl.video = mapOf(it to checkData)
                }
            }
            CheckInType.CHECK_IN_READ -> {
                // A read payload carries one track: the control's object id, its evaluation text
                // and a reduced copy of the evaluation result with per-word scores and the audio
                // URL. The track's result is null when there was no evaluation.
                val tracks = ArrayList<PostTrackInfo>()
                var result: SimpleEvalResult? = null
                data.evalResult?.let {
                    val evalResult = SimpleEvalResult()
                    evalResult.score = it.score
                    evalResult.pron = it.pron
                    evalResult.fluency = it.fluency
                    evalResult.integrity = it.integrity
                    evalResult.detail = it.detail?.map { detail ->
                        SimpleDetail().apply {
                            word = detail.word
                            char = detail.chWord
                            score = detail.score
                        }
                    }
                    evalResult.audio_url = it.url
                    result = evalResult
                }
                val id = controlInfo?.control_detail?.get("对象ID")
                val text = controlInfo?.control_detail?.get("评测文字")
                tracks.add(PostTrackInfo(id, text, result))
                // This score was just set from the evaluation result by updateControlInfoStatus.
                val score = controlInfo?.digitalScore
                val readStatus = pageCheckInfo?.detail_data?.read?.get(controlId)?.status ?: 0
                val checkData = CheckInPostResult(score, readStatus, tracks)
                controlId?.let {
                    checkControl.read = mapOf(it to checkData)
                }
            }
            CheckInType.CHECK_IN_RECITE -> {
                val score = controlInfo?.digitalScore
                val receiteStatus = pageCheckInfo?.detail_data?.recite?.get(controlId)?.status ?: 0
                // The recite payload adds the event's recite data next to the score and the stored
                // status.
                val invisibleStage = data.recite
                val checkData = CheckInPostResult(score, receiteStatus, invisibleStage)
                controlId?.let {
                    checkControl.recite = mapOf(it to checkData)
                }
            }
            CheckInType.CHECK_IN_EXERCISE -> {
                // The params JSON is parsed again here, independently of updateTaskStatus. If it
                // fails to parse, an empty exercise map is posted, and every parsed entry is
                // posted unchanged.
                val postResultMap = mutableMapOf<String, CheckInPostResult>()
                val params = data.params
                var resultMap: Map<String, CheckInPostResult>? = null
                if (!params.isNullOrEmpty()) {
                    try {
                        val type = object : TypeReference<Map<String, CheckInPostResult>>() {}.type
                        resultMap = MoshiUtil.moshi.adapter<Map<String, CheckInPostResult>>(type).fromJson(params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$params")
                        debugToast("moshi-fromJson:${e.message}")
                    }
                }
                resultMap?.let {
                    for ((key, value) in it) {
                        postResultMap[key] = value
                        val pageController = getControlInfoByControlId(value.exercise_control_id)
                        // pageId and pageCheckInfo follow each entry whose control is found, so
                        // the page-complete check below uses the page of the last entry that
                        // resolved, as updateTaskStatus does. A control that is not found keeps them.
                        pageId = pageController?.bookPage?.page_id ?: pageId
                        pageCheckInfo = getCheckInfo(pageId)
                        //练习控件已完成时，额外上报该控件的完成状态
                        if (!value.exercise_control_id.isNullOrEmpty() && value.exercise_control_status == 1) {
                            val result = CheckInPostResult(status = value.exercise_control_status, object_type = "exercise_control", object_id = value.exercise_control_id)
                            postResultMap["exercise_control," + value.exercise_control_id] = result
                        }
                    }
                }
                checkControl.exercise = postResultMap
            }
            CheckInType.CHECK_IN_MASK_AREA -> {
                // A mask payload always reports status 1, matching the local update.
                val checkData = CheckInPostResult(status = 1)
                controlId?.let {
                    checkControl.answer_mask = mapOf(it to checkData)
                }
            }
            CheckInType.CHECK_IN_COUNTDOWN -> {
                // Countdown pages are written straight into controlData with status 1, which skips
                // the generic block below. When neither page is a countdown page, the map stays
                // empty and the generic entry is posted instead.
                pageCheckInfo = getPageCheckInInfo(pageId)
                handleCountDownTask(pageCheckInfo, controlData)
                if (bookVM.isLandscape) {
                    handleCountDownTask(pageCheckInfo?.right_page_bean, controlData)
                }
            }
        }
        //非倒计时任务时页面任务都完成，status = 1
        if (controlData.isEmpty()) {
            // Both the local record and the payload are marked complete when the counts match.
            // When pageId is null, nothing is added and the map stays empty.
            if (pageCheckInfo?.finish_count == pageCheckInfo?.total_count) {
                pageCheckInfo?.status = 1
                checkControl.status = 1
            }
            pageId?.let { controlData[it.toString()] = checkControl }
        }
        // Called with controlData, so in landscape it adds a payload entry for a countdown partner
        // page instead of changing its state.
        readTaskAutoFinish(pageCheckInfo,controlData)
        return controlData
    }

    /**
     * Adds a status 1 read_time entry for the page only when it is a countdown page; otherwise
     * controlData is left as it is.
     */
    private fun handleCountDownTask(taskPage: CheckInBean?, controlData: MutableMap<String, CheckInPostBean>) {
        if (taskPage != null && taskPage.pageIsCountDownTask()) {
            val checkData = CheckInPostResult(status = 1)
            val checkControl = CheckInPostBean(taskPage.page_id.toString(), status = 1, read_time = checkData)
            controlData[taskPage.page_id.toString()] = checkControl
        }
    }

    /**
     * 上报打卡数据
     */
    private fun postCheckInInfo(controlData: Map<String, CheckInPostBean>) {
        // Does nothing when there is no task info. The request body carries the book id,
        // trans_param when present, and a whole-task status of 1 once every vertical page is done.
        val taskInfo = getTaskInfo(dataProvider) ?: return
        val postBean = JSONObject()
        postBean.put("book_id", dataProvider.getNBBookId())
        taskInfo.trans_param?.let {
            postBean.put("trans_param", it)
        }
        //任务未完成时，所有页都完成则更新status
        if (taskInfo.status == 0) {
            if (taskInfo.verticalPageList?.any { it.status == 0 } == true) {
              LOG.d(TAG,"上报打卡营数据，任务未完成")
            }
            // The whole task is marked complete only while its status is still 0, so the status
            // field is sent just on the call that completes it.
            if (taskInfo.verticalPageList?.all { it.status == 1 } == true) {               //全部完成
                postBean.put("status", 1)
                taskInfo.status = 1
            }
        }
        // Success requires a non-null result with code 0. A missing result, any other code or a
        // thrown exception all open the retry dialog with the same page payload.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                Log.d(TAG, "postData: $postBean")
                val result = repository.postCheckInInfo(postBean, controlData)
                if (result != null && result.optInt("code", -1) == 0) {
                    LOG.d(TAG,"postData 成功:$result")
                } else {
                    LOG.e(TAG, "postCheckInInfo 报错:$result")
                    showErrorDialog(controlData)
                }
            } catch (e: Exception) {
                LOG.e(TAG, "postCheckInInfo 报错", e)
                showErrorDialog(controlData)
            }
        }
    }

    /**
     * Nothing is shown when the activity is no longer available. The submit button posts the same
     * page payload again, and that call rebuilds the book id and task status from the current
     * state.
     */
    internal fun showErrorDialog(controlData: Map<String, CheckInPostBean>) {
        if (!activity.isAvailable()) return
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
        errorDialog = CommonDialog.Builder(activity)
            .setTitle("上报失败")
            .setContent("数据上报失败，是否重新提交！")
            .setRightButton("提交") { dialog, _ ->
                postCheckInInfo(controlData)
                dialog?.dismiss()
            }
            .setLeftButton("取消", null)
            .create()
        errorDialog?.show()
    }

    /**
     * 横屏时，当前页不是倒计时任务而另一页是倒计时任务，则自动完成该倒计时任务
     */
    private fun readTaskAutoFinish(task: CheckInBean?, controlData: MutableMap<String, CheckInPostBean>? = null) {
        // Acts only in landscape, and only when the given page is not a countdown page but its
        // partner is. The partner is right_page_bean or, failing that, the vertical record of the
        // current page. Without controlData it completes the partner's state once, while its
        // status is 0; with controlData it adds a status 1 payload entry for the partner.
        if (bookVM.isLandscape) {
            val countDownTask = task?.right_page_bean ?: run {
                val taskInfo = getTaskInfo(dataProvider)
                val pageId = bookVM.currentBookPage?.page_id
                taskInfo?.verticalPageList?.firstOrNull { pageId != null && it.page_id == pageId }
            }
            if (task != null && !task.pageIsCountDownTask() && countDownTask != null && countDownTask.pageIsCountDownTask()) {
                if (controlData == null) {
                    if (countDownTask.status == 0) {
                        countDownTask.status = 1
                        countDownTask.finish_count = 1
                        countDownTask.detail_data?.read_time = DetailBean(1)
                    }
                } else {
                    val temp = countDownTask.page_id.toString()
                    controlData[temp] = CheckInPostBean(temp, 1, read_time = CheckInPostResult(status = 1))
                }
            }
        }
    }

}
