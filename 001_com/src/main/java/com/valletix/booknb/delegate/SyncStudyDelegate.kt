/*
 * Tracks which pages of a synchronized-study book the reader has viewed, shows that progress in a
 * horizontal bar, and posts it through a repository. initSyncStudyTitle must run first: it
 * attaches the bar and registers a page-change listener. On each page change, the listener records
 * the left and right page ids, updates the bar's text, and calls refreshProgress to mark finished
 * page indices. postSyncStudyInfo later copies the recorded ids on a coroutine and sends them with
 * a status flag.
 */
package com.valletix.booknb.delegate

import android.view.View
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.data.SyncStudyInfo
import com.valletix.booknb.data.getSyncStudyInfo
import com.valletix.booknb.data.isSyncStudy
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.core_book.widget.StudyCampHorizontalProgressBar
import com.valletix.logkit.LOG
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class SyncStudyDelegate(private val fragment : BookReadFragment) {
    /**
     * The page listener writes this set and the coroutine reads it, so every access synchronizes
     * on the set itself.
     */
    private val finishedPageIds = mutableSetOf<Long>()
    /**
     * Holds 1-based page indices and only ever grows.
     */
    private val finishedIndexSet = mutableSetOf<Int>()
    private val repository by lazy { BookDataRepository() }
    private val bookVM by lazy { fragment.activityViewModel }
    private val dataProvider by lazy { fragment.dataProvider }
    /**
     * Evaluated once, on first use; postSyncStudyInfo calls isSyncStudy again directly instead.
     */
    private val syncStudy by lazy { isSyncStudy(dataProvider) }
    private var progressView : StudyCampHorizontalProgressBar? = null

    fun initSyncStudyTitle(progress : StudyCampHorizontalProgressBar) {
        if (!syncStudy) {
            return
        }
        progressView = progress
        initProgressView()
        bookVM.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(index: Int, bookPage: BookPage?) {
                bookPage?.page_id?.let {
                    // Ids of zero or below are not recorded.
                    if (it > 0) {
                        synchronized(finishedPageIds) { finishedPageIds.add(it) }
                    }
                }
                bookPage?.rightBookPage?.page_id?.let {
                    if (it > 0) {
                        synchronized(finishedPageIds) { finishedPageIds.add(it) }
                    }
                }
                // In landscape each index spans two pages, so index 2 shows 6; in portrait it
                // shows 3.
                if (bookVM.isLandscape) {
                    progressView?.setTextProgress((index + 1) * 2)
                } else {
                    progressView?.setTextProgress(index + 1)
                }
                refreshProgress(listOf(bookPage?.page_id, bookPage?.rightBookPage?.page_id))
            }
        })
    }

    private fun initProgressView() {
        progressView?.visibility = View.VISIBLE
        // With no book or no page list, the bar's maximum becomes 0.
        val pageCount = dataProvider.magicBook?.verticalBookPage?.size ?: 0
        progressView?.setMaxProgress(pageCount)
    }

    fun refreshProgress(pageIds: List<Long?> = emptyList()) {
        val finishPageIndexSet =
            dataProvider.magicBook?.verticalBookPage?.mapIndexed { index, page ->
                val curInteractiveType = setOf("朗读评测评价", "遮罩背诵评价", "外部调用", "嵌入视频", "特征标识")
                // A page is finished if it has controls of the listed types and all of them are
                // done. With no such controls, or null control_info, it counts only if its id is
                // in pageIds. For example, two matching controls with one not done gives false.
                val allControlLevelFinished = page.control_info?.filter {
                    it.control_type in curInteractiveType
                }?.takeIf {
                    it.isNotEmpty()
                }?.all { it.isDone } ?: (page.page_id in pageIds)

                // A page in the stored finish list also counts as finished, whatever its control
                // state.
                val isSyncStudyPageFinish =
                    getSyncStudyInfo(dataProvider)?.finish_page_id_list?.contains(page.page_id) == true
                // Pairs the 1-based index with the page's finished flag.
                return@mapIndexed index + 1 to (allControlLevelFinished || isSyncStudyPageFinish)
            }?.filter { it.second }?.map { it.first }?.toSet() ?: emptySet()
        // Indices are only added, so a page stays marked once it has been finished.
        finishedIndexSet.addAll(finishPageIndexSet)
        progressView?.setFinishIndex(finishedIndexSet.sorted().toMutableList())
    }

    fun postSyncStudyInfo() {
        if (!isSyncStudy(dataProvider)) {
            return
        }
        // GlobalScope runs the post outside the fragment's lifecycle.
        GlobalScope.launch {
            try {
                val syncStudyInfo: SyncStudyInfo? = getSyncStudyInfo(dataProvider)
                val requestJson = JSONObject()
                requestJson.putOpt("trans_param", syncStudyInfo?.trans_param)
                val pageList = dataProvider.magicBook?.verticalBookPage
                // Copying under the lock lets the listener keep adding ids while the request is
                // built.
                val pageIdSnapshot = synchronized(finishedPageIds) { finishedPageIds.toList() }
                // 1 only when every page was viewed and the stored status isn't already 1
                val studyStatus = if (pageList?.size == pageIdSnapshot.size && syncStudyInfo?.status != 1) {
                    1
                } else {
                    0
                }
                requestJson.putOpt("status", studyStatus)
                val finishedPageIdArray = JSONArray()
                pageIdSnapshot.forEach {
                    finishedPageIdArray.put(it)
                }
                requestJson.putOpt("finish_page_id_list", finishedPageIdArray)
                repository.postSyncStudyInfo(requestJson)
            } catch (e: Exception) {
                LOG.e("postSyncStudyInfo", "postSyncStudyInfo", e)
            }
        }
    }
}
