/*
 * Routes engine type strings to book managers from the router, loads book engine data from the
 * server into the local book database, reports reading time and recent study, and signs and caches
 * SDK authorization per book. One instance is shared through getInstance, so its authMap is common
 * state: bookAuth fills it only when error_code is 0, getCacheBookAuth reads it, and cleanAuth and
 * clearAuthMap prune it. The constructor registers a login listener, and a logout forwards to both
 * managers but leaves authMap untouched. Every network path logs and swallows its exceptions,
 * returning null or nothing instead of throwing.
 */
package com.valletix.core_book.manager

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.valletix.app.AppUtil
import com.valletix.common.listener.LoginEventListener
import com.valletix.common.manager.ResourceExposureHelper
import com.valletix.common.router.service.ILoginService
import com.valletix.core_book.data.BookAuth
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.BookState
import com.valletix.core_book.download.data.BookDownloadEvent
import com.valletix.core_book.event.RefreshHistoryStudyEvent
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.baseI.IBook
import com.valletix.core_book.manager.baseI.IPDPSDKManager
import com.valletix.core_book.manager.baseI.IWYBookManager
import com.valletix.core_book.manager.bookstack.BookStackManager
import com.valletix.core_book.service.CoreBookService
import com.valletix.extension.debugToast
import com.valletix.extension.showToast
import com.valletix.greendao.entity.BookListItem
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.network.cache.CacheWithRequestFailure
import com.valletix.network.di.NetworkModule
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.download
import com.valletix.network.model.ApiBaseResult
import com.valletix.utils.BookDirHelper
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.utilkit.utils.md5
import com.valletix.utilkit.utils.sha1
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

open class BaseBookController {

    companion object {
        const val TAG = "BaseBookController"

        /**
         * The default lazy delegate is synchronized, so the first access creates exactly one
         * BaseBookController even across threads; getInstance always hands back this base-class
         * instance, never a subclass.
         */
        private val singleton: BaseBookController by lazy { BaseBookController() }

        /**
         * Every call returns the same controller, so its authMap and login listener are shared.
         */
        fun getInstance(): BaseBookController {
            return singleton
        }

        @JvmStatic
        fun isRJActivity(activity: FragmentActivity?): Boolean {
            // Compares the exact runtime class name, so a subclass of that activity does not
            // match; a null activity yields false because null never equals the string.
            return "com.renvatec.sdk.bookreader.activity.BookReaderActivity" == activity?.javaClass?.name //阅读器
        }

        @JvmStatic
        fun isWYActivity(activity: FragmentActivity?): Boolean {
            // Either of the two class names counts; as above, the match is exact and null gives
            // false.
            return "com.minobex.ns.ui.SimpleNoActionBarTouchLearnActivity" == activity?.javaClass?.name //阅读器
                    || "com.minobex.ns.ui.AActivity" == activity?.javaClass?.name
        }

        @JvmStatic
        fun isDigitalBookActivity(activity: FragmentActivity?): Boolean {
            // Returns false for every argument, as does isMagicBookActivity below.
            return false
        }

        @JvmStatic
        fun isMagicBookActivity(activity: FragmentActivity?): Boolean {
            return false
        }

    }

    //服务端请求
    private val service by lazy {
        // Built from the shared NetworkModule Retrofit instance on first use, so constructing the
        // controller makes no network objects.
        NetworkModule.retrofit.create(CoreBookService::class.java)
    }

    //缓存数据
    var authMap: MutableMap<String, BookAuth> = mutableMapOf()

    /**
     * Kept as a field so the registered object stays referenced for the controller's lifetime.
     */
    protected var loginEventListener: LoginEventListener? = null

    init {
        LOG.d(TAG, "init BaseBookController:$this")
        // loginSuccess is a no-op; only logoutSuccess has an effect, calling the overridable
        // logout so subclasses can add their own cleanup.
        loginEventListener = object : LoginEventListener {
            override fun loginSuccess() {
            }

            override fun logoutSuccess() {
                logout()
            }
        }
        // Registration happens once, in the constructor: if the router is not initialized at that
        // moment no listener is registered, and nothing in this class tries again later.
        val loginService: ILoginService? = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${ILoginService::class}")
            null
        } else {
            TheRouter.get(ILoginService::class.java)
        }
        // The listener was assigned just above, so the non-null assertion holds here.
        loginService?.addLoginEventListener(loginEventListener!!)
    }

    /**
     * 通过引擎类型分发书籍操作接口
     * @param engineType 引擎类型
     * @return 书籍操作接口，在支持引擎类型下返回非空；在不支持引擎类型下，返回空值
     */
    fun dispatchBook(engineType: String?): IBook? {
        // Six engine strings go to the same PDP manager and only "engine_sdk_waiyan" goes to the
        // WY manager. Example: "engine_daka" returns getPDPBookManager(), while null or
        // "engine_v3" falls to the else branch and returns null.
        return when (engineType) {
            "engine_sdk_renjiao" -> {
                getPDPBookManager()
            }

            "engine_shumei" -> {
                getPDPBookManager()
            }

            "engine_sdk_waiyan" -> {
                getWYBookManager()
            }

            "engine_v0_clickread" -> {
                getPDPBookManager()
            }

            "engine_v2_base" -> {
                getPDPBookManager()
            }

            "engine_v2_pro" -> {
                getPDPBookManager()
            }

            "engine_daka" -> {
                getPDPBookManager()
            }

            else -> {
                // An unknown or null type also clears BookStackManager.bookInitParams as a side
                // effect, not only returning null.
                BookStackManager.bookInitParams = null
                LOG.d(TAG, "dispatchBook 未知的引擎类型")
                null
            }
        }
    }

    protected fun getWYBookManager() : IWYBookManager? {
        // Both getters return null instead of throwing when the router is not ready, so every
        // caller must handle a missing manager.
        return if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${IWYBookManager::class}")
            null
        } else {
            TheRouter.get(IWYBookManager::class.java)
        }
    }

    protected fun getPDPBookManager(): IPDPSDKManager? {
        return if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${IPDPSDKManager::class}")
            null
        } else {
            TheRouter.get(IPDPSDKManager::class.java)
        }
    }

    protected open fun logout() {
        // Each manager is asked to log out only if the router can supply it; a null manager is
        // skipped.
        getPDPBookManager()?.logout()
        getWYBookManager()?.logout()
    }

    /**
     * 阅读时长上报
     * @param bookId 书籍ID
     * @param studyTime 阅读时长
     */
    suspend fun submitStudyTime(bookId: String, studyTime: Long) {
        // Without a logged-in user, nothing is built or sent.
        if (!UserUtils.isLogin()) {
            return
        }
        // Example: bookId "b1" and studyTime 30 give
        // {"book_id":"b1","study_data":{"read_duration":30}}, which is then Base64 encoded;
        // Base64.DEFAULT wraps long output with line breaks and ends with a newline.
        val studyInfo = JSONObject().apply {
            put("book_id", bookId)
            put("study_data", JSONObject().apply {
                put("read_duration", studyTime)
            })
        }.toString().toByteArray().let {
            Base64.encodeToString(it, Base64.DEFAULT)
        }

        val params = HashMap<String, String>()
        params["study_info"] = studyInfo
        try {
            // Any failure in the call or in reading the body is logged and dropped, so callers get
            // no signal of success or failure.
            val response: ResponseBody = service.reportBookStudyData(params)
            LOG.d(TAG, "submitStudyInfo 成功：${response.string()}")

        } catch (e: Exception) {
            LOG.e(TAG, "submitStudyInfo 报错", e)
        }
    }

    /**
     * 加载书本引擎信息，每次加载完成后都需要缓存，供其它模块直接调用
     * @param param 书本引擎请求参数
     * @return BookInitialize 书籍信息
     */
    suspend fun requestBookInitialInfo(param: BookEngineParam): BookInitialize? {
        val bookId = param.bookId
        // A null or empty book id returns null before any network work.
        if (bookId.isNullOrEmpty()) {
            return null
        }

        try {
            val isWechatInstalled =
                if (AppUtil.isAppInstalled("com.tencent.mm")) "yes" else "no"
            // 优先使用from_page_id，其次使用pageId
            val fromPageId = when {
                !TextUtils.isEmpty(param.from_page_id) -> param.from_page_id
                !TextUtils.isEmpty(param.pageId) -> param.pageId
                else -> ""
            }

            // A non-empty initialize_url picks the URL-based request with separate arguments;
            // otherwise a parameter map plus exposure data is sent. force_net equal to 1 passes
            // null in place of a new CacheWithRequestFailure; any other value, including a missing
            // mainParams, passes one.
            val result: ResponseBody = if (!param.initialize_url.isNullOrEmpty()) {
                service.getBookEngineInfoByUrl(
                    param.initialize_url ?: "",
                    bookId,
                    param.mainParams?.engineType,
                    isWechatInstalled,
                    param.from_unit_id,
                    fromPageId,
                    param.mainParams?.transParam,
                    if (param.mainParams?.force_net == 1) null else CacheWithRequestFailure()
                )
            } else {
                // book_id and is_wechat_installed are always present; each optional value is added
                // only when it is non-null.
                val params = HashMap<String, String>()
                params["book_id"] = bookId
                params["is_wechat_installed"] = isWechatInstalled
                param.mainParams?.engineType?.let { engineType ->
                    params["engine_type"] = engineType
                }
                param.from_unit_id?.let { fromUnitId ->
                    params["from_unit_id"] = fromUnitId
                }
                fromPageId?.let { fromPageId ->
                    params["from_page_id"] = fromPageId
                }
                param.mainParams?.transParam?.let { transParam ->
                    params["trans_param"] = transParam
                }

                val exposureData = ResourceExposureHelper.getAllExposureFormatData(true, "magicbook")
                service.getBookEngineInfo(
                    params,
                    exposureData,
                    if (param.mainParams?.force_net == 1) null else CacheWithRequestFailure()
                )
            }

            // An empty body or a JSON parse failure both end as a null responseBody; the parse
            // error is logged and shown as a debug toast, not rethrown.
            val content = result.string()
            val moshi = MoshiUtil.moshi
            val responseBody: ApiBaseResult<BookInitialize>? = if(content.isNullOrEmpty()){
                null
            } else {
                try {
                    moshi.adapter<ApiBaseResult<BookInitialize>>(
                        object : TypeReference<ApiBaseResult<BookInitialize>>() {}.type
                    ).fromJson(content)
                } catch (e: Exception){
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$content")
                    debugToast("moshi-fromJson:${e.message}")
                    null
                }
            }
            val data = responseBody?.responseData
            // Saving runs before icon preloading, and preload errors have their own catch, so a
            // failed icon download still returns the parsed data.
            saveBookInfo(data, param.productType)
            try{
                preloadIconResource(data)
            }catch (e: Exception){
                e.printStackTrace()
                LOG.e(TAG, "preloadIconResource报错", e)
            }
            return data
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "requestBookEngineInfo报错", e)
            return null
        }
    }

    /**
     * 将请求数据保存到数据库中
     */
    private suspend fun saveBookInfo(bookInitialize: BookInitialize?, productType: String?){
        // Nothing is written when the data or its engine_info is null.
        if (bookInitialize == null){
            return
        }
        try {
            bookInitialize.engine_info?.let { engineInfo ->
                val dbBook = BookDBManager.getBook(engineInfo.bookId) ?: BookListItem().apply {
                    bookid = engineInfo.bookId
                }
                dbBook.item_title = engineInfo.item_title
                dbBook.book_version = EngineType.getEngineTypeName(engineInfo.engineType)
                dbBook.publish_bookid = engineInfo.publishBookid
                dbBook.order_state = engineInfo.order_state.toString()
                // charge is the inverse of is_free.
                dbBook.charge = !engineInfo.is_free
                dbBook.isOrdered = engineInfo.isBuy

                //A模式或未指定售卖模式时，外研书本直接标记为已下载
                if (EngineType.isWY(engineInfo.engineType) && dbBook.status != BookState.SUCCEEDED.type){
                    // For a WY book not already SUCCEEDED, product type "A", null or empty marks
                    // it downloaded without any download, stamps the done time and posts
                    // BookDownloadEvent; this event is posted before insertBook runs.
                    if (productType == "A" || productType.isNullOrEmpty()){
                        dbBook.status = BookState.SUCCEEDED.type
                        dbBook.updateDownDoneTime()
                        EventBus.getDefault().post(BookDownloadEvent(dbBook.bookid))
                    }
                }
                BookDBManager.insertBook(dbBook)
            }
        }catch (e: Exception){
            e.printStackTrace()
            LOG.e(TAG, "请求引擎数据时，保存书本报错", e)
        }
    }

    /**
     * 上报最近学习
     */
    fun historyStudyReport(bookId: String, type: String?, moveTop: Boolean = false) {
        LOG.d(TAG, "请求上报最近学习 .bookId = $bookId")
        // Fire-and-forget on a new IO scope that is not tied to any lifecycle; runCatching keeps a
        // thrown exception from escaping the coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val params = JSONObject().apply {
                    put("book_id", bookId)
                    put("type", type ?: "book")
                }
                service.historyStudyReport(params)
            }.onSuccess {
                // The refresh event is posted only when the server result reports success; moveTop
                // is passed through unchanged.
                if (it.isSuccess) {
                    LOG.d(TAG, "上报最近学习成功，刷新书架; moveTop = $moveTop")
                    EventBus.getDefault().post(RefreshHistoryStudyEvent(moveTop))
                }
            }.onFailure {
                LOG.d(TAG, "上报最近学习失败 ${it.message}")
            }
        }
    }

    /**
     * 预加载引擎状态栏图标资源
     */
    private suspend fun preloadIconResource(bookInitialize: BookInitialize?) = withContext(Dispatchers.IO){
        // Without engine_info.bookId nothing is downloaded.
        val bookId = bookInitialize?.engine_info?.bookId ?: return@withContext
        val dir = BookDirHelper.getBookOtherDir(bookId)
        // Each bottom_list button can download up to three icons, each saved in the book's other
        // dir under the md5 of its URL, so one URL always maps to the same file name.
        bookInitialize.public_init_info?.bottom_list?.forEach { button ->
            button.icon?.let { downUrl ->
                download(
                    DownloadConfig(downUrl, File(dir, downUrl.md5()))
                )
            }
            button.icon_hl?.let { downUrl ->
                download(
                    DownloadConfig(downUrl, File(dir, downUrl.md5()))
                )
            }
            button.icon_grey?.let { downUrl ->
                download(
                    DownloadConfig(downUrl, File(dir, downUrl.md5()))
                )
            }
        }
    }

    /**
     * 人教sdk鉴权
     */
    suspend fun bookAuth( // 成功则返回鉴权数据，其它情况直接根据不同code做Toast提示
        bookId: String, // 教材的book Id
        deviceId: String,
        sdkDeviceId: String,
    ): BookAuth? {
        // A cached entry with a non-null auth_user is returned without signing or any network
        // request.
        getCacheBookAuth(bookId)?.let {
            return it
        }
        val salt = "YOUR_AUTH_SALT" // 加密规则中的最后一串字符串
        // The timestamp is in whole seconds.
        val timeStamp: String = (System.currentTimeMillis() / 1000).toString() // 请求时刻的时间戳
        val deviceType = Build.MODEL // "Huawei-SEA-AL10"
        val sourceStringBuilder = StringBuilder()
        val sourceString = arrayOf(deviceId, bookId, sdkDeviceId, deviceType, timeStamp, salt)
        // String sort orders by character code, so digits come before uppercase and uppercase
        // before lowercase. Example: "d", "b", "s", "M", "123" concatenate as "123Mbds", with the
        // salt placed wherever it sorts, and the result is SHA-1 hashed into the sign.
        sourceString.sort() // 升序
        for (s in sourceString) {
            sourceStringBuilder.append(s)
        }
        val rule: String = sourceStringBuilder.toString().sha1()
        LOG.d(TAG, "SDK auth sign:$rule")
        try {
            val result: ResponseBody = service.sdkBookAuth(bookId, deviceId, sdkDeviceId, deviceType, timeStamp, rule)
            val bodyString = result.string()
            LOG.d(TAG, "SDK auth result:$bodyString")
            val moshi = MoshiUtil.moshi
            // Parsing mirrors requestBookInitialInfo: an empty body or a parse error gives null.
            val auth: BookAuth? = if (bodyString.isNullOrEmpty()) {
                null
            } else {
                try{
                    moshi.adapter<BookAuth>(object : TypeReference<BookAuth>() {}.type).fromJson(bodyString)
                }catch (e: Exception){
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$bodyString")
                    debugToast("moshi-fromJson:${e.message}")
                    null
                }
            }
            val errorTitle = "鉴权失败"
            val errorDes = "未知错误"
            auth?.let {
                val errMsg = it.errmsg
                // Only code 0 is cached. For 1001 to 1005 and any other code, the server errmsg is
                // shown when present, otherwise a local message; a null auth shows the generic
                // one.
                when (it.error_code) {
                    0 -> {
                        authMap[bookId] = it
                        Log.d(TAG, "缓存的auth数据:$authMap")
                    }

                    1001 -> {
                        showToast(errMsg ?: "${errorTitle}，您未登录，请先登录")
                    }

                    1002 -> {
                        showToast(errMsg ?: "${errorTitle}，未找到对应书本id")
                    }

                    1003 -> {
                        showToast(errMsg ?: "${errorTitle}，课本服务已过期")
                    }

                    1004 -> {
                        showToast(errMsg ?: "${errorTitle}，请重新操作")
                    }

                    1005 -> {
                        showToast(errMsg ?: "${errorTitle}，没有位置提供")
                    }

                    else -> showToast(errMsg ?: "${errorTitle}，${errorDes}")
                }
            } ?: showToast("${errorTitle}，${errorDes}")
            // The parsed auth is returned even for non-zero error codes, so callers must check
            // error_code themselves rather than treat non-null as success.
            return auth
        } catch (e: Exception) {
            // Network or read failures show a toast with the book id and the exception message,
            // then fall through to return null.
            LOG.e(TAG, "SDK鉴权失败", e)
            showToast("${"SDK鉴权失败"}:$bookId\n${e.message}")
        }
        return null
    }

    /**
     * 获取缓存的人教鉴权数据。
     * @param bookId 书籍ID
     * @return 如果已有缓存的鉴权数据，返回该数据；否则返回null
     */
    fun getCacheBookAuth(bookId: String): BookAuth? {
        // An entry whose auth_user is null counts as missing, so bookAuth will request again for
        // that book.
        if (authMap.containsKey(bookId)) {
            val auth = authMap[bookId]
            if (auth?.auth_user != null) {
                LOG.d(TAG, "人教鉴权,使用内存中的数据：${auth.auth_user}")
                return auth
            }
        }
        return null
    }

    /**
     * 清除指定书籍的人教鉴权数据，如果该书籍未购买
     * @param bookId 书籍ID
     */
    fun cleanAuth(bookId: String) {
        LOG.d(TAG, "cleanAuth,bookID:$bookId,map:$authMap")
        // An unknown book id is a no-op; purchased entries stay cached.
        if (authMap.containsKey(bookId)) {
            authMap[bookId]?.let {
                if (!it.isBuy) {
                    authMap.remove(bookId)
                }
            }
        }
    }

    /**
     * 清除所有书籍的人教鉴权数据
     */
    fun clearAuthMap() {
        LOG.d(TAG, "clearAuthMap,map:$authMap")
        // Unlike cleanAuth, this drops every entry, purchased or not.
        authMap.clear()
    }

}
