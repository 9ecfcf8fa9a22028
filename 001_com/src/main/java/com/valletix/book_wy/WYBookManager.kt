/*
 * Connects the app to a third-party textbook SDK: it sets the SDK up, authorizes and opens books
 * in one of several product modes, queues resource downloads, deletes resources, and reacts to SDK
 * broadcasts. openBook checks login, then authorizes with backoff retries. After that it
 * initializes SDK data with the returned auth user and either opens the book directly or first
 * runs SDK init, retrying once. Downloads run one at a time through taskQueue, whose head is the
 * active job. Each finishing callback polls the head and starts the next job, and progress reaches
 * listeners as DownloadResult values emitted with tryEmit.
 */
package com.valletix.book_wy

import android.content.Context
import com.alice.xwidget.XWidget
import com.valletix.logkit.LOG
import com.therouter.app.flowtask.lifecycle.FlowTask
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alice.xbase.utils.SPUtils
import com.alice.xplayer.XPlayerManager
import com.minobex.ns.service.NsData
import com.minobex.ns.ui.UIHelper
import com.minobex.ns.ui.study.ui.touch.TouchLearnViewPageFragment
import com.minobex.sdk.UniNseSDK
import com.minobex.sdk.listener.DeleteBookListener
import com.minobex.sdk.listener.DownLoadListener
import com.minobex.sdk.listener.InitAndOpenBookListener
import com.minobex.sdk.manager.NewStandantSdkForThirdManager
import com.minobex.sdk.model.ActionTypeEnum
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.common.router.service.ILoginService
import com.valletix.core_book.R
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.BookState
import com.valletix.core_book.data.DownloadResult
import com.valletix.core_book.data.EngineInfo
import com.valletix.core_book.fragment.BuyWebDialogFragment
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.BaseBookController
import com.valletix.core_book.manager.BookDBManager
import com.valletix.core_book.manager.BookOpenController
import com.valletix.core_book.manager.baseI.IAddBookOrder
import com.valletix.core_book.manager.baseI.IWYBookManager
import com.valletix.core_book.manager.bookstack.BookStackManager
import com.valletix.core_book.manager.bookstack.ui.EmptyBookActivity
import com.valletix.core_book.screenmode.SCREEN_MODE
import com.valletix.extension.isAvailable
import com.valletix.extension.showToast
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils
import com.valletix.utils.screenIsVertical
import com.valletix.utils.uiThreadDelay
import com.therouter.TheRouter
import com.therouter.inject.ServiceProvider
import com.therouter.theRouterInited
import java.util.LinkedList
import java.util.Queue
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs as the router flow task book_wy_sdk_init. Any exception from XWidget.init is logged and
 * swallowed, so startup carries on.
 */
@FlowTask(taskName = "book_wy_sdk_init")
internal fun bookWyHelperInstall(context: Context) {
    try {
        XWidget.init(context.applicationContext)
    } catch (e: Exception) {
        e.printStackTrace()
        LOG.e("WyBookManager", "bookWyHelperInstall 报错", e)
    }
}


@ServiceProvider
class WYBookManager : IWYBookManager {
    internal val TAG = "WYSDKManager"
    /**
     * Keyed by publish book id. The pair's first id is the fallback book id for DownloadResult,
     * and the second fills its last field; a missing entry gives empty strings.
     */
    private val downloadUniqueMap = mutableMapOf<String, Pair<String,String>>()
    /**
     * FIFO of (publishBookId, bookId). The head is the download in progress and stays queued until
     * a finishing callback polls it, so an empty queue means nothing is downloading.
     */
    private val taskQueue: Queue<Pair<String?, String>> = LinkedList<Pair<String?, String>>()
    /**
     * Receives download state events. Every emit uses tryEmit and is skipped while this is null.
     */
    private var stateLiveData: MutableSharedFlow<DownloadResult>? = null
    /**
     * Time of the last reported download-progress or unzip event. Both paths share it, so together
     * they emit at most once per second.
     */
    var progressTime = 0L
    /**
     * Stays unchanged on a failed open. A later showBuyWebDialog therefore still refers to the
     * last book that openBook was called with.
     */
    override var openBookId: String? = ""
    override var transParam:String? = null
    override var bookInitialize: BookInitialize? = null
    /**
     * Caps the auth retries in openBook. With waits of 1, 2, 4, 8 and 16 s, the worst case waits
     * 31 s in total.
     */
    internal val maxRetry = 5
    internal var retryNum = 0

    /**
     * Turns on the player's debug flag outside the release environment and opens the nb_waiyan
     * preferences. It then subscribes to two SDK broadcasts through LocalBroadcastManager, so only
     * senders in the same process reach the receiver.
     */
    init {
        XPlayerManager.init(
            ActivityManager.application,
            !AppPreferences.releaseEnv
        )
        SPUtils.initialize(ActivityManager.application, "nb_waiyan")
        val filter = IntentFilter().apply {
            addAction("com.minobex.ns.sdk.nopay") //点读无支付页面返回
            addAction("com.minobex.ns.sdk.attivity.back") //点读页面返回事件
        }
        LocalBroadcastManager.getInstance(ActivityManager.application).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LOG.d(TAG, "BroadcastReceiver,${intent.action}")
                when(intent.action) {
                    "com.minobex.ns.sdk.nopay" -> {
                        val bookId = intent.getStringExtra("bookId")
                        handleWyNoPay(bookId)
                    }
                    "com.minobex.ns.sdk.attivity.back" -> handleWyBack(intent)
                }
            }
        }, filter)
    }

    // 通过 TheRouter 获取服务，TheRouter 未初始化时返回 null
    private inline fun <reified T : Any> getProvider(): T? {
        // Returns null before TheRouter is initialized. Every caller uses ?. and so quietly skips
        // its action in that state.
        if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${T::class}")
            return null
        }
        return TheRouter.get(T::class.java)
    }

    /**
     * Handles the SDK's no-pay broadcast. The book is read from the local DB on a background
     * thread, and a null id or missing book ends with no UI. If the local record already counts as
     * ordered, it sends the SDK refresh, asks the user to retry and drops the cached auth for that
     * book. Otherwise it shows the in-SDK buy dialog when sdkActivity is non-null, and the web
     * dialog when it is null.
     */
    private fun handleWyNoPay(bookId: String?) {
        if (null == bookId) {
            LOG.e(TAG, "handleWyNoPay bookId为空")
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            val queryBook = BookDBManager.getBook(bookId)
            queryBook?.let { book ->
                withContext(Dispatchers.Main) {
                    // 如果未完成同步出现跳转无支付页面，触发同步重试。
                    if (book.isOrdered) {
                        LOG.d(TAG, "订购状态不统一")
                        syncOrder()
                        showToast("数据正在同步，请重试")
                        cleanAuthWithBookId(book.bookid)
                        return@withContext
                    }
                    val sdkActivity = this@WYBookManager.sdkActivity
                    if (sdkActivity != null) {
                        getProvider<IAddBookOrder>()?.showBuyDialog(sdkActivity)
                    } else {
                        showBuyWebDialog()
                    }
                }
            }
        }
    }

    /**
     * Needs a login plus the openBookId, engine type and isBuy stored by the last openBook. When
     * not logged in it only starts login and shows no dialog, and any missing value is logged and
     * stops it. The dialog is added over android.R.id.content of the top FragmentActivity. It is
     * committed at once and allows state loss, so it also commits after state has been saved.
     */
    internal fun showBuyWebDialog() {
        if (UserUtils.isLogin().not()) {
            getProvider<ILoginService>()?.login()
            return
        }
        val engineInfo = bookInitialize?.engine_info
        val request_no = engineInfo?.engineType
        val showcontrol = engineInfo?.isBuy
        if (this@WYBookManager.openBookId.isNullOrEmpty() || request_no.isNullOrEmpty() || showcontrol == null) {
            LOG.e("IBook", "必要参数为空,无法处理外研购买事件:$this")
            return
        }
        val dialogFragment = BuyWebDialogFragment.newInstance(
            this@WYBookManager.openBookId!!,
            request_no,
            transParam,
            showcontrol,
            null
        )
        val topActivity = ActivityManager.getTopActivity()
        if (topActivity?.get() is FragmentActivity) {
            val activity = ActivityManager.getTopActivity()?.get() as FragmentActivity
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, dialogFragment).show(
                dialogFragment
            ).commitNowAllowingStateLoss()
        } else {
            LOG.e("IBook", "activity获取为空,无法处理外研购买事件:$this")
        }
    }


    /**
     * The study time is whole seconds of END_TIME minus START_TIME. For example, 10000 and 73500
     * give 63, because integer division truncates. A missing extra counts as 0.
     */
    private fun handleWyBack(intent: Intent) {
        CoroutineScope(Dispatchers.Default).launch {
            val bookId = intent.getStringExtra("BOOK_ID")
            val startTime = intent.getLongExtra("START_TIME", 0L)
            val endTime = intent.getLongExtra("END_TIME", 0L)
            val timeDelta = (endTime - startTime) / 1000
            // Study time is submitted even when no local book exists, as long as the id is
            // non-null. The page-close analytics event fires only for a book found in the DB.
            val book = BookDBManager.getBook(bookId)
            if (null==book) {
                // 本地查询不到书本时，仍按书本Id提交学习时长
                if (null != bookId){
                    BaseBookController.getInstance().submitStudyTime(bookId, timeDelta)
                }
                return@launch
            }
            BaseBookController.getInstance().submitStudyTime(book.bookid, timeDelta)
            val properties =  book.baseProperties
            if (TextUtils.isEmpty(book.book_version)) {
                properties["book_version"] = "外研SDK"
            }
            properties["page"] = "点读体验"
            properties["status_name"] = "页面停留时长"
            AbsTgaEvent.eventPageClose(properties)
        }
    }

    /**
     * Logs out of the SDK and clears the controller's auth map, so the next openBook authorizes
     * again.
     */
    override fun logout() {
        NewStandantSdkForThirdManager.getInstance().logoutNewStandtansSdk()
        BookOpenController.clearAuthMap()
    }

    /**
     * Returns 2^retryCount seconds in milliseconds: 0 gives 1000, 2 gives 4000 and 4 gives 16000.
     * The power is cut to Long before the multiply, which is exact for whole exponents like these.
     */
    internal fun exponentialBackoff(retryCount: Int): Long {
        // 定义指数退避算法的系数
        val baseDelay = 1000L
        // 计算指数退避延迟
        return 2.0.pow(retryCount.toDouble()).toLong() * baseDelay
    }

    /**
     * If not logged in, it starts login with a follow-up that reopens this book, reports false and
     * returns. Otherwise it stores the book fields used by the buy dialogs and checks that the
     * engine's bookId is not empty. When the given activity is unavailable it falls back to the
     * main activity. Auth, SDK setup and opening run in that activity's lifecycleScope, so they
     * stop if it is destroyed.
     */
    override fun openBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        param: BookEngineParam,
        callback: (Boolean, String) -> Unit
    ) {
        var activityProxy: FragmentActivity? = activity
        if (UserUtils.isLogin().not()) {
            getProvider<ILoginService>()?.login(listener = {
                nextAction = {
                    // 登录后自动打开当前书本
                    BookOpenController.openBook(activity, param)
                }
            })
            callback(false, "外研课本登录中")
            return
        }
        LOG.i(TAG,"openBook参数: bookInitialize = $bookInitialize     ;param = $param")
        openBookId = param.bookId
        this.bookInitialize = bookInitialize
        transParam = param.mainParams?.transParam
        // A null engine_info ends here without calling callback.
        val engineInfo: EngineInfo = bookInitialize.engine_info ?: return
        val bookId: String = engineInfo.bookId
        if (bookId.isEmpty()) {
            LOG.e(TAG, "打开外研书本失败，书本Id为空")
            callback(false, "打开外研书本失败，书本Id为空")
            return
        }
        // If the main activity is missing as well, activityProxy is null and nothing else runs,
        // callback included.
        if (activity.isAvailable().not()) {
            activityProxy = ActivityManager.getMainActivity()?.get()
        }
        // 权限申请
        activityProxy?.let { finalActivity ->
            finalActivity.lifecycleScope.launch {
                var authUser =
                    BookOpenController.bookAuth(bookId, AppUtil.getDeviceID(), AppUtil.getDeviceID())
                LOG.i(TAG,"authUser = $authUser")
                // With no auth user and no network, it fails at once instead of starting the retry
                // loop.
                if (authUser?.auth_user.isNullOrEmpty() && NetworkUtil.isNetworkConnected().not()) {
                    callback(false, "打开外研书本失败：无网络")
                    return@launch
                }
                var retryNum = 0
                // A response whose error_code is 1010 or 1001 goes straight to the user check with
                // no polling. A null authUser, or any other code with an empty auth_user, is
                // polled.
                if (authUser?.error_code != 1010 && authUser?.error_code != 1001) {
                    // 鉴权失败，采用指数退避算法轮询重试鉴权打开书本 1秒 2秒 4秒 8秒 16秒
                    while (authUser?.auth_user.isNullOrEmpty() && retryNum < maxRetry) {
                        val delayTime = exponentialBackoff(retryNum)
                        delay(delayTime)
                        authUser = BookOpenController.bookAuth(
                            bookId,
                            AppUtil.getDeviceID(),
                            AppUtil.getDeviceID()
                        )
                        LOG.d(TAG,"外研轮询鉴权：第${retryNum}次")
                        retryNum++
                    }
                }
                // retryNum is local to this openBook call. It is reset here after the retries
                // end.
                retryNum = 0
                val userId = authUser?.auth_user
                // initSDK hands the auth user to the SDK before any open. A SDK that is already
                // initialized opens at once; otherwise initWySdk initializes it and then opens.
                if (userId.isNullOrEmpty().not()) {
                    initSDK(userId!!)
                    val openBookListener = object : InitAndOpenBookListener {
                        override fun onSuccess(status: String?, userId: String?) {
                            LOG.d(TAG,"openBook onSuccess:$status$userId")
                            callback(true,"打开外研社书本成功")
                            // Only product type A records the book-open analytics event.
                            if (param.productType == "A") {
                                trackSDKBookOpen("外研SDK")
                            }
                        }

                        override fun onFailure(code: String?, msg: String?) {
                            LOG.e(TAG,"openBook onFailure:$code , $msg")
                            showToast("打开外研社书本失败：$msg")
                            callback(false,"打开外研社书本失败：$msg")
                        }
                    }
                    if (NewStandantSdkForThirdManager.getInstance().isHasInit) {
                        openWyProduct(
                            finalActivity,
                            engineInfo.publishBookid,
                            param.productType,
                            engineInfo.open_page_no,
                            openBookListener
                        )
                    } else {
                        initWySdk(
                            finalActivity,
                            engineInfo,
                            param,
                            openBookListener,
                            callback,
                            false
                        )
                    }
                } else {
                    LOG.e(TAG,"打开外研书本失败，鉴权用户获取失败")
                    showToast("打开外研书本失败：鉴权失败")
                    callback(false,"打开外研书本失败：鉴权失败")
                }
            }
        }
    }

    /**
     * Opens the product 100 ms after a successful init, on the UI thread. After a first failure it
     * calls itself once with isRetry true, and a second failure reports false through callback.
     * openListener covers only the open result, not the init.
     */
    private fun initWySdk(
        activity: FragmentActivity,
        engineInfo: EngineInfo,
        param: BookEngineParam,
        openListener:InitAndOpenBookListener,
        callback: (Boolean, String) -> Unit,
        isRetry: Boolean = false
    ) {
        NewStandantSdkForThirdManager.getInstance().initsdk(object :
            InitAndOpenBookListener {
            override fun onSuccess(status: String, userId: String) {
                LOG.d(TAG,"打开外研书本,初始化成功")
                uiThreadDelay(100){
                    openWyProduct(
                        activity,
                        engineInfo.publishBookid,
                        param.productType,
                        engineInfo.open_page_no,
                        openListener
                    )
                }
            }

            override fun onFailure(code: String, msg: String) {
                LOG.d(TAG,"打开外研书本,初始化失败，code=$code, msg=$msg, retry = $isRetry")
                if (isRetry.not()) {
                    initWySdk(
                        activity,
                        engineInfo,
                        param,
                        openListener,
                        callback,
                        true
                    )
                } else {
                    callback(false,"打开外研书本,初始化失败")
                }
            }
        })
    }

    /**
     * If the top of the book stack is a book of this engine with a live activity and the same
     * product type, that page is closed with its bitmap saved and a placeholder activity is
     * started first. productType chooses the SDK entry point. A, B and C wrap openListener in
     * NBOpenBookCallBackListener, E wraps it in NBOpenBookListener, and D and F pass it directly.
     * Any other value opens nothing and never calls openListener.
     */
    internal fun openWyProduct(launcher: FragmentActivity, publishBookId: String?, productType: String?, openPageNo: Int?, openListener: InitAndOpenBookListener) {
        LOG.i(TAG, "openWyProduct: publishBookId = $publishBookId ; product_type = $productType,openPageNo:$openPageNo")
        val bookInfo = BookStackManager.bookStackList.topBookStackInfo
        if (EngineType.isWY(bookInfo?.engineType) && bookInfo?.getActivity() != null) {
            if (productType == bookInfo.bookStackParams?.openBookParams?.productType) {
                BookStackManager.bookStackList.finishActivitySaveBitmap(false,bookInfo)
                EmptyBookActivity.startActivity(launcher)
            }
        }
        when(productType) {
            "A" -> {
                // A null or -1 open_page_no starts at page 0; for example, 5 starts at page 5.
                if (null==openPageNo||openPageNo==-1) {
                    UniNseSDK.getInstance().setCurentPage(0)
                } else {
                    UniNseSDK.getInstance().setCurentPage(openPageNo)
                }
                NewStandantSdkForThirdManager.getInstance().openAllSdkBook(
                    launcher,
                    publishBookId,
                    NBOpenBookCallBackListener(openListener)
                )
            }
            "B" -> NewStandantSdkForThirdManager.getInstance().startNewfm(
                launcher,
                publishBookId,
                "",
                "",
                NBOpenBookCallBackListener(openListener)
            )

            "C" -> NewStandantSdkForThirdManager.getInstance().startNewAnim(
                launcher,
                publishBookId,
                NBOpenBookCallBackListener(openListener)
            )

            "D" -> NewStandantSdkForThirdManager.getInstance().openOralBook(
                launcher,
                publishBookId,
                openListener
            )

            "E" -> UniNseSDK.getInstance().openBook(
                launcher,
                publishBookId,
                ActionTypeEnum.TEST,
                NBOpenBookListener(openListener)
            )

            "F" -> NewStandantSdkForThirdManager.getInstance().openSceneBook(
                launcher,
                publishBookId,
                openListener
            )
        }
    }

    /**
     * A null or empty publishBookId reports false. Otherwise any download of that book is
     * cancelled before resource deletion starts on Main, and the SDK listener sends true or false
     * to result.
     */
    override suspend fun deleteBook(
        bookId: String,
        publishBookId: String?,
        result: ((Boolean) -> Unit)?
    ) {
        if (publishBookId.isNullOrEmpty()) {
            LOG.d("删除外研书本失败，出版社id为空;")
            result?.invoke(false)
        } else {
            UniNseSDK.getInstance().cancelDownBookRes(publishBookId, 0)
            withContext(Dispatchers.Main) {
                UniNseSDK.getInstance().deleteBookRes(ActivityManager.application, publishBookId, object :
                    DeleteBookListener {
                    override fun onSuccess() {
                        result?.invoke(true)
                        LOG.d(TAG,"deleteBook 删除外研书本成功")
                    }

                    override fun onFailure(code: String, message: String) {
                        result?.invoke(false)
                        LOG.d(TAG,"deleteBook,删除外研书本失败: s=$code,s1=$message")
                    }
                })
            }
        }
    }

    /**
     * Emits STOP_SUCCESS with progress 0 for every tracked download. The events go to the given
     * flow, or to stateLiveData when that is null. The queue is then cleared except for its head,
     * which is the job in flight and is left for its own callbacks to poll through
     * downloadNextBook. Entries equal to the head, such as a duplicate enqueue of the same ids,
     * are kept too.
     */
    override fun stopAllDownload(downloadLiveData: MutableSharedFlow<DownloadResult>?) {
        for ((publishBookid, idPair) in downloadUniqueMap) {
            UniNseSDK.getInstance().stopDownBookRes(publishBookid, 0)
            // tryEmit gives null when neither downloadLiveData nor stateLiveData is set and false
            // when the flow cannot take the value without suspending.
            val tryEmit = (downloadLiveData ?: stateLiveData)?.tryEmit(
                DownloadResult(
                    idPair.first, 0, BookState.STOP_SUCCESS, "外研取消下载成功",
                    idPair.second
                )
            )
            LOG.d(TAG,"stopAllDownload tryEmit=$tryEmit")
            downloadUniqueMap.remove(publishBookid)
        }
        val first = taskQueue.peek()
        val iterator = taskQueue.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item != first) {
                iterator.remove()
            }
        }
    }

    override fun isClickReadFragment(fragment: Fragment): Boolean {
        return fragment is TouchLearnViewPageFragment
    }

    /**
     * Each of these lookups returns null when sdkActivity is null or has no view with that id.
     * getWyContainer also returns null when the view is not a ViewGroup.
     */
    override fun getWyContainer(): ViewGroup? {
        return sdkActivity?.findViewById<View>(R.id.container) as? ViewGroup
    }

    override fun getWyBottomAnchorView(): View? {
        return sdkActivity?.findViewById(R.id.touch_playbar_view)
    }

    override fun getBottomView(): View? {
        return sdkActivity?.findViewById(R.id.ll_bottom)
    }

    override fun cleanAuthWithBookId(bookId: String) {
        BookOpenController.cleanAuth(bookId)
    }

    override suspend fun notifyPaySuccess(bookId:String) {
        syncOrder()
    }

    /**
     * An empty authUser does nothing. Test mode is on only outside the release environment and
     * only while wyBookSwitch is off. In that mode it passes the test key and 0; otherwise it
     * passes the release key and 2.
     */
    internal fun initSDK(authUser: String) {
        if (authUser.isNotEmpty()) {
            val mode = AppPreferences.releaseEnv.not()
            val switch = AppPreferences.wyBookSwitch
            NewStandantSdkForThirdManager.getInstance().initData(
                ActivityManager.application, authUser,
                "YOUR_PARTNER_ID", if (mode && !switch) "YOUR_WY_SDK_TEST_KEY" else "YOUR_WY_SDK_RELEASE_KEY",
                AppUtil.getChannel(), mode && !switch, if (mode && !switch) 0 else 2
            )
        }
    }

    /**
     * Sends the prevPage refresh intent through UIHelper and returns at once, without waiting for
     * any confirmation.
     */
    internal fun syncOrder() {
        LOG.e(TAG, "syncOrder")
        val intent = Intent("com.minobex.ns.ui.bookdetail.refresh.prevPage")
        UIHelper.sendBroadcast(ActivityManager.application, intent)
    }


    /**
     * Before queuing, it rewrites the SDK's default book JSON, replacing every quoted items key
     * with item, case-sensitively. It then emits ENQUEUED and appends the job. The job is started
     * directly only when the queue was empty; otherwise it waits for the active job's finishing
     * callback to reach it.
     */
    private fun downloadWYBook(bookInitialize: BookInitialize) {
        val engineInfo = bookInitialize.engine_info
        engineInfo ?: return
        val bookId = engineInfo.bookId
        val publishBookId = engineInfo.publishBookid
        // 将书本默认配置中的 "items" 字段替换为 "item"
        NsData.bookJson = NsData.bookDefaultJson.replace("\"items\"","\"item\"",false)

        val tryEmit = stateLiveData?.tryEmit(
            DownloadResult(
                bookId ?: downloadUniqueMap[publishBookId]?.first.orEmpty(), 0, BookState.ENQUEUED,
                null, downloadUniqueMap[publishBookId]?.second.orEmpty()
            )
        )
        LOG.d(TAG,"downloadWYBook tryEmit${tryEmit}")
        if (taskQueue.isEmpty()) {
            taskQueue.offer(Pair(publishBookId, bookId))
            download()
        } else {
            taskQueue.offer(Pair(publishBookId, bookId))
        }
    }

    /**
     * Drops the finished head and starts the new head, if there is one. It must run exactly once
     * per finished job, or the queue stalls or skips a job.
     */
    private fun downloadNextBook() {
        taskQueue.poll()
        download()
    }

    /**
     * Starts the head without removing it. Success, failure, cancel and pause each move the queue
     * on, so a paused job is dropped after emitting BLOCKED, and onCancel emits no state.
     */
    private fun download() {
        val data = taskQueue.peek() ?: return
        val publishBookId = data.first
        val bookId = data.second
        NewStandantSdkForThirdManager.getInstance().downloadBookRes(
            ActivityManager.application,
            publishBookId, 0, object : DownLoadListener {
                override fun onSuccess(status: String, message: String, extra: String, index: Int) {
                    LOG.d(TAG,"downloadWYBook 成功，s=$status,s1=$message,s2=$extra,i=$index")
                    val tryEmit = stateLiveData?.tryEmit(
                        DownloadResult(
                            bookId ?: downloadUniqueMap[publishBookId]?.first.orEmpty(),
                            100, BookState.SUCCEEDED, message,
                            downloadUniqueMap[publishBookId]?.second.orEmpty()
                        )
                    )
                    LOG.d(TAG,"downloadWYBook 成功 tryEmit${tryEmit}")
                    // 继续执行任务队列
                    downloadNextBook()
                }

                override fun onFailure(status: String, message: String) {
                    LOG.d(TAG,"downloadWYBook 失败，s=$status,s1=$message")
                    val tryEmit = stateLiveData?.tryEmit(
                        DownloadResult(
                            bookId ?: downloadUniqueMap[publishBookId]?.first.orEmpty(), 0, BookState.FAILED, message,
                            downloadUniqueMap[publishBookId]?.second.orEmpty()
                        )
                    )
                    LOG.d(TAG,"downloadWYBook 失败 tryEmit${tryEmit}")
                    // 继续执行任务队列
                    downloadNextBook()
                }

                override fun onDownloadStart() {
                    LOG.d(TAG,"downloadWYBook onDownloadStart")
                }

                override fun onDownloadProgress(current: Long, total: Long) {
                    // Uses integer math: 3 of 8 bytes gives 37, and a total of 0 gives 0.
                    val percent = if (total == 0L) 0 else (100 * current / total).toInt()
                    // Drops events less than 1 s after the last reported one, so the last percent
                    // may go unseen; SUCCEEDED carries 100 regardless.
                    if (System.currentTimeMillis() - progressTime < 1000) {
                        return
                    } else {
                        progressTime = System.currentTimeMillis()
                    }
                    LOG.d(TAG,"downloadWYBook onDownloadProgress,percent = $percent")
                    val tryEmit = stateLiveData?.tryEmit(
                        DownloadResult(
                            bookId ?: downloadUniqueMap[publishBookId]?.first.orEmpty(), percent, BookState.RUNNING,
                            null, downloadUniqueMap[publishBookId]?.second.orEmpty()
                        )
                    )
                    LOG.d(TAG,"downloadWYBook 下载中 tryEmit${tryEmit}")
                }

                override fun onCancel() {
                    LOG.d(TAG,"downloadWYBook onCancel")
                    // 继续执行任务队列
                    downloadNextBook()
                }

                override fun onPause() {
                    LOG.d(TAG,"downloadWYBook onPause")
                    val tryEmit = stateLiveData?.tryEmit(
                        DownloadResult(
                            bookId ?: downloadUniqueMap[publishBookId]?.first.orEmpty(), 0, BookState.BLOCKED,
                            null, downloadUniqueMap[publishBookId]?.second.orEmpty()
                        )
                    )
                    LOG.d(TAG,"downloadWYBook 暂停 tryEmit${tryEmit}")
                    //继续执行任务队列
                    downloadNextBook()
                }

                override fun onUnzipStart() {
                    LOG.d(TAG,"downloadWYBook onUnzipStart")
                }

                override fun onUnzipProgress() {
                    if (System.currentTimeMillis() - progressTime < 1000) {
                        return
                    } else {
                        progressTime = System.currentTimeMillis()
                    }
                    LOG.d(TAG,"downloadWYBook onUnzipProgress")
                    val tryEmit = stateLiveData?.tryEmit(
                        DownloadResult(
                            bookId ?: downloadUniqueMap[publishBookId]?.first.orEmpty(), 100, BookState.UNZIP,
                            null, downloadUniqueMap[publishBookId]?.second.orEmpty()
                        )
                    )
                    LOG.d(TAG,"downloadWYBook 解压中 tryEmit${tryEmit}")
                }

            })
    }

    /**
     * Parses the SDK's current page name. A non-numeric name gives -1, which openWyProduct treats
     * as page 0.
     */
    override fun getPagePosition(bookId: String?): Int {
        val currentBookPageName = UniNseSDK.getInstance().getCurrentBookPageName()
        val currentBookIndex = currentBookPageName.toIntOrNull()?:-1
        LOG.d(TAG,"getPagePosition,currentBookIndex:$currentBookIndex")
        return currentBookIndex
    }

    override fun getScreeMode(activity: Activity): SCREEN_MODE {
        return if (activity.screenIsVertical()) {
            SCREEN_MODE.PORTRAIT
        } else {
            SCREEN_MODE.LANDSCAPE
        }
    }

    /**
     * Deletes every SDK book resource and shows a toast with the outcome. An exception thrown by
     * the call itself counts as a failure too.
     */
    override fun cleanDownloadResource(context: Context) {
        try {
            UniNseSDK.getInstance().deleteAllBookRes(context, object : DeleteBookListener {
                override fun onSuccess() {
                    LOG.d(TAG,"外研资源删除成功")
                    showToast("清除成功")
                }

                override fun onFailure(code: String, msg: String) {
                    LOG.d(TAG,"外研资源删除失败：code=$code,msg=$msg")
                    showToast("清除失败")
                }
            })
        } catch (e: Exception) {
            LOG.e(TAG, "cleanDownloadResource 外研下载资源删除报错", e)
            showToast("清除失败")
        }
    }
}
