/*
 * Connects the app to the PDP reading SDK and sends each SDK callback to RJBookManager or
 * NBMagicBookManager, chosen by the book's engine type. The init block builds the SDK config with
 * its callback object, routes SDK logging to the Logger library's printer, and only then
 * initializes the SDK. openBook records the current book and tries tape opens first. If neither
 * succeeds, it resolves the user id on the activity's lifecycle scope and hands an OpenBookParam
 * to the SDK. Books that open successfully are stored in openBookMap. bookControllerCallback,
 * bookClosed and notifyPaySuccess read that map, and bookClosed removes the entry.
 */
package com.valletix

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.data.EngineType
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.PdpSDKConfig
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.init.manager.IBookController
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.DevicesUtils
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import com.renvatec.sdk.nb_tools.log.NBLogger
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.valletix.booknb.auth.NBMagicBookManager
import com.valletix.booknb.common.BookOrderFragment
import com.valletix.bookrj.RJBookManager
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.data.DatabaseBookInfo
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.DownloadResult
import com.valletix.core_book.manager.BookOpenController
import com.valletix.core_book.manager.baseI.IPDPSDKManager
import com.valletix.extension.addUrlQuery
import com.valletix.extension.isAvailable
import com.valletix.extension.showToast
import com.valletix.log.UploadLogControl
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.orhanobut.logger.Logger
import com.orhanobut.logger.Printer
import com.therouter.inject.ServiceProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Receiver-style shortcuts over EngineType, so an engine type string can be tested as
 * engineType.isRJ().
 */
fun String.isRJ(): Boolean {
    return EngineType.isRJ(this)
}

fun String.isWY(): Boolean {
    return EngineType.isWY(this)
}

fun String.isV2(): Boolean {
    return EngineType.isV2(this)
}

fun String.isV3(): Boolean {
    return EngineType.isV3(this)
}

fun String.isV4(): Boolean {
    return EngineType.isV4(this)
}

/**
 * These take a nullable argument. JvmName gives them distinct JVM names, because the String
 * extensions of the same name would also compile to static isRJ(String) and isV2(String) in this
 * file's class.
 */
@JvmName("isRJEngine") fun isRJ(engineType: String?): Boolean = EngineType.isRJ(engineType)

@JvmName("isV2Engine") fun isV2(engineType: String?): Boolean = EngineType.isV2(engineType)

fun getPDPBookReaderActivityClass() = BookReaderActivity::class.java


/**
 * Each instance calls PdpSDKManager.init from its init block and keeps its own openBookMap and
 * current-book fields.
 */
@ServiceProvider
class PDPSDKManager : IPDPSDKManager {

    private val TAG: String = "PDPSDKManager"

    /**
     * Cancels SDK downloads before the SDK logout, then clears every cached auth entry held by
     * BookOpenController.
     */
    override fun logout() {
        PdpSDKManager.cancelAllDownload()
        PdpSDKManager.logout()
        //清除所有Auth信息
        BookOpenController.clearAuthMap()
    }

    override fun stopAllDownload(downloadLiveData: MutableSharedFlow<DownloadResult>?) {
        PdpSDKManager.cancelAllDownload()
    }

    //当前打开的书本id
    override var openBookId: String? = ""

    //当前打开的书本实体类
    override var bookInitialize: BookInitialize? = null

    //透传参数
    override var transParam: String? = null

    //保存打开的图书映射（bookId）
    private val openBookMap = mutableMapOf<String, BookInitialize>()

    init {
        // 根据AppPreferences.releaseEnv判断使用正式环境还是测试环境
        val sdkKey = if (AppPreferences.releaseEnv) {
            "YOUR_PDP_SDK_KEY"
        } else {
            "YOUR_PDP_SDK_KEY_DEBUG"
        }

        // isDebug is the inverse of releaseEnv, so test environments run the SDK in debug mode.
        val pdpSdkConfig = PdpSDKConfig.Builder(sdkKey)
            .isDebug(AppPreferences.releaseEnv.not())
            .sdkCallback(object : PdpSDKCallback {
                // RJ books go to RJBookManager; every other engine type goes to
                // NBMagicBookManager.
                override fun bookOpened(data: PdpSDKBookInfo) {
                    if (isRJ(data.engineType)) {
                        RJBookManager.bookOpened(data)
                    } else {
                        NBMagicBookManager.bookOpened(data)
                    }
                }

                // Finds the reader activity through the controller's custom container and looks up
                // the opened book's BookInitialize. It then injects the order fragment into that
                // container's id. It returns early when the controller has no container or the
                // container's context is not a BookReaderActivity.
                override fun bookControllerCallback(
                    data: PdpSDKBookInfo,
                    controller: IBookController?
                ) {
                    // 获取 BookReaderActivity 实例
                    val readerView = controller?.customContainer ?: return
                    val bookReaderActivity = readerView.context as? BookReaderActivity ?: return
                    // Entries are matched by value, not by key. openBook stores entries under
                    // bookIdToUse but opens RJ books with publishBookId, so openedBookId can equal
                    // either id. The result is null when nothing matches, and null is then passed
                    // to inject.
                    val bookInitialize = openBookMap.values.firstOrNull {
                        it.engine_info?.bookId == data.openedBookId || it.engine_info?.publishBookid == data.openedBookId
                    }
                    BookOrderFragment.inject(
                        bookReaderActivity,
                        readerView.id,
                        bookInitialize
                    )
                }

                // Only RJ books are told about page changes.
                override fun onBookPageChanged(data: PdpSDKBookInfo) {
                    if (isRJ(data.engineType)) {
                        RJBookManager.onBookPageChanged(data)
                    }
                }

                override fun bookClosed(data: PdpSDKBookInfo) {
                    // 从openBookMap中删除
                    openBookMap.entries.firstOrNull {
                        it.value.engine_info?.bookId == data.openedBookId || it.value.engine_info?.publishBookid == data.openedBookId
                    }?.let {
                        openBookMap.remove(it.key)
                    }
                    if (isRJ(data.engineType)) {
                        RJBookManager.bookClosed(data)
                    } else {
                        NBMagicBookManager.bookClosed(data)
                    }
                    // 上传日志
                    UploadLogControl.instance.upload()
                }

                // Forwards the buy prompt to the order fragment found for this context. It returns
                // true even when no fragment is found.
                override fun showBuyAlert(context: Context, data: PdpSDKBookInfo): Boolean {
                    BookOrderFragment.getOrderFragment(context)?.handlePayAlert(data)
                    return true
                }

                // Builds a JSON payload for the pressed button, passes it to the order fragment of
                // the top activity, and, for non-RJ books, records the press with
                // NBMagicBookManager.
                override fun onButtonPress(button: PdpSDKButton, data: PdpSDKBookInfo) {
                    LOG.d(TAG, "onButtonPress,button=${button.value},buttonName=${data}")
                    val jsonObject = when (button) {
                        PdpSDKButton.EXTENSION_BUTTON -> {
                            getExtensionData(data)
                        }

                        // buttonAction text is parsed as JSON. A null action gives a null payload,
                        // and malformed text makes the JSONObject constructor throw out of this
                        // callback.
                        PdpSDKButton.EXTENSION_BUTTON_CENTER, PdpSDKButton.EXTENSION_AI_BUTTON -> {
                            // 处理中间按钮,语音按钮
                            data.buttonAction?.let { JSONObject(it) }
                        }

                        else -> JSONObject()
                    }
                    // 交给当前顶部页面的订单Fragment处理
                    ActivityManager.getTopActivity()?.get()?.let {
                        // The payload can be null here, when the page had no extension info or the
                        // button had no action.
                        BookOrderFragment.getOrderFragment(it)?.handleButton(button, jsonObject)
                    }
                    if (isRJ(data.engineType).not()) {
                        NBMagicBookManager.trackButton(button, data)
                    }
                }

                // Events, and evaluation results below, are tracked only for non-RJ books.
                override fun onEvent(event: PDPSDKEvent, data: PdpSDKBookInfo) {
                    if (isRJ(data.engineType).not()) {
                        NBMagicBookManager.trackEvent(event, data)
                    }
                }

                override fun onEvalResult(
                    data: PdpSDKBookInfo,
                    result: SimpleEvaluationResult
                ) {
                    super.onEvalResult(data, result)
                    if (isRJ(data.engineType).not()) {
                        NBMagicBookManager.trackEvaluation(data, result)
                    }
                }

                override fun onReaderLoadSuccess(data: PdpSDKBookInfo) {
                    LOG.d(TAG, "onReaderLoadSuccess:$data")
                }

                override fun onReaderLoadFail(throwable: Throwable) {
                    LOG.e(TAG, "onReaderLoadFail", throwable)
                }

            }).build()
        //设置sdk日志输出到外部
        try {
            // 设置为 logger sdk的日志输出
            val printerField = Logger::class.java.getDeclaredField("printer")
            // printer is a private static field of Logger, so access must be opened, and get(null)
            // reads it without an instance.
            printerField.isAccessible = true
            // as? gives null instead of throwing when the value is not a Printer; externalPrinter
            // then becomes null.
            val printer: Printer? = printerField.get(null) as? Printer
            NBLogger.externalPrinter = printer
        } catch (e: Exception) {
            // A reflection failure, such as a missing field, is only logged, and SDK init below
            // still runs.
            LOG.e(TAG, "设置人教日志printer时出现异常", e)
        }
        // Runs after the config is complete, because the callback object is part of that config.
        PdpSDKManager.init(ActivityManager.getApplication(), pdpSdkConfig)
        LOG.d(TAG, "pdp sdk deviceId:${DevicesUtils.getDeviceId(ActivityManager.getApplication())}")
    }

    /**
     * Reads extension info from the left page, or from the right page when the left has none. It
     * adds fields only when that info has an action with a non-empty url. Without a url, the
     * object is returned unchanged, and it may be null.
     */
    private fun getExtensionData(data: PdpSDKBookInfo): JSONObject? {
        // 处理底部展开按钮(处理下方拓展按钮)
        var extensionData = data.leftPage?.extensionInfo ?: data.rightPage?.extensionInfo
        val action = extensionData?.optJSONObject("action")
        val url = action?.optString("url")
        // A non-empty url means action and extensionData are both non-null inside this block.
        if (!url.isNullOrEmpty()) {
            // 添加_app_extendinfo参数
            val appExtendInfo = JSONObject()
            val pageIdsArray = JSONArray()
            // page_ids lists every page id present. For left "p1" and right "p2" it is
            // ["p1","p2"], while page_id below takes only "p1".
            if (data.leftPage?.pageId != null) {
                pageIdsArray.put(data.leftPage?.pageId)
            }
            if (data.rightPage?.pageId != null) {
                pageIdsArray.put(data.rightPage?.pageId)
            }
            appExtendInfo.put("book_id", data.openedBookId)
            // JSONObject.put with a null value stores nothing. When the left page is missing,
            // page_id, page_no and unit_id are absent rather than null.
            appExtendInfo.put("page_id", data.leftPage?.pageId)
            appExtendInfo.put("page_ids", pageIdsArray)
            appExtendInfo.put("page_no", data.leftPage?.pageNo)
            appExtendInfo.put("unit_id", data.leftPage?.unitId)
            // Written as true only when the controller exists and reports catalog V3; otherwise it
            // is false.
            appExtendInfo.put("catalog_v3", data.controller?.isCatalogV3 == true)
            val chapterId: String? = data.leftPage?.chapterId
            if (!chapterId.isNullOrEmpty()) {
                appExtendInfo.put("chapter_id", chapterId)
            }
            //给链接中添加
            val addUrlQuery =
                url.addUrlQuery(Pair("_app_extendinfo", appExtendInfo.toString()))
            // The url now carries _app_extendinfo as a query parameter holding the JSON text built
            // above.
            action?.put("url", addUrlQuery)
            extensionData?.put("action", action)
            extensionData?.put("book_id", data.openedBookId)
            extensionData?.put("engine_type", data.engineType)
        }
        return extensionData
    }

    /**
     * Opens a book in this order: record the current book, try a V0 tape, then a V2 tape, pick the
     * ids, resolve the user on a coroutine, then call the SDK. callback is called once on each
     * tape success, device-limit, SDK success and SDK failure path.
     */
    override fun openBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        param: BookEngineParam,
        callback: (Boolean, String) -> Unit
    ) {
        // These fields are set before any early return, so they change even when nothing is
        // opened.
        this.openBookId = param.bookId
        this.bookInitialize = bookInitialize
        transParam = param.mainParams?.transParam
        // Without engine_info the method returns here, and callback is not called.
        val engineInfo = bookInitialize.engine_info ?: return
        // 获取引擎类型，如果存在则使用传入的类型，否则使用服务器返回的引擎类型
        val engineType = param.mainParams?.engineType ?: ""
        // A non-empty engine type from mainParams overrides the server's. When mainParams is null
        // or its type is "", engineInfo.engineType is used.
        val finalEngineType = if (engineType.isEmpty()) {
            engineInfo.engineType
        } else {
            engineType
        }
        // The caller's isBuy takes priority. When it is null, the server's flag maps true to 1 and
        // false to 0.
        val isBuy = param.isBuy ?: if (engineInfo.isBuy) 1 else 0
        //优先尝试读取磁带页面
        if (NBMagicBookManager.tryOpenV0Tape(finalEngineType, bookInitialize, isBuy, param)) {
            callback.invoke(true, "打开V0磁带成功")
            return
        }
        //优先尝试读取磁带页面
        if (NBMagicBookManager.tryOpenV2Tape(bookInitialize, isBuy, param)) {
            callback.invoke(true, "打开V2磁带成功")
            return
        }
        // ifEmpty falls back to param.bookId only when the engine bookId is "". For example, ""
        // with param "b1" gives "b1", and a null param bookId then gives "".
        val bookIdToUse = engineInfo.bookId.ifEmpty { param.bookId } ?: ""
        // The page id below is chosen in priority order: a positive task page id, which also
        // clears param.pageNo; then a positive engine open_page_id; then param.pageId; then "".
        // For example, task 0 and engine 12 give "12", and pageNo is kept.
        val publishBookId = engineInfo.publishBookid ?: ""

        // 确定需要打开的页面ID
        val pageIdToUse = (bookInitialize.task_info?.open_page_id?.takeIf { it > 0 }
            ?.let {
                // 有任务页面时不使用页码
                param.pageNo = null
                it.toString()
            }
            ?: engineInfo.open_page_id?.takeIf { it > 0 }?.toString()
            ?: param.pageId
            ?: "")
        // Falls back to the main activity when the given one is not available. If neither exists,
        // the method returns without calling callback.
        val safeActivity = if (activity.isAvailable()) {
            activity
        } else {
            ActivityManager.getMainActivity()?.get()
        } ?: return
        // lifecycleScope cancels this coroutine when the activity is destroyed, and callback is
        // then never called.
        safeActivity.lifecycleScope.launch {
            val auth = if (isRJ(finalEngineType)) {
                val auth = RJBookManager.getAuth(bookIdToUse, isBuy == 1)
                if (auth?.error_code == 1010) {
                    //1010是设备超限code
                    callback(false, "绑定设备超限")
                    CommonDialog.Builder(safeActivity)
                        .setTitle("提示")
                        .setContent("您的账号在太多设备上使用啦，请联系客服处理～")
                        .setFirstButton("确定") { dialog, _ ->
                            dialog?.dismiss()
                        }.show()
                    return@launch
                }
                // The caller's param.isBuy is overwritten with the server's answer, and a null
                // auth sets it to 0. The user id for RJ books is auth_user.
                param.isBuy = if (auth?.isBuy == true) 1 else 0
                auth?.auth_user
            } else {
                NBMagicBookManager.getUserId(bookIdToUse, isBuy == 1)
            }
            // 构建打开书籍参数
            val openBookParam = OpenBookParam(
                bookId = if (isRJ(finalEngineType)) publishBookId else bookIdToUse,
                pageId = pageIdToUse,
                pageNo = param.pageNo,
                jsonUrl = param.mainParams?.jsonUrl ?: "",
                engineType = finalEngineType,
                userId = auth
            )
            //拼接中间按钮和底部按钮参数,sdk中使用
            val pepExtraInfo = JSONObject()
            // Button configs are stored as strings and only when present. The engine manager below
            // adds its own fields to the same object.
            bookInitialize.public_init_info?.extraButton?.let {
                pepExtraInfo.put("key_extra_button", it.toString())
            }
            bookInitialize.public_init_info?.middle_button?.let {
                pepExtraInfo.put("key_extra_center_button", it.toString())
            }
            // RJ books use publishBookId both in OpenBookParam and here, while other books use
            // bookIdToUse. The success entry is keyed by bookIdToUse in both cases.
            if (isRJ(finalEngineType)) {
                RJBookManager.addOpenExtraParam(bookInitialize, param, publishBookId, pepExtraInfo)
            } else {
                NBMagicBookManager.addOpenExtraParam(
                    bookInitialize,
                    param,
                    bookIdToUse,
                    pepExtraInfo
                )
            }
            openBookParam.pepExtraInfo = pepExtraInfo
            PdpSDKManager.openBook(safeActivity, openBookParam, object : OpenBookCallback {
                override fun onSuccess(description: String) {
                    // Entries are stored only on success; reopening the same id replaces the
                    // entry.
                    openBookMap[bookIdToUse] = bookInitialize
                    callback.invoke(true, "succ:打开PDP书本成功")
                }

                override fun onFail(error: SDKErrorCode) {
                    LOG.e(TAG, "打开PDP书本失败，error=$error")
                    callback.invoke(false, error.desc)
                    // callback runs before the error UI, so the caller learns of the failure even
                    // if the dialog or toast cannot show.
                    handleOpenBookError(safeActivity, error.code, error.desc)
                }
            })
        }
    }

    /**
     * 处理打开书籍错误的方法
     */
    private fun handleOpenBookError(
        activity: FragmentActivity,
        errorCode: Int,
        errorMessage: String
    ) {
        // 检查错误描述中是否包含 javax.net.ssl.SSLHandshakeException
        if (errorMessage.contains("javax.net.ssl.SSLHandshakeException") == true) {
            // An SSL handshake failure is detected by the exception class name in the message
            // text. It shows a network-advice dialog and is handled before any error code.
            CommonDialog.Builder(activity)
                .setTitle("提示")
                .setContent("打开书本失败，请您检查网络后重试:\n1、是否连接代理？关掉代理试一下；\n2、换个网络试一下；\n3、重启家里路由器试一下。")
                .setFirstButton("确定") { dialog, _ ->
                    dialog?.dismiss()
                }.show()
            return
        }

        // Code 90 gets the same dialog text as auth code 1010 in openBook. Any other code is shown
        // as a toast such as "5:timeout".
        when (errorCode) {
            90 -> {
                CommonDialog.Builder(activity)
                    .setTitle("提示")
                    .setContent("您的账号在太多设备上使用啦，请联系客服处理～")
                    .setFirstButton("确定") { dialog, _ ->
                        dialog?.dismiss()
                    }.show()
            }

            else -> {
                showToast("${errorCode}:${errorMessage}")
            }
        }
    }

    /**
     * Deletes the publish id, when given, and the book id. The result is true if either deletion
     * succeeds. With a null publishBookId, only the bookId deletion decides.
     */
    override suspend fun deleteBook(bookId: String, publishBookId: String?, result: ((Boolean) -> Unit)?) {
        val deleteBookRj = publishBookId?.let { PdpSDKManager.deleteBook(it) }
        val deleteBook = PdpSDKManager.deleteBook(bookId)
        val isSuccess = (deleteBookRj == true || deleteBook)
        LOG.d("删除PDP书本成功: $isSuccess")
        result?.invoke(isSuccess)
    }

    override suspend fun deleteAllBook() {
        PdpSDKManager.deleteAllBookAndCacheDir()
    }

    override suspend fun getAllDownloadBook(): MutableList<DatabaseBookInfo> {
        // Reads every book record from the SDK database, keeps only downloaded ones, and copies
        // selected fields into a new mutable list.
        val allNbBook = NBMagicBookDB.getBookInfoDao(PdpSDKManager.getApplication()).getAllBooks()
        return allNbBook.filter {
            it.isDownloaded
        }.map {
            DatabaseBookInfo(
                bookId = it.bookId,
                jsonUrl = it.jsonUrl,
                icon = it.icon,
                publishName = it.publishName,
                publishId = it.publishId,
                bookVersion = it.bookVersion
            )
        }.toMutableList()
    }

    override fun getBookCacheDirSize(): Long {
        return PdpSDKManager.getBookCacheDirSize()
    }

    /**
     * 支付成功后通知服务器.
     * 打开的书本有publishBookId时按人教处理,否则按其它引擎处理.
     *
     * @param bookId 书本id
     * @param isRj 目前未使用,通过publishBookId是否为空区分是否是人教
     */
    override suspend fun notifyPaySuccess(bookId: String, isRj: Boolean) {
        // Only books opened successfully by this instance are in openBookMap. Any other bookId
        // takes the non-RJ path with the app's user id.
        val publishBookId = openBookMap[bookId]?.engine_info?.publishBookid
        if (publishBookId.isNullOrEmpty()) {
            NBMagicBookManager.notifyPaySuccess(UserUtils.getUserId(), bookId)
        } else {
            // The RJ path fetches auth again with isBuy true to obtain auth_user. An empty uid is
            // sent when auth is null.
            val auth = RJBookManager.getAuth(bookId, true)
            val uid = auth?.auth_user ?: ""
            RJBookManager.notifyPaySuccess(uid, publishBookId)
        }
    }

    override fun cleanAuthWithBookId(bookId: String) {
        BookOpenController.cleanAuth(bookId)
    }
}
