/*
 * Provides an abstract activity that prepares its window during creation and forwards a large set
 * of named commands to a delegate. onCreate runs a fixed sequence. Fragment restore handling and
 * the orientation fixes come before super.onCreate. After it come the refresh rate request, router
 * injection, command registration, the initView hook, loading and state page registration, the
 * immersion bar, and finally the subclass's initData. Loading and state page calls go to one
 * IUiViewDelegate, and every @CommandName method forwards to one ICommandImpl held for the life of
 * the activity. Subclasses shape the setup through open hooks and must implement initData.
 */
package com.valletix.common.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.hjq.language.MultiLanguages
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.app.AppUtil
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.common.command.CommandManager
import com.valletix.common.command.ICommand
import com.valletix.common.command.ICommandImpl
import com.valletix.common.delegate.IUiView
import com.valletix.common.delegate.IUiViewDelegate
import com.valletix.extension.isTablet
import com.valletix.utils.FixFragmentHelper
import com.valletix.utils.FixedOrientation
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.getCurrentRefreshRate
import com.valletix.utils.isFixedOrientationLandscape
import com.valletix.utils.requestHighRefreshRate
import com.valletix.widget.multistatepage.StatePageContainer
import com.therouter.TheRouter
import org.json.JSONObject

@CommandScope
abstract class BaseActivity : AppCompatActivity(), IUiView, ICommand {
    /**
     * Backs statePage and loadingDialog. It is created with the instance, so it already exists
     * when onCreate calls registerLoading and registerStatePage through it.
     */
    private val uiDelegate = IUiViewDelegate()
    /**
     * The single command delegate for this activity. Every command handler, and the bindActivity,
     * command, handlerActivity and commandManager getters, read from or forward to it; the
     * activity caches none of their values.
     */
    private val commandDelegate = ICommandImpl()

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name without
     * overriding anything. The protected setter lets a subclass choose another tag, which initView
     * and onConfigurationChanged then use in their log calls.
     */
    var TAG: String = javaClass.simpleName
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragment 恢复处理
        FixFragmentHelper.intercept(this, savedInstanceState)

        // 修正屏幕方向
        FixedOrientation.fixOrientation(this)
        // Runs before super.onCreate. The assignment inside setScreenOrientation goes through the
        // overridden setRequestedOrientation below, so on translucent or floating windows it is
        // silently dropped.
        setScreenOrientation()

        // FixFragmentHelper.intercept receives the same savedInstanceState before super does. The
        // steps after this line work on the created activity and its window. initView runs before
        // registerStatePage so a subclass can build the view that statePageRootView returns.
        // initData comes last, when loading, state page and immersion bar are already in place.
        super.onCreate(savedInstanceState)
        // 请求高刷新率
        requestHighRefreshRate(window)
        //路由注入
        TheRouter.inject(this)
        //命令分发
        registerCommand(this)
        // 初始化一些东西
        initView()
        //  Loading 框
        registerLoading()
        //  页面状态
        registerStatePage(statePageRootView())

        // 初始化沉浸状态栏
        initImmersionBar()

        //初始化参数
        initData(savedInstanceState)
    }

    /**
     * Hook for the view handed to registerStatePage. It is read only once, in onCreate right after
     * initView, so the view must exist by then; the default null is passed to the delegate as is.
     */
    protected open fun statePageRootView(): View? = null

    /**
     * Hook for the view given to ImmersionBar's titleBar in initImmersionBar; null by default, and
     * read each time initImmersionBar runs.
     */
    protected open fun immersionBarView(): View? = null

    /**
     * 沉浸式状态栏
     */
    protected open fun initImmersionBar() {
        // The settings are chained on one ImmersionBar instance and applied by init(), which has
        // to stay last so the settings before it take effect. The status bar is transparent, the
        // navigation bar white, and the font shade comes from statusBarDarkFont.
        ImmersionBar.with(this, false).apply {
            statusBarColor(android.R.color.transparent)
            navigationBarColor(android.R.color.white)
            titleBar(immersionBarView())
            statusBarDarkFont(statusBarDarkFont())
            init()
        }
    }

    /**
     * 是否状态栏字体是深色 true是深色 false是白色
     */
    protected open fun statusBarDarkFont(): Boolean = true


    /**
     * 设置屏幕方向：非平板且未固定横屏时设为竖屏
     */
    protected open fun setScreenOrientation() {
        // Forces portrait only on non-tablets whose current request is not a fixed landscape. A
        // phone with an unspecified orientation becomes portrait, a phone already requesting fixed
        // landscape keeps it, and a tablet is never changed by this method.
        if (!isTablet() && !isFixedOrientationLandscape(requestedOrientation)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 透明或浮动窗口不设置屏幕方向
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Returns without calling super for translucent or floating windows. Every orientation
        // request on such an activity is therefore ignored, including those from subclasses and
        // from setScreenOrientation.
        if (FixedOrientation.isTranslucentOrFloating(this)) return
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * The base version measures the notch height at most once, into the shared AppUtil value, and
     * logs the refresh rate. A subclass that overrides this without calling super skips both.
     */
    protected open fun initView() {
        // 刘海高度只获取一次
        with(AppUtil.notchHeight) {
            // -1 marks the notch height as not yet measured. Inside with, this refers to the Int,
            // so the posted block needs this@BaseActivity to reach the activity. The measurement
            // is posted to the decor view so it runs later on the UI thread rather than inside
            // onCreate. If window is null nothing is posted, and the value stays -1 for the next
            // activity to try.
            if (-1 == this)
                window?.decorView?.post {
                    AppUtil.notchHeight = ImmersionBar.getNotchHeight(this@BaseActivity)
                    LOG.d(
                        TAG,
                        "刘海高度notchHeight:${AppUtil.notchHeight}"
                    )
                }
        }

        // Logged after onCreate has already called requestHighRefreshRate on the same window.
        LOG.debugD(
            TAG,
            "屏幕刷新率：${getCurrentRefreshRate(window)}"
        )
    }

    /**
     * Wraps the incoming context with MultiLanguages.attach before the activity attaches it, so
     * resources this activity resolves follow that library's chosen language. This runs before
     * onCreate.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(MultiLanguages.attach(newBase))
    }

    /**
     * 初始化逻辑
     */
    protected abstract fun initData(savedInstanceState: Bundle?)

    /**
     * Any Exception thrown by the base handling is caught and logged under TAG, so this method
     * never throws to its caller. Whatever the base handling had left to do after the throw is
     * skipped.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        try {
            super.onConfigurationChanged(newConfig)
        } catch (e: Exception) {
            //捕获异常后，错误日志
            LOG.e(TAG, "onConfigurationChanged 报错", e)
        }
    }

    /**
     * Both getter and setter pass straight through to uiDelegate; the activity stores nothing
     * itself. The suppression covers deprecation warnings raised inside this declaration.
     */
    @Suppress("DEPRECATION")
    override var statePage: StatePageContainer?
        get() = uiDelegate.statePage
        set(container) {
            uiDelegate.statePage = container
        }

    /**
     * Read-only and nullable; the builder is whatever uiDelegate currently reports.
     */
    override val loadingDialog: LoadingDialog.Builder?
        get() = uiDelegate.loadingDialog

    /**
     * 获取当前的 FragmentActivity
     */
    override val bindActivity: FragmentActivity?
        get() = commandDelegate.bindActivity

    /**
     * 获取命令中枢 CommandManager
     */
    override val command: CommandManager
        get() = commandDelegate.command

    /**
     * [handlerActivity] 处理命令的 FragmentActivity
     */
    override val handlerActivity: FragmentActivity?
        get() =
            commandDelegate.handlerActivity

    /**
     * 获取命令中枢
     */
    override val commandManager: CommandManager
        get() = commandDelegate.commandManager

    /**
     * onCreate passes the activity itself, so the instance handed over is the runtime subclass,
     * including any handler it overrides. The argument reaches commandDelegate unchanged.
     */
    override fun registerCommand(any: Any) {
        commandDelegate.registerCommand(any)
    }

    /**
     * An extension on LifecycleOwner that onCreate calls with this activity as receiver.
     * with(uiDelegate) makes the delegate the dispatch receiver, so the delegate's own
     * LifecycleOwner.registerLoading runs for the same owner. Calling registerLoading() without
     * the with block would resolve to this override and recurse.
     */
    override fun LifecycleOwner.registerLoading() {
        with(uiDelegate) {
            registerLoading()
        }
    }

    /**
     * Called from onCreate with statePageRootView(); the view, null included, goes to the delegate
     * unchanged.
     */
    override fun registerStatePage(view: View?) {
        uiDelegate.registerStatePage(view)
    }

    /**
     * Text and close flag pass through unchanged; hideBlockLoading is the matching call.
     */
    override fun showBlockLoading(loadingText: String, showClose: Boolean) {
        uiDelegate.showBlockLoading(loadingText, showClose)
    }

    override fun hideBlockLoading() {
        uiDelegate.hideBlockLoading()
    }

    /**
     * The plain loading pair, separate from the block loading pair above; hideLoading is its
     * counterpart.
     */
    override fun showLoading() {
        uiDelegate.showLoading()
    }

    override fun hideLoading() {
        uiDelegate.hideLoading()
    }

    /**
     * 判断是否处于活动状态
     */
    override fun commandIsInit(): Boolean {
        // The answer comes entirely from commandDelegate.
        return commandDelegate.commandIsInit()
    }

    /**
     * [commandKeepScreenLight] 屏幕常亮
     */
    @CommandName(commandName = "command_keeplight")
    override fun commandKeepScreenLight(jsonObject: JSONObject) {
        // From here on, each handler forwards its JSON argument, and its callBack where it has
        // one, to the same-named method on commandDelegate; the activity adds no logic of its own.
        commandDelegate.commandKeepScreenLight(jsonObject)
    }

    /**
     * 延时执行任务
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_delaycommand")
    override fun CommandManager.commandDelayCommand(data: JSONObject, callBack: MethodCallBack?) {
        // The CommandManager stays the extension receiver while with(commandDelegate) makes the
        // delegate the dispatch receiver, so the delegate's matching member extension is called.
        // Every CommandManager extension handler below repeats this pattern. Removing a with block
        // would make the call resolve to the handler itself and recurse.
        with(commandDelegate) {
            commandDelayCommand(data, callBack)
        }
    }

    /**
     * [CommandManager.commandCheckPermission]
     * 判断权限
     */
    @CommandName(commandName = "command_check_permission")
    override fun CommandManager.commandCheckPermission(
        jsonObject: JSONObject,
        callBack: MethodCallBack?
    ) {
        // callBack is nullable and is handed on as is; any reply, or none, is decided by the
        // delegate.
        with(commandDelegate) {
            commandCheckPermission(jsonObject, callBack)
        }
    }

    /**
     * [commandShowStudyTools] 显示各个栏目的学习工具
     */
    @CommandName(commandName = "command_showStudyTools")
    override fun CommandManager.commandShowStudyTools(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandShowStudyTools(jsonObject)
        }
    }

    /**
     * 播放 operate
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_playoperate")
    override fun commandPlayOperate(jsonObject: JSONObject) {
        // Unlike the extension handlers, this one needs no CommandManager receiver, so it calls
        // the delegate directly.
        commandDelegate.commandPlayOperate(jsonObject)
    }

    /**
     * 刷新待办任务角标
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_refreshAssistBadage")
    override fun commandRefreshAssistBadage(jsonObject: JSONObject) {
        commandDelegate.commandRefreshAssistBadage(jsonObject)
    }

    /**
     * 播放音乐的命令
     *
     * @param jsonObject json 对象
     */
    @CommandName(commandName = "command_playaudio")
    override fun CommandManager.commandPlayAudio(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandPlayAudio(jsonObject)
        }
    }

    /**
     * 判断当前网络环境
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_netstatus")
    override fun commandNetstatus(jsonObject: JSONObject, callBack: MethodCallBack?) {
        // A plain member that takes a callback; both arguments are forwarded in their original
        // order.
        commandDelegate.commandNetstatus(jsonObject, callBack)
    }

    /**
     * 查询系统信息
     *
     * @param data       数据
     */
    @CommandName(commandName = "command_querysys")
    override fun CommandManager.commandQuerySystem(data: JSONObject, callBack: MethodCallBack?) {
        // Uses the same with(commandDelegate) dispatch as the handlers above, and data and
        // callBack keep their order.
        with(commandDelegate) {
            commandQuerySystem(data, callBack)
        }
    }

    /**
     * 查询设备的方向
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_query_device_oriention")
    override fun CommandManager.commandQueryDeviceOrientation(
        jsonObject: JSONObject,
        callBack: MethodCallBack?
    ) {
        // The annotation value is spelled oriention; that spelling lives only in the annotation
        // and is not tied to the Kotlin name.
        with(commandDelegate) {
            commandQueryDeviceOrientation(jsonObject, callBack)
        }
    }

    /**
     * 跳转到起始页
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_jump_to_start")
    override fun CommandManager.commandJumpToStart(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandJumpToStart(jsonObject)
        }
    }

    /**
     * 图片上传
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_imgupload")
    override fun CommandManager.commandImageUpload(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandImageUpload(jsonObject)
        }
    }

    /**
     * 查询用户配置
     *
     * @param data     数据
     * @param callBack 通用回调
     */
    @CommandName(commandName = "command_query_user_config")
    override fun commandQueryUserConfig(data: JSONObject, callBack: MethodCallBack?) {
        // A plain member with a callback, so no receiver or with block is needed.
        commandDelegate.commandQueryUserConfig(data, callBack)
    }

    /**
     * 会员开通结果通知
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_member_open")
    override fun commandMemberOpen(data: JSONObject) {
        commandDelegate.commandMemberOpen(data)
    }

    /**
     * 菜单控制
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_menucontrol")
    override fun CommandManager.commandMenuControl(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandMenuControl(jsonObject)
        }
    }

    /**
     * 显示alert
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_showalert")
    override fun CommandManager.commandShowAlert(data: JSONObject) {
        with(commandDelegate) {
            commandShowAlert(data)
        }
    }

    /**
     * 打开 PUC
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_openpuc")
    override fun CommandManager.commandOpenPuc(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandOpenPuc(jsonObject)
        }
    }

    /**
     * 根据app名称打开app
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_openApp")
    override fun CommandManager.commandOpenApp(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandOpenApp(jsonObject)
        }
    }

    /**
     * The only handler in this class without a JSON argument, so the delegate call takes none
     * either.
     */
    @CommandName(commandName = "command_app_ready_succ")
    override fun commandAppReadySuccess() {
        commandDelegate.commandAppReadySuccess()
    }

    /**
     * 修改 App 通知策略
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_change_app_notice_policy")
    override fun CommandManager.commandChangeAppNoticePolicy(data: JSONObject) {
        with(commandDelegate) {
            commandChangeAppNoticePolicy(data)
        }
    }

    /**
     * [commandSettingLanguage] 设置App的语言
     */
    @CommandName(commandName = "command_setting_language")
    override fun commandSettingLanguage(jsonObject: JSONObject) {
        // Only forwards the JSON. The context wrapping in attachBaseContext is a separate step
        // that runs when the activity attaches.
        commandDelegate.commandSettingLanguage(jsonObject)
    }

    /**
     * 上传任务完成状态到native
     *
     * @param jsonObject json 对象
     */
    @CommandName(commandName = "command_task_finish")
    override fun commandTaskFinish(jsonObject: JSONObject) {
        commandDelegate.commandTaskFinish(jsonObject)
    }

    /**
     * 页面刷新完成
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_refresh_page_finish")
    override fun commandRefreshPageFinish(jsonObject: JSONObject) {
        commandDelegate.commandRefreshPageFinish(jsonObject)
    }

    /**
     * 检测当前已安装的app
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_query_apps")
    override fun commandQueryApps(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandQueryApps(data, callBack)
    }

    /**
     * 通用跳转界面接口
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_jump_page")
    override fun commandJumpPage(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandJumpPage(data, callBack)
    }

    /**
     * [commandStartRecordUpload] 开始上传录音
     */
    @CommandName(commandName = "command_start_record_upload")
    override fun CommandManager.commandStartRecordUpload(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandStartRecordUpload(jsonObject)
        }
    }

    /**
     * [commandEndRecordUpload] 结束上传录音
     */
    @CommandName(commandName = "command_end_record_upload")
    override fun CommandManager.commandEndRecordUpload(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandEndRecordUpload(jsonObject)
        }
    }


    /**
     * 保存图片到设备相册
     *
     * @param data json对象
     */
    @CommandName(commandName = "command_save_picture")
    override fun CommandManager.commandSavePicture(data: JSONObject) {
        with(commandDelegate) {
            commandSavePicture(data)
        }
    }

    /**
     * [commandEventReport] 事件上报
     */
    @CommandName(commandName = "command_event_report")
    override fun commandEventReport(jsonObject: JSONObject) {
        commandDelegate.commandEventReport(jsonObject)

    }

    /**
     * [CommandManager.commandQueryViewConfig]
     */
    @CommandName(commandName = "command_query_view_config")
    override fun CommandManager.commandQueryViewConfig(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        with(commandDelegate) {
            commandQueryViewConfig(data, callBack)
        }
    }

    /**
     * 页面配置
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_view_config")
    override fun CommandManager.commandViewConfig(data: JSONObject) {
        with(commandDelegate) {
            commandViewConfig(data)
        }
    }

    /**
     * 批量命令
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_actions")
    override fun CommandManager.commandActions(data: JSONObject, callBack: MethodCallBack?) {
        // Takes a callback like the query-style handlers, and both arguments reach the delegate's
        // extension through with.
        with(commandDelegate) {
            commandActions(data, callBack)
        }
    }

    /**
     * 打开一个客户端界面
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_openview")
    override fun CommandManager.commandOpenView(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) {
            commandOpenView(data, callBack)
        }
    }

    /**
     * 打开链接
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_openurl")
    override fun CommandManager.commandOpenUrl(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) {
            commandOpenUrl(data, callBack)
        }
    }

    /**
     * 上下文命令
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_context")
    override fun CommandManager.commandContext(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) {
            commandContext(data, callBack)
        }
    }

    /**
     * 请求原生客户端的可执行动作列表向h5
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_request_native_actions")
    override fun CommandManager.commandRequestNativeActions(
        data: JSONObject
    ) {
        // Takes no callback, unlike commandAppAction just below.
        with(commandDelegate) {
            commandRequestNativeActions(data)
        }
    }

    /**
     * 调用客户端动作
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_app_action")
    override fun CommandManager.commandAppAction(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        with(commandDelegate) {
            commandAppAction(data, callBack)
        }
    }

    /**
     * [commandOpenSyncIntensiveLecturePage] 打开同步精讲页面
     */
    @CommandName(commandName = "command_openSyncIntensiveLecturePage")
    override fun commandOpenSyncIntensiveLecturePage(jsonObject: JSONObject) {
        commandDelegate.commandOpenSyncIntensiveLecturePage(jsonObject)
    }

    /**
     * [commandOpenSyncExercisePage] 打开同步练习页面
     */
    @CommandName(commandName = "command_openSyncExercisePage")
    override fun commandOpenSyncExercisePage(jsonObject: JSONObject) {
        commandDelegate.commandOpenSyncExercisePage(jsonObject)
    }

    /**
     * [commandOpenSyncLearnDirectoryPage] 打开目录
     */
    @CommandName(commandName = "command_openSyncLearningPage")
    override fun commandOpenSyncLearnDirectoryPage(jsonObject: JSONObject) {
        // The annotation value names a learning page while the method name says directory; only
        // the annotation value carries the command name.
        commandDelegate.commandOpenSyncLearnDirectoryPage(jsonObject)
    }

    /**
     * 请求命令
     *
     * @param data data
     */
    @CommandName(commandName = "command_request")
    override fun commandRequest(data: JSONObject) {
        commandDelegate.commandRequest(data)
    }

    /**
     * 更新底部tabbar的可见状态和用户类型
     *
     * @param jsonObject 数据
     */
    @CommandName(commandName = "command_updateTabbarUserEnable")
    override fun CommandManager.commandUpdateTabbarUserEnable(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandUpdateTabbarUserEnable(jsonObject)
        }
    }


    /**
     * [commandTodoTaskCount] 待办任务
     */
    @CommandName(commandName = "command_todo_task_count")
    override fun commandTodoTaskCount(jsonObject: JSONObject) {
        commandDelegate.commandTodoTaskCount(jsonObject)
    }

    /**
     * 跳转到指定的TAB
     *
     * @param data
     */
    @CommandName(commandName = "command_jump_tab")
    override fun commandJumpTab(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandJumpTab(data, callBack)
    }

    /**
     * 获取状态栏高度
     */
    @CommandName(commandName = "command_statusBarHeight")
    override fun commandStatusBarHeight(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandStatusBarHeight(data, callBack)
    }

    /**
     * [CommandManager.commandStatusBarControl] 状态栏控制
     */
    @CommandName(commandName = "command_statusbarcontrol")
    override fun CommandManager.commandStatusBarControl(data: JSONObject) {
        with(commandDelegate) {
            commandStatusBarControl(data)
        }
    }

    /**
     * 抖动元素
     *
     * @param jsonObject json对象
     */
    @CommandName(commandName = "command_shake_item")
    override fun CommandManager.commandShakeItem(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandShakeItem(jsonObject)
        }
    }

    /**
     * [CommandManager.commandChangeTitle] 改动 activity title
     */
    @CommandName(commandName = "command_changetitle")
    override fun CommandManager.commandChangeTitle(data: JSONObject) {
        with(commandDelegate) {
            commandChangeTitle(data)
        }
    }

    /**
     * [CommandManager.commandUnRegister]
     */
    @CommandName(commandName = "command_unregister")
    override fun CommandManager.commandUnRegister(data: JSONObject) {
        with(commandDelegate) {
            commandUnRegister(data)
        }
    }

    /**
     * [CommandManager.commandDownload] 下载命令
     */
    @CommandName(commandName = "command_download")
    override fun CommandManager.commandDownload(data: JSONObject) {
        with(commandDelegate) {
            commandDownload(data)
        }

    }

    /**
     * [CommandManager.commandMessage] 消息
     */
    @CommandName(commandName = "command_message")
    override fun CommandManager.commandMessage(data: JSONObject) {
        with(commandDelegate) {
            commandMessage(data)
        }
    }

    /**
     * [CommandManager.commandReloadBookContent] 重新加载书本内容
     */
    @CommandName(commandName = "command_reload_book_content")
    override fun CommandManager.commandReloadBookContent(data: JSONObject) {
        with(commandDelegate) {
            commandReloadBookContent(data)
        }
    }

    /**
     * 打开 PME日历
     */
    @CommandName(commandName = "command_open_pme_calendar")
    override fun CommandManager.commandOpenPmeCalendar(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandOpenPmeCalendar(jsonObject)
        }
    }

    /**
     * [commandOpenInfoCollectList]
     */
    @CommandName(commandName = "command_open_info_collect_list")
    override fun commandOpenInfoCollectList(data: JSONObject) {
        commandDelegate.commandOpenInfoCollectList(data)
    }

    /**
     * [CommandManager.commandOpenMarket]
     */
    @CommandName(commandName = "command_open_market")
    override fun CommandManager.commandOpenMarket(data: JSONObject) {
        with(commandDelegate) {
            commandOpenMarket(data)
        }
    }

    /**
     * [CommandManager.command_send_paper_pdfs]
     */
    @CommandName(commandName = "command_send_paper_pdf")
    override fun CommandManager.command_send_paper_pdfs(jsonObject: JSONObject) {
        // The annotation value ends in pdf, while the method and the delegate call end in pdfs.
        with(commandDelegate) {
            command_send_paper_pdfs(jsonObject)
        }
    }

    /**
     * [CommandManager.command_video_experience_close]
     */
    @CommandName(commandName = "command_video_experience_close")
    override fun CommandManager.command_video_experience_close(jsonObject: JSONObject) {
        // The snake_case name matches the delegate's member extension exactly, and the with block
        // resolves the call to it.
        with(commandDelegate) {
            command_video_experience_close(jsonObject)
        }
    }

    /**
     * [CommandManager.commandOpenAiPictureBook] 打开 AI 绘本
     */
    @CommandName(commandName = "command_ai_picturebook")
    override fun CommandManager.commandOpenAiPictureBook(data: JSONObject) {
        with(commandDelegate) {
            commandOpenAiPictureBook(data)
        }
    }

    /**
     * [CommandManager.commandQueryBookConfig] 查询书本配置
     */
    @CommandName(commandName = "command_query_book_config")
    override fun CommandManager.commandQueryBookConfig(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) {
            commandQueryBookConfig(data, callBack)
        }
    }

    /**
     * [CommandManager.commandBookConfig] 书本配置
     */
    @CommandName(commandName = "command_book_config")
    override fun CommandManager.commandBookConfig(data: JSONObject) {
        with(commandDelegate) {
            commandBookConfig(data)
        }
    }

    /**
     * [CommandManager.commandBookPasswordComplete] 密码输入完成后的回调方法
     */
    @CommandName(commandName = "command_book_password_complete")
    override fun CommandManager.commandBookPasswordComplete(data: JSONObject) {
        with(commandDelegate) {
            commandBookPasswordComplete(data)
        }
    }

    /**
     * [commandShowTips] 显示提示
     */
    @CommandName(commandName = "command_showtips")
    override fun commandShowTips(data: JSONObject) {
        commandDelegate.commandShowTips(data)
    }

    /**
     * [commandUserConfig] 用户配置
     */
    @CommandName(commandName = "command_user_config")
    override fun commandUserConfig(data: JSONObject) {
        commandDelegate.commandUserConfig(data)
    }


    /**
     * [commandVideoPlayBackInfo] 返回当前视频的播放信息
     */
    @CommandName(commandName = "command_video_play_back_info")
    override fun commandVideoPlayBackInfo(data: JSONObject) {
        commandDelegate.commandVideoPlayBackInfo(data)
    }


    /**
     * [commandBackControlCallback] backControl 回调
     */
    @CommandName(commandName = "command_backcontrol_callback")
    override fun commandBackControlCallback(data: JSONObject) {
        commandDelegate.commandBackControlCallback(data)
    }

    /**
     * [CommandManager.commandPlayBackgroundAudio] 播放后台音频
     */
    @CommandName(commandName = "command_play_background_audio")
    override fun CommandManager.commandPlayBackgroundAudio(data: JSONObject) {
        with(commandDelegate) {
            commandPlayBackgroundAudio(data)
        }
    }

    /**
     * [CommandManager.commandControlBackgroundAudio] 控制后台音频
     */
    @CommandName(commandName = "command_control_background_audio")
    override fun CommandManager.commandControlBackgroundAudio(data: JSONObject) {
        with(commandDelegate) {
            commandControlBackgroundAudio(data)
        }
    }

    /**
     * [commandPlayEffectAudio] 播放效果音
     */
    @CommandName(commandName = "command_play_effect_audio")
    override fun commandPlayEffectAudio(data: JSONObject) {
        commandDelegate.commandPlayEffectAudio(data)
    }

    /**
     * [CommandManager.commandVideoPlay] 播放视频
     */
    @CommandName(commandName = "command_videoplay")
    override fun CommandManager.commandVideoPlay(data: JSONObject) {
        with(commandDelegate) {
            commandVideoPlay(data)
        }
    }

    /**
     * [commandStartPlayVideo] 开始播放视频
     */
    @CommandName(commandName = "command_startplayvideo")
    override fun commandStartPlayVideo(data: JSONObject) {
        commandDelegate.commandStartPlayVideo(data)
    }


    /**
     * [CommandManager.commandRegister] 注册
     */
    @CommandName(commandName = "command_register")
    override fun CommandManager.commandRegister(data: JSONObject) {
        with(commandDelegate) {
            commandRegister(data)
        }
    }

    /**
     * [commandAppPopup] APP 弹窗
     */
    @CommandName(commandName = "command_app_popup")
    override fun commandAppPopup(jsonObject: JSONObject) {
        commandDelegate.commandAppPopup(jsonObject)
    }

    /**
     * [commandCloseView] 关闭页面
     */
    @CommandName(commandName = "command_closeview")
    override fun commandCloseView(data: JSONObject) {
        commandDelegate.commandCloseView(data)
    }

    /**
     * [commandRefrshHomeSyncBook] 刷新切换书
     */
    @CommandName(commandName = "command_refrsh_home_sync_book")
    override fun commandRefrshHomeSyncBook(data: JSONObject) {
        commandDelegate.commandRefrshHomeSyncBook(data)
    }

    /**
     * [commandOpenPopup] 打开弹窗
     */
    @CommandName(commandName = "command_openpopup")
    override fun commandOpenPopup(data: JSONObject) {
        commandDelegate.commandOpenPopup(data)
    }

    /**
     * [appActionOpenVideoListView]
     */
    @CommandName(commandName = "app_action_open_video_list_view")
    override fun appActionOpenVideoListView(data: JSONObject) {
        // The app_action_ handlers forward directly in the same way as the command_ ones; here the
        // closing brace sits on the call's line.
        commandDelegate.appActionOpenVideoListView(data)    }

    /**
     * [appActionOpenAudioListView]
     */
    @CommandName(commandName = "app_action_open_audio_list_view")
    override fun appActionOpenAudioListView(data: JSONObject) {
        commandDelegate.appActionOpenAudioListView(data)
    }

    /**
     * [appActionNewBookcase]
     */
    @CommandName(commandName = "app_action_new_bookcase")
    override fun appActionNewBookcase(data: JSONObject) {
        commandDelegate.appActionNewBookcase(data)
    }

    /**
     * [CommandManager.commandViewPhotos] H5查看图像
     */
    @CommandName(commandName = "command_view_photos")
    override fun CommandManager.commandViewPhotos(data: JSONObject) {
        with(commandDelegate) {
            commandViewPhotos(data)
        }
    }

    /**
     * [CommandManager.commandTaskImgupload] 任务图片上传
     */
    @CommandName(commandName = "command_task_imgupload")
    override fun CommandManager.commandTaskImgupload(jsonObject: JSONObject) {
        with(commandDelegate) {
            commandTaskImgupload(jsonObject)
        }
    }

    /**
     * [commandRefreshView] 刷新页面
     */
    @CommandName(commandName = "command_refreshview")
    override fun commandRefreshView(data: JSONObject) {
        commandDelegate.commandRefreshView(data)
    }

    /**
     * [commandChangeHomeTabName] 更改首页名称
     */
    @CommandName(commandName = "command_change_home_tab_name")
    override fun commandChangeHomeTabName(data: JSONObject) {
        commandDelegate.commandChangeHomeTabName(data)
    }

    /**
     * [commandJumpLanmu] 栏目跳转
     */
    @CommandName(commandName = "command_jump_lanmu")
    override fun commandJumpLanmu(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandJumpLanmu(data, callBack)
    }

    /**
     * [CommandManager.commandTakeAiPhoto] AI 拍照
     */
    @CommandName(commandName = "command_take_ai_photo")
    override fun CommandManager.commandTakeAiPhoto(data: JSONObject) {
        with(commandDelegate) {
            commandTakeAiPhoto(data)
        }
    }

    /**
     * [CommandManager.commandSendMessage]
     */
    @CommandName(commandName = "command_sendmessage")
    override fun CommandManager.commandSendMessage(data: JSONObject) {
        with(commandDelegate) {
            commandSendMessage(data)
        }
    }

    /**
     * [commandTgaEvent] tga 事件
     */
    @CommandName(commandName = "command_tga_event")
    override fun commandTgaEvent(data: JSONObject) {
        commandDelegate.commandTgaEvent(data)
    }

    /**
     * [commandGetCookie] 获取cookie
     */
    @CommandName(commandName = "command_getcookie")
    override fun commandGetCookie(data: JSONObject, callBack: MethodCallBack?) {
        // The callback is forwarded as is; this class reads and sets no cookies itself.
        commandDelegate.commandGetCookie(data, callBack)

    }

    /**
     * [commandSignSuccess]
     */
    @CommandName(commandName = "command_sign_success")
    override fun commandSignSuccess(jsonObject: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandSignSuccess(jsonObject, callBack)
    }

    /**
     * 同步用户的cookie数据
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_syscookie")
    override fun commandSyncCookie(data: JSONObject) {
        // The annotation value command_syscookie differs from the method name commandSyncCookie.
        commandDelegate.commandSyncCookie(data)
    }

    /**
     * 关闭popup
     *
     * @param data
     */
    @CommandName(commandName = "command_closepopup")
    override fun commandClosePopup(data: JSONObject) {
        // Two handlers close popups under different annotation values, command_closepopup here and
        // command_close_popup below. Each forwards to its own delegate method, so a change to one
        // leaves the other untouched.
        commandDelegate.commandClosePopup(data)
    }

    /**
     * 关闭popup
     */
    @CommandName(commandName = "command_close_popup")
    override fun commandClosePopup2(data: JSONObject) {
        commandDelegate.commandClosePopup2(data)
    }

    /**
     * 打开强化课程
     *
     * @param data 数据
     */
    @CommandName(commandName = "command_open_intensive_course")
    override fun CommandManager.commandOpenIntensiveCourse(data: JSONObject) {
        // The last handler; like the other CommandManager extensions, it relies on
        // with(commandDelegate) for dispatch.
        with(commandDelegate) {
            commandOpenIntensiveCourse(data)
        }
    }
}
