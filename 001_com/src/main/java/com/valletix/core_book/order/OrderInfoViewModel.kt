/*
 * Fetches a book's order information and broadcasts it through a shared flow, loads and caches the
 * book's page-and-audio JSON as a MagicBook, maps a page number to the audio unit covering it, and
 * adds book, page and unit fields to JSON command messages. The cached magicBook is the shared
 * state: getMagicBook and getBookPageUnitByPageNo fill it, and findPageUnit reads it, so page
 * lookups only produce results after a book has been loaded. The current reading page comes from
 * an IRJBookManager looked up through TheRouter, and every caller treats null or -1 as no open
 * page. Results come back through callbacks or the flow; the Boolean returns only say whether a
 * message was taken.
 */
package com.valletix.core_book.order

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.valletix.common.base.BaseViewModel
import com.valletix.common.book.BookHelper
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.download.data.BookAudio
import com.valletix.core_book.download.data.BookPage
import com.valletix.core_book.download.data.MagicBook
import com.valletix.core_book.manager.baseI.IRJBookManager
import com.valletix.core_book.service.CoreBookService
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.network.di.NetworkModule
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class OrderInfoViewModel : BaseViewModel() {
    private val TAG = "OrderInfoViewModel"

    /**
     * Created on first use from the shared Retrofit instance, so nothing is built until an order
     * request is made.
     */
    private val service: CoreBookService by lazy {
        NetworkModule.retrofit.create(CoreBookService::class.java)
    }

    // 存储订单数据
    var orderInfo: BookMagicInfo.OrderInfoBean? = null

    // 定义一个 SharedFlow -> 像一个广播站，可以实时地播放新闻（订单数据）
    private val _orderInfoFlow = MutableSharedFlow<BookMagicInfo.OrderInfoBean?>()

    // 公开给外界订阅的 flow
    val orderInfoFlow: SharedFlow<BookMagicInfo.OrderInfoBean?> = _orderInfoFlow.asSharedFlow()

    /**
     * 请求订单信息
     * @param param 包含必要参数
     */
    fun requestOrderInfo(param: OrderRequestParam) {
        launch {
            // 安全地发起网络请求
            val result = runCatching {
                // runCatching turns any exception thrown by the call into onFailure, so
                // subscribers get an emission on success and on every failure path.
                service.getBookSale(
                    param.bookId,
                    param.engineType,
                    param.isExp(),
                    param.freeBuy,
                    "",
                    param.transParam
                )
            }

            // 处理请求结果
            result.onSuccess { apiResult ->
                if (apiResult.isSuccess && apiResult.data != null) {
                    val pro_order_info = apiResult.data!!.pro_order_info
                    // When pro_order_info is missing or flagged isSaleInfoNull, order_info is
                    // used instead. In every other case pro_order_info is used.
                    val order_info = if (pro_order_info == null || pro_order_info.isSaleInfoNull()) {
                        apiResult.data!!.order_info
                    } else {
                        apiResult.data!!.pro_order_info
                    }
                    // 更新订单信息
                    this@OrderInfoViewModel.orderInfo = order_info
                    // 发射流数据
                    this@OrderInfoViewModel._orderInfoFlow.emit(orderInfo) // 通知所有观察者
                } else {
                    // On this path and in onFailure, null is emitted but orderInfo keeps whatever
                    // value an earlier request stored.
                    LOG.e(TAG, "requestOrderInfo 请求报错：$apiResult")
                    // The flow has no replay, so a collector that subscribes after this emit does
                    // not receive it; orderInfo is the field to read afterwards.
                    _orderInfoFlow.emit(null) // 通知所有观察者
                }
            }.onFailure { error ->
                error.printStackTrace()
                LOG.e(TAG, "requestOrderInfo 请求报错：${error.message}")
                _orderInfoFlow.emit(null) // 通知所有观察者
            }
        }
    }

    private var magicBook: MagicBook? = null

    /**
     * Returns without loading when jsonUrl is null, or when the cached book already has this
     * bookId; in both cases successCallback is not invoked.
     */
    fun getMagicBook(param: OrderRequestParam, successCallback: (() -> Unit)? = null) {
        val jsonUrl = param.jsonUrl ?: return
        val bookId = param.bookId
        magicBook?.let {
            if (it.bookinfo?.bookid == bookId) {
                return
            }
        }

        viewModelScope.launch {
            val bookHelper = BookHelper(jsonUrl, bookId)
            val jsonCallback = object : BookHelper.JsonCallback {
                override fun onSuccess(json: String) {
                    // An empty body or a parse error sets magicBook to null, dropping any book
                    // cached before, and successCallback still runs.
                    magicBook = if (json.isEmpty()) null else try {
                        MoshiUtil.moshi.adapter<MagicBook>(object : TypeReference<MagicBook>() {}.type)
                            .fromJson(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$json")
                        "moshi-fromJson:${e.message}".debugToast()
                        null
                    }
                    successCallback?.invoke()
                }

                // Failure only logs; magicBook stays as it was and successCallback is not called.
                override fun onFailure(reason: String, errorMessage: String) {
                    LOG.e(TAG, "getMagicBook 失败,reason:${reason},errorMessage:${errorMessage}")
                }
            }
            bookHelper.getBookByUrl(jsonCallback)
        }
    }

    /**
     * The callback runs only when the cached book has both lists and a page with this page_no;
     * otherwise it is never called. The BookAudio it receives can still be null.
     */
    fun findPageUnit(pageNo: Int, successCallback: (BookAudio?) -> Unit) {
        val page_id = magicBook?.bookpage?.find { it.page_no == pageNo }?.page_id
        if (magicBook?.bookaudio_v2 != null && magicBook?.bookpage != null && page_id != null) {
            val bookAudioUnit = getAudioUnitByPageId(
                magicBook!!.bookaudio_v2!!,
                magicBook!!.bookpage!!,
                page_id.toString()
            )
            successCallback.invoke(bookAudioUnit)
            LOG.d(TAG, "getBookPageUnitByPageNo2:${bookAudioUnit?.unit}")
        }
    }

    /**
     * Walks the pages in order and treats each page with its own audio entry as the start of a
     * unit. Pages without one are assigned to the most recent audio before them: they take its
     * title and are added to its page ids. Example: pages 1, 2, 3 with audio A only on page 1 and
     * target "3". Page 1 adds "1" to A; pages 2 and 3 have no audio, so each is added to A, and A
     * is returned at page 3. Pages before the first audio are skipped. Each call mutates the
     * passed audios and pages.
     */
    private fun getAudioUnitByPageId(
        bookaudio_v2: List<BookAudio>,
        bookpages: List<BookPage>,
        page_id: String,
    ): BookAudio? {
        // Carries the last audio seen across iterations of the page loop.
        var bookAudio: BookAudio? = null
        for (bookPage in bookpages) {
            val currentPageId = bookPage.page_id.toString()
            // True once this page has matched its own audio entry.
            var isSame = false
            for (audio in bookaudio_v2) {
                if (audio.page_id != bookPage.page_id) {
                    continue
                }
                audio.addPageId(currentPageId)
                bookAudio = audio
                if (TextUtils.equals(currentPageId, page_id)) {
                    return audio
                }
                isSame = true
                // Only the first audio whose page_id matches is used for a page.
                break
            }
            if (bookAudio != null) {
                bookPage.title = bookAudio.title
            }
            // The title was just copied from bookAudio, so the title test passes whenever a
            // previous audio exists and this page had none.
            if (!isSame && bookAudio != null && TextUtils.equals(bookPage.title, bookAudio.title)) {
                bookAudio.addPageId(currentPageId)
                if (TextUtils.equals(currentPageId, page_id)) {
                    return bookAudio
                }
            }
        }
        return null
    }

    /**
     * 从sdk获取unit id
     */
    private fun getBookUnitInSDK(param: OrderRequestParam, resultCallback: (Int?) -> Unit) {
        // Resolves the current reading page, then its audio unit, and passes audio_id to
        // resultCallback. It returns with no callback when jsonUrl is null, TheRouter is not
        // initialized, or the position is null or -1.
        val bookId = param.bookId
        val jsonUrl = param.jsonUrl ?: return
        val manager: IRJBookManager? = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${IRJBookManager::class}")
            null
        } else {
            TheRouter.get(IRJBookManager::class.java)
        }
        // 获取当前阅读位置
        val position: Int? = manager?.getPagePosition(bookId)
        if (position == null || position == -1) {
            LOG.i(TAG, "getPagePosition-> position== -1")
            return
        }
        getBookPageUnitByPageNo(jsonUrl, bookId, position, successCallback = { bookAudioUnit ->
            resultCallback.invoke(bookAudioUnit?.audio_id)
        }, failCallback = {
            LOG.d(TAG, "getBookUnitInSDK 获取书本数据报错，不执行打开书本命令")
        })
    }

    /**
     * Uses the cached book when its bookid matches; otherwise downloads and parses the JSON,
     * replaces magicBook, then looks the page up.
     */
    private fun getBookPageUnitByPageNo(
        jsonUrl: String,
        bookId: String,
        pageNo: Int,
        successCallback: (BookAudio?) -> Unit,
        failCallback: () -> Unit,
    ) {
        magicBook?.let {
            if (it.bookinfo?.bookid == bookId) {
                findPageUnit(pageNo, successCallback)
                return
            }
        }

        launch {
            LOG.d(TAG, "getBookPageUnitByPageNo:$pageNo")
            val bookHelper = BookHelper(jsonUrl, bookId)
            val jsonCallback = object : BookHelper.JsonCallback {
                override fun onSuccess(json: String) {
                    magicBook = if (json.isEmpty()) null else try {
                        MoshiUtil.moshi.adapter<MagicBook>(object : TypeReference<MagicBook>() {}.type)
                            .fromJson(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$json")
                        "moshi-fromJson:${e.message}".debugToast()
                        null
                    }
                    // A parse failure leaves magicBook null here, so findPageUnit returns without
                    // calling successCallback, and failCallback is not called either.
                    findPageUnit(pageNo, successCallback)
                }

                override fun onFailure(reason: String, errorMessage: String) {
                    // Only a download failure reaches failCallback.
                    failCallback.invoke()
                }
            }
            bookHelper.getBookByUrl(jsonCallback)
        }
    }


    /**
     * action中增加额外参数
     */
    fun addCommandParam(message: JSONObject, orderInfoParam: OrderRequestParam) {
        // Fills in the message in place, and only when it has no android_native_type key.
        try {
            if (!message.has("android_native_type")) {
                val bookId = orderInfoParam.bookId
                if (bookId.isNotEmpty()) {
                    // Added only for a non-empty bookId. putOpt skips null values, so page_no is
                    // left out when no manager is available.
                    message.putOpt("extra_book_id", bookId)
                    val pageManager: IRJBookManager? = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 ${IRJBookManager::class}")
                        null
                    } else {
                        TheRouter.get(IRJBookManager::class.java)
                    }
                    message.putOpt(
                        "page_no",
                        pageManager?.getPagePosition(bookId)
                    )
                }

                val manager: IRJBookManager? = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${IRJBookManager::class}")
                    null
                } else {
                    TheRouter.get(IRJBookManager::class.java)
                }
                // 获取当前阅读位置
                val position: Int? = manager?.getPagePosition(bookId)
                // 如果没有打开unit，特殊处理
                message.putOpt("extra_unit_id", "-1")
                if (position == null || position == -1) {
                    return
                }

                // findPageUnit runs at once against the cached book, so the unit id is set before
                // this method returns only if getMagicBook or another loader has already cached
                // the book.
                findPageUnit(position, successCallback = { bookAudioUnit ->
                    try {
                        message.putOpt(
                            "extra_unit_id",
                            bookAudioUnit?.audio_id
                        )
                        LOG.d(
                            TAG,
                            "action中拼接参数，extra_unit_id：${bookAudioUnit?.audio_id.toString()}"
                        )
                    } catch (e: Exception) {
                        LOG.e(TAG, "addCommandParam 报错", e)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "拦截命令添加书本参数时报错", e)
        }
    }

    /**
     * 处理 appAction 命令
     */
    fun handleAppAction(
        message: JSONObject,
        orderInfoParam: OrderRequestParam,
        resultCallback: (JSONObject) -> Unit,
    ): Boolean {
        // Only an openbook message that has not been marked handled is taken. Marking it handled
        // keeps the same message from starting a second lookup when it comes back through here.
        if (message.optString("name") == "openbook" && !message.has(
                "handled"
            )
        ) {
            // true is returned at once, while resultCallback may come later or never, as
            // getBookUnitInSDK can return without calling it.
            getBookUnitInSDK(orderInfoParam) { unitId ->
                try {
                    message.putOpt("handled", true)
                    // putOpt skips a null unitId, so the key is then absent from the result.
                    message.putOpt("extra_unit_id", unitId)
                    // 调用回调并返回结果
                    resultCallback(message)
                } catch (e: JSONException) {
                    LOG.e(TAG, "getBookUnitInSDK putOpt 报错")
                }
            }
            return true
        }
        return false
    }

    /**
     * 处理打点命令
     * @param message 参数
     * @return 是否处理
     */
    fun handleTgaEvent(message: JSONObject): Boolean {
        // optString gives an empty string for a missing key, so all four keys must be present and
        // non-empty for the event to be tracked.
        val bookId = message.optString("bookid")
        val action = message.optString("action")
        val targetId = message.optString("objectid")
        val targetValue = message.optString("objectvalue")
        val isValid = bookId.isNotEmpty() && action.isNotEmpty() && targetId.isNotEmpty() && targetValue.isNotEmpty()
        if (isValid) {
            NewClickTrackUtil.getInstance().trackAction(bookId, action, targetId, targetValue)
        }
        return isValid
    }

    /**
     * 处理入队命令（当前阅读页）
     */
    fun handlePrinterCommand(
        orderInfoParam: OrderRequestParam,
        resultCallback: (result: Map<String, Any>, isAddTask: Boolean) -> Unit,
    ): Boolean {
        // Builds the task for the page being read. It returns false with no callback when jsonUrl
        // is null or the reading position is null or -1.
        val printTask = mutableMapOf<String, Any>()
        val jsonUrl = orderInfoParam.jsonUrl
        val bookId = orderInfoParam.bookId
        printTask["bookId"] = bookId
        printTask["bookType"] = "mode_textbook"
        if (jsonUrl == null) return false
        printTask["jsonUrl"] = jsonUrl
        val manager: IRJBookManager? = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${IRJBookManager::class}")
            null
        } else {
            TheRouter.get(IRJBookManager::class.java)
        }
        // 获取当前阅读位置
        val position: Int? = manager?.getPagePosition(bookId)
        if (position == null || position == -1) return false

        // 当前阅读的页面
        printTask["currentPageNo"] = position
        // isAddTask is true only for positions above zero. Position 0 still invokes the callback,
        // but with false, and the method returns true.
        resultCallback.invoke(printTask, position > 0)
        return true
    }
}
