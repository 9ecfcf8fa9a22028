/*
 * Manages follow-reading ("repeat") evaluation for the page or page pair on screen. On init it
 * subscribes to the host evaluation flow and reconciles server records with the local follow
 * database. Server records missing locally are inserted and their scores applied to the page
 * tracks. Local records missing on the server are queued for upload when the component is
 * released. Each successful evaluation is uploaded under the page it belongs to, together with
 * per-page average scores, and is then forwarded to the book fragment's progress and digital-post
 * delegates.
 */
package com.valletix.booknb.component

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.helper.getFollowConst
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.componentui.component.follow.PdpFollowComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.TrackEvaluation
import com.valletix.book.BookUtils
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.bean.DigitalPostResult
import com.valletix.booknb.bean.PageFollowEvaluationResult
import com.valletix.booknb.data.getBookPageByTrackId
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.helper.UploadEvaluationHelper
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.toSimpleEvalResult
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.roundToInt

class FollowComponent : PdpFollowComponent() {

    private val repository by lazy { BookDataRepository() }

    //需要上传服务的评测记录
    private val uploadLocalTrackList = mutableListOf<TrackEvaluation>()

    private val uploadEvaluationHelper by lazy { UploadEvaluationHelper() }

    private val bookProvider by lazy { context.getBookDataProvider() }

    //跟读评测结果
    private var data: Map<String, PageFollowEvaluationResult> = mapOf()
    override fun initData() {
        super.initData()
        // The flow collector is launched before the reconciliation coroutine, so evaluations that
        // finish while the server data is still loading are still uploaded.
        initObserver()
        diffData()
    }

    fun getShareData(): JSONObject {
        // Returns an empty JSONObject when nothing has loaded yet or the first entry has no share
        // button.
        return data.entries.firstOrNull()?.value?.result_share_button ?: JSONObject()
    }

    /**
     * 获取服务的跟读评测记录
     */
    private suspend fun getRemoteData(): Map<String, PageFollowEvaluationResult> {
        val bookId = bookProvider?.getNBBookId()
        val pageIds = getPageIds()
        // Skips the network call when the book id is missing or no page is shown.
        return if (bookId.isNullOrEmpty() || pageIds.isEmpty()) {
            mapOf()
        } else {
            repository.getPageFollowInfo(bookId, pageIds)
        }
    }

    /**
     * 获取当前页面的pageId
     */
    private fun getPageIds(): List<String> {
        val leftPageId = viewModel.currentBookPage?.page_id?.toString()
        val rightPageId = viewModel.currentBookPage?.rightBookPage?.page_id?.toString()
        // Holds the left id and, on a two-page spread, the right id; it is empty when there is no
        // current page.
        return listOfNotNull(leftPageId, rightPageId)
    }

    /**
     * 获取本地评测记录 - (子句)
     */
    private suspend fun getLocalData(): List<TrackEvaluation> {
        val trackSentenceDao = NBMagicBookDB.getFollowDao(context.applicationContext)
        val bookId = bookProvider?.getNBBookId()
        // Ids that do not parse as Long are dropped, so the DB query sees only numeric page ids.
        val pageIds = getPageIds().mapNotNull { it.toLongOrNull() }
        return if (bookId.isNullOrEmpty() || pageIds.isEmpty()) {
            emptyList()
        } else {
            // Records are also filtered by the current user id, so another account's history on
            // the same device is not counted.
            trackSentenceDao.getPageEvaluation(UserUtils.getUserId(), bookId, pageIds.toLongArray())
        }
    }

    /**
     * 对比本地评测记录与服务保存的评测记录结果
     * 1.若本地存在服务不存在的数据,保存数据到服务
     * 2.若中长句,对比服务评测记录中评测分数,更新分数 此时不入库
     */
    private fun diffData() {
        launch {
            // These track objects are captured before the loads, and score changes are written
            // onto them and pushed through updateEvaluationTrack.
            val trackList = viewModel.getCurrentBookPage()?.currentPageFollowTrackList
            data = getRemoteData()
            val localTrackList = getLocalData()
            val remoteTrackList = data.values.flatMap { it.track_info }
            remoteTrackList.forEach { remoteTrack ->
                val localTrack = localTrackList.find {
                    // Both ids must match, because the sub-sentences of one long sentence share a
                    // track_id and differ only by sub_track_id.
                    it.sub_track_id == remoteTrack.sub_track_id && it.track_id == remoteTrack.track_id
                }
                //如果本地数据不存在,更新分数并插入本地库
                if (localTrack == null) {
                    trackList?.find { it.track_id == remoteTrack.track_id }?.let { track ->
                        track.followScore = remoteTrack.score?.toFloat()
                        viewModel.updateEvaluationTrack(track)
                    }
                    val trackSentenceDao = NBMagicBookDB.getFollowDao(context.applicationContext)
                    // The insert lets updateLongSentenceScore, which re-reads the DB, include
                    // records just copied from the server in its averages.
                    trackSentenceDao.insert(remoteTrack)
                    // Enables the score button once any server record has been copied locally.
                    NBViewKt.customEnable(binding.includeInteract.ivScore, true)
                }
            }
            // Runs after the insert loop finishes, for the ordering reason given where the insert
            // happens.
            updateLongSentenceScore(trackList)
            localTrackList.forEach { localTrack ->
                remoteTrackList.find {
                    it.sub_track_id == localTrack.sub_track_id && it.track_id == localTrack.track_id
                } ?: uploadLocalTrackList.add(localTrack)
            }
        }
    }

    /**
     * 更新中长句评测结果分数
     */
    private suspend fun updateLongSentenceScore(allTrackInfo: List<TrackInfo>?) {
        val localTrackList = getLocalData()
        allTrackInfo?.forEach { track ->
            if (track.sentence_evaluating.isNullOrEmpty().not()) {
                // The average divides by the sentence's full sub-sentence count, so unscored parts
                // count as zero. For example, 3 parts with local scores 80, 60 and none give 140 /
                // 3 ≈ 46.67. If no part is scored, the score becomes null.
                val length = track.sentence_evaluating!!.size
                val subTrackList = localTrackList.filter { it.track_id == track.track_id }
                val totalScore = subTrackList.sumOf { it.score ?: 0 }
                track.followScore = if (subTrackList.any { it.score != null }) {
                    totalScore / length.toFloat()
                } else {
                    null
                }
                viewModel.updateEvaluationTrack(track)
            }
        }
    }

    private fun initObserver() {
        // Without a host view model no collector is started, and evaluations are never uploaded.
        val viewModel = hostViewModel
        viewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect { result ->
                    if (result is EvaluationState.EvaluationSuccess) {
                        // Only success states trigger an upload; other states are ignored.
                        uploadFollowData(result.data)
                    }
                }
            }
        }
    }

    /**
     * 上报评测数据到服务
     */
    private fun uploadFollowData(data: EvaluationData) {
        (context as FragmentActivity).lifecycleScope.launch {
            val map = HashMap<String, List<EvaluationData>>()
            //根据trackId和evaluationId找到属于哪一页,以便按pageId上传分数
            filterTrackByPageId(data, map, viewModel.getCurrentBookPage())
            filterTrackByPageId(data, map, viewModel.getCurrentBookPage()?.rightBookPage)
            // Scores are computed at upload time from the current followScore values, and a
            // missing book id falls back to an empty string.
            uploadEvaluationHelper.uploadEvaluationData(
                bookProvider?.getNBBookId() ?: "",
                "repeat",
                getScoreMap(),
                map
            )
            // Runs after the upload call within the same coroutine.
            uploadSyncFollowData(data)
        }
    }

    /**
     * 通过trackId和evaluationId获取对应的bookPage,用于上传评测数据接口
     */
    private fun filterTrackByPageId(
        data: EvaluationData,
        map: HashMap<String, List<EvaluationData>>,
        page: BookPage?
    ) {
        page?.let {
            val trackList = page.currentPageFollowTrackList
            val pageId = page.page_id.toString()
            trackList.forEach { trackInfo ->
                if (trackInfo.sentence_evaluating.isNullOrEmpty().not()) {
                    // For long sentences the evaluation is matched by sub-sentence id against
                    // evaluationId; for other tracks it is matched by track_id.
                    trackInfo.sentence_evaluating!!.forEach { sentence ->
                        if ((sentence.id == data.evaluationId && pageId.isNotEmpty())) {
                            map[pageId] = listOf(data)
                        }
                    }
                } else {
                    if (trackInfo.track_id == data.trackId && pageId.isNotEmpty()) {
                        map[pageId] = listOf(data)
                    }
                }
            }
        }
    }

    private fun uploadSyncFollowData(data: EvaluationData) {
        val evalResult = data.toSimpleEvalResult()
        // The sub-sentence id is preferred, so long-sentence results are reported under the part
        // that was read.
        val trackId = (data.evaluationId ?: data.trackId).toString()
        val trackInfo = DigitalPostResult.TrackInfo().apply {
            this.result = evalResult
            this.track_id = trackId
            this.track_text = data.showText
        }
        // The page is looked up by the parent trackId, not by the sub-sentence id.
        val bookPage = viewModel.getBookPageByTrackId(data.trackId)
        //跟读评测成功后更新当前页跟读进度信息
        bookPage?.let {
            // Refreshes the follow progress of the page that contains the track, but only when
            // that page is found.
            BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.getSinglePageFollowReciteProgress(viewModel, it)
        }
        BookReadFragment.getBookFragment(activity)?.digitalDataDelegate?.addDigitalPostInfo(
            bookPage,
            "read",
            DigitalPostEvent(postTrackInfo = mutableListOf(trackInfo), evalResult = evalResult, trackId = trackId)
        )
    }

    /**
     * 上报之前暂存的本地评测记录
     */
    private fun uploadLocalData() {
        // Nothing is launched when every local record already exists on the server.
        if (uploadLocalTrackList.isNotEmpty()) {
            (context as FragmentActivity).lifecycleScope.launch {
                uploadEvaluationHelper.uploadLocalEvaluation(
                    bookProvider?.getNBBookId() ?: "",
                    "repeat",
                    getScoreMap(),
                    uploadLocalTrackList.groupBy { it.pageId.toString() })
            }
        }
    }

    /**
     * 获取分数
     */
    fun getScoreMap(): Map<String, Int> {
        val map = HashMap<String, Int>()
        // The result holds one entry for each shown page that has follow tracks.
        calculateScore(map, viewModel.getCurrentBookPage())
        calculateScore(map, viewModel.getCurrentBookPage()?.rightBookPage)
        return map
    }

    private fun calculateScore(map: HashMap<String, Int>, page: BookPage?) {
        page?.let {
            val trackList = page.currentPageFollowTrackList
            var totalScore = 0
            // Each score is truncated before summing, and unscored tracks add 0. For example,
            // 85.6, none and 70 give 155 / 3 ≈ 51.67, which rounds to 52.
            trackList.forEach { track ->
                totalScore += track.followScore?.toInt() ?: 0
            }
            // Pages without tracks get no entry, which avoids a division by zero.
            if (trackList.isNotEmpty()) {
                map[page.page_id.toString()] = (totalScore / trackList.size.toFloat()).roundToInt()
            }
        }
    }

    override fun showScoreComponent() {
        addChildComponent(
            binding.root,
            ScoreComponent(
                TrackMode.FOLLOW_READING,
                getFollowConst(viewModel.initRepo.engineType) + "成绩",
                binding.root,
            )
        )
    }

    override fun getSingleResultComponent(data: EvaluationData, isEvaluationSuccess: Boolean): IComponent {
        return SingleResultComponent(isEvaluationSuccess, data, hostViewModel, TrackMode.FOLLOW_READING, componentType)
    }

    override fun getSentenceComponent(evaluationList: List<EvaluationData>): IComponent {
        return FollowSentenceComponent(hostViewModel, evaluationList)
    }

    override fun release() {
        super.release()
        // Queued local records are uploaded before the energy event is added.
        uploadLocalData()
        BookReadFragment.getBookFragment(activity)?.coinEnergyDelegate?.addEnergy("repeat_post")
    }

    fun tryPostEnergy(evalResult: EvalResult?) {
        LOG.i(TAG, "tryPostEnergy evalResult = $evalResult")
        if (evalResult == null) return
        val delegate = BookReadFragment.getBookFragment(activity)?.coinEnergyDelegate
        // A score at or above STAR2 earns the follow coin amount from the delegate; a score at or
        // above STAR1 adds energy with 0; a lower score or a null result adds nothing.
        if (evalResult.score >= BookUtils.STAR2) {
            delegate?.let { it.addEnergy("repeat", it.getFollowCoin()) }
        } else if (evalResult.score >= BookUtils.STAR1) {
            delegate?.addEnergy("repeat", 0)
        }
    }
}
