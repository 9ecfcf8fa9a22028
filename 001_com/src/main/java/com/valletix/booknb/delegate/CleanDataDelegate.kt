/*
 * Clears the answer data of the open reader page or page pair. clearPageData checks the network,
 * then reads the left and right page ids from bookVM.currentBookPage. deletePageData removes local
 * rows and scores in a coroutine and then refreshes the bottom progress bar. cleanBookPageData
 * resets done flags, the mask state and cached digital data, and then rebinds the page. If the
 * user is logged in, requestCleanData then asks the server to clean the same pages and reloads
 * embedded web views if that succeeds.
 */
package com.valletix.booknb.delegate

import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.componentui.component.PdpBottomFunctionComponent
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.valletix.booknb.common.BookOrderFragment
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.isV3
import com.valletix.booknb.db.NbDbHelper
import com.valletix.booknb.preference.EraseViewPreferences
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.extension.showToast
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils
import com.valletix.webview.widget.BaseWebView
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * 清除习题数据相关操作
 */
class CleanDataDelegate(private val fragment: BookOrderFragment) {
    /**
     * All DAOs and providers are taken at construction, and requireActivity throws if the fragment
     * is not attached, so the delegate must be built while the fragment is attached.
     */
    private val dataProvider = fragment.bookDataProvider
    private val bookVM = fragment.bookVM
    private val followDao = NBMagicBookDB.getFollowDao(fragment.requireActivity().application)
    private val reciteDao = NBMagicBookDB.getReciteDao(fragment.requireActivity().application)
    private val digitalDao = NbDbHelper.getDigitalBookStatusInfoDao(fragment.requireActivity().application)

    fun clearPageData() {
        // With no network, nothing is cleared, locally or remotely, so local and server data are
        // not cleared separately.
        if (!NetworkUtil.isNetworkConnected()) {
            "网络异常 数据加载失败 请检查网络后重试".showToast()
            return
        }

        // Either id is null when there is no current page, and the right id is null on a
        // single-page spread; null ids are skipped by every step below.
        val leftPageId = bookVM.currentBookPage?.page_id
        val rightPageId = bookVM.currentBookPage?.rightBookPage?.page_id
        val bookId = dataProvider.getNBBookId() ?: ""

        // Both steps change the same currentBookPage objects: the first clears scores, the second
        // clears done flags and digitalScore.
        deletePageData(bookId, leftPageId, rightPageId)
        cleanBookPageData(leftPageId, rightPageId)

        requestCleanData(bookId, leftPageId, rightPageId)
    }

    private fun requestCleanData(bookId: String, leftPageId: Long?, rightPageId: Long?) {
        // Guests get only the local clear; no request is sent.
        if (!UserUtils.isLogin()) {
            return
        }

        fragment.lifecycleScope.launch {
            try {
                // Only non-null ids are added, so a single page 12 gives [12] and a pair 12 and 13
                // gives [12,13].
                val pageIds = JSONArray().apply {
                    leftPageId?.let(::put)
                    rightPageId?.let(::put)

                }
                val params = JSONObject().apply {
                    put("book_id", bookId)
                    put("page_ids", pageIds)
                }

                val repository = BookDataRepository()
                val result = repository.cleanBook(params)

                // A failed result is ignored and exceptions are only printed, so the local clear
                // stands either way.
                if (result.isSuccess) {
                    refreshWebView()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 重新加载当前页中嵌入页面展示的web控件
     */
    private fun refreshWebView() {
        // If the host is not a BookReaderActivity, no container is found and nothing is reloaded.
        val bookActivity = fragment.activity as? BookReaderActivity
        bookVM.currentBookPage?.getAllControlInfoList()?.forEach { controlInfo ->
            val openPageMode = controlInfo.control_detail?.get("位置策略")
            if (controlInfo.control_type == "外部调用" && openPageMode == "嵌入页面展示") {
                val controlInfoContainer = bookActivity?.getCurrentControlInfoContainer(controlInfo.bookPage)
                // Web views are found by a tag equal to the control_id string, so this depends on
                // that tagging.
                controlInfoContainer?.findViewWithTag<BaseWebView>(controlInfo.control_id.toString())?.reload()
            }
        }
    }

    private fun deletePageData(bookId: String, leftPageId: Long?, rightPageId: Long?) {
        // viewLifecycleOwner throws if the fragment has no view, and the work is cancelled when
        // the view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Each present page id is removed from all three DAOs, keyed by book id and page id.
            leftPageId?.let {
                followDao.delete(bookId, it)
                reciteDao.delete(bookId, it)
                digitalDao.deleteById(bookId, it)
            }

            rightPageId?.let {
                followDao.delete(bookId, it)
                reciteDao.delete(bookId, it)
                digitalDao.deleteById(bookId, it)
            }

            // Scores are set to null, not 0, on both each track and its sentence evaluations.
            val allPlayVoiceComponents = bookVM.currentBookPage?.getAllTrackInfoList()
            allPlayVoiceComponents?.forEach {
                it.followScore = null
                it.reciteScore = null
                it.sentence_evaluating?.forEach { evaluation ->
                    evaluation.followScore = null
                    evaluation.reciteScore = null
                }
            }

            // 更新底部进度
            refreshBottomProgress()
        }
    }

    /**
     * The first PdpBottomFunctionComponent found is cleared; if there is none, this step is
     * skipped.
     */
    private fun refreshBottomProgress() {
        val context = fragment.context as? BookReaderActivity
        val pdpComponent = context?.componentContainer()?.getAllComponent()?.firstOrNull { it is PdpBottomFunctionComponent } as? PdpBottomFunctionComponent
        pdpComponent?.clearProgress()

        bookVM.currentBookPage?.let {
            val pageId = it.page_id.toString()
            val activity = fragment.context as? BookReaderActivity
            // Only the current page's own page_id, not the right page's, is passed here; a missing
            // activity returns early.
            BookReadFragment.getBookFragment(activity ?: return)?.bookReadViewModel?.clearPageData(pageId)
        }
    }

    private fun cleanBookPageData(leftPageId: Long?, rightPageId: Long?) {
        cleanMaskArea()

        bookVM.currentBookPage?.getAllControlInfoList()?.forEach {
            it.apply {
                this.isDone = false
                // digitalScore is reset to 0 here, while track scores are set to null elsewhere.
                digitalScore = 0
            }
        }

        bookVM.currentBookPage?.getAllTrackInfoList()?.forEach {
            it.apply {
                this.isDone = false
            }
        }

        val digitalDelegate = (fragment.context as? BookReaderActivity)?.let {
            BookReadFragment.getBookFragment(it)?.digitalDataDelegate
        }

        // Cached digital data is dropped per page id, the same ids that were deleted from the
        // database.
        digitalDelegate?.let { dd ->
            leftPageId?.let { dd.removeDataByPageId(it) }
            rightPageId?.let { dd.removeDataByPageId(it) }
        }

        refreshControlInfo()
    }

    /**
     * 刷新控件状态
     */
    private fun refreshControlInfo() {
        if (dataProvider.isV3()) {
            val activity = fragment.activity as? BookReaderActivity
            // Only V3 books rebind the current page item, with payload 1002, so the adapter can do
            // a partial update.
            activity?.adapter?.notifyItemChanged(dataProvider.currentPageIndex, 1002)
        }
    }

    /**
     * 清除答案遮罩区域的状态
     */
    private fun cleanMaskArea() {
        // The preference key depends on the book version, so V3 and older books keep mask state
        // separately.
        val answerMaskEhf = if (dataProvider.isV3()) "shu_mei" else "magic_book"
        bookVM.currentBookPage?.getAllControlInfoList()?.forEach { controlInfo ->
            if (controlInfo.control_type == "特征标识" || controlInfo.rel_object_id == "答案遮罩区") {
                val bookId = dataProvider.getNBBookId() ?: ""
                val pageId = controlInfo.bookPage?.page_id?.toString() ?: ""
                // State 0 is stored per book, page and control id; a missing book or page id
                // becomes an empty string.
                EraseViewPreferences.setEraseViewState(answerMaskEhf, bookId, pageId, controlInfo.control_id.toString(), 0)
                controlInfo.isDone = false // 清除完成状态
            }
        }
    }

}
