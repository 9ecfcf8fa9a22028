/*
 * Keeps a process-wide stack of the activities that show books, and reopens or refreshes books as
 * that stack changes. init registers lifecycle callbacks. Creation records each FragmentActivity
 * once a goal activity has appeared, and uses up the pending bookInitParams and bookOpenType. A
 * finishing pause reports study history and reopens a linked book whose activity is gone.
 * Destruction drops entries for activities that are not goal activities. Login and payment success
 * reach statusChangeAndRefresh, which reopens or refreshes only the topmost book.
 */
package com.valletix.core_book.manager.bookstack

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.valletix.app.AppUtil
import com.valletix.common.R
import com.valletix.common.listener.LoginEventListener
import com.valletix.common.pay.PaySuccessManger
import com.valletix.common.router.service.ILoginService
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookStackParams
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.BaseBookController
import com.valletix.core_book.manager.BookOpenController
import com.valletix.core_book.manager.baseI.IAddBookOrder
import com.valletix.core_book.manager.baseI.IPDPSDKManager
import com.valletix.core_book.manager.baseI.IWYBookManager
import com.valletix.core_book.manager.bookstack.data.BookActivityStackList
import com.valletix.core_book.manager.bookstack.data.BookOpenType
import com.valletix.core_book.manager.bookstack.data.BookStackData
import com.valletix.core_book.manager.bookstack.ui.EmptyBookActivity
import com.valletix.extension.isAvailable
import com.valletix.manager.ActivityManager
import com.valletix.utilkit.manager.EmptyActivityLifecycleCallbacks
import com.valletix.router.NavigationUtils
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.lang.ref.SoftReference

/**
 * 从 TheRouter 获取服务，TheRouter 未初始化时返回 null
 */
private inline fun <reified T : Any> getProvider(): T? {
    // Returns null instead of querying TheRouter before it is initialised, so callers using ?.
    // skip the call.
    if (!theRouterInited()) {
        LOG.d("getProvider -> TheRouter未初始化 ${T::class}")
        return null
    }
    return TheRouter.get(T::class.java)
}

object BookStackManager : BasicBookStackManager(){

    const val TAG = "BookStackManager -- dev"

    private const val LOGIN = "LOGIN"
    private const val PAY = "PAY"

    /**
     * 打开书的参数
     */
    var bookInitParams: BookStackParams? = null

    /**
     * Pending open type for the next goal activity. It is reset to null once that activity is
     * recorded, and TYPE_NORMAL is stored when it was never set.
     */
    internal var bookOpenType: BookOpenType? = null

    /**
     * 方便activity退出时，activity跳转（恢复activity时，禁用启动新activity动画）
     */

    internal var disableActivityStartAnim = false

    @JvmStatic
    var gainCoinCount = 0

    /**
     * 是否允许向 bookStackList 加入 activity
     */
    internal var isCanAddedBookActivity = false

    @JvmStatic
    val bookStackList = BookActivityStackList()

    /**
     * 注册 activity 生命周期监听，维护 book 的 activity 栈
     */
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object :
            EmptyActivityLifecycleCallbacks() {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                // Only FragmentActivity instances take part in the book stack.
                if (activity !is FragmentActivity) {
                    return
                }
                // Runs before the stack bookkeeping, while bookInitParams still holds the
                // parameters for a goal activity being created; they are cleared further down once
                // recorded.
                tryShowBookOrderFloat(activity = activity, params = bookInitParams)
                // The first goal activity turns on recording and registers the listeners. While
                // the flag stays true this branch is not repeated, so the listeners are added only
                // once.
                if (!isCanAddedBookActivity && isGoalActivity(activity)) {
                    addEventListener()
                    isCanAddedBookActivity = true
                }
                // With one activity in the app, or two where the new one is not a goal activity,
                // the app counts as back at its root and all book state is discarded. For example,
                // a fresh launch activity wipes stale entries.
                if (ActivityManager.getActivityStackList().size == 1 || (ActivityManager.getActivityStackList().size == 2 && !isGoalActivity(activity))) {
                    bookStackList.clear()
                    lifecycleObserverMap.clear()
                    LOG.d(TAG, "不满足加入bookActivityStack条件")
                } else {
                    if (isCanAddedBookActivity) {
                        // Links the current top entry to the new activity, except the
                        // EmptyBookActivity placeholder. When this activity later finishes,
                        // findBindNextActivityStackInfo can then return the entry that led to it.
                        bookStackList.topStackInfo?.run {
                            if (activity !is EmptyBookActivity) {
                                setNextActivity(activity)
                            }
                        }
                        // Only goal activities carry book data; other activities are stored with
                        // null book fields. isFromRj is true only when a V2-engine book opens over
                        // a top book whose engine isRJ.
                        bookStackList.add(
                            BookStackData(
                                bookId = if (isGoalActivity(activity)) bookInitParams?.bookId else null,
                                activity = SoftReference(activity),
                                engineType = if (isGoalActivity(activity)) bookInitParams?.engineType else null,
                                bookStackParams = if (isGoalActivity(activity)) bookInitParams?.copy() else null,
                                isFromRj = if (isGoalActivity(activity) && EngineType.isV2(
                                        bookInitParams?.engineType
                                    )
                                ) bookStackList.topBookStackInfo?.engineType.let {
                                    EngineType.isRJ(it)
                                } else false,
                                bookOpenType = if (isGoalActivity(activity)) bookOpenType
                                    ?: BookOpenType.TYPE_NORMAL else null
                            ).also {
                                // Clearing the parameters here attaches each set of init
                                // parameters and open type to at most one goal activity.
                                if (isGoalActivity(activity)) {
                                    bookOpenType = null
                                    bookInitParams = null
                                }
                            }

                        )
                    }
                    LOG.d(TAG, "监听到${activity::class.java.simpleName} create; bookStackList = $bookStackList")
                }
            }

            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                if (activity !is FragmentActivity) {
                    return
                }
                // Set when a book is restarted, or refreshed for a non-V2/V3 engine. The first
                // goal activity to start takes the flag and cancels its transition with zero
                // animations.
                if (disableActivityStartAnim && isGoalActivity(activity)) {
                    LOG.d(TAG, "${activity::class.java.simpleName} 去除启动动画")
                    disableActivityStartAnim = false
                    activity.overridePendingTransition(0,0)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                if (activity is FragmentActivity) {

                }
            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                // The placeholder activity is never treated as a finishing book page.
                if (activity is EmptyBookActivity) {
                    return
                }
                if (activity !is FragmentActivity) {
                    return
                }

                // Only finishing activities are handled; a pause caused by another activity
                // covering this one changes nothing.
                if (activity.isFinishing) {
                    reportStudyHistory(bookStackList.findActivityStackInfo(activity))
                    var bindNextStackInfo: BookStackData? = null
                    // Prefers the entry whose next activity is this one. If there is none and this
                    // is the top entry, it falls back to the entry just below it.
                    if (bookStackList.findBindNextActivityStackInfo(activity).also {
                            bindNextStackInfo = it
                        } == null) {
                        if (activity == bookStackList.topStackInfo?.getActivity()) {
                            bindNextStackInfo = bookStackList.getPreviousStackInfo(activity)
                        }
                    }
                    // Removed before any reopen, so the new book activity is not linked to this
                    // finishing activity as the top entry.
                    bookStackList.remove(activity)
                    val bookId = bindNextStackInfo?.bookId

                    // Only book entries are reopened. If the linked book activity is still alive,
                    // nothing is done beyond logging.
                    if (bindNextStackInfo?.isBookActivity() == true) {
                        if (!bindNextStackInfo!!.getActivity()
                                .isAvailable()
                        ) {
                            LOG.d(
                                TAG,
                                "监听到${activity} onPaused(isFinishing=true);但关联他的activity没了，重新打开book-$bookId"
                            )
                            // The dead entry is dropped so the reopened activity replaces it
                            // instead of duplicating it.
                            bookStackList.remove(bindNextStackInfo!!)
                            // Restarts the book from the most recent usable activity as
                            // TYPE_RESTART, without a start animation. Saved bookInitialize data
                            // reopens through BookOpenController; otherwise EmptyBookActivity is
                            // launched with the saved layout bitmap. If there is no usable
                            // activity, nothing is reopened.
                            ActivityManager.getRecentUsableActivity()?.get()?.let {
                                bookOpenType = BookOpenType.TYPE_RESTART
                                disableActivityStartAnim = true
                                if (bindNextStackInfo?.bookStackParams?.bookInitialize != null) {
                                    BookOpenController.openBook(
                                        it,
                                        bindNextStackInfo!!.bookStackParams!!.bookInitialize!!,
                                        BookEngineParam(
                                            bookId = bindNextStackInfo!!.bookId
                                                ?: "",
                                            mainParams = bindNextStackInfo!!.bookStackParams?.openBookParams?.mainParams
                                        )
                                    )
                                } else {
                                    EmptyBookActivity.startActivity(
                                        it,
                                        bindNextStackInfo!!.bookId ?: "",
                                        bindNextStackInfo!!.bookStackParams?.openMainParams,
                                        bindNextStackInfo!!.getLayoutBitmap()
                                    )
                                }
                            }
                        } else {
                            LOG.d(
                                TAG,
                                "监听到$activity onPaused(isFinishing=true); 但关联他的activity存活，不需要重新打开book-${bindNextStackInfo?.bookId}"
                            )
                        }
                    }

                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                if (activity !is FragmentActivity) {
                    return
                }
                // Goal activity entries are removed only in the finishing-pause path. A goal
                // activity destroyed without finishing keeps its entry and saved parameters.
                if (!isGoalActivity(activity)) {
                    bookStackList.remove(activity)
                }
                LOG.d(TAG, "监听到${activity::class.java.simpleName} onDestroyed;  bookStackListSize = ${bookStackList.size}, bookStackList = $bookStackList")
            }
        })
    }



    /**
     * 显示魔法书的订单悬浮窗
     */
    @JvmStatic
    fun tryShowBookOrderFloat(
        activity: FragmentActivity?,
        params: BookStackParams? = null,
        bundle: Bundle? = null
    ) {

        // Does nothing for a null, or not available, activity.
        if (activity == null || !activity.isAvailable()) {
            return
        }

        // Activities whose class name starts with this prefix are switched to the no-dark app
        // theme.
        activity.javaClass.name.run {
            if (startsWith("com.minobex.ns.ui.SimpleNoActionBar")) {
                activity.setTheme(R.style.BaseAppCompatNoDarkTheme)
            }
        }

        // For WY activities, orientation is locked to sensor portrait or sensor landscape to match
        // the current screen. The order float is then left to the IAddBookOrder service, when
        // TheRouter provides it.
        if (BaseBookController.isWYActivity(activity)) {
            if (AppUtil.getCurrentScreenOrientation().isVertical()) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            getProvider<IAddBookOrder>()?.tryShowBookOrderFloat(activity, params, bundle)
        }

    }

    /**
     * 添加清空book栈、登录成功、支付成功 监听
     */
    internal fun addEventListener() {
        /**
         * 移除所有book信息
         */
        NavigationUtils.addActionInterceptor("jalrorix://action/clear_book_stack_list") { _, _ ->
            bookStackList.clear()
            false
        }
        getProvider<ILoginService>()?.addLoginEventListener(object : LoginEventListener {
            override fun loginSuccess() {
                // Both SDK managers are logged out before the top book is refreshed for the new
                // login.
                getProvider<IPDPSDKManager>()?.logout()
                getProvider<IWYBookManager>()?.logout()
                LOG.d(TAG, "收到登录成功通知")
                statusChangeAndRefresh(LOGIN)
            }
        })
        PaySuccessManger.addPaySuccessListener { _, _, _ ->
            LOG.d(TAG, "收到支付成功通知")
            statusChangeAndRefresh(PAY)
        }
    }

    /**
     * 收到登录成功/支付成功 的通知，activity需要刷新
     */
    internal fun statusChangeAndRefresh(status: String) {
        // The start animation is suppressed only when the top book's engine is neither V2 nor V3.
        // For example, a WY book reopened through EmptyBookActivity appears without a transition.
        if (!EngineType.isV2(bookStackList.topBookStackInfo?.engineType) && !EngineType.isV3(
                bookStackList.topBookStackInfo?.engineType)
        ) {
            disableActivityStartAnim = true
        }
        refreshTopStackFinishOther(status)
    }

    /**
     * 仅刷新魔法书最上面一个book
     */
    private fun refreshTopStackFinishOther(status: String) {
        // Returns without action when there is no top book, or when its activity is gone or not
        // available.
        bookStackList.topBookStackInfo?.let {
            val activity = it.getActivity() ?: return
            if (!activity.isAvailable()) return
            LOG.d(TAG, "refreshTopStackFinishOther(); 会员登录/加入会员：")
            // The reopen is deferred through activityVisibleLifeCycleExecute instead of running
            // immediately.
            activityVisibleLifeCycleExecute(activity) { _ ->
                val bookEngineParam = BookEngineParam(
                    bookId = it.bookId ?: "",
                    mainParams = it.bookStackParams?.openMainParams,
                    isOpenNext = true,
                )
                // Picked up when the next goal activity is created, so the new entry is marked as
                // a refresh.
                bookOpenType = BookOpenType.TYPE_REFRESH
                if (EngineType.isWY(it.engineType)) {
                    /**
                     * 网易需要重新打开，其他引擎直接刷新
                     * 本质是 finish第一个activity -> start一个新的activity
                     */
                    val topStackInfo = it
                    // Unlinks the entry that points at the top book. Finishing the top activity
                    // then finds no linked entry in onActivityPaused, so the restart path does not
                    // fire a second time.
                    val topNextStackInfo =
                        bookStackList.findBindNextActivityStackInfo(it.getActivity())
                    topNextStackInfo?.setNextActivity(null)
                    topStackInfo.activityFinish(true)
                    bookStackList.remove(topStackInfo)
                    EmptyBookActivity.startActivity(
                        context = activity,
                        bookId = bookEngineParam.bookId,
                        mainParams = it.bookStackParams?.openMainParams,
                        bitmap = topStackInfo.getLayoutBitmap()
                    )
                } else {
                    // Only after a successful open are the list's cleanup methods called; on
                    // failure the stack is left as it is.
                    BookOpenController.openBook(activity, bookEngineParam) { success, msg ->
                        if (success) {
                            bookStackList.apply {
                                finishStackTopOutsideActivity()
                                sameBookIdKeepOnlyOneStack()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置最上面一个book的打开方式
     */
    @JvmStatic
    fun setTopBookOpenType(openType: BookOpenType) {
        // Clears the pending type so it is not also applied to the next created goal activity, and
        // sets it on the existing top entry instead.
        bookOpenType = null
        bookStackList.topBookStackInfo?.bookOpenType = openType
    }

    @JvmStatic
    fun finishMagicBookAndRjSdkPage(activity: FragmentActivity?) {
        LOG.d(TAG, "finishMagicBookAndRjSdkPage $activity")
        if (activity == null) return
        // Activities that are not magic-book activities are simply finished.
        if (!BaseBookController.isMagicBookActivity(activity)) {
            activity.finish()
        } else {
            val finishStackInfo = bookStackList.findActivityStackInfo(activity)
            // For a magic book with no stack entry, or one opened over an RJ book,
            // finishActivitySaveBitmap runs on the linked entry before finishing. Otherwise the
            // activity is only finished.
            if (finishStackInfo == null || finishStackInfo.isFromRj) {
                bookStackList.finishActivitySaveBitmap(
                    false,
                    bookStackList.findBindNextActivityStackInfo(activity)
                )
                activity.finish()
            } else {
                activity.finish()
            }
        }
    }
}
