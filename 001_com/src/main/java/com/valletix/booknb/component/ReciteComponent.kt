/*
 * Collects recitation scores for the current left and right book pages and sends them to the
 * server. On init it subscribes to the host's evaluation stream and compares server-reported
 * results with the local recite database. Server results missing locally are inserted, and local
 * results the server lacks are queued for upload. Each successful evaluation is buffered in
 * uploadReciteTrackList, earns energy and posts sync data. The buffer is uploaded per page when
 * the score component is shown or recitation finishes, and queued local records are uploaded on
 * release. Both uploads use scoreMap's per-page averages.
 */
package com.valletix.booknb.component

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.EvaluationState
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.componentui.component.recite.PdpReciteComponent
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.TrackEvaluation
import com.valletix.book.BookUtils
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.bean.DigitalPostResult
import com.valletix.booknb.bean.PageReciteEvaluationResult
import com.valletix.booknb.bean.TrackEvaluationReciteResult
import com.valletix.booknb.data.getBookPageByTrackId
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.helper.UploadEvaluationHelper
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.booknb.util.toSimpleEvalResult
import com.valletix.evaluatekit.data.EvaluationData
import com.valletix.utils.UserUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.roundToInt

class ReciteComponent : PdpReciteComponent() {
    private val repository by lazy { BookDataRepository() }

    /**
     * 本地没有上传成功的数据，页面销毁时会上传
     */
    private val uploadLocalTrackList = ArrayList<TrackEvaluation>()

    /**
     * 当前页面背诵成功数据，展示得分或背诵结束时上传服务端
     */
    internal val uploadReciteTrackList = ArrayList<EvaluationData>()
    private val uploadEvaluationHelper by lazy { UploadEvaluationHelper() }

    private val bookProvider by lazy { context.getBookDataProvider() }

    /**
     * Server result from the latest diffData run; it stays empty until that coroutine has fetched
     * it.
     */
    private var data: Map<String, PageReciteEvaluationResult> = emptyMap()

    override fun initData() {
        super.initData()
        initObserver()
        diffData()
    }

    /**
     * Falls back to an empty JSONObject when no server result is loaded yet or the request was
     * skipped.
     */
    val shareData: JSONObject
        get() = data.entries.firstOrNull()?.value?.result_share_button ?: JSONObject()

    private suspend fun getRemoteData(): Map<String, PageReciteEvaluationResult> {
        val nbBookId = bookProvider?.getNBBookId()
        val pageIds = getPageIds()
        // With no book id or no page ids, the network call is skipped entirely.
        return if (!nbBookId.isNullOrEmpty() && pageIds.isNotEmpty()) {
            (repository.getPageReciteInfo(nbBookId, pageIds))
        } else {
            emptyMap()
        }
    }

    private fun getPageIds(): List<String> {
        val leftPageId = viewModel.currentBookPage?.page_id?.toString()
        val rightPageId = viewModel.currentBookPage?.rightBookPage?.page_id?.toString()
        // listOfNotNull drops the missing right page, so a single page gives one id and no current
        // page gives none.
        return listOfNotNull(leftPageId, rightPageId)
    }

    private suspend fun getLocalData(): List<TrackEvaluation> {
        val dao = NBMagicBookDB.getReciteDao(context.applicationContext)
        val nbBookId = bookProvider?.getNBBookId()
        val pageIds = getPageIds()
        // Page ids that do not parse as Long are silently dropped before querying.
        val longArrayOf = pageIds.mapNotNull { it.toLongOrNull()}.toLongArray()
        return if (!nbBookId.isNullOrEmpty() && longArrayOf.isNotEmpty()) {
            dao.getPageEvaluation(UserUtils.getUserId(), nbBookId, longArrayOf)
        } else {
            emptyList()
        }
    }

    private fun diffData() {
        launch {
            val allTrackInfo = viewModel.currentBookPage?.currentPageReciteTrackList
            val remoteData = getRemoteData()
            // Stored before the local query so shareData can use the server result as soon as it
            // arrives.
            data = remoteData
            val localData = getLocalData()
            val reportData = remoteData.values.flatMap { it.track_info }
            reportData.forEach { data ->
                val matchData =
                    localData.firstOrNull { it.sub_track_id == data.sub_track_id && it.track_id == data.track_id }
                if (matchData == null) {
                    // reciteScore is set from the server only for tracks without sentence lists;
                    // long-sentence tracks get their score in updateLongSentenceScore.
                    allTrackInfo?.firstOrNull { it.track_id == data.track_id }?.apply {
                        if (sentence_evaluating.isNullOrEmpty()) {
                            reciteScore = data.score?.toFloat()
                        }
                        viewModel.updateEvaluationTrack(this)
                    }
                    // Inserted rows are seen by updateLongSentenceScore, because it queries the
                    // database again instead of reusing localData.
                    NBMagicBookDB.getReciteDao(context.applicationContext).insert(data)
                    with(NBViewKt) {
                        binding.includeInteract.ivScore.customEnable(true)
                    }
                }
            }
            // 刷新长句得分
            updateLongSentenceScore(allTrackInfo)
            // localData is the snapshot taken before the inserts above, so rows just copied from
            // the server are never queued for upload.
            localData.forEach {
                val anyMatch =
                    reportData.any { data -> data.sub_track_id == it.sub_track_id && data.track_id == it.track_id }
                if (!anyMatch) {
                    uploadLocalTrackList.add(it)
                }
            }
        }
    }

    /**
     * The sum is divided by the sentence count, not the row count, so unrecorded sentences count
     * as zero: 4 sentences with row scores 80, 60 and null give 140 / 4 = 35. If no row has a
     * score, the result is null.
     */
    private suspend fun updateLongSentenceScore(allTrackInfo: List<TrackInfo>?) {
        val local = getLocalData()
        allTrackInfo?.forEach { info ->
            val sentenceEvaluating = info.sentence_evaluating
            if (!sentenceEvaluating.isNullOrEmpty()) {
                val totalSize = sentenceEvaluating.size
                var name = 0
                val filter = local.filter { it.track_id == info.track_id }
                filter.forEach {
                    name += (it.score ?: 0)
                }
                val reciteScore = if (filter.any { it.score != null }) {
                    name.toFloat() / totalSize
                } else {
                    null
                }
                info.reciteScore = reciteScore
                viewModel.updateEvaluationTrack(info)
            }
        }
    }

    private fun initObserver() {
        // When hostViewModel or its flow is null, no evaluations are collected at all.
        hostViewModel?.evaluationStateFlow?.let { flow ->
            launch {
                flow.collect { state ->
                    if (state is EvaluationState.EvaluationSuccess) {
                        // Only EvaluationSuccess states are handled, in this order: buffer, grant
                        // energy, then post sync data.
                        uploadReciteTrackList.add(state.data)
                        uploadEnergy(state.data)
                        // 上报背诵数据
                        uploadSyncFollowData(state.data)
                    }
                }

            }
        }
    }

    override fun showScoreComponent(title: String, scoreList: List<EvaluationData>, isError: Boolean) {
        // The buffer is uploaded but not cleared here, so showing scores again resends the same
        // results until reciteFinish clears them.
        uploadReciteData()
        addChildComponent(
            binding.containerRecite,
            ScoreComponent(TrackMode.RECITE, title, binding.containerRecite, scoreList, isError)
        )
    }

    /**
     * 完成背诵评测，按得分增加能量
     */
    private fun uploadEnergy(data: EvaluationData) {
        val score = data.evaluationResult?.score?.toInt() ?: 0
        val addEnergy = BookReadFragment.getBookFragment(activity)?.coinEnergyDelegate
        // A score of at least STAR2 earns getReciteCoin(1). A score above STAR1 but below STAR2
        // still calls addEnergy with 0. A score of STAR1 or less adds nothing.
        val coin = if (score >= BookUtils.STAR2) {
            addEnergy?.getReciteCoin(1)
        } else if (score > BookUtils.STAR1) {
            0
        } else {
            null
        }
        if (coin != null) {
            addEnergy?.addEnergy("recite", coin)
        }
    }

    override fun reciteFinish(isError: Boolean) {
        super.reciteFinish(isError)
        uploadReciteData()
        // lifecycleScope dispatches with Main.immediate, so on the main thread the non-suspending
        // filtering in uploadReciteData builds trackMap before this clear runs.
        uploadReciteTrackList.clear()
    }

    private fun uploadReciteData() {
        if (uploadReciteTrackList.isNotEmpty()) {
            (context as FragmentActivity).lifecycleScope.launch {
                val trackMap = HashMap<String, List<EvaluationData>>()
                // Left page first, then right. If both pages had the same page id, the right
                // page's entry would replace the left's.
                filterTrackByPageId(trackMap, viewModel.currentBookPage)
                filterTrackByPageId(trackMap, viewModel.currentBookPage?.rightBookPage)

                uploadEvaluationHelper.uploadEvaluationData(
                    bookProvider?.getNBBookId() ?: "", "recite", scoreMap, trackMap
                ) { success ->
                    if (success) {
                        // Energy is reported with amount 0 only after the helper reports success.
                        BookReadFragment.getBookFragment(activity)?.coinEnergyDelegate?.addEnergy(
                            "recite_post", 0
                        )
                    }
                }
            }
        }
    }

    /**
     * A plain track takes the first buffered result with its trackId. A long-sentence track takes
     * one result per sentence, matched by evaluationId. Because firstOrNull returns the earliest
     * match, later retries of the same track or sentence are left out.
     */
    private fun filterTrackByPageId(
        map: HashMap<String, List<EvaluationData>>, page: BookPage?
    ) {
        if (page != null) {
            val trackList = page.currentPageReciteTrackList
            val pageId = page.page_id.toString()
            val filterList = ArrayList<EvaluationData>()
            trackList.forEach { info ->
                val sentenceEvaluating = info.sentence_evaluating
                if (sentenceEvaluating.isNullOrEmpty()) {
                    uploadReciteTrackList.firstOrNull { it.trackId == info.track_id }?.let {
                        filterList.add(it)
                    }
                } else {
                    sentenceEvaluating.forEach { sentence ->
                        uploadReciteTrackList.firstOrNull { it.evaluationId == sentence.id }
                            ?.let {
                                filterList.add(it)
                            }
                    }
                }
            }
            if (pageId.isNotEmpty()) {
                // The entry is written even when filterList is empty.
                map[pageId] = filterList
            }
        }
    }

    private fun uploadLocalData() {
        if (uploadLocalTrackList.isNotEmpty()) {
            (context as FragmentActivity).lifecycleScope.launch {
                uploadEvaluationHelper.uploadLocalEvaluation(
                    bookProvider?.getNBBookId() ?: "", "recite", scoreMap,
                    uploadLocalTrackList.groupBy { it.pageId.toString() },
                )
            }
        }
    }

    /**
     * 背诵评测成功，同步评测数据
     */
    internal fun uploadSyncFollowData(data: EvaluationData) {
        val simpleEvaluationResult = data.toSimpleEvalResult()
        // A sentence evaluation is identified by its evaluationId; otherwise the trackId is used.
        val id = data.evaluationId?.toString() ?: data.trackId.toString()
        val trackInfo = DigitalPostResult.TrackInfo().apply {
            this.result = simpleEvaluationResult
            this.track_id = id
            this.track_text = data.showText
        }
        val page = viewModel.getBookPageByTrackId(data.trackId)
        // 刷新单页跟读背诵进度
        if (page != null) {
            BookReadFragment.getBookFragment(activity)?.bookReadViewModel?.getSinglePageFollowReciteProgress(
                viewModel, page
            )
        }
        BookReadFragment.getBookFragment(activity)?.digitalDataDelegate?.addDigitalPostInfo(
            page,
            "recite",
            DigitalPostEvent(postTrackInfo = mutableListOf(trackInfo), trackId = id, evalResult = simpleEvaluationResult)
        )
    }

    /**
     * map < page_id, 得分 >
     */
    val scoreMap: Map<String, Int>
        get() {
            val scoreMap = HashMap<String, Int>()
            calculateScore(scoreMap, viewModel.currentBookPage)
            calculateScore(scoreMap, viewModel.currentBookPage?.rightBookPage)
            return scoreMap
        }

    /**
     * Scores are truncated before averaging and the average is rounded. For example, reciteScore
     * values 90.7, 80 and null give (90 + 80 + 0) / 3 = 56.67, stored as 57. A page with no tracks
     * gets no entry.
     */
    private fun calculateScore(scoreMap: HashMap<String, Int>, page: BookPage?) {
        if (page != null) {
            val trackList = page.currentPageReciteTrackList
            var pageScore = 0
            trackList.forEach { info ->
                pageScore += (info.reciteScore?.toInt() ?: 0)
            }
            if (trackList.isNotEmpty()) {
                scoreMap[page.page_id.toString()] = (pageScore.toFloat() / trackList.size).roundToInt()
            }
        }
    }

    override fun release() {
        super.release()
        // The upload runs in the activity's lifecycleScope, so it is launched here after the
        // component's own release.
        uploadLocalData()
    }
}
