/*
 * Opens books and deletes their local resources. The first openBook checks the bookId, shows a
 * blocking loading, requests the book's initial info and can force direct rendering from a
 * jsonUrl. It then calls the second openBook, which picks an engine-specific manager through
 * dispatchBook and forwards its result. Loading is handled in one of two ways: an IUiView activity
 * uses its own dialog plus an intercept view, and any other activity uses the shared loadingDialog
 * field. deleteBookResource dispatches the delete to the engine manager and then resets the stored
 * book to IDLE.
 */
package com.valletix.core_book.manager

import android.Manifest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.valletix.app.AbsTgaEvent
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.common.delegate.IUiView
import com.valletix.common.event.RefreshHomeBookEvent
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.BookStackParams
import com.valletix.core_book.data.BookState
import com.valletix.core_book.data.EngineInfo
import com.valletix.core_book.data.ExtraInfo
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.baseI.IMagicBookManager
import com.valletix.core_book.manager.bookstack.BookStackManager
import com.valletix.extension.addInterceptView
import com.valletix.extension.isBookActivity
import com.valletix.extension.removeInterceptView
import com.valletix.extension.showToast
import com.valletix.extension.withMainContext
import com.valletix.language.R
import com.valletix.manager.ActivityManager
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.PermissionUtil
import com.valletix.utils.uiThread

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 图书打开 管理类
 */
object BookOpenController : BaseBookController() {
    private const val TAG = "BookOpenController"
    /**
     * Shared builder used only for activities that are not IUiView. Each show replaces it, and it
     * is cleared when its activity is destroyed while it is still the current builder.
     */
    var loadingDialog: LoadingDialog.Builder? = null

    /**
     * 外部项目打开图书入口，通过bookId获取图书服务端信息后打开图书
     * @param completed Function2<Boolean, String, Unit>?
     */
    @JvmStatic
    @JvmOverloads
    fun openBook(activity: FragmentActivity, param: BookEngineParam, completed: ((Boolean, String) -> Unit)? = null) {
        // An empty or null bookId toasts, reports false through completed and stops here.
        if (bookIdIsNull(param.bookId, completed)) return
        // A new main-dispatcher scope lets the suspend request and the UI work run in one
        // coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            var bookInitialize: BookInitialize? = null
            try {
                // Loading appears before the request so the user sees it while waiting.
                showBlockLoading(activity, param.needLoading)
                // 请求图书初始化信息
                bookInitialize = requestBookInitialInfo(param)
                bookInitialize?.public_init_info?.recommend_button?.initOriAction()
                //如果有直接渲染图书的需求。
                val jsonUrl = param.mainParams?.jsonUrl
                // With a jsonUrl the book opens even when the request returned null: a minimal
                // BookInitialize is built around an EngineInfo for that url and bookId.
                if (!jsonUrl.isNullOrEmpty()) {
                    if (bookInitialize == null) {
                        val engineInfo = EngineInfo(jsonUrl).apply {
                            bookId = param.bookId ?: ""
                        }
                        bookInitialize = BookInitialize(engineInfo)
                    } else {
                        bookInitialize.engine_info?.jsonurl = jsonUrl
                    }
                    // Direct rendering is always treated as bought and ordered (order_state 1).
                    // Engine type comes from mainParams, or else from engine_info, or else "".
                    // Because ?: only skips null, an empty mainParams engineType is kept.
                    bookInitialize.engine_info?.let {
                        //为参数设置参数对应的图书购买信息
                        it.isBuy = true
                        //标记为已订购
                        it.order_state = 1
                        //搭配jsonUrl 动态渲染图书
                        it.engineType = param.mainParams?.engineType ?: bookInitialize.engine_info?.engineType ?: ""
                    }
                }
                // The wrapper forwards the result, hides the loading shown above and sends
                // tracking. showLoading keeps its default false, so the inner call does not hide
                // loading a second time.
                openBook(activity, bookInitialize, param, completed = { isSuccess, isBookOpenDetailed ->
                    completed?.invoke(isSuccess, isBookOpenDetailed)
                    hideBlockLoading(activity)
                    trackBookOpen(param, bookInitialize, isSuccess, isBookOpenDetailed)
                })
            } catch (t: Throwable) {
                t.printStackTrace()
                // A failed request or a thrown error still removes the loading and the intercept
                // view.
                hideBlockLoading(activity)
                LOG.e(TAG, "openBook1 t = $t")
            }
        }
    }

    /**
     * Sends a status event and a page-enter event for each open attempt. Unlike openBook, it falls
     * back to engine_info when mainParams gives an empty string.
     */
    private fun trackBookOpen(param: BookEngineParam, bookInitialize: BookInitialize?, isSuccess: Boolean, isBookOpenDetailed: String) {
        val engineType = param.mainParams?.engineType.orEmpty()
        val enType = engineType.ifEmpty {
            bookInitialize?.engine_info?.engineType.orEmpty()
        }
        // param.isBuy wins whenever it is non-null. For example, isBuy = null with
        // engine_info.isBuy true gives 1, so bought; isBuy = 0 gives not bought whatever
        // engine_info says.
        val isBought = (param.isBuy ?: if (bookInitialize?.engine_info?.isBuy == true) 1 else 0) == 1
        val trackParams = JSONObject().apply {
            put("status_name", if (isSuccess) "魔法课本打开成功" else "魔法课本打开失败")
            put("book_id", param.bookId)
            // V4 engine types are always reported as not ordered, even when bought.
            put("order_state", if (isBought && !EngineType.isV4(enType)) "已订购" else "未订购")
            put("book_version", EngineType.getEngineTypeName(enType))
            // Only failures carry errcode 2, the detail text, free disk space and the
            // storage-permission state.
            if (!isSuccess) {
                put("errcode", 2)
                put("desc", isBookOpenDetailed)
                put("磁盘可用空间",  FileUtil.getDeviceFreeSpace(ActivityManager.getApplication()))
                put("是否有存储权限",  PermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        }
        AbsTgaEvent.eventStatus(trackParams)
        AbsTgaEvent.eventPageEnter(mapOf(
            "page" to "书本",
            "book_name" to bookInitialize?.engine_info?.item_title,
            "book_id" to bookInitialize?.engine_info?.bookId,
        ))
    }

    /**
     * 打开书籍
     * @param bookInitialize BookInitialize?
     * @param showLoading Boolean
     * @param completed Function2<Boolean, String, Unit>?
     */
    @JvmStatic
    @JvmOverloads
    fun openBook(  activity: FragmentActivity,
                   bookInitialize: BookInitialize?,
                   param: BookEngineParam,
                   showLoading: Boolean = false,
                   completed: ((Boolean, String) -> Unit)? = null) {
        // Repeats the bookId check because this overload is also a public entry point.
        if (bookIdIsNull(param.bookId, completed)) return
        var engineType = ""
        // engineType is still "" here, so with a network connection the toast is just "打开书本失败".
        if (bookInitialize == null) {
            ("打开书本失败" + if (!NetworkUtil.isNetworkConnected()) {
                ":请您检查网络"
            } else engineType)
                .showToast()
            completed?.invoke(false, "bookInitialize == null")
            return
        }
        try {
            if (showLoading) {
                showBlockLoading(activity, param.needLoading)
            }
            // The home-refresh event is posted before the engine is chosen, so it goes out even if
            // dispatch later fails.
            EventBus.getDefault().post(RefreshHomeBookEvent.create(param.bookId))
            // An empty or null mainParams engineType falls back to engine_info. For example, ""
            // plus engine_info "v4" gives "v4".
            engineType = param.mainParams?.engineType.orEmpty().ifEmpty {
                bookInitialize.engine_info?.engineType.orEmpty()
            }

            // 设置额外参数
            bookInitialize.extraInfo = ExtraInfo(param.mainParams?.taskExtra, param.mainParams?.detailParams)
            //设置堆栈
            val bookStackParams = BookStackParams(bookInitialize, param)
            // The stack params are stored globally before the engine manager opens the book.
            BookStackManager.bookInitParams = bookStackParams
            // A null result means no manager matches this engine type, and the open is reported as
            // failed.
            val iBook = dispatchBook(engineType)
            if (iBook == null) {
                if (showLoading) {
                    hideBlockLoading(activity)
                }
                completed?.invoke(false, "iBook 为空 null")
                return
            }

            /** 共享动画打开魔法书时，隐藏页面loading */
            if (iBook is IMagicBookManager && param.shareAnim && activity is IUiView) {
                activity.hideBlockLoading()
            }
            // This method hides loading only if it showed it itself.
            iBook.openBook(activity, bookInitialize, param, callback = { isSuccess, isBookOpenDetailed ->
                if (showLoading) {
                    hideBlockLoading(activity)
                }
                completed?.invoke(isSuccess, isBookOpenDetailed)
            LOG.i(TAG, "openBook2:  $isBookOpenDetailed")
            })
        } catch (t: Throwable) {
            // Any exception is reported through completed with its text as the detail.
            t.printStackTrace()
            LOG.e(TAG, "openBook t = $t")
            if (showLoading) {
                hideBlockLoading(activity)
            }
            completed?.invoke(false, t.toString())
        }
    }
    /** 显示顶部做遮罩 + 显示loading */
    private fun showBlockLoading(activity: FragmentActivity, needLoading: Boolean) {
        // Loading is shown only when the given activity is the most recent usable one; otherwise
        // nothing appears.
        val currentActivity = ActivityManager.getRecentUsableActivity()?.get()
        if (currentActivity == activity) {
            val isNotBookPage = !activity.isBookActivity()
            // Non-book activities always get loading; book activities get it only when needLoading
            // is set.
            if (isNotBookPage || needLoading) {
                if (activity is IUiView) {
                    // 在IUiView页面中执行打开书本操作，loading框由UiView控制
                    // 打开书本操作流程中 Real Loading 旋转到 Loading结束 阶段关闭一切操作的触屏事件
                    activity.addInterceptView(5000)
                    activity.showBlockLoading(activity.getString(R.string.opening_book), true)
                    // The listener removes itself on the first dismiss, so later dismissals of the
                    // same dialog do not repeat the cleanup.
                    activity.loadingDialog?.addOnDismissListener(object : BaseDialog.OnDismissListener {
                        override fun onDismiss(dialog: BaseDialog?) {
                            val uiView = activity as IUiView
                            uiView.loadingDialog?.removeOnDismissListener(this)
                            // 弹窗关闭后移除拦截视图
                            activity.removeInterceptView()
                        }
                    })
                } else {
                    // 在所有非IUiView页面中执行打开书本操作，由内部控制loading显示
                    LOG.d(TAG, "在sdk页面中执行打开书本操作，构造loading框")
                    // Any earlier shared dialog is hidden and dropped before a new one is built,
                    // so only one exists at a time.
                    loadingDialog?.hideLoading()
                    loadingDialog = null
                    val dialog = LoadingDialog.Builder(activity)
                    loadingDialog = dialog
                    // When the activity is destroyed, its dialog, if still the shared one, is hidden
                    // and the reference dropped, so the shared builder does not keep that activity.
                    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            // The identity check keeps a newer activity's dialog from being hidden
                            // by an older activity's destroy.
                            uiThread {
                                if (loadingDialog === dialog) {
                                    hideBlockLoading(activity)
                                    loadingDialog = null
                                }
                            }
                        }
                    })
                    loadingDialog?.showLoading(activity.getString(R.string.opening_book))
                }
            }
        }
    }

    /** 隐藏loading */
    private fun hideBlockLoading(activity: FragmentActivity) {
        // The intercept view is removed in both branches, matching what showBlockLoading added for
        // IUiView activities.
        activity.removeInterceptView()
        if (activity is IUiView) {
            activity.hideBlockLoading()
        } else {
            // Non-IUiView activities hide only the shared builder, which may be null if nothing
            // was shown.
            loadingDialog?.hideLoading()
        }
    }

    /**
     * 简单校验bookId
     */
    private fun bookIdIsNull(bookId: String?, completed: ((Boolean, String) -> Unit)? = null): Boolean {
        // Both null and "" count as invalid.
        if (bookId.isNullOrEmpty()) {
            LOG.d(TAG, "bookId is null")
            "无效的bookId".showToast()
            completed?.invoke(false, "bookId is null")
            return true
        }
        return false
    }

    /**
     * Looks up the manager on the main thread and asks it to delete the book. Whatever the delete
     * result, the callback resets the stored book's status to IDLE on a Default-dispatcher
     * coroutine.
     */
    @JvmStatic
    suspend fun deleteBookResource(engineType: String, bookId: String,
                                   publishBookId: String,
                                   completed: ((Boolean) -> Unit)? = null) {
        val iBook = withMainContext { dispatchBook(engineType) }
        if (iBook == null) {
            LOG.d("引擎类型异常,删除图书失败, engineType = $engineType")
            completed?.invoke(false)
            return
        }
        val responseListener: ((Boolean) -> Unit)? = { b ->
            LOG.d("deleteBook :engineType = $engineType, success = $b")
            CoroutineScope(Dispatchers.Default).launch {
                // If the book is not in the database, no update happens, but completed is still
                // called.
                val book = BookDBManager.getBook(bookId)
                book?.apply {
                    status = BookState.IDLE.type
                }
                book?.run {
                    BookDBManager.updateBook(book)
                }
                // completed runs on the background coroutine, not on the main thread.
                completed?.invoke(b)
            }
        }
        iBook.deleteBook(bookId, publishBookId, responseListener)
    }
}
