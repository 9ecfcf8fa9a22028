/*
 * A view model for a book reader screen that turns user actions and repository results into events
 * on separate shared flows for the UI to collect. Scores fetched by getPageScoreInfo for pages
 * near the current one are merged into pageScoreMap. The follow-read and recite progress methods
 * read that cache, so a page whose scores are not loaded yet gets zero for its server part. Each
 * progress value is the larger of a percentage from locally stored evaluations and one from cached
 * server counts. Login and wrong-book calls report results through optional callbacks and flows.
 */
package com.valletix.booknb.ui

import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.valletix.booknb.bean.BookWrongCountBean
import com.valletix.booknb.data.PageScoreInfo
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.common.base.BaseViewModel
import com.valletix.common.router.service.ILoginService
import com.valletix.utils.UserUtils
import com.therouter.TheRouter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import kotlin.math.roundToInt

class BookReadViewModel : BaseViewModel() {

    //缓存控制播放视频命令
    var controlPlayVideoCommand: JSONObject? = null
    /**
     * Internal so other code in the module can also emit. Like every flow here, it is a
     * MutableSharedFlow with no replay, so a value emitted while nothing is collecting is dropped.
     */
    internal val _loginFLow = MutableSharedFlow<Boolean>()
    val loginFLow   = _loginFLow.asSharedFlow()
    private val _updateCoinEnergyFlow = MutableSharedFlow<Any>()
    val updateCoinEnergyFlow = _updateCoinEnergyFlow.asSharedFlow()
    private val mutex = Mutex()
    /**
     * Keyed by page id as a string. getPageScoreInfo writes it under mutex, clearPageData removes
     * entries, and the remote progress methods read it.
     */
    private val pageScoreMap = mutableMapOf<String, PageScoreInfo>()
    /**
     * Emits the live pageScoreMap object itself, so collectors see later changes to the same
     * instance.
     */
    private val _pageScoreFlow = MutableSharedFlow<MutableMap<String, PageScoreInfo>>()
    val pageScoreFlow = _pageScoreFlow.asSharedFlow()
    private val _pageProgressFlow = MutableSharedFlow<Pair<Int, Int>>()
    val pageProgressFlow = _pageProgressFlow.asSharedFlow()
    /**
     * Carries the page with its follow-read and recite percentages, each from 0 to 100.
     */
    internal val _singlePageProgressFlow = MutableSharedFlow<Triple<BookPage, Int, Int>>()
    val singlePageProgressFlow = _singlePageProgressFlow.asSharedFlow()
    private val _aiBookInfoFlow = MutableSharedFlow<Boolean>()
    val aiBookInfoFlow = _aiBookInfoFlow.asSharedFlow()

    fun updateAIBookInfo(requestSuccess: Boolean) {
        launch {
            _aiBookInfoFlow.emit(requestSuccess)
        }
    }

    /**
     * 用户登录
     */
    fun login(callback: ((Boolean) -> Unit)? = null) {
        // When the user is already logged in, the callback runs at once with true and loginFLow is
        // not emitted.
        if (UserUtils.isLogin()) {
            callback?.invoke(true)
            return
        }
        // If no ILoginService resolves, neither the callback nor the flow fires.
        TheRouter.get(ILoginService::class.java)?.login(null) {
            launch {
                _loginFLow.emit(true)
            }
            // Reports true whenever the service runs its completion lambda, whatever that lambda
            // is given.
            callback?.invoke(true)
        }
    }

    fun updateCoinEnergy(any: Any) {
        launch {
            _updateCoinEnergyFlow.emit(any)
        }
    }

    fun getPageScoreInfo(bookId: String, bookPageList: List<BookPage>?, currentPageId: Long) {
        launch {
            val list = bookPageList
            mutex.withLock {
                // The whole window is fetched only when the current page has no cached entry, so a
                // page already in the map triggers no request.
                if (!pageScoreMap.containsKey(currentPageId.toString()) && !list.isNullOrEmpty()) {
                    val currentIndex = list.indexOfFirst { it.page_id == currentPageId }
                    // Returning from launch inside withLock still releases the mutex.
                    if (currentIndex == -1) {
                        return@launch
                    }
                    // 只取当前页前后五页的ids
                    val start = maxOf(0, currentIndex - 5)
                    val end = minOf(list.lastIndex, currentIndex + 5)
                    val pageList = list.subList(start, end + 1)
                    // Each page adds its own id and its right page's id, but only pages with a
                    // recite or follow-read track and a positive id qualify.
                    val pageIds = pageList.flatMap { page ->
                        val pageIds = mutableListOf<String>()
                        getPageIds(page, pageIds)
                        getPageIds(page.rightBookPage, pageIds)
                        pageIds
                    }
                    val requestPageIds = pageIds.joinToString(",")
                    // This local map shadows the field. Its entries are merged into the field, so
                    // scores for pages outside this window stay cached.
                    val pageScoreMap = repository.getPageScoreInfo(bookId, requestPageIds)
                    for (pageScoreInfo in pageScoreMap) {
                        this@BookReadViewModel.pageScoreMap[pageScoreInfo.key] = pageScoreInfo.value
                    }
                    _pageScoreFlow.emit(this@BookReadViewModel.pageScoreMap)
                }
            }
        }
    }

    /**
     * Dropping the entry makes the next getPageScoreInfo call for this page fetch its window
     * again.
     */
    fun clearPageData(pageId: String) {
        launch {
            pageScoreMap.remove(pageId)
            _pageScoreFlow.emit(pageScoreMap)
        }
    }

    private fun getPageIds(book: BookPage?, ids: MutableList<String>) {
        // A page counts only when at least one of its tracks supports recite or follow-read. A
        // null track_info excludes it.
        if (book != null && book.track_info?.any { isSupportProgress(it) } == true && book.page_id > 0) {
            ids.add(book.page_id.toString())
        }
    }

    private fun isSupportProgress(trackInfo: TrackInfo): Boolean {
        return trackInfo.isSupportRecite() || trackInfo.isSupportFollowRead()
    }

    /**
     * Follow-read progress is computed before recite, and both use the reader's current page.
     */
    fun getPageFollowReciteProgress(viewModel: BookVM) {
        launch {
            val followProgress = getFollowProgress(viewModel)
            val reciteProgress = getRecteProgress(viewModel)
            _pageProgressFlow.emit(Pair(followProgress, reciteProgress))
        }
    }

    fun getSinglePageFollowReciteProgress(viewModel: BookVM, bookPage: BookPage) {
        launch {
            /**
             * 单个页面跟读进度
             */
            val singleFollowProgress = viewModel.getPageTrackFollowEvaluationFromDB(bookPage)?.filter {
                bookPage.currentPageFollowTrackList.any {track ->
                    track.track_id == it.trackId
                }
            }.let {
                // A null or empty evaluation list gives 0 rather than dividing by zero.
                if (it.isNullOrEmpty()) return@let 0
                val total = it.size
                val completedCount = it.count { evaluation -> evaluation.evaluationResult != null }
                ((completedCount.toFloat() / total.toFloat()) * 100).roundToInt()
            }
            // onlyCurrent true limits the server count to this page, without its right page.
            val serverFollowProgress = getRemoteFollowProgress(bookPage, true)
            // The larger value wins, so local results not yet reflected on the server still show.
            val maxFollowProgress = maxOf(singleFollowProgress, serverFollowProgress)

            /**
             * 单个页面背诵进度
             */
            val singleReciteProgress = viewModel.getPageTrackReciteEvaluationFromDB(bookPage)?.filter {
                bookPage.currentPageReciteTrackList.any { track ->
                    track.track_id == it.trackId
                }
            }.let {
                if (it.isNullOrEmpty()) return@let 0
                val total = it.size
                val completedCount = it.count { evaluation -> evaluation.evaluationResult != null }
                ((completedCount.toFloat() / total.toFloat()) * 100).roundToInt()
            }
            // Same as the follow-read side, using recite tracks and reciteFinish counts.
            val serverReciteProgress = getRemoteReciteProgress(bookPage, true)
            val maxReciteProgress = maxOf(singleReciteProgress, serverReciteProgress)

            _singlePageProgressFlow.emit(Triple(bookPage, maxFollowProgress, maxReciteProgress))
        }
    }

    /**
     * 获取当前页面跟读进度,包含左右页
     */
    private suspend fun getFollowProgress(viewModel: BookVM): Int {
        // With no current page the progress is 0.
        val bookPage = viewModel.currentBookPage ?: return 0
        // Unlike the single-page version, every evaluation returned for the page is counted, with
        // no track filter.
        val leftFollowProgress = viewModel.getPageTrackFollowEvaluationFromDB(bookPage).let {
            if (it.isNullOrEmpty()) return@let 0
            val total = it.size
            val completedCount = it.count { evaluation -> evaluation.evaluationResult != null }
            ((completedCount.toFloat() / total.toFloat()) * 100).roundToInt()
        }
        // onlyCurrent false adds the right page's finished count and uses the track list spanning
        // both pages.
        val serverPageFollowProgress = getRemoteFollowProgress(bookPage, false)
        val maxLeftFollowProgress = maxOf(leftFollowProgress, serverPageFollowProgress)
        return maxLeftFollowProgress
    }

    /**
     * 获取当前页面背诵进度,包含左右页
     */
    private suspend fun getRecteProgress(viewModel: BookVM): Int {
        val bookPage = viewModel.currentBookPage ?: return 0
        val leftReciteProgress = viewModel.getPageTrackReciteEvaluationFromDB(bookPage).let { list ->
            if (list.isNullOrEmpty()) return@let 0
            val total = list.size
            val completedCount = list.count { it.evaluationResult != null }
            ((completedCount.toFloat() / total.toFloat()) * 100).roundToInt()
        }
        val serverPageReciteProgress  = getRemoteReciteProgress(bookPage, false)
        val maxLeftReciteProgress = maxOf(leftReciteProgress, serverPageReciteProgress)
        return maxLeftReciteProgress
    }

    internal fun getRemoteFollowProgress(bookPage: BookPage, onlyCurrent: Boolean): Int {
        // onlyCurrent chooses between the current page's track list and the list for both pages.
        val pageFollowTrackList =
            if (onlyCurrent) bookPage.currentPageFollowTrackList else bookPage.allFollowReadTrackInfoList
        val leftPageId = bookPage.page_id.toString()
        val rightPageId = if(onlyCurrent) null else bookPage.rightBookPage?.page_id?.toString()
        if(pageFollowTrackList.isNullOrEmpty() || leftPageId.isEmpty()){
            return 0 // 空列表返回
        }
        // Each track counts as many sentences as sentence_evaluating holds, or 1 when that list is
        // null or empty. Tracks with 3, 0 and null sentences give 3 + 1 + 1 = 5.
        val totalSentences = pageFollowTrackList.sumBy { trackInfo ->
            trackInfo.sentence_evaluating?.size?.takeIf { it > 0 } ?: 1
        }
        // A page missing from pageScoreMap counts as 0 finished.
        val showLeftCount = pageScoreMap[leftPageId]?.followFinish ?: 0
        val showRightCount = rightPageId?.let { pageScoreMap[it]?.followFinish ?: 0 } ?: 0
        val showTotalCount = showLeftCount + showRightCount
        // Float division then rounding: 4 finished of 5 gives 80. The cap keeps the result at 100
        // when server counts exceed the local sentence total.
        return minOf(
            ((showTotalCount / totalSentences.toFloat()) * 100).roundToInt(),
            100
        )
    }

    /**
     * Mirrors getRemoteFollowProgress, using recite tracks and reciteFinish.
     */
    internal fun getRemoteReciteProgress(bookPage: BookPage, onlyCurrent: Boolean): Int {
        val pageReciteTrackList =
            if (onlyCurrent) bookPage.currentPageReciteTrackList else bookPage.allReciteTrackInfoList
        val leftPageId = bookPage.page_id.toString()
        val rightPageId = if(onlyCurrent) null else bookPage.rightBookPage?.page_id?.toString()
        if(pageReciteTrackList.isNullOrEmpty() || leftPageId.isEmpty()){
            return 0 // 空列表返回
        }
        val totalSentences = pageReciteTrackList.sumBy { trackInfo ->
            trackInfo.sentence_evaluating?.size?.takeIf { it > 0 } ?: 1
        }
        val showLeftCount = pageScoreMap[leftPageId]?.reciteFinish ?: 0
        val showRightCount = rightPageId?.let { pageScoreMap[it]?.reciteFinish ?: 0 } ?: 0
        val showTotalCount = showLeftCount + showRightCount
        return minOf(
            ((showTotalCount / totalSentences.toFloat()) * 100).roundToInt(),
            100
        )
    }

    /**
     * Created on first use, for example on the first getPageScoreInfo or wrong-book call.
     */
    private val repository by lazy { BookDataRepository() }
    private val _addWrongFlow = MutableSharedFlow<Boolean>()
    val addWrongFlow = _addWrongFlow.asSharedFlow()
    private val _wrongBookCountFlow = MutableSharedFlow<BookWrongCountBean>()
    val wrongBookCountFlow = _wrongBookCountFlow.asSharedFlow()

    fun addWrongBook(
        productId: String?,
        bookId: String?,
        itemId: String?,
        onSuccess: ((BookWrongCountBean) -> Unit)? = null
    ) {
        launch {
            // A null repository result skips both the callback and the flow. The callback runs
            // before addWrongFlow emits.
            repository.addWrongBook(productId, bookId, itemId)?.let {
                onSuccess?.invoke(it)
                _addWrongFlow.emit(true)
            }
        }
    }

    fun getWrongBookCount(productId: String?, bookId: String?) {
        launch {
            // Only non-null counts are emitted. A null result leaves collectors with their last
            // value.
            repository.getWrongBookCount(productId, bookId)?.let {
                _wrongBookCountFlow.emit(it)
            }
        }
    }
}
