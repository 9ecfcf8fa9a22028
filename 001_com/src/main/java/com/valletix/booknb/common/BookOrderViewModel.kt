/*
 * View model that loads a book's sale information and scanned-page answers through
 * BookDataRepository and publishes them on shared flows. requestSaleInfo chooses one order bean,
 * stores it in orderInfo and emits it. requestCheckAnswer relies on two page-keyed maps. answerMap
 * caches answer image urls so that repeat requests skip the network. pageAnswer flags pages
 * already handled, so later calls return early until clearAnswerPageCache or
 * updateAnswerPageByPageId changes the flag.
 */
package com.valletix.booknb.common

import com.valletix.booknb.repository.BookDataRepository
import com.valletix.common.base.BaseViewModel
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.extension.addUrlQuery

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 书本订单处理
 */
open class BookOrderViewModel : BaseViewModel() {

    var orderInfo: BookMagicInfo.OrderInfoBean? = null

    private val repository by lazy { BookDataRepository() }

    //书本销售信息
    private val _bookSaleData: MutableSharedFlow<BookMagicInfo.OrderInfoBean> =
        MutableSharedFlow()
    /**
     * These flows have no replay or buffer, so a collector that subscribes late misses earlier
     * values, and values emitted with no collector are dropped.
     */
    val bookSaleData: SharedFlow<BookMagicInfo.OrderInfoBean> = _bookSaleData.asSharedFlow()

    private val _answerDataFlow: MutableSharedFlow<Pair<String, String>> =
        MutableSharedFlow()
    val answerDataFlow: SharedFlow<Pair<String, String>> = _answerDataFlow.asSharedFlow()
    /**
     * Holds the answer image url for each page id for the view model's lifetime;
     * clearAnswerPageCache does not empty it.
     */
    private val answerMap = hashMapOf<String, String>()

    private val pageAnswer = hashMapOf<String, Boolean>()//部分页面内存表

    /**
     * 查询书本售卖信息
     *
     * @param bookId    书id
     * @param engineType
     */
    fun requestSaleInfo(
        bookId: String,
        engineType: String,
        isBuy: Boolean,
        param: String?,
    ) {
        launch {
            val bookMagicInfo =
                repository.requestSaleInfo(bookId, engineType, isBuy, param)
            bookMagicInfo?.apply {
                // pro_order_info is used unless it is missing or its sale info is null, and then
                // order_info is used.
                orderInfo = pro_order_info?.let {
                    if (it.isSaleInfoNull()) {
                        order_info
                    } else {
                        pro_order_info
                    }
                } ?: order_info
                // A bean is emitted only when one was chosen. If the response itself is null,
                // orderInfo keeps its previous value.
                orderInfo?.apply {
                    _bookSaleData.emit(this)
                }
            }
        }
    }

    /**
     * 清空页面缓存
     */
    fun clearAnswerPageCache() {
        pageAnswer.clear()
    }

    fun getAnswerPageByPageId(pageId: String): Boolean {
        // A page that was never recorded counts as not shown.
        return pageAnswer.getOrDefault(pageId, false)
    }

    fun updateAnswerPageByPageId(pageId: String, isShowAnswerPage: Boolean) {
        pageAnswer[pageId] = isShowAnswerPage
    }

    /**
     * 查询扫描答案
     */
    fun requestCheckAnswer(url: String, bookId: String, pageId: String) {
        // A page flagged true skips both the cache and the request.
        if (getAnswerPageByPageId(pageId)) {
            return
        }
        launch {
            // After clearAnswerPageCache, a page with a cached image is served from answerMap with
            // no new request.
            if (answerMap.containsKey(pageId)) {
                val answerImage = answerMap[pageId] ?: ""
                _answerDataFlow.emit(pageId to answerImage)
                pageAnswer[pageId] = true
            } else {
                // The request url is the given url with book_id and page_id appended as query
                // parameters.
                val requestUrl = url.addUrlQuery(
                    "book_id" to bookId,
                    "page_id" to pageId,
                )
                repository.checkAnswer(requestUrl)?.let {
                    it.answered_image?.apply {
                        answerMap[pageId] = this
                        _answerDataFlow.emit(pageId to this)
                    }
                }
                // The page is flagged even when the response or its image is null, so a page
                // without an answer is not requested again until its flag is cleared.
                pageAnswer[pageId] = true
            }
        }
    }
}
