/*
 * Loads a book description as JSON, parses it into previewBook, and reports the outcome through
 * dataFlow; afterwards getListingData selects pages by scope and splits them into numbered
 * PageData groups. getListingData reads previewBook, so it returns an empty list until a load has
 * produced a book. dataList is shared state that every page selection clears and refills.
 */
package com.valletix.pdf.weekpractise.printer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valletix.common.base.BaseViewModel
import com.valletix.common.book.BookHelper
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.pdf.weekpractise.printer.model.BookPage
import com.valletix.pdf.weekpractise.printer.model.PageData
import com.valletix.pdf.weekpractise.printer.model.PreviewBook
import com.valletix.logkit.LOG
import com.valletix.utils.formatNumber
import com.valletix.utils.isMainThread
import kotlinx.coroutines.launch

class PDFPreviewViewModel : BaseViewModel() {

    companion object {
        const val CURRENT_CHAPTER = "current_chapter"
        const val CURRENT_PAGE = "current_page"
        const val ALL = "all"
    }

    internal var previewBook: PreviewBook? = null
    private val _dataLiveData = MutableLiveData<Boolean>()
    val dataFlow: LiveData<Boolean> = _dataLiveData
    /**
     * Any reference to this list taken earlier sees its contents replaced on the next selection.
     */
    val dataList: MutableList<BookPage> = mutableListOf()


    fun getBookPageData(jsonUrl: String, bookId: String) {
        viewModelScope.launch {
            // 请求页面数据
            BookHelper(jsonUrl, bookId).getBookByUrl(object : BookHelper.JsonCallback {
                override fun onSuccess(json: String) {
                    // Empty or unparsable JSON leaves previewBook null, yet dataFlow still
                    // receives true below.
                    previewBook = if(json.isNotEmpty()) {
                        try {
                            MoshiUtil.moshi
                                .adapter<PreviewBook>(object : TypeReference<PreviewBook>() {}.type)
                                .fromJson(json)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.debugD("moshi报错", "content:$json")
                            debugToast("moshi-fromJson:${e.message}")
                            null
                        }
                    } else {
                        null
                    }
                    // LiveData.setValue is only allowed on the main thread, so callbacks arriving
                    // on other threads use postValue instead.
                    if (isMainThread()) {
                        _dataLiveData.value = true
                    } else {
                        _dataLiveData.postValue(true)
                    }
                }

                override fun onFailure(reason: String, errorMessage: String) {
                    // 错误处理
                    if (isMainThread()) {
                        _dataLiveData.value = false
                    } else {
                        _dataLiveData.postValue(false)
                    }
                }
            })
        }
    }

    private fun getPageData(pageScope: String?, currentPageId: Int?, currentPageNo: Int?): List<BookPage> {
        // 根据页码获取PageId
        val pageId = if(currentPageNo == null) {
            currentPageId
        } else {
            previewBook?.bookpage?.find {
                it.page_no == currentPageNo
            }?.page_id
        }

        // 清空数据
        dataList.clear()

        // 数据为空直接返回
        if(previewBook == null || pageScope == null) {
            return dataList
        }

        // 根据范围返回对应的页面数据List<BookPage>
        when (pageScope) {
            CURRENT_PAGE -> {
                // 获取当前页信息
                previewBook?.bookpage?.find { it.page_id == pageId }?.let {
                    dataList.add(it)
                }
            }
            CURRENT_CHAPTER -> {
                // 获取当前章节信息
                val chapter = previewBook?.getChapterList()?.find {
                    // Picks the first chapter containing the resolved page, then drops pages whose
                    // page_no is null or negative.
                    it.isNotEmpty() && it.any { p -> p.page_id == pageId }
                } ?.filter {
                    (it.page_no ?: -1) >= 0
                }
                dataList.addAll(chapter ?: emptyList())
            }
            // Same page_no filter as the chapter case; an unrecognised scope string adds nothing,
            // so the cleared list is returned empty.
            ALL -> {
                // 获取全部数据
                previewBook?.bookpage?.filter {
                    (it.page_no ?: -1) >= 0
                }?.let { dataList.addAll(it) }
            }
        }
        return dataList
    }

    fun getListingData(
        pageScope: String?,
        currentPageId: Int?,
        currentPageNo: Int?,
        pageCount: Int,
        mode: String?
    ): List<PageData> {
        // pageCount must be positive, since chunked rejects zero or less; for 7 pages and
        // pageCount 3 the groups hold 3, 3 and 1 pages, with indices 1, 2 and 3 passed to
        // formatNumber.
        return getPageData(
            pageScope = pageScope,
            currentPageId = currentPageId,
            currentPageNo = currentPageNo
        ).chunked(pageCount).mapIndexed { index, page ->
            PageData((index + 1).formatNumber(), page, pageCount, mode)
        }
    }
}
