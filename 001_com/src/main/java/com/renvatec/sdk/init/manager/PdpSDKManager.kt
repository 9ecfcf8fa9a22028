/*
 * Acts as the SDK's single entry point, and every other method reads the lateinit config and
 * application, so init must run before any of them. init stores those two values once and then
 * starts the tools core, Glide, logging, the device id, the application status manager and the
 * tracking service. openBook works out the user id, fetches and checks auth through PdpSDKAuth,
 * and then passes the result to OpenBookManager. The download, delete and query methods combine
 * the book info database, the book storage directories and a download service loaded through
 * AutoServiceHelper. They run database and network work on IO and deliver callbacks on Main.
 */
package com.renvatec.sdk.init.manager

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.callback.AuthResultCallback
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PdpSDKConfig
import com.renvatec.sdk.helper.BookInfoHelper
import com.renvatec.sdk.init.service.DownloadBookService
import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.DevicesUtils
import com.renvatec.sdk.nb_tools.FlowBus
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.application.ApplicationStatusManger
import com.valletix.utils.BookDirHelper
import com.renvatec.sdk.nb_tools.file.getAllBooksDir
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.glide.GlideLibraryInitializer
import com.renvatec.sdk.nb_tools.ifEmpty
import com.renvatec.sdk.nb_tools.log.NBLog
import com.valletix.utils.NetworkUtil
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PdpSDKManager {

    private const val TAG = "PdpSDKManager"
    /**
     * Loaded lazily on first access and always used through ?., so when no implementation is
     * found, tracking calls do nothing.
     */
    internal val pepBigDataService by lazy {
        AutoServiceHelper.loadFirstSingleton(IPepBigDataService::class.java)
    }

    /**
     * Also lazy and nullable, so the pause, cancel and download calls do nothing when no download
     * service is loaded.
     */
    internal val downloadBookService by lazy {
        AutoServiceHelper.loadFirst(DownloadBookService::class.java)
    }

    private val hasInit = AtomicBoolean(false)

    /**
     * Reading this before init throws UninitializedPropertyAccessException, as does reading
     * application.
     */
    lateinit var config: PdpSDKConfig
    lateinit var application: Application

    @JvmName("configValue")
    fun getConfig(): PdpSDKConfig = config

    @JvmName("applicationValue")
    fun getApplication(): Application = application

    const val KEY_EXTRA_BUTTON = "key_extra_button"
    const val KEY_EXTRA_CENTER_BUTTON = "key_extra_center_button"

    /**
     * # SDK初始化
     *
     * @param app 调用者的 Application
     * @param config SDK初始化参数
     */
    fun init(app: Application, config: PdpSDKConfig) {
        // After the first call, later calls return here, so a second config or Application is
        // ignored.
        if (hasInit()) return
        hasInit.set(true)
        this.config = config
        this.application = app
        // 内部属性初始化
        ToolsCore.initTools(
            app,
            config.isDebug,
            "default",
            "101"
        )
        // 初始化Glide
        GlideLibraryInitializer.initializeGlideLibrary(app)
        // 初始化Log
        NBLog.defaultInit()
        // 注册deviceId
        DevicesUtils.registerDeviceId(app)
        // 初始化ApplicationStatusManger
        ApplicationStatusManger.init()
        // 初始化埋点服务
        pepBigDataService?.init()
    }

    /**
     * 判断是否初始化
     */
    fun hasInit(): Boolean = hasInit.get()

    /**
     * # 供外部业务手动需要调用登录接口
     *
     * @param userId 用户id
     */
    @Deprecated(message = "已弃用，请将userId传入到OpenBookParam中")
    fun login(userId: String) {
        // openBook takes the userId from OpenBookParam and reads this stored id only when that one
        // is empty.
        config.setUserId(userId)
    }

    /**
     * # 供外部业务需要调用登出接口
     *
     */
    fun logout() {
        config.clearUserId()
        // Tracking goes back to the default id, "guest", instead of keeping the old user's id.
        pepBigDataService?.updateUserId(PdpSDKManager.DEFAULT_USER_ID)
    }

    /**
     * # 供外部业务主动需要调用打开书本接口
     *
     * @param activity
     * @param openBookParam
     * @param openBookCallback
     */
    fun openBook(
        activity: FragmentActivity,
        openBookParam: OpenBookParam,
        openBookCallback: OpenBookCallback? = null
    ) {
        // The work runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed before auth finishes.
        activity.lifecycleScope.launch {
            // The id from the param wins; the id stored in config is used only when the param's id
            // is empty.
            val userId = openBookParam.userId.ifEmpty { config.getUserId(null) }
            // 记录书本userId
            config.userBookMap[openBookParam.bookId] = userId

            // 更新埋点的userId
            pepBigDataService?.updateUserId(userId)
            // 读取 isRj 标志，缺省为 true
            val isRj = openBookParam.pepExtraInfo?.optBoolean("isRj", true) ?: true
            // 获取鉴权结果
            val authResult = PdpSDKAuth.getAuthResult(openBookParam)
            // 校验鉴权结果
            val bookInitResult = PdpSDKAuth.checkAuthResult(authResult, openBookCallback)
            // 检验成功才会进入
            bookInitResult?.let {
                // With isRj true, the type comes from engine_info.engineType, or "" when that is
                // missing; with isRj false, it is always "engine_v2_pro", whatever the auth result
                // says.
                pepBigDataService?.updateEngineType(
                    if (isRj) bookInitResult.engine_info?.engineType ?: "" else "engine_v2_pro"
                )
                // Reached only when checkAuthResult returns a non-null result; otherwise this
                // method does nothing more.
                OpenBookManager.openBook(activity, bookInitResult, openBookParam, openBookCallback)
            }
        }
    }

    /**
     * 刷新某本书的鉴权状态
     */
    fun refreshBookAuthStatus(param: OpenBookParam, callback: AuthResultCallback? = null) {
        // Runs in GlobalScope, which is not tied to any lifecycle, so the request keeps running
        // after the caller goes away.
        GlobalScope.launch(Dispatchers.IO) {
            val bookId = param.bookId
            val authResult = PdpSDKAuth.getAuthResult(param)
            NBLog.d(TAG, "refreshBookAuthStatus:刷新指定书本的鉴权状态")
            withContext(Dispatchers.Main) {
                // The pair is posted before the callback, even when bookInitialize is null, so
                // subscribers also learn of failed lookups.
                FlowBus.post("init_info", bookId to authResult?.bookInitialize)
                if (null != authResult?.throwable) {
                    callback?.fail(bookId, authResult.throwable)
                } else {
                    // A null authResult, bookInitialize or engine_info counts as not bought, and
                    // is reported through success, not fail.
                    val isBuy = authResult?.bookInitialize?.engine_info?.isBuy ?: false
                    callback?.success(bookId, isBuy)
                }
            }
        }

    }

    /**
     * 用于下载电子书到本地
     *
     * 如果本地记录中没有json地址，则通过鉴权结果获取
     */
    fun downloadBook(bookId: String, callback: DownloadCallback) {
        GlobalScope.launch(Dispatchers.IO) {
            val bookInfoDao = NBMagicBookDB.getBookInfoDao(application)
            val bookInfo = bookInfoDao.getBookInfo(bookId)
            var jsonUrl = bookInfo?.jsonUrl
            // Auth is asked only when there is no stored URL. A row is inserted only when none
            // exists, so an existing row with a blank URL keeps it, and "" is passed on when auth
            // gives no URL.
            if (jsonUrl.isNullOrBlank()) {
                val authResult = PdpSDKAuth.getAuthResult(OpenBookParam(bookId))
                jsonUrl = authResult?.bookInitialize?.engine_info?.jsonurl ?: ""
                if (bookInfo == null) {
                    BookInfoHelper.insertBook(application, bookId, authResult?.bookInitialize?.engine_info)
                }
            }
            withContext(Dispatchers.Main) {
                // The download is always started on the main thread, even when jsonUrl ended up
                // "".
                downloadBookService?.downloadBook(bookId, jsonUrl, callback)
            }
        }
    }

    /**
     * 暂停下载电子书
     */
    fun pauseDownloadBook(bookId: String) {
        downloadBookService?.pauseDownloadBook(bookId)
    }

    /**
     * 取消下载电子书
     */
    fun cancelDownloadBook(bookId: String) {
        downloadBookService?.cancelDownloadBook(bookId)
    }

    /**
     * 取消所有下载的电子书
     */
    fun cancelAllDownload() {
        downloadBookService?.cancelAllDownload()
    }

    /**
     * 删除电子书
     */
    fun deleteBook(bookId: String): Boolean {
        // Downloads are cancelled first. The return value reflects only the directory deletion,
        // since the database delete runs later on IO and is not awaited.
        cancelDownloadBook(bookId)
        GlobalScope.launch(Dispatchers.IO) {
            NBMagicBookDB.getBookInfoDao(application).delete(bookId)
        }
        return BookDirHelper.deleteBookStorageDir(bookId)
    }

    /**
     * 查询书本的购买状态，有网络时刷新鉴权状态，失败或无网络时查询本地数据库
     */
    fun queryBookBuyStatus(param: OpenBookParam, callback: AuthResultCallback) {
        // With no local row, this falls back to the network refresh using the caller's own
        // callback, so the caller can still get fail.
        val querySqliteBookBuyStatus: () -> Unit = {
            GlobalScope.launch(Dispatchers.IO) {
                val bookInfoDao = NBMagicBookDB.getBookInfoDao(application)
                val bookInfo = bookInfoDao.getBookInfo(param.bookId)
                NBLog.d(TAG, "querySqliteBookBuyStatus:书本是否已购")
                if (bookInfo == null) {
                    refreshBookAuthStatus(param, callback)
                } else {
                    withContext(Dispatchers.Main) {
                        callback.success(param.bookId, bookInfo.isOrdered)
                    }
                }
            }
        }
        // When online, a network success is passed straight through, and any network failure
        // switches to the local record.
        if (NetworkUtil.isNetworkConnected()) {
            NBLog.d(TAG, "queryBookBuyStatus --> refreshBookAuthStatus")
            refreshBookAuthStatus(param, object : AuthResultCallback {
                override fun success(bookId: String, isBuy: Boolean) {
                    callback.success(bookId, isBuy)
                }

                override fun fail(bookId: String, t: Throwable) {
                    querySqliteBookBuyStatus()
                }
            })
        } else {
            NBLog.d(TAG, "queryBookBuyStatus 无网路走querySqlite")
            querySqliteBookBuyStatus()
        }
    }

    /**
     * 判断书本是否已下载
     */
    fun bookIsDownloaded(bookId: String, callback: (Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val bookInfoDao = NBMagicBookDB.getBookInfoDao(application)
            val bookInfo = bookInfoDao.getBookInfo(bookId)
            withContext(Dispatchers.Main) {
                // Reports false both when no row exists and when the row is not marked downloaded.
                callback.invoke(bookInfo != null && bookInfo.isDownloaded)
            }
        }
    }

    /**
     * 删除所有下载书本和数据库记录
     */
    fun deleteAllBookAndCacheDir() {
        cancelAllDownload()
        // The book directory is deleted on the calling thread, while the database rows are cleared
        // later on IO.
        NBFile.fileDelete(BookDirHelper.getAllBooksDir())
        GlobalScope.launch(Dispatchers.IO) {
            NBMagicBookDB.getBookInfoDao(application).deleteAllBooks()
        }
    }

    /**
     * 计算本地所有书本占用磁盘空间大小
     */
    fun getBookCacheDirSize(): Long {
        // Walks the whole books directory on the calling thread, so the time it takes grows with
        // the number of stored files.
        return NBFile.getDirSize(BookDirHelper.getAllBooksDir())
    }

    /**
     * Used by logout to reset the tracking user id.
     */
    const val DEFAULT_USER_ID = "guest"
}
