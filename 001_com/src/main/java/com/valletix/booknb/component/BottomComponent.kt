/*
 * Shows follow-read and recite progress in the bottom function bar, topping up the base class's
 * local progress with scores fetched from the server. On every page change it launches a
 * coroutine. If the user is logged in, it fills pageScoreMap with scores for the pages around the
 * current one, then asks the adapter to redraw both progress values. Each progress override
 * returns the larger of the base value and a percentage worked out from the cached finished count
 * for the current page. The fetch runs under a mutex, and clearPageData drops one cache entry so
 * the next fetch for that page goes back to the server.
 */
package com.valletix.booknb.component

import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.component.PdpBottomFunctionComponent
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.valletix.booknb.data.PageScoreInfo
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.utils.UserUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 跟读、背诵组件
 */
class BottomComponent(menuList: List<PdpBottomFunData>) : PdpBottomFunctionComponent(menuList) {

    private val repository: BookDataRepository by lazy { BookDataRepository() }

    /**
     * Keyed by the page id written as a decimal string, filled in batches by getPageScoreInfo, and
     * entries stay until clearPageData removes them.
     */
    private val pageScoreMap = mutableMapOf<String, PageScoreInfo>()

    private val bookVM: BookVM? by lazy { getBookViewModel(context) }

    private val dataProvider: BookDataProvider? by lazy { getBookDataProvider(context) }

    /**
     * Makes overlapping page-change coroutines run getPageScoreInfo one at a time, so the cache
     * check inside the lock sees results already stored by an earlier run.
     */
    private val mutex = Mutex()

    override fun initData() {
        super.initData()
        getBookViewModel(context)?.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(index: Int, bookPage: BookPage?) {
                // The progress refresh runs after the fetch finishes in the same coroutine, so the
                // adapter reads the updated cache.
                activity.lifecycleScope.launch {
                    // A null page becomes -1, which fails the positive check, so no fetch happens
                    // but progress is still redrawn.
                    val pageId = bookPage?.page_id ?: -1L
                    if (UserUtils.isLogin() && pageId > 0) {
                        getPageScoreInfo(pageId)
                    }
                    adapter.updateReciteProgress()
                    adapter.updateFollowReadProgress()
                }
            }
        })
    }

    // 清除指定缓存
    fun clearPageData(pageId: String) {
        pageScoreMap.remove(pageId)
    }

    override suspend fun getFollowReadProgress(): Int {
        val localProgress = super.getFollowReadProgress()
        val remoteProgress = getRemoteFollowProgress()
        // Example: local 40 and remote 75 give 75, so progress shown here never falls below the
        // base value.
        return maxOf(localProgress, remoteProgress)
    }

    private fun getRemoteFollowProgress(): Int {
        // Each track counts as the size of its sentence_evaluating list, or 1 when that list is
        // null or empty; tracks with 3 sentences, an empty list and null give 3+1+1=5.
        val total = bookVM?.currentBookPage?.allFollowReadTrackInfoList?.sumBy {
            it.sentence_evaluating?.takeIf { l -> l.isNotEmpty() }?.size ?: 1
        } ?: 0
        val currentPageId = bookVM?.currentBookPage?.page_id?.toString()
        if (total > 0 && !currentPageId.isNullOrEmpty()) {
            // With no cached entry, complete is 0; followFinish 2 out of a total of 5 gives
            // 2/5*100 = 40.
            val complete = pageScoreMap[currentPageId]?.followFinish?.toFloat() ?: 0.0f
            return (complete / total * 100f).roundToInt()
        } else return 0
    }

    override suspend fun getReciteProgress(): Int {
        val localProgress = super.getReciteProgress()
        val remoteProgress = getRemoteReciteProgress()
        return maxOf(localProgress, remoteProgress)
    }

    private fun getRemoteReciteProgress(): Int {
        // Counted the same way as follow-read, but over the recite tracks of the current page.
        val total = bookVM?.currentBookPage?.allReciteTrackInfoList?.sumBy {
            it.sentence_evaluating?.takeIf { l -> l.isNotEmpty() }?.size ?: 1
        } ?: 0
        val currentPageId = bookVM?.currentBookPage?.page_id?.toString()
        if (total > 0 && !currentPageId.isNullOrEmpty()) {
            val complete = pageScoreMap[currentPageId]?.reciteFinish?.toFloat() ?: 0.0f
            return (complete / total * 100f).roundToInt()
        } else return 0
    }

    // 获取指定页面的得分信息
    internal suspend fun getPageScoreInfo(currentPageId: Long) {
        mutex.withLock {
            val bookId = dataProvider?.getNBBookId() ?: ""
            val allPages = dataProvider?.magicBook?.getBookPageList(bookVM?.isLandscape() == true)
            // Pages already cached return without a network call.
            if (pageScoreMap.containsKey(currentPageId.toString())) return
            if (!allPages.isNullOrEmpty()) {
                val index = allPages.indexOfFirst { book -> book.page_id == currentPageId }
                if (index == -1) return // 列表不包含当前id
                // A window of up to five pages each side, clamped to the list; index 2 of 20 pages
                // gives 0..7, and index 18 gives 13..19, with toIndex+1 because subList's end is
                // exclusive.
                val fromIndex = max(index - 5, 0)
                val toIndex = min((allPages.lastIndex), index + 5)
                val pageList = allPages.subList(fromIndex, toIndex + 1)
                // Each entry adds its own id and its rightBookPage's id, when present, to one
                // comma-separated string.
                val ids = pageList.flatMap {
                    val list = mutableListOf<String>()
                    getPageIds(it, list)
                    getPageIds(it.rightBookPage, list)
                    list
                }.joinToString(",")
                // Results are merged into the cache, overwriting existing keys; if no entry comes
                // back for the current page, the next call fetches again.
                repository.getPageScoreInfo(bookId, ids).forEach { (k, v) ->
                    pageScoreMap[k] = v
                }
            }
        }
    }

    private fun getPageIds(book: BookPage?, ids: MutableList<String>) {
        // An id is added only when the page has a track that supports recite or follow-read and
        // its page id is positive.
        if (book == null) return
        // 判断bookPage是否支持进度更新
        if (book.track_info?.any { it.isSupportProgress() } == true) {
            val id = book.page_id
            if (id > 0) {
                ids.add(id.toString())
            }
        }
    }

    private fun TrackInfo.isSupportProgress(): Boolean {
        return isSupportRecite() || isSupportFollowRead()
    }

}
