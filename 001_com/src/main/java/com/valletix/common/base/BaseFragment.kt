/*
 * Base class for screens that builds the view in a fixed order, loads data lazily on the first
 * resume, and answers a long list of named commands. Creating an instance registers it with a
 * command delegate. onViewCreated then injects routes, binds the fragment to the command manager,
 * sets up loading and state-page support, and calls initView followed by initData. The first
 * onResume after each view creation applies the status-bar styling and calls lazyLoadData, and
 * onDestroyView clears the flag that guards this. UI state is held by one private delegate,
 * command handling by another, and every interface member forwards to one of them.
 */
package com.valletix.common.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.gyf.immersionbar.ImmersionBar
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.common.command.CommandManager
import com.valletix.common.command.ICommand
import com.valletix.common.command.ICommandImpl
import com.valletix.common.delegate.IUiView
import com.valletix.common.delegate.IUiViewDelegate
import com.valletix.utilkit.utils.KeyboardUtil
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.widget.multistatepage.StatePageContainer
import com.therouter.TheRouter

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses must implement initData; every other hook has a default. Both interfaces are
 * implemented by hand-written forwarding to two private delegates. Because these overrides are
 * open in an abstract class, a subclass can override one member and change only that member's
 * behaviour.
 */
@CommandScope
@Suppress("unused", "MemberVisibilityCanBePrivate")
abstract class BaseFragment : Fragment(), IUiView, ICommand {

    /**
     * javaClass is the runtime class, so this holds the concrete subclass's simple name, not
     * "BaseFragment". Subclasses can reassign it through the protected setter.
     */
    var TAG: String = javaClass.simpleName
        protected set
    /**
     * Subclasses can read this but only this class writes it. It becomes true in lazyLoad and
     * returns to false in onDestroyView, so it means "lazy load already ran for the current view".
     */
    protected var dataLoaded = false
        private set

    /**
     * Holds loading-dialog and state-page state; every IUiView member below delegates here.
     */
    private val uiDelegate = IUiViewDelegate()
    /**
     * This must stay above the init block. Kotlin runs property initializers and init blocks in
     * source order, so moving init above it would call registerCommand while commandDelegate is
     * still null.
     */
    private val commandDelegate = ICommandImpl()

    init {
        // Runs during construction, before any view exists, so registration happens once per
        // fragment instance rather than once per view.
        registerCommand(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs before initView and initData so that injected fields are already set when
        // those hooks read them.
        TheRouter.inject(this)
        // The fragment is bound to the delegate's command manager before the UI hooks run, so
        // anything started from initView or initData comes after this binding.
        command.setFragment(this)
        // This is the LifecycleOwner extension, called with the fragment itself as receiver, not
        // viewLifecycleOwner.
        registerLoading()
        // statePageRootView returns null unless a subclass overrides it, so by default
        // registerStatePage receives null.
        registerStatePage(statePageRootView())
        // initView runs before initData, so initData can rely on views prepared there and on the
        // loading and state-page registration above.
        initView()
        initData(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume; the dataLoaded guard inside lazyLoad limits the real work to
        // once per view.
        lazyLoad()
    }

    /**
     * Trace: view created, then resumed, runs the load and sets dataLoaded to true. Pausing and
     * resuming again skips it. If the view is destroyed and recreated, the flag is false again and
     * the next resume loads again.
     */
    private fun lazyLoad() {
        if (this.dataLoaded.not()) {
            // Status-bar styling is applied only in this first-resume pass. A plain resume without
            // view recreation does not reapply it.
            initImmersionBar()
            // The flag is set before lazyLoadData runs. If lazyLoadData throws, the flag stays
            // true and later resumes do not retry until onDestroyView clears it.
            dataLoaded = true
            lazyLoadData()
        }
    }

    /**
     * Optional hook for work deferred to the first resume; the default does nothing.
     */
    open fun lazyLoadData() {}
    /**
     * The only abstract member. It receives the same view and saved state passed to onViewCreated.
     */
    abstract fun initData(view: View, savedInstanceState: Bundle?)
    open fun initView() {}

    /**
     * The builder is configured inside apply and then applied by init(). Subclasses can override
     * this to restyle the bars or skip the styling entirely.
     */
    protected open fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            statusBarColor(android.R.color.transparent)
            navigationBarColor(android.R.color.white)
            // immersionBarView defaults to null, so titleBar receives null unless a subclass
            // supplies a view.
            titleBar(immersionBarView())
            // Reads the hook below, which defaults to true.
            statusBarDarkFont(statusBarDarkFont())
        }.init()
    }

    protected open fun immersionBarView(): View? = null

    protected open fun statusBarDarkFont(): Boolean = true

    protected open fun statePageRootView(): View? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag here is what makes a recreated view load its data again on its next
        // resume.
        dataLoaded = false
        // The keyboard is hidden only while the fragment still has an activity. If activity is
        // null, nothing is done.
        activity?.let { KeyboardUtil.hideSoftKeyBoard(it) }
    }

    /**
     * Used by the init block with this, and also open to subclasses that want to register other
     * objects with the same delegate.
     */
    override fun registerCommand(any: Any) {
        commandDelegate.registerCommand(any)
    }

    /**
     * This and the next three properties are getters that read commandDelegate on every access;
     * nothing is cached in this class.
     */
    override val bindActivity: FragmentActivity?
        get() = commandDelegate.bindActivity
    override val handlerActivity: FragmentActivity?
        get() = commandDelegate.handlerActivity
    override val commandManager: CommandManager
        get() = commandDelegate.commandManager
    override val command: CommandManager
        get() = commandDelegate.command

    override val loadingDialog: LoadingDialog.Builder?
        get() = uiDelegate.loadingDialog

    /**
     * The setter writes through to uiDelegate, so the delegate and the fragment always report the
     * same container.
     */
    override var statePage: StatePageContainer?
        get() = uiDelegate.statePage
        set(container) {
            uiDelegate.statePage = container
        }

    override fun LifecycleOwner.registerLoading() {
        // with makes uiDelegate the dispatch receiver, while the LifecycleOwner receiver of this
        // override stays the extension receiver of the inner call.
        with(uiDelegate) { registerLoading() }
    }

    /**
     * This and the three loading methods below delegate unchanged to uiDelegate, including the
     * loadingText and showClose arguments.
     */
    override fun showLoading() {
        uiDelegate.showLoading()
    }

    override fun hideLoading() {
        uiDelegate.hideLoading()
    }

    override fun showBlockLoading(loadingText: String, showClose: Boolean) {
        uiDelegate.showBlockLoading(loadingText, showClose)
    }

    override fun hideBlockLoading() {
        uiDelegate.hideBlockLoading()
    }

    override fun registerStatePage(view: View?) {
        // Receives whatever statePageRootView returned in onViewCreated, null included.
        uiDelegate.registerStatePage(view)
    }

    // command
    @CommandName(commandName = "app_action_new_bookcase")
    override fun appActionNewBookcase(data: JSONObject) {
        // From here on, each annotated method pairs a command string with a method that passes its
        // arguments unchanged to commandDelegate. The string and the method name sometimes differ,
        // so search by the string when tracing a command.
        commandDelegate.appActionNewBookcase(data)
    }

    @CommandName(commandName = "app_action_open_audio_list_view")
    override fun appActionOpenAudioListView(data: JSONObject) {
        commandDelegate.appActionOpenAudioListView(data)
    }

    @CommandName(commandName = "app_action_open_video_list_view")
    override fun appActionOpenVideoListView(data: JSONObject) {
        commandDelegate.appActionOpenVideoListView(data)
    }

    @CommandName(commandName = "command_actions")
    override fun CommandManager.commandActions(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        // Inside with, commandDelegate is the dispatch receiver and the CommandManager receiver of
        // this override stays the extension receiver. Every with(commandDelegate) call below works
        // the same way.
        with(commandDelegate) { commandActions(data, callBack) }
    }

    @CommandName(commandName = "command_app_action")
    @Throws(JSONException::class)
    override fun CommandManager.commandAppAction(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        // Kotlin has no checked exceptions. @Throws only declares JSONException for Java callers,
        // and the exception itself comes from the delegate.
        with(commandDelegate) { commandAppAction(data, callBack) }
    }

    @CommandName(commandName = "command_app_popup")
    override fun commandAppPopup(jsonObject: JSONObject) {
        commandDelegate.commandAppPopup(jsonObject)
    }

    @CommandName(commandName = "command_app_ready_succ")
    override fun commandAppReadySuccess() {
        // This command takes no payload, so nothing is passed through.
        commandDelegate.commandAppReadySuccess()
    }

    @CommandName(commandName = "command_backcontrol_callback")
    override fun commandBackControlCallback(data: JSONObject) {
        commandDelegate.commandBackControlCallback(data)
    }

    @CommandName(commandName = "command_book_config")
    @Throws(JSONException::class)
    override fun CommandManager.commandBookConfig(data: JSONObject) {
        with(commandDelegate) { commandBookConfig(data) }
    }

    @CommandName(commandName = "command_book_password_complete")
    override fun CommandManager.commandBookPasswordComplete(data: JSONObject) {
        with(commandDelegate) { commandBookPasswordComplete(data) }
    }

    @CommandName(commandName = "command_change_app_notice_policy")
    override fun CommandManager.commandChangeAppNoticePolicy(data: JSONObject) {
        with(commandDelegate) { commandChangeAppNoticePolicy(data) }
    }

    @CommandName(commandName = "command_change_home_tab_name")
    override fun commandChangeHomeTabName(data: JSONObject) {
        commandDelegate.commandChangeHomeTabName(data)
    }

    @CommandName(commandName = "command_changetitle")
    override fun CommandManager.commandChangeTitle(data: JSONObject) {
        with(commandDelegate) { commandChangeTitle(data) }
    }

    @CommandName(commandName = "command_check_permission")
    @Throws(JSONException::class)
    override fun CommandManager.commandCheckPermission(
        jsonObject: JSONObject,
        callBack: MethodCallBack?
    ) {
        // The callBack is nullable and passed as is; any null handling belongs to the delegate.
        with(commandDelegate) { commandCheckPermission(jsonObject, callBack) }
    }

    @CommandName(commandName = "command_closepopup")
    override fun commandClosePopup(data: JSONObject) {
        // "command_closepopup" maps here, while "command_close_popup" maps to commandClosePopup2.
        // The two strings differ only by an underscore and are forwarded to separate delegate
        // methods.
        commandDelegate.commandClosePopup(data)
    }

    @CommandName(commandName = "command_close_popup")
    override fun commandClosePopup2(data: JSONObject) {
        // Kept separate from commandClosePopup so that each string reaches its own delegate
        // method.
        commandDelegate.commandClosePopup2(data)
    }

    @CommandName(commandName = "command_closeview")
    override fun commandCloseView(data: JSONObject) {
        commandDelegate.commandCloseView(data)
    }

    @CommandName(commandName = "command_context")
    @Throws(JSONException::class)
    override fun CommandManager.commandContext(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        with(commandDelegate) { commandContext(data, callBack) }
    }

    @CommandName(commandName = "command_control_background_audio")
    override fun CommandManager.commandControlBackgroundAudio(data: JSONObject) {
        with(commandDelegate) { commandControlBackgroundAudio(data) }
    }


    @CommandName(commandName = "command_delaycommand")
    override fun CommandManager.commandDelayCommand(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        // Both the payload and the nullable callBack go to the delegate unchanged.
        with(commandDelegate) { commandDelayCommand(data, callBack) }
    }

    @CommandName(commandName = "command_download")
    @Throws(JSONException::class)
    override fun CommandManager.commandDownload(data: JSONObject) {
        // JSONException is declared for Java callers, as on the other @Throws members.
        with(commandDelegate) { commandDownload(data) }
    }

    @CommandName(commandName = "command_end_record_upload")
    override fun CommandManager.commandEndRecordUpload(jsonObject: JSONObject) {
        with(commandDelegate) { commandEndRecordUpload(jsonObject) }
    }

    @CommandName(commandName = "command_event_report")
    override fun commandEventReport(jsonObject: JSONObject) {
        commandDelegate.commandEventReport(jsonObject)
    }

    @CommandName(commandName = "command_getcookie")
    override fun commandGetCookie(data: JSONObject, callBack: MethodCallBack?) {
        // A plain member, not a CommandManager extension, so it is forwarded with a direct call
        // instead of with.
        commandDelegate.commandGetCookie(data, callBack)
    }

    @CommandName(commandName = "command_imgupload")
    override fun CommandManager.commandImageUpload(jsonObject: JSONObject) {
        with(commandDelegate) { commandImageUpload(jsonObject) }
    }

    override fun commandIsInit(): Boolean {
        return commandDelegate.commandIsInit()
    }

    @CommandName(commandName = "command_jump_lanmu")
    override fun commandJumpLanmu(data: JSONObject, callBack: MethodCallBack?) {
        // The callBack is passed through so the delegate can reply to the caller.
        commandDelegate.commandJumpLanmu(data, callBack)
    }

    @CommandName(commandName = "command_jump_page")
    override fun commandJumpPage(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandJumpPage(data, callBack)
    }

    @CommandName(commandName = "command_jump_tab")
    override fun commandJumpTab(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandJumpTab(data, callBack)
    }

    @CommandName(commandName = "command_jump_to_start")
    override fun CommandManager.commandJumpToStart(jsonObject: JSONObject) {
        with(commandDelegate) { commandJumpToStart(jsonObject) }
    }

    @CommandName(commandName = "command_keeplight")
    override fun commandKeepScreenLight(jsonObject: JSONObject) {
        commandDelegate.commandKeepScreenLight(jsonObject)
    }

    @CommandName(commandName = "command_member_open")
    override fun commandMemberOpen(data: JSONObject) {
        commandDelegate.commandMemberOpen(data)
    }

    @CommandName(commandName = "command_menucontrol")
    override fun CommandManager.commandMenuControl(jsonObject: JSONObject) {
        with(commandDelegate) { commandMenuControl(jsonObject) }
    }

    @CommandName(commandName = "command_message")
    @Throws(JSONException::class)
    override fun CommandManager.commandMessage(data: JSONObject) {
        with(commandDelegate) { commandMessage(data) }
    }

    @CommandName(commandName = "command_netstatus")
    @Throws(JSONException::class)
    override fun commandNetstatus(jsonObject: JSONObject, callBack: MethodCallBack?) {
        // The annotation string is lowercase "netstatus"; keep it exactly as written when matching
        // callers.
        commandDelegate.commandNetstatus(jsonObject, callBack)
    }

    @CommandName(commandName = "command_ai_picturebook")
    override fun CommandManager.commandOpenAiPictureBook(data: JSONObject) {
        with(commandDelegate) { commandOpenAiPictureBook(data) }
    }

    @CommandName(commandName = "command_openApp")
    override fun CommandManager.commandOpenApp(jsonObject: JSONObject) {
        // The annotation string keeps a capital A in "openApp", unlike most strings here, and must
        // stay exactly as written.
        with(commandDelegate) { commandOpenApp(jsonObject) }
    }

    @CommandName(commandName = "command_open_info_collect_list")
    override fun commandOpenInfoCollectList(data: JSONObject) {
        commandDelegate.commandOpenInfoCollectList(data)
    }

    @CommandName(commandName = "command_open_intensive_course")
    override fun CommandManager.commandOpenIntensiveCourse(data: JSONObject) {
        with(commandDelegate) { commandOpenIntensiveCourse(data) }
    }

    @CommandName(commandName = "command_open_market")
    override fun CommandManager.commandOpenMarket(data: JSONObject) {
        with(commandDelegate) { commandOpenMarket(data) }
    }

    @CommandName(commandName = "command_open_pme_calendar")
    override fun CommandManager.commandOpenPmeCalendar(jsonObject: JSONObject) {
        with(commandDelegate) { commandOpenPmeCalendar(jsonObject) }
    }

    @CommandName(commandName = "command_openpopup")
    override fun commandOpenPopup(data: JSONObject) {
        commandDelegate.commandOpenPopup(data)
    }

    @CommandName(commandName = "command_openpuc")
    override fun CommandManager.commandOpenPuc(jsonObject: JSONObject) {
        with(commandDelegate) { commandOpenPuc(jsonObject) }
    }

    @CommandName(commandName = "command_openSyncExercisePage")
    override fun commandOpenSyncExercisePage(jsonObject: JSONObject) {
        commandDelegate.commandOpenSyncExercisePage(jsonObject)
    }

    @CommandName(commandName = "command_openSyncIntensiveLecturePage")
    override fun commandOpenSyncIntensiveLecturePage(jsonObject: JSONObject) {
        commandDelegate.commandOpenSyncIntensiveLecturePage(jsonObject)
    }

    @CommandName(commandName = "command_openSyncLearningPage")
    override fun commandOpenSyncLearnDirectoryPage(jsonObject: JSONObject) {
        // The string says "openSyncLearningPage" but the method says LearnDirectory. Only the
        // annotation string names the command.
        commandDelegate.commandOpenSyncLearnDirectoryPage(jsonObject)
    }

    @CommandName(commandName = "command_openurl")
    override fun CommandManager.commandOpenUrl(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        // The nullable callBack and the CommandManager receiver both reach the delegate.
        with(commandDelegate) { commandOpenUrl(data, callBack) }
    }

    @CommandName(commandName = "command_openview")
    override fun CommandManager.commandOpenView(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        with(commandDelegate) { commandOpenView(data, callBack) }
    }

    @CommandName(commandName = "command_playaudio")
    override fun CommandManager.commandPlayAudio(jsonObject: JSONObject) {
        with(commandDelegate) { commandPlayAudio(jsonObject) }
    }

    @CommandName(commandName = "command_play_background_audio")
    override fun CommandManager.commandPlayBackgroundAudio(data: JSONObject) {
        with(commandDelegate) { commandPlayBackgroundAudio(data) }
    }

    @CommandName(commandName = "command_play_effect_audio")
    override fun commandPlayEffectAudio(data: JSONObject) {
        commandDelegate.commandPlayEffectAudio(data)
    }

    @CommandName(commandName = "command_playoperate")
    override fun commandPlayOperate(jsonObject: JSONObject) {
        commandDelegate.commandPlayOperate(jsonObject)
    }

    @CommandName(commandName = "command_query_apps")
    @Throws(JSONException::class)
    override fun commandQueryApps(data: JSONObject, callBack: MethodCallBack?) {
        // JSONException is declared here even though this is a plain member rather than an
        // extension.
        commandDelegate.commandQueryApps(data, callBack)
    }

    @CommandName(commandName = "command_query_book_config")
    @Throws(JSONException::class)
    override fun CommandManager.commandQueryBookConfig(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        with(commandDelegate) { commandQueryBookConfig(data, callBack) }
    }

    @CommandName(commandName = "command_query_device_oriention")
    override fun CommandManager.commandQueryDeviceOrientation(
        jsonObject: JSONObject,
        callBack: MethodCallBack?
    ) {
        // The annotation string spells "oriention" differently from the method name and must stay
        // exactly as written.
        with(commandDelegate) { commandQueryDeviceOrientation(jsonObject, callBack) }
    }

    @CommandName(commandName = "command_querysys")
    @Throws(JSONException::class)
    override fun CommandManager.commandQuerySystem(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        // "command_querysys" is paired with commandQuerySystem; use the shorter string when
        // tracing this command.
        with(commandDelegate) { commandQuerySystem(data, callBack) }
    }

    @CommandName(commandName = "command_query_user_config")
    @Throws(JSONException::class)
    override fun commandQueryUserConfig(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandQueryUserConfig(data, callBack)
    }

    @CommandName(commandName = "command_query_view_config")
    @Throws(JSONException::class)
    override fun CommandManager.commandQueryViewConfig(
        data: JSONObject,
        callBack: MethodCallBack?
    ) {
        with(commandDelegate) { commandQueryViewConfig(data, callBack) }
    }

    @CommandName(commandName = "command_refreshAssistBadage")
    override fun commandRefreshAssistBadage(jsonObject: JSONObject) {
        // The method name copies "Badage" from the annotation string exactly.
        commandDelegate.commandRefreshAssistBadage(jsonObject)
    }

    @CommandName(commandName = "command_refresh_page_finish")
    override fun commandRefreshPageFinish(jsonObject: JSONObject) {
        commandDelegate.commandRefreshPageFinish(jsonObject)
    }

    @CommandName(commandName = "command_refreshview")
    override fun commandRefreshView(data: JSONObject) {
        commandDelegate.commandRefreshView(data)
    }

    @CommandName(commandName = "command_refrsh_home_sync_book")
    override fun commandRefrshHomeSyncBook(data: JSONObject) {
        // The method name copies "refrsh" from the annotation string exactly.
        commandDelegate.commandRefrshHomeSyncBook(data)
    }

    @CommandName(commandName = "command_register")
    @Throws(JSONException::class)
    override fun CommandManager.commandRegister(data: JSONObject) {
        // Goes to the delegate's register handler; "command_unregister" below goes to a separate
        // handler.
        with(commandDelegate) { commandRegister(data) }
    }

    @CommandName(commandName = "command_reload_book_content")
    override fun CommandManager.commandReloadBookContent(data: JSONObject) {
        with(commandDelegate) { commandReloadBookContent(data) }
    }

    @CommandName(commandName = "command_request")
    override fun commandRequest(data: JSONObject) {
        commandDelegate.commandRequest(data)
    }

    @CommandName(commandName = "command_request_native_actions")
    override fun CommandManager.commandRequestNativeActions(data: JSONObject) {
        with(commandDelegate) { commandRequestNativeActions(data) }
    }

    @CommandName(commandName = "command_save_picture")
    override fun CommandManager.commandSavePicture(data: JSONObject) {
        with(commandDelegate) { commandSavePicture(data) }
    }

    @CommandName(commandName = "command_sendmessage")
    override fun CommandManager.commandSendMessage(data: JSONObject) {
        with(commandDelegate) { commandSendMessage(data) }
    }

    @CommandName(commandName = "command_setting_language")
    override fun commandSettingLanguage(jsonObject: JSONObject) {
        commandDelegate.commandSettingLanguage(jsonObject)
    }

    @CommandName(commandName = "command_shake_item")
    override fun CommandManager.commandShakeItem(jsonObject: JSONObject) {
        with(commandDelegate) { commandShakeItem(jsonObject) }
    }

    @CommandName(commandName = "command_showalert")
    override fun CommandManager.commandShowAlert(data: JSONObject) {
        with(commandDelegate) { commandShowAlert(data) }
    }

    @CommandName(commandName = "command_showStudyTools")
    override fun CommandManager.commandShowStudyTools(jsonObject: JSONObject) {
        with(commandDelegate) { commandShowStudyTools(jsonObject) }
    }

    @CommandName(commandName = "command_showtips")
    override fun commandShowTips(data: JSONObject) {
        commandDelegate.commandShowTips(data)
    }

    @CommandName(commandName = "command_sign_success")
    override fun commandSignSuccess(jsonObject: JSONObject, callBack: MethodCallBack?) {
        // One of the few plain, non-extension methods that also passes a callBack on.
        commandDelegate.commandSignSuccess(jsonObject, callBack)
    }

    @CommandName(commandName = "command_startplayvideo")
    override fun commandStartPlayVideo(data: JSONObject) {
        commandDelegate.commandStartPlayVideo(data)
    }

    @CommandName(commandName = "command_start_record_upload")
    override fun CommandManager.commandStartRecordUpload(jsonObject: JSONObject) {
        with(commandDelegate) { commandStartRecordUpload(jsonObject) }
    }

    @CommandName(commandName = "command_statusbarcontrol")
    override fun CommandManager.commandStatusBarControl(data: JSONObject) {
        with(commandDelegate) { commandStatusBarControl(data) }
    }

    @CommandName(commandName = "command_statusBarHeight")
    override fun commandStatusBarHeight(data: JSONObject, callBack: MethodCallBack?) {
        // The callBack is passed through so the delegate can reply to the caller.
        commandDelegate.commandStatusBarHeight(data, callBack)
    }

    @CommandName(commandName = "command_syscookie")
    override fun commandSyncCookie(data: JSONObject) {
        // "command_syscookie" is paired with commandSyncCookie; the string has no "n".
        commandDelegate.commandSyncCookie(data)
    }

    @CommandName(commandName = "command_take_ai_photo")
    override fun CommandManager.commandTakeAiPhoto(data: JSONObject) {
        with(commandDelegate) { commandTakeAiPhoto(data) }
    }

    @CommandName(commandName = "command_task_finish")
    override fun commandTaskFinish(jsonObject: JSONObject) {
        commandDelegate.commandTaskFinish(jsonObject)
    }

    @CommandName(commandName = "command_task_imgupload")
    override fun CommandManager.commandTaskImgupload(jsonObject: JSONObject) {
        with(commandDelegate) { commandTaskImgupload(jsonObject) }
    }

    @CommandName(commandName = "command_tga_event")
    override fun commandTgaEvent(data: JSONObject) {
        commandDelegate.commandTgaEvent(data)
    }

    @CommandName(commandName = "command_todo_task_count")
    override fun commandTodoTaskCount(jsonObject: JSONObject) {
        commandDelegate.commandTodoTaskCount(jsonObject)
    }

    @CommandName(commandName = "command_unregister")
    @Throws(JSONException::class)
    override fun CommandManager.commandUnRegister(data: JSONObject) {
        // Declares JSONException like commandRegister, its counterpart above.
        with(commandDelegate) { commandUnRegister(data) }
    }

    @CommandName(commandName = "command_updateTabbarUserEnable")
    override fun CommandManager.commandUpdateTabbarUserEnable(
        jsonObject: JSONObject
    ) {
        with(commandDelegate) { commandUpdateTabbarUserEnable(jsonObject) }
    }

    @CommandName(commandName = "command_user_config")
    @Throws(JSONException::class)
    override fun commandUserConfig(data: JSONObject) {
        // The plain-member counterpart of commandQueryUserConfig, without a callBack.
        commandDelegate.commandUserConfig(data)
    }

    @CommandName(commandName = "command_videoplay")
    override fun CommandManager.commandVideoPlay(data: JSONObject) {
        with(commandDelegate) { commandVideoPlay(data) }
    }

    @CommandName(commandName = "command_video_play_back_info")
    override fun commandVideoPlayBackInfo(data: JSONObject) {
        commandDelegate.commandVideoPlayBackInfo(data)
    }

    @CommandName(commandName = "command_view_config")
    @Throws(JSONException::class)
    override fun CommandManager.commandViewConfig(data: JSONObject) {
        with(commandDelegate) { commandViewConfig(data) }
    }

    @CommandName(commandName = "command_view_photos")
    override fun CommandManager.commandViewPhotos(data: JSONObject) {
        with(commandDelegate) { commandViewPhotos(data) }
    }

    @CommandName(commandName = "command_send_paper_pdf")
    override fun CommandManager.command_send_paper_pdfs(jsonObject: JSONObject) {
        // The string is singular ("pdf") but the method name is plural ("pdfs"); the method keeps
        // the snake_case style of the string.
        with(commandDelegate) { command_send_paper_pdfs(jsonObject) }
    }

    @CommandName(commandName = "command_video_experience_close")
    override fun CommandManager.command_video_experience_close(jsonObject: JSONObject) {
        // The last command forwarder; it follows the same with(commandDelegate) pattern as the
        // extension methods above.
        with(commandDelegate) { command_video_experience_close(jsonObject) }
    }
}
