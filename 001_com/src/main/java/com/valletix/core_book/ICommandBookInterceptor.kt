/*
 * Handles named commands that arrive as JSON payloads, mostly together with a CommandManager that
 * supplies the current activity. Book commands turn payload fields into a BookEngineParam for
 * BookOpenController. The refresh command forwards payment-success calls to a router-provided
 * IPaySuccess. Coin tips are queued in DialogQueue, and every path that ends a tip calls
 * loopNextMessage to advance the queue. The other dialogs are built from view bindings and close
 * themselves on configuration changes. The singleton's only mutable state is the timestamp map
 * that throttles repeated open-book commands.
 */
package com.valletix.core_book

import android.app.Activity
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.base.dialog.CustomViewDialog
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.dialogqueue.DialogMessage
import com.valletix.common.dialogqueue.DialogQueue
import com.valletix.core_book.data.BookEngineMainParams
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.CoinTipsData
import com.valletix.core_book.databinding.LayoutBuyvipBinding
import com.valletix.core_book.databinding.LayoutWxScanDialogBinding
import com.valletix.core_book.dialog.ToastDialog
import com.valletix.core_book.event.CloseWebViewActivityEvent
import com.valletix.core_book.manager.BookOpenController
import com.valletix.core_book.preference.BaseBookPreference
import com.valletix.extension.debugToast
import com.valletix.extension.isAvailable
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.manager.ActivityManager
import com.valletix.pay.IPaySuccess
import com.valletix.router.NavigationUtils
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.therouter.TheRouter
import com.therouter.theRouterInited
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * As an object, this holds one instance for the process, so the throttle map below is shared by
 * every caller.
 */
@CommandScope
object ICommandBookInterceptor:BaseModuleCommandInterceptor() {
    /**
     * Maps a command name to the time, in milliseconds, when it was last accepted; only
     * appActionOpenBook reads or writes it.
     */
    private val commandTimestampMap = mutableMapOf<String,Long>()
    /**
     * Throttle window in milliseconds; the Int is widened to Long when compared with the timestamp
     * difference.
     */
    private const val INTERVAL = 1000

    /**
     * 命令:app_action_openbook
     */
    @CommandName(commandName = "app_action_openbook")
    fun appActionOpenBook(commandManager: CommandManager, data: JSONObject){
        // Without a handler activity the command is dropped silently, with no log, toast or
        // timestamp update.
        val activity: FragmentActivity? = commandManager.handlerActivity
        if (activity == null) {
            return;
        }
        // optString gives an empty string for a missing key, so the isEmpty check covers both
        // absent and blank ids.
        val bookId = data.optString("bookid")
        if (TextUtils.isEmpty(bookId)) {
            LOG.e("CommandBook", "app_action_openbook bookId 为空，无法打开书本")
            showToast("无法获取书本ID")
            return
        }
        val currentTs = System.currentTimeMillis()
        // Example: last accepted at 10,000 ms, a new call at 10,600 gives 600 < 1000 and is
        // rejected, while a call at 11,000 passes. Rejected calls leave the stored time unchanged,
        // so the window runs from the last accepted call. The default 0 lets the first call
        // through.
        if (currentTs - commandTimestampMap.getOrDefault("app_action_openbook", 0L) < INTERVAL) {
            LOG.d(TAG, "重复执行打开书本命令")
            return
        }
        LOG.d(TAG, "打开书本：${activity.lifecycle.currentState}--${activity}")
        // Recorded only after the id check, so a call with an empty id does not block a valid one
        // that follows.
        commandTimestampMap["app_action_openbook"] = System.currentTimeMillis()

        //app_action_openbook (app跳转)-打开书本
        val productType = data.optString("product_type", "A")
        val targetPageId = data.optString("page_id")
        val targetPageNo = data.optString("page_no")
        val engineType = data.optString("engine_type")
        //extras
        data.optString("extra_book_id")
        val extraUnitId = data.optString("extra_unit_id")
        val extraPageId = data.optString("extra_page_id")
        val extraTarnsParams = data.optString("trans_param")
        // Null when "parameters" is missing or not an object, which makes detailParams null;
        // otherwise it is passed on as JSON text.
        val params = data.optJSONObject("parameters")
        val initializeUrl = data.optString("initialize_url")

        // Defaults to 0 when absent; optInt also accepts a numeric string.
        val forceNet = data.optInt("force_net", 0)

        BookOpenController.openBook(
            activity,
            BookEngineParam(
                bookId = bookId,
                mainParams = BookEngineMainParams(
                    engineType = engineType,
                    transParam = extraTarnsParams ,
                    force_net = forceNet,
                    detailParams = params?.toString()
                ),
                initialize_url = initializeUrl,
                from_unit_id = extraUnitId,
                from_page_id = extraPageId,
                pageId = targetPageId,
                pageNo = targetPageNo,
                productType = productType
            )
        )
    }

    /**
     * 命令:app_action_tape
     */
    @CommandName(commandName = "app_action_tape")
    fun appActionTape(){
        // Ignores any payload and always navigates to the library route with a fixed series
        // parameter.
        NavigationUtils.navigate(
            path = "home/library",
            params = hashMapOf(
                "series" to "点读课本"
            )
        )
    }

    /**
     * 命令:command_refresh_engine
     */
    @CommandName(commandName = "command_refresh_engine")
    fun commandRefreshEngine(commandManager: CommandManager, jsonObject: JSONObject){
        // Posted before anything else, so it is sent even when no payment service is available or
        // the later activity check fails.
        EventBus.getDefault().post(CloseWebViewActivityEvent("/receive-book/"))
        val bookId = jsonObject.optString("book_id")
        // 支付成功回调
        val payService = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${IPaySuccess::class}")
            null
        } else {
            TheRouter.get(IPaySuccess::class.java)
        }
        // Runs in both branches, before the book-id check.
        payService?.onMemberPaySuccess()
        // An empty book id sends a general notification with a null activity and empty strings. A
        // non-empty id needs an activity and passes the id.
        if (TextUtils.isEmpty(bookId)) {
            payService?.paySuccess(
                activity = null,
                sdkId = "",
                bookId = "",
                type = "",
                product_type = "",
                paySuccessType = "刷新引擎"
            )
        } else {
            // Returning here still leaves the close event and onMemberPaySuccess already
            // delivered.
            if (commandManager.handlerActivity == null) {
                LOG.e(TAG, "command_refresh_engine activity为空，无法分发购买成功消息")
                debugToast("command_refresh_engine:activity为空")
                return
            }
            payService?.paySuccess(
                activity = commandManager.handlerActivity,
                sdkId = "",
                bookId = bookId,
                type = "",
                product_type = "",
                paySuccessType = "免费领取"
            )
        }


    }
    /**
     * 命令:command_report_open_history
     */
    @CommandName(commandName = "command_report_open_history")
    fun commandReportOpenHistory(jb: JSONObject){
        // The id is read from the nested "params" object. opt plus toString accepts numeric ids,
        // so 123 becomes "123"; a missing object or key gives null and the method returns.
        val params: JSONObject? = jb.optJSONObject("params")
        val bookId = params?.opt("book_id")?.toString()
        // An empty string when "params" exists but has no "type"; it is only used after the id
        // check passes.
        val param_type = params?.optString("type")
        if (bookId.isNullOrEmpty()) {
            return
        }
        BookOpenController.historyStudyReport(bookId, param_type)
    }
    /*
     * 命令:command_openAssistView
     */
    @CommandName(commandName = "command_openAssistView")
    fun commandOpenAssistView(data: JSONObject) {
        // Only logs the payload; nothing else is done for this command.
        LOG.i(TAG, "command_openAssistView:  $data");
    }

    /**
     * 命令:command_open_audio_score
     */
    @CommandName(commandName = "command_open_audio_score")
    fun commandOpenAudioScore(commandManager: CommandManager, jsonObject: JSONObject) {
        // Returns quietly when there is no handler activity.
        val activity = commandManager.handlerActivity ?: return
        // The stored counter limits the notice to three times. Counts 0, 1 and 2 show the dialog
        // and increment before it appears, whether or not the button is tapped. From count 3 on,
        // the book opens directly.
        if (BaseBookPreference.oralTestCount < 3) { // 弹框提示
            BaseBookPreference.oralTestCount += 1
            CommonDialog.Builder(activity).setTitle("温馨提示")
                .setContent("该功能已经转移到书本的“跟读”功能中，请打开书本使用")
                .setFirstButton("打开书本"
                ) { dialog: BaseDialog?, _: View ->
                    openBookAtPageNo(jsonObject, activity)
                    // Dismissal follows the openBook call, so the dialog stays up while the open
                    // request is issued.
                    dialog?.dismiss()
                }.show()
        } else { // 直接打开书本
            openBookAtPageNo(jsonObject, activity)
        }
    }

    private fun openBookAtPageNo(jb: JSONObject, activity: FragmentActivity) {
        // This command reads "book_id" and "page_no", unlike open-book's "bookid". An empty id is
        // passed on without a check.
        val page_no = jb.optString("page_no")
        val bookId = jb.optString("book_id")
        BookOpenController.openBook(
            activity,
            BookEngineParam(
                bookId = bookId,
                pageNo = page_no
            )
        )
    }


    /**
     * 该命令已经废弃
     */
    /**
     * 命令:command_openTopbarCatelog
     */
    @Deprecated(message = "书本内的拓展页面已删除，该命令没意义了")
    @CommandName(commandName = "command_openTopbarCatelog")
    fun commandOpenTopBarCateLog(commandManager: CommandManager, jsonObject: JSONObject){
        val activity = commandManager.handlerActivity
        if (activity == null) {
            return;
        }
        // Uses the "bookid" key and shows a toast when it is empty.
        val bookId = jsonObject.optString("bookid")
        if (TextUtils.isEmpty(bookId)) {
            LOG.e("CommandBook", "command_openTopbarCatelog bookId 为空，无法打开书本")
            showToast("无法打开书本")
            return
        }
        BookOpenController.openBook(
            activity,
            BookEngineParam(
                bookId = bookId,
                openCatalogAction = jsonObject
            )
        )
    }

    // -------------------------------------------   积分 ----------------------------------------------
    /*
     * 命令:command_cointips
     */
    @CommandName(commandName = "command_cointips")
    fun commandCoinTips(commandManager: CommandManager, jsonObject: JSONObject){
        // String fields default to an empty string; button and visible_event are null when absent.
        val tips_type = jsonObject.optString("tips_type")
        val title = jsonObject.optString("title")
        val content = jsonObject.optString("content")
        val description = jsonObject.optString("description")
        val coin_count = jsonObject.optString("coin_count")
        val coin_icon = jsonObject.optString("coin_icon")
        val button = jsonObject.optJSONObject("button")
        val visible_event = jsonObject.optJSONObject("visible_event")
        val coinTipsData = CoinTipsData(
            tips_type = tips_type,
            title = title,
            content = content,
            coin_count = coin_count,
            description = description,
            button = button
        )
        // These two are assigned after construction rather than passed to the constructor.
        coinTipsData.visible_event = visible_event
        coinTipsData.coin_icon = coin_icon

        var showDialogActivity: FragmentActivity
        // A tips_type of "task" picks the activity tracked as notLoginAvailableActivity; any other
        // type picks notBookAvailableActivity. Either may be null.
        val availableActivity = if(tips_type == "task"){
            ActivityManager.notLoginAvailableActivity?.get()
        }else{
            ActivityManager.notBookAvailableActivity?.get()
        }
        if (availableActivity != null) {
            showDialogActivity = availableActivity
        } else {
            // With no tracked activity and an unusable handler activity, the command is rerun with
            // the fallback manager. The rerun is skipped when no fallback exists or the handler
            // activity is the main activity, and then it is only logged.
            if (commandManager.handlerActivity?.isAvailable() != true) {
                // 当前页面不可弹框时交给兜底的 CommandManager 处理
                if (CommandManager.fallbackCommandManger != null && ActivityManager.mainActivity?.get() != commandManager.handlerActivity) {
                    CommandManager.fallbackCommandManger?.let { commandCoinTips(it, jsonObject) }
                } else {
                    LOG.e(TAG, "command_cointips 当前activity状态不允许弹框：${commandManager.handlerActivity}")
                    debugToast("command_cointips:当前activity状态不可弹框")
                }
                return
            }
            // Reached only when isAvailable() returned true, so handlerActivity is non-null here.
            showDialogActivity = commandManager.handlerActivity!!
        }
        LOG.d(TAG, "金币弹框，activity状态：${showDialogActivity.isAvailable()}")
        // A tip with this exact title is moved to the main activity whenever one is tracked,
        // overriding the choice above.
        if("今日签到" == title){
            ActivityManager.mainActivity?.get()?.let {mainActi->
                showDialogActivity = mainActi
            }
        }

        // The tip is queued rather than shown; DialogQueue decides when the listener runs, keyed
        // by the tag and by the target activity's simple class name.
        DialogQueue.addMessage(
            DialogMessage.Builder(showDialogActivity)
                .tag("showCoinTipsDialog")
                .targetPage(showDialogActivity::class.simpleName)
                .currentPage(
                    DialogQueue.getMainActFragment(
                        ActivityManager.notLoginAvailableActivity?.get()
                    )
                )
                .dialogListener {
                    // Each outcome advances the queue once: a finishing or destroyed activity
                    // skips straight on, a shown dialog advances on dismiss, and an exception
                    // advances before logging, so the queue does not stall.
                    try {
                        if (showDialogActivity.isFinishing || showDialogActivity.isDestroyed) {
                            loopNextMessage(showDialogActivity)
                        } else {
                        ToastDialog.showCoinTips(
                            showDialogActivity,
                            coinTipsData,
                            object : BaseDialog.OnDismissListener {
                                override fun onDismiss(dialog: BaseDialog) {
                                    loopNextMessage(showDialogActivity)
                                }
                            }
                        )
                        }
                    } catch (exception: Exception) {
                        loopNextMessage(showDialogActivity)
                        LOG.e(
                            TAG,
                            "command_cointips 报错",
                            exception
                        )
                    }
                }
                .build()
        )

    }

    /**
     * Runs after every coin tip ends. It names the page for the next message from the current top
     * activity, or from the dialog's activity when no top activity is tracked.
     */
    private fun loopNextMessage(showDialogActivity: FragmentActivity) {
        // 每次弹框展示完成后，都要清理之前的丢弃队列
        DialogQueue.clearDiscardQueue()
        val act = ActivityManager.topActivity?.get()
        if (act == null) {
            DialogQueue.nextMessage(getMainActFragment(showDialogActivity))
        } else {
            getMainActFragment(act)
            DialogQueue.nextMessage(getMainActFragment(act))
        }
    }

    /**
     * Returns the activity's simple class name, which is null for an anonymous class.
     */
    private fun  getMainActFragment(showDialogActivity: Activity): String? {
        return showDialogActivity::class.simpleName;
    }
    // -------------------------------------------   授权 ----------------------------------------------

    /**
     * 命令:command_computeruser
     */
    @CommandName(commandName = "command_computeruser")
    fun commandComputerUser(commandManager: CommandManager, jsonObject: JSONObject,callBack: MethodCallBack?) {
        // Reads commandManager.activity, not handlerActivity as the other commands do.
        val activity = commandManager.activity
        if (activity == null) {
            callBack?.fail("无法获取当前activity");
            return;
        }
        // Success is reported before the dialog is built or shown.
        callBack?.success()

        val dialog =
            CustomViewDialog.Builder<LayoutWxScanDialogBinding>(activity)
                .bindingLayout(LayoutWxScanDialogBinding::inflate)
                .setDataConvertListener { dialog, viewBinding ->
                    viewBinding.btn1.throttleFirst {
                        dialog?.dismiss()
                    }
                }.create()
        // 配置变化（如旋转）时关闭弹框并移除监听
        commandManager.activity?.addOnConfigurationChangedListener(object : Consumer<Configuration> {
            override fun accept(configuration: Configuration) {
                dialog.dismiss()
                commandManager.activity?.removeOnConfigurationChangedListener(this)
            }
        })
        dialog.show()
    }

    // -------------------------------------------   会员相关 ----------------------------------------------
    /**
     * 命令:command_showvipalert
     */
    @CommandName(commandName = "command_showvipalert")
    fun commandShowVipAlert(commandManager: CommandManager, jsonObject: JSONObject){
        // The dialog is attached to the most recent usable activity, not to the command manager's
        // activity; with none tracked, nothing happens.
        val activity = ActivityManager.recentUsableActivity?.get() ?: return
        val actions = jsonObject.optJSONArray("actions")
        val title = jsonObject.optString("title")
        val content = jsonObject.optString("content")
        // Exactly one action is required; zero or several actions show no dialog.
        if(actions == null || actions.length() != 1){
            return
        }
        val firstAction: JSONObject = actions.optJSONObject(0)
        val action = firstAction.optJSONObject("action")
        // Null when the action object is missing, in which case the button keeps its layout text.
        val actionName = action?.optString("name")
        val dialog =
            CustomViewDialog.Builder<LayoutBuyvipBinding>(activity)
                .bindingLayout(LayoutBuyvipBinding::inflate)
                .setDataConvertListener { dialog, viewBinding ->
                    if(!title.isNullOrEmpty()){
                        viewBinding.title.text = title
                    }
                    if(!content.isNullOrEmpty()){
                        viewBinding.desc.text = content
                    }
                    if(!actionName.isNullOrEmpty()){
                        viewBinding.tvBuyVip.text = actionName
                    }
                    viewBinding.tvBuyVip.throttleFirst {
                        // Tapping sends the nested action back through the same CommandManager as
                        // a new command, then closes the dialog.
                        commandManager.handleCommand(action)
                        dialog?.dismiss()
                    }
                    viewBinding.dialogClose.throttleFirst {
                        dialog?.dismiss()
                    }
                }.create()
        // Registered on the same activity the dialog uses and removed after the first
        // configuration change.
        activity.addOnConfigurationChangedListener(object : Consumer<Configuration> {
            override fun accept(configuration: Configuration) {
                dialog.dismiss()
                activity.removeOnConfigurationChangedListener(this)
            }
        })
        dialog.show()
    }
}
