/*
 * Runs the book reader's non-UI logic as a fragment with no view, added to the reader activity
 * under a fixed tag and found again from any Context of that activity. In onCreate it subscribes
 * to EventBus and wires login, page-change, player, app-visibility and navigation callbacks to a
 * set of lazily built delegates. It also starts collectors on the activity's BookVM flows that run
 * only while the fragment is at least STARTED, and adds a command interceptor. Commands named by
 * @CommandName reach the methods at the bottom, and each of them forwards to one ICommandImpl,
 * which also supplies the CommandManager. onDestroy removes the page listener and EventBus
 * subscription and releases or flushes the delegates.
 */
package com.valletix.booknb.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.application.AppVisibleStatusListener
import com.valletix.application.ApplicationStatusManger
import com.valletix.booknb.bean.CheckInPostResult
import com.valletix.booknb.checkin.CheckInPostEvent
import com.valletix.booknb.chinese.ChineseDelegate
import com.valletix.booknb.component.BottomMenuComponent
import com.valletix.booknb.data.CheckInType
import com.valletix.booknb.data.getEngineType
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.getSyncStudyInfo
import com.valletix.booknb.data.getTaskInfo
import com.valletix.booknb.data.isBuy
import com.valletix.booknb.data.isV2
import com.valletix.booknb.data.isV3
import com.valletix.booknb.data.isV4
import com.valletix.booknb.delegate.AIBookContentDelegate
import com.valletix.booknb.delegate.BookStayDelegate
import com.valletix.booknb.delegate.CoinEnergyDelegate
import com.valletix.booknb.delegate.ComponentStudyTimeDelegate
import com.valletix.booknb.delegate.NBBookDownloadManager
import com.valletix.booknb.delegate.StudyCampDelegate
import com.valletix.booknb.delegate.SyncStudyDelegate
import com.valletix.booknb.digital.DigitalStudyDelegate
import com.valletix.booknb.digital.DigitalUserDataDelegate
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.command.ICommand
import com.valletix.common.command.ICommandImpl
import com.valletix.common.data.BookMessageEvent
import com.valletix.common.listener.LoginEventListener
import com.valletix.common.router.service.ILoginService
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.media.core.TinyPlayer
import com.valletix.preferences.AppPreferences
import com.valletix.router.NavigationUtils
import com.valletix.utils.EventBusUtils
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.UserUtils
import com.valletix.webview.dialog.WebDialogFragment
import com.therouter.TheRouter
import com.therouter.theRouterInited
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements ICommand by forwarding each member to commandDelegate explicitly, not through
 * Kotlin's `by` delegation, so every interface member, including the member extensions on
 * CommandManager, needs its own override here.
 */
@CommandScope
class BookReadFragment : Fragment(), ICommand {
    companion object {
        /**
         * Shared by inject and bookFragment, so both the add and the lookup go through this one
         * tag and a FragmentManager holds at most one instance added this way.
         */
        private const val BOOK_FRAGMENT_TAG = "com.valletix.booknb.ui.BookReadFragment"
        private const val TAG = "BookReadFragment"
        /**
         * Compared with player.duration in autoStopPlay so that no seek happens while the duration
         * is not yet known; the value equals Long.MIN_VALUE + 1.
         */
        private const val TIME_UNSET = -9223372036854775807L

        /**
         * Must run before anything reads bookFragment, since the lookup only finds a fragment
         * added here. A second call finds the tag and adds nothing, so duplicate calls are
         * harmless.
         */
        fun inject(activity: FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            // Once state is saved, a transaction may not survive the activity being recreated, so
            // the fragment is not added at all; bookFragment then returns null and callers must
            // handle that.
            if (fragmentManager.isStateSaved) {
                LOG.w(TAG, "BookReadFragment FragmentManager state already saved, skipping inject.")
                return // 注入失败
            }
            if (fragmentManager.findFragmentByTag(BOOK_FRAGMENT_TAG) == null) {
                val fragment = BookReadFragment()
                fragmentManager.beginTransaction().add(fragment, BOOK_FRAGMENT_TAG)
                    .commitAllowingStateLoss()
                // Runs the add synchronously, so a bookFragment lookup made right after inject
                // returns already sees the new fragment instead of waiting for the queued
                // transaction.
                fragmentManager.executePendingTransactions()
            }
        }

        /**
         * The receiver must be a FragmentActivity, because the unchecked cast throws
         * ClassCastException for any other Context. A fragment under the tag that is not a
         * BookReadFragment also yields null.
         */
        val Context.bookFragment: BookReadFragment?
            get() {
                val fragment = (this as FragmentActivity).supportFragmentManager
                    .findFragmentByTag(BOOK_FRAGMENT_TAG)

                return when (fragment) {
                    is BookReadFragment -> fragment
                    else -> null
                }
            }
        /**
         * Gives Java callers a plain static-style entry point; a null context returns null without
         * touching the cast in bookFragment.
         */
        @JvmName("bookFragmentOf") fun getBookFragment(context: Context?) = context?.bookFragment
    }

    /**
     * Backing field for digitalDataDelegate. It stays null until that getter is read while the
     * book qualifies, and is then reused for the rest of the fragment's life.
     */
    private var digitalDelegate: DigitalUserDataDelegate? = null
    // The page listener on the activity-scoped view model, removed in onDestroy so a recreated
    // fragment does not leave the old one listening.
    private var pageChangeListener: BookPageChangeListener? = null
    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * textual order; registerCommand in init reads this field, which would still be null if the
     * declaration came later.
     */
    private val commandDelegate: ICommand = ICommandImpl()

    init {
        // Runs during construction, before any lifecycle callback, so the delegate knows this
        // object before onCreate binds it to the command manager.
        registerCommand(this)
    }

    /**
     * Shared with the activity and its other fragments, so page listeners and flows read here
     * describe the same reader state the activity uses. bookReadViewModel below is scoped to this
     * fragment only.
     */
    val activityViewModel: BookVM by activityViewModels()
    val bookReadViewModel: BookReadViewModel by viewModels()
    /**
     * A player owned by this fragment, used by autoStopPlay. The PlayerListener in initListener is
     * attached to the activity's player, not to this one.
     */
    val player: TinyPlayer by lazy {
        TinyPlayer(this)
    }
    val dataProvider: BookDataProvider by lazy { activityViewModel.bookDataProvider }
     /**
      * Each of these lazy delegates casts requireActivity() on first access. That access must
      * therefore happen while the fragment is attached to a BookReaderActivity: requireActivity
      * throws IllegalStateException when detached, and the cast throws for any other activity.
      */
     val chineseDelegate: ChineseDelegate by lazy { ChineseDelegate(requireActivity() as BookReaderActivity) }
     val campDelegate: StudyCampDelegate by lazy { StudyCampDelegate(requireActivity() as BookReaderActivity) }
     /**
      * Receives the fragment itself rather than the activity, unlike the activity-based delegates
      * around it.
      */
     val syncStudyDelegate by lazy { SyncStudyDelegate(this) }
     val digitalStudyDelegate by lazy { DigitalStudyDelegate() }
     val coinEnergyDelegate by lazy { CoinEnergyDelegate(requireActivity() as BookReaderActivity) }
     val studyTimeDelegate by lazy { ComponentStudyTimeDelegate(requireActivity() as BookReaderActivity) }
     val bookStayDelegate by lazy { BookStayDelegate(requireActivity() as BookReaderActivity) }
     val aiBookContentDelegate by lazy { AIBookContentDelegate(requireActivity() as BookReaderActivity) }
     /**
      * Computed once on first read, so later changes to orientation, purchase state or task info
      * are not reflected in the map.
      */
     val baseBookTrack: HashMap<String, Any> by lazy {
        val isV4 = dataProvider.isV4()
        val bookId = dataProvider.getNBBookId()
        val isBuy = dataProvider.isBuy()
        val engineType = dataProvider.getEngineType()
        // Example: isBuy true with isV4 false gives "已订购"; any V4 book gives "未订购" whatever isBuy
        // is. A null book id is replaced by a fixed label so the map never holds null values.
        val map = hashMapOf<String, Any>(
            "page" to "魔法课本",
            "order_state" to if (isBuy && !isV4) "已订购" else "未订购",
            "book_id" to if (bookId == null) "无bookId" else bookId,
            "landscape" to activityViewModel.isLandscape(),
            "book_version" to EngineType.getEngineTypeName(engineType),
        )
        val taskInfo = dataProvider.getTaskInfo()
        // schedule_id is added only for V4 books whose task info and schedule_id are both present,
        // and is stored as an Int after toInt().
        if (isV4 && taskInfo != null) {
            taskInfo.schedule_id?.let { scheduleId -> map["schedule_id"] = scheduleId.toInt() }
        }
        map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering first lets the @Subscribe handler below receive book messages posted during
        // the rest of setup.
        EventBusUtils.safetyRegister(EventBus.getDefault(), this)
        AppPreferences.bookConfig = ""
        // command resolves to commandDelegate.command, so the fragment is bound to that manager
        // before initCommand adds its interceptor to the same one.
        command.setFragment(this)
        // initListener, initObserver and initDelegate all read dataProvider, whose first access
        // pulls bookDataProvider from the activity view model; they must therefore run after
        // super.onCreate, when the fragment is attached.
        initListener()
        initObserver()
        initDelegate()
        initCommand()
    }

    private fun initListener() {
        // When TheRouter has not been initialised the service stays null, and the safe call below
        // skips login listening entirely without an error.
        val loginService = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + ILoginService::class)
            null
        } else {
            TheRouter.get(ILoginService::class.java)
        }
        //登录成功后刷新当前页信息
        loginService?.addLoginEventListener(requireActivity(), object : LoginEventListener {
            override fun loginSuccess() {
                // Refreshes the view model's current page, not a page passed in, because a login
                // event carries no page; it does nothing for books where digitalDataDelegate is
                // null.
                digitalDataDelegate?.refreshPageInfo(activityViewModel.getCurrentBookPage())
            }
        })
        activityViewModel.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(current: Int, page: BookPage?) {
                // A null page maps to -1, so score info is requested only for a logged-in user on
                // a page whose page_id is positive; for example page_id 0 or a missing page sends
                // no request.
                val pageId = page?.page_id ?: -1L
                if (UserUtils.isLogin() && pageId > 0L) {
                    // A missing book id is sent as "" rather than skipping the request.
                    bookReadViewModel.getPageScoreInfo(
                        dataProvider.getNBBookId() ?: "",
                        dataProvider.getMagicBook()?.getBookPageList(activityViewModel.isLandscape()),
                        pageId
                    )
                }
                //书本页切换
                digitalDataDelegate?.refreshPageInfo(page)
                digitalDataDelegate?.addDigitalPageFinish(activityViewModel.getCurrentBookPage())
                // Check-in page data is only prepared for V4 books, matching the V4-only scroll
                // interception set up in initDelegate.
                if (dataProvider.isV4()) {
                    campDelegate.initCheckInPageData(current, page)
                }
                // The stay, energy and AI-content delegates are told about every page change,
                // including ones where page is null.
                bookStayDelegate.onPageChange(page)
                coinEnergyDelegate.savePageIds(page)
                aiBookContentDelegate.onPageChange(page)
            }
        }.also { pageChangeListener = it })
        (this.activity as? BookReaderActivity)?.player?.addListener(object : PlayerListener {
            override fun onPlayerStateChanged(playbackState: Int) {
                // Timing ends on IDLE, on ENDED and on a player error, while READY and BUFFERING
                // leave it running. Only ENDED also triggers the energy animation.
                when (playbackState) {
                    //视频未准备打开
                    Player.STATE_IDLE -> {
                        //挂起计时
                        bookStayDelegate.playEnd()
                    }
                    Player.STATE_READY -> {}
                    Player.STATE_BUFFERING -> {}
                    //视频播放完成
                    Player.STATE_ENDED -> {
                        //触发能量条
                        coinEnergyDelegate.showEnergyAnimation()
                        //挂起计时
                        bookStayDelegate.playEnd()
                    }
                    else -> {}
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Only a change to playing starts timing; a change to not playing is ignored here,
                // so a pause keeps timing until one of the end states above arrives.
                if (isPlaying) {
                    //开始计时
                    bookStayDelegate.playStart()
                }
            }

            override fun onPlayerError(error: Exception) {
                super.onPlayerError(error)
                //挂起计时
                bookStayDelegate.playEnd()
            }
        })
        // Going to the background flushes digital and sync-study data, and coming back only
        // resumes the study timer; nothing is re-posted on return.
        ApplicationStatusManger.addStatusListener(this, object : AppVisibleStatusListener {
            override fun onAppForeground() {
                super.onAppForeground()
                studyTimeDelegate.resume()
            }

            override fun onAppBackground() {
                super.onAppBackground()
                digitalDataDelegate?.postDigitalInfo()
                syncStudyDelegate.postSyncStudyInfo()
            }
        })
        // Handles the startPlayVideo action only when the view model holds a pending
        // controlPlayVideoCommand; with none stored it returns false at once and nothing else
        // happens.
        NavigationUtils.addActionInterceptor(
            "jalrorix://action/startPlayVideo",
            this.activity
        ) { _, _ ->
            if (bookReadViewModel.controlPlayVideoCommand == null) return@addActionInterceptor false
            // The stored command is handled and then cleared, so each stored command runs at most
            // once even if the action fires again.
            command.handleCommand(bookReadViewModel.controlPlayVideoCommand)
            bookReadViewModel.controlPlayVideoCommand = null
            activity
                ?.supportFragmentManager
                ?.fragments
                ?.forEach {
                    // Only WebDialogFragments whose tag is their own class name are dismissed;
                    // dialogs shown under other tags stay open.
                    if (it is WebDialogFragment && it.tag == WebDialogFragment::class.java.name) {
                        it.dismiss()
                    }
                }
            // Returns false on this path as well, the same value as when no command was pending.
            false
        }
    }

    private fun initObserver() {
        // Flows are read into locals before launching; each collector below receives the
        // repeatOnLifecycle scope and this fragment.
        val singlePageProgressFlow = bookReadViewModel.singlePageProgressFlow
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the fragment drops below STARTED and
            // starts a fresh collect each time it is STARTED again, so collectors may see values
            // again after a restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 可在这观察到进度
                singlePageProgressFlow.collect(PageFollowCollector(this, this@BookReadFragment))
            }
        }

        val currentTrackModeFlow = activityViewModel.currentTrackModeFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentTrackModeFlow.collect(TrackModeCollector(this, this@BookReadFragment))
            }
        }

        val currentPlayTrackFlow = activityViewModel.currentPlayTrackFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentPlayTrackFlow.collect(TrackInfoCollector(this, this@BookReadFragment))
            }
        }

        // This is a second collector on the same currentPlayTrackFlow.
        val currentPlayTrackFlow1 = activityViewModel.currentPlayTrackFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // filterNotNull means this collector sees only non-null tracks, while
                // TrackInfoCollector on the same flow receives every value, including any nulls.
                currentPlayTrackFlow1.filterNotNull().collect(InitObserverLaunch4Collector(this, this@BookReadFragment))
            }
        }

        val bookFlow = activityViewModel.bookFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                bookFlow.collect(InitObserverLaunch5Collector(this, this@BookReadFragment))
            }
        }

        // Page info is refreshed on every orientation emission.
        val landscapeFlow = activityViewModel.isLandscapeFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                landscapeFlow.collect {
                    digitalDataDelegate?.refreshPageInfo(activityViewModel.getCurrentBookPage())
                    // A new collector is built for each emission and its emit is called directly,
                    // after the page info has been refreshed for the new orientation.
                    InitObserverLaunch6Collector(this, this@BookReadFragment).emit(it)
                }
            }
        }
        val trackPlayStateFlow = activityViewModel.trackPlayStateFlow
        // These helpers receive the same fragment, STARTED state and a view-model flow as the
        // inline collectors above, in place of an inline launch.
        observePlayState(this, Lifecycle.State.STARTED, trackPlayStateFlow)
        val bookTouchEventFlow = activityViewModel.bookTouchEventFlow
        observeStudyTime(this, Lifecycle.State.STARTED, bookTouchEventFlow)
        val videoElementViewStateFlow = activityViewModel.videoElementViewStateFlow
        observeVideoPlay(this, Lifecycle.State.STARTED, videoElementViewStateFlow)
        val elementViewProgressFlow = activityViewModel.elementViewProgressFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                elementViewProgressFlow.collect(ElementProgressCollector(this, this@BookReadFragment))
            }
        }
    }

    /**
     * Example: a duration of 5000 ms seeks to 4900, and a duration of 50 ms coerces to 0. Nothing
     * happens while the duration equals TIME_UNSET or is zero or negative.
     */
    internal fun autoStopPlay() {
        val duration = player.duration
        if (duration != TIME_UNSET && duration > 0) {
            // 跳到结尾前 100ms
            val seekPosition = (duration - 100).coerceAtLeast(0) // 确保不会变成负数
            player.seekTo(seekPosition)
        }
    }

     /**
      * Starts the study timer from the read_duration_second in the book's init info, converted to
      * Long. When the init repo, bean, public info or study info is missing, the timer starts from
      * 0.
      */
     fun startTimer() {
        val publicInitInfo =
            activityViewModel.bookDataProvider.initRepo?.bookInitializeBean?.public_init_info
        val studyInfo = publicInitInfo?.study_info
        if (studyInfo != null) {
            studyTimeDelegate.startTimer(studyInfo.read_duration_second.toLong())
        } else {
            studyTimeDelegate.startTimer(0)
        }
    }

    private fun initDelegate() {
        // Only V4 books have their scroll intercepted by the camp delegate; other versions keep
        // the default scrolling.
        if (dataProvider.isV4()) { // 拦截滚动
            campDelegate.interceptScroll()
        }
        // bookStayDelegate is initialised with the engine type here, before any page-change or
        // player callback can call it.
        bookStayDelegate.init(dataProvider.getEngineType())
        if (dataProvider.isV4()) { // 传递schedule_id
            dataProvider.getTaskInfo()?.schedule_id?.let {
                // The schedule id is passed to the shared click tracker as a string, and onDestroy
                // resets it so later screens do not report this book's schedule.
                NewClickTrackUtil.getInstance().notifyScheduleId(it.toString())
            }
        }
    }

    private fun initCommand() {
        // Sees commands before the annotated methods below and returns true only for the two names
        // handled here; every other name returns false.
        command.addInterceptor(object : CommandInterceptor {
            override fun interception(
                commandManager: CommandManager,
                commandName: String,
                jsonObject: JSONObject,
                callBack: MethodCallBack?,
            ): Boolean {
                // The raw "params" string is wrapped unparsed in a CheckInPostEvent and handed to
                // the camp delegate as an exercise check-in, then the caller is told it succeeded.
                if(commandName == "command_activity_book_exercise_task"){
                    // 执行打卡功能
                    val currentTaskStr = jsonObject.optString("params")
                    val item = CheckInPostEvent(
                        params = currentTaskStr,
                    )
                    campDelegate.updateTaskInfo(CheckInType.CHECK_IN_EXERCISE, item)
                    callBack?.success()
                    return true
                }
                else if(commandName == "command_sync_study_book_exercise_task"){
                    // 执行同步作业打卡
                    val exercises = jsonObject.optString("params")
                    val moshi = MoshiUtil.moshi
                    // Parses "params" as a map from string keys to CheckInPostResult. An empty or
                    // missing string gives null, and a Moshi failure is logged, shown as a debug
                    // toast and also gives null, so bad input never throws out of the interceptor.
                    val result: Map<String, CheckInPostResult>? = if (!exercises.isNullOrEmpty()) {
                        try {
                            moshi.adapter<Map<String, CheckInPostResult>>(
                                object : TypeReference<Map<String, CheckInPostResult>>() {}.type
                            ).fromJson(exercises)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.debugD("moshi报错", "content:$exercises")
                            "moshi-fromJson:${e.message}".debugToast()
                            null
                        }
                    } else {
                        null
                    }
                    result?.run {
                        // Map keys are ignored. Each result whose exercise_control_status is 1
                        // marks the first control on the current page with a matching id as done;
                        // other statuses and unmatched ids change nothing.
                        entries.forEach{ (_, task) ->
                            if (task.exercise_control_status == 1){
                                // Matching compares strings. For example control_id 12 becomes
                                // "12" and matches exercise_control_id "12", but not "012" or "
                                // 12".
                                activityViewModel.getCurrentBookPage()?.getAllControlInfoList()?.firstOrNull{ it.control_id.toString() == task.exercise_control_id }
                                    ?.run { isDone = true }
                            }

                        }

                    }
                    // Progress is refreshed and success reported even when parsing produced null,
                    // so the caller cannot tell a parse failure from an empty result.
                    syncStudyDelegate.refreshProgress()
                    callBack?.success()
                    return true
                }
                else {
                    // Returning false here lets the command continue to the annotated methods
                    // instead of being consumed.
                    return false
                }
            }

        })
    }

    /**
     * Non-null only for V3 books, or V2 books that have sync study info. For any other version it
     * returns null, so every digitalDataDelegate?. call in this class silently does nothing.
     */
    val digitalDataDelegate: DigitalUserDataDelegate? get() {
        return if (dataProvider.isV3() || (dataProvider.isV2() && dataProvider.getSyncStudyInfo() != null)) {
            if (digitalDelegate == null) {
                // Double-checked creation: the inner null check under the lock keeps two threads
                // that both saw null from each building a delegate.
                synchronized(this) {
                    if (digitalDelegate == null) {
                        digitalDelegate = DigitalUserDataDelegate(
                            requireActivity() as BookReaderActivity
                        )
                    }
                }
            }
            // The condition is checked on every read, so a delegate that was already built is
            // still hidden if the book stops qualifying.
            digitalDelegate
        } else {
            null
        }
    }
    //<editor-fold desc="事件消息">
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun passwordCompleteEvent(event: BookMessageEvent) {
        // Delivered on the main thread because of ThreadMode.MAIN. Only these two messages are
        // acted on and all others are ignored. The password case does nothing when the context is
        // not a BookReaderActivity or has no BottomMenuComponent.
        if (event.message == ("book_password_complete")) {
            ((context as? BookReaderActivity)?.componentContainer()
                ?.findComponent(BottomMenuComponent::class.java) as? BottomMenuComponent)
                ?.passwordComplete()
        } else if (event.message == ("reload_book_content")) { // 重新请求错题本数量
            // A reload message only re-requests the wrong-book count; it does not reload page
            // content here.
            aiBookContentDelegate.requestWrongBookCount()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.safetyUnRegister(EventBus.getDefault(), this)
        // Removing the listener from the activity-scoped view model keeps it from calling
        // delegates of this destroyed fragment.
        pageChangeListener?.let { activityViewModel.removePageChangeListener(it) }
        studyTimeDelegate.release()
        // Called on NBBookDownloadManager itself, not on an instance, so this releases shared
        // state for the whole process each time a reader fragment is destroyed.
        NBBookDownloadManager.release()
        bookStayDelegate.release()
        // Sync-study info is posted here as well as on going to the background, so leaving the
        // book flushes it even while the app stays in the foreground.
        syncStudyDelegate.postSyncStudyInfo()
        // Clears the schedule id and landscape flag set on the shared tracker while this book was
        // open.
        NewClickTrackUtil.getInstance().notifyScheduleId("")
        NewClickTrackUtil.getInstance().notifyLandscape(false)
        postEnergyThenBack()
    }

    //</editor-fold>
    //<editor-fold desc="Command指令">
    @CommandName(commandName = "app_action_new_bookcase")
    override fun appActionNewBookcase(data: JSONObject) {
        // Every @CommandName method below only forwards to commandDelegate. The annotation's name
        // is the command string, which can differ from the method name.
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
    override fun CommandManager.commandActions(data: JSONObject, callBack: MethodCallBack?) {
        // Member extensions on CommandManager cannot be called on commandDelegate directly.
        // with(commandDelegate) brings the delegate's extension into scope, and
        // this@commandActions passes on the CommandManager receiver this override was called with.
        with(commandDelegate) { this@commandActions.commandActions(data, callBack) }
    }

    @CommandName(commandName = "command_app_action")
    override fun CommandManager.commandAppAction(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) { this@commandAppAction.commandAppAction(data, callBack) }
    }

    @CommandName(commandName = "command_app_popup")
    override fun commandAppPopup(jsonObject: JSONObject) {
        commandDelegate.commandAppPopup(jsonObject)
    }

    @CommandName(commandName = "command_app_ready_succ")
    override fun commandAppReadySuccess() {
        commandDelegate.commandAppReadySuccess()
    }

    @CommandName(commandName = "command_backcontrol_callback")
    override fun commandBackControlCallback(data: JSONObject) {
        commandDelegate.commandBackControlCallback(data)
    }

    @CommandName(commandName = "command_book_config")
    override fun CommandManager.commandBookConfig(data: JSONObject) {
        with(commandDelegate) { this@commandBookConfig.commandBookConfig(data) }
    }

    @CommandName(commandName = "command_book_password_complete")
    override fun CommandManager.commandBookPasswordComplete(data: JSONObject) {
        with(commandDelegate) { this@commandBookPasswordComplete.commandBookPasswordComplete(data) }
    }

    @CommandName(commandName = "command_change_app_notice_policy")
    override fun CommandManager.commandChangeAppNoticePolicy(data: JSONObject) {
        with(commandDelegate) { this@commandChangeAppNoticePolicy.commandChangeAppNoticePolicy(data) }
    }

    @CommandName(commandName = "command_change_home_tab_name")
    override fun commandChangeHomeTabName(data: JSONObject) {
        commandDelegate.commandChangeHomeTabName(data)
    }

    @CommandName(commandName = "command_changetitle")
    override fun CommandManager.commandChangeTitle(data: JSONObject) {
        with(commandDelegate) { this@commandChangeTitle.commandChangeTitle(data) }
    }

    @CommandName(commandName = "command_check_permission")
    override fun CommandManager.commandCheckPermission(
        jsonObject: JSONObject,
        callBack: MethodCallBack?,
    ) {
        with(commandDelegate) { this@commandCheckPermission.commandCheckPermission(jsonObject, callBack) }
    }

    @CommandName(commandName = "command_closepopup")
    override fun commandClosePopup(data: JSONObject) {
        // "command_closepopup" maps here, while "command_close_popup" maps to commandClosePopup2
        // below; the two names reach separate delegate methods.
        commandDelegate.commandClosePopup(data)
    }

    @CommandName(commandName = "command_close_popup")
    override fun commandClosePopup2(data: JSONObject) {
        commandDelegate.commandClosePopup2(data)
    }

    @CommandName(commandName = "command_closeview")
    override fun commandCloseView(data: JSONObject) {
        commandDelegate.commandCloseView(data)
    }

    @CommandName(commandName = "command_context")
    override fun CommandManager.commandContext(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) { this@commandContext.commandContext(data, callBack) }
    }

    @CommandName(commandName = "command_control_background_audio")
    override fun CommandManager.commandControlBackgroundAudio(data: JSONObject) {
        with(commandDelegate) { this@commandControlBackgroundAudio.commandControlBackgroundAudio(data) }
    }

    @CommandName(commandName = "command_delaycommand")
    override fun CommandManager.commandDelayCommand(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) { this@commandDelayCommand.commandDelayCommand(data, callBack) }
    }

    @CommandName(commandName = "command_download")
    override fun CommandManager.commandDownload(data: JSONObject) {
        with(commandDelegate) { this@commandDownload.commandDownload(data) }
    }

    @CommandName(commandName = "command_end_record_upload")
    override fun CommandManager.commandEndRecordUpload(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandEndRecordUpload.commandEndRecordUpload(jsonObject) }
    }

    @CommandName(commandName = "command_event_report")
    override fun commandEventReport(jsonObject: JSONObject) {
        commandDelegate.commandEventReport(jsonObject)
    }

    @CommandName(commandName = "command_getcookie")
    override fun commandGetCookie(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandGetCookie(data, callBack)
    }

    @CommandName(commandName = "command_imgupload")
    override fun CommandManager.commandImageUpload(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandImageUpload.commandImageUpload(jsonObject) }
    }

    override fun commandIsInit(): Boolean {
        // Has no @CommandName, so it is a plain interface query rather than a command handler, and
        // it forwards to the delegate like the rest.
        return commandDelegate.commandIsInit()
    }

    @CommandName(commandName = "command_jump_lanmu")
    override fun commandJumpLanmu(data: JSONObject, callBack: MethodCallBack?) {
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
        with(commandDelegate) { this@commandJumpToStart.commandJumpToStart(jsonObject) }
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
        with(commandDelegate) { this@commandMenuControl.commandMenuControl(jsonObject) }
    }

    @CommandName(commandName = "command_message")
    override fun CommandManager.commandMessage(data: JSONObject) {
        with(commandDelegate) { this@commandMessage.commandMessage(data) }
    }

    @CommandName(commandName = "command_netstatus")
    override fun commandNetstatus(jsonObject: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandNetstatus(jsonObject, callBack)
    }

    @CommandName(commandName = "command_ai_picturebook")
    override fun CommandManager.commandOpenAiPictureBook(data: JSONObject) {
        with(commandDelegate) { this@commandOpenAiPictureBook.commandOpenAiPictureBook(data) }
    }

    @CommandName(commandName = "command_openApp")
    override fun CommandManager.commandOpenApp(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandOpenApp.commandOpenApp(jsonObject) }
    }

    @CommandName(commandName = "command_open_info_collect_list")
    override fun commandOpenInfoCollectList(data: JSONObject) {
        commandDelegate.commandOpenInfoCollectList(data)
    }

    @CommandName(commandName = "command_open_intensive_course")
    override fun CommandManager.commandOpenIntensiveCourse(data: JSONObject) {
        with(commandDelegate) { this@commandOpenIntensiveCourse.commandOpenIntensiveCourse(data) }
    }

    @CommandName(commandName = "command_open_market")
    override fun CommandManager.commandOpenMarket(data: JSONObject) {
        with(commandDelegate) { this@commandOpenMarket.commandOpenMarket(data) }
    }

    @CommandName(commandName = "command_open_pme_calendar")
    override fun CommandManager.commandOpenPmeCalendar(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandOpenPmeCalendar.commandOpenPmeCalendar(jsonObject) }
    }

    @CommandName(commandName = "command_openpopup")
    override fun commandOpenPopup(data: JSONObject) {
        commandDelegate.commandOpenPopup(data)
    }

    @CommandName(commandName = "command_openpuc")
    override fun CommandManager.commandOpenPuc(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandOpenPuc.commandOpenPuc(jsonObject) }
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
        // The command string is "command_openSyncLearningPage", while the delegate method called
        // is commandOpenSyncLearnDirectoryPage.
        commandDelegate.commandOpenSyncLearnDirectoryPage(jsonObject)
    }

    @CommandName(commandName = "command_openurl")
    override fun CommandManager.commandOpenUrl(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) { this@commandOpenUrl.commandOpenUrl(data, callBack) }
    }

    @CommandName(commandName = "command_openview")
    override fun CommandManager.commandOpenView(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) { this@commandOpenView.commandOpenView(data, callBack) }
    }

    @CommandName(commandName = "command_playaudio")
    override fun CommandManager.commandPlayAudio(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandPlayAudio.commandPlayAudio(jsonObject) }
    }

    @CommandName(commandName = "command_play_background_audio")
    override fun CommandManager.commandPlayBackgroundAudio(data: JSONObject) {
        with(commandDelegate) { this@commandPlayBackgroundAudio.commandPlayBackgroundAudio(data) }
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
    override fun commandQueryApps(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandQueryApps(data, callBack)
    }

    @CommandName(commandName = "command_query_book_config")
    override fun CommandManager.commandQueryBookConfig(
        data: JSONObject,
        callBack: MethodCallBack?,
    ) {
        with(commandDelegate) { this@commandQueryBookConfig.commandQueryBookConfig(data, callBack) }
    }

    /**
     * The command string is spelled "command_query_device_oriention", and callers must send it in
     * exactly that form.
     */
    @CommandName(commandName = "command_query_device_oriention")
    override fun CommandManager.commandQueryDeviceOrientation(
        jsonObject: JSONObject,
        callBack: MethodCallBack?,
    ) {
        with(commandDelegate) { this@commandQueryDeviceOrientation.commandQueryDeviceOrientation(jsonObject, callBack) }
    }

    @CommandName(commandName = "command_querysys")
    override fun CommandManager.commandQuerySystem(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) { this@commandQuerySystem.commandQuerySystem(data, callBack) }
    }

    @CommandName(commandName = "command_query_user_config")
    override fun commandQueryUserConfig(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandQueryUserConfig(data, callBack)
    }

    @CommandName(commandName = "command_query_view_config")
    override fun CommandManager.commandQueryViewConfig(data: JSONObject, callBack: MethodCallBack?) {
        with(commandDelegate) { this@commandQueryViewConfig.commandQueryViewConfig(data, callBack) }
    }

    @CommandName(commandName = "command_refreshAssistBadage")
    override fun commandRefreshAssistBadage(jsonObject: JSONObject) {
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
        commandDelegate.commandRefrshHomeSyncBook(data)
    }

    @CommandName(commandName = "command_register")
    override fun CommandManager.commandRegister(data: JSONObject) {
        with(commandDelegate) { this@commandRegister.commandRegister(data) }
    }

    @CommandName(commandName = "command_reload_book_content")
    override fun CommandManager.commandReloadBookContent(data: JSONObject) {
        with(commandDelegate) { this@commandReloadBookContent.commandReloadBookContent(data) }
    }

    @CommandName(commandName = "command_request")
    override fun commandRequest(data: JSONObject) {
        commandDelegate.commandRequest(data)
    }

    @CommandName(commandName = "command_request_native_actions")
    override fun CommandManager.commandRequestNativeActions(data: JSONObject) {
        with(commandDelegate) { this@commandRequestNativeActions.commandRequestNativeActions(data) }
    }

    @CommandName(commandName = "command_save_picture")
    override fun CommandManager.commandSavePicture(data: JSONObject) {
        with(commandDelegate) { this@commandSavePicture.commandSavePicture(data) }
    }

    @CommandName(commandName = "command_sendmessage")
    override fun CommandManager.commandSendMessage(data: JSONObject) {
        with(commandDelegate) { this@commandSendMessage.commandSendMessage(data) }
    }

    @CommandName(commandName = "command_setting_language")
    override fun commandSettingLanguage(jsonObject: JSONObject) {
        commandDelegate.commandSettingLanguage(jsonObject)
    }

    @CommandName(commandName = "command_shake_item")
    override fun CommandManager.commandShakeItem(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandShakeItem.commandShakeItem(jsonObject) }
    }

    @CommandName(commandName = "command_showalert")
    override fun CommandManager.commandShowAlert(data: JSONObject) {
        with(commandDelegate) { this@commandShowAlert.commandShowAlert(data) }
    }

    @CommandName(commandName = "command_showStudyTools")
    override fun CommandManager.commandShowStudyTools(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandShowStudyTools.commandShowStudyTools(jsonObject) }
    }

    @CommandName(commandName = "command_showtips")
    override fun commandShowTips(data: JSONObject) {
        commandDelegate.commandShowTips(data)
    }

    @CommandName(commandName = "command_sign_success")
    override fun commandSignSuccess(jsonObject: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandSignSuccess(jsonObject, callBack)
    }

    @CommandName(commandName = "command_startplayvideo")
    override fun commandStartPlayVideo(data: JSONObject) {
        commandDelegate.commandStartPlayVideo(data)
    }

    @CommandName(commandName = "command_start_record_upload")
    override fun CommandManager.commandStartRecordUpload(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandStartRecordUpload.commandStartRecordUpload(jsonObject) }
    }

    @CommandName(commandName = "command_statusbarcontrol")
    override fun CommandManager.commandStatusBarControl(data: JSONObject) {
        with(commandDelegate) { this@commandStatusBarControl.commandStatusBarControl(data) }
    }

    @CommandName(commandName = "command_statusBarHeight")
    override fun commandStatusBarHeight(data: JSONObject, callBack: MethodCallBack?) {
        commandDelegate.commandStatusBarHeight(data, callBack)
    }

    @CommandName(commandName = "command_syscookie")
    override fun commandSyncCookie(data: JSONObject) {
        commandDelegate.commandSyncCookie(data)
    }

    @CommandName(commandName = "command_take_ai_photo")
    override fun CommandManager.commandTakeAiPhoto(data: JSONObject) {
        with(commandDelegate) { this@commandTakeAiPhoto.commandTakeAiPhoto(data) }
    }

    @CommandName(commandName = "command_task_finish")
    override fun commandTaskFinish(jsonObject: JSONObject) {
        commandDelegate.commandTaskFinish(jsonObject)
    }

    @CommandName(commandName = "command_task_imgupload")
    override fun CommandManager.commandTaskImgupload(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandTaskImgupload.commandTaskImgupload(jsonObject) }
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
    override fun CommandManager.commandUnRegister(data: JSONObject) {
        with(commandDelegate) { this@commandUnRegister.commandUnRegister(data) }
    }

    @CommandName(commandName = "command_updateTabbarUserEnable")
    override fun CommandManager.commandUpdateTabbarUserEnable(jsonObject: JSONObject) {
        with(commandDelegate) { this@commandUpdateTabbarUserEnable.commandUpdateTabbarUserEnable(jsonObject) }
    }

    @CommandName(commandName = "command_user_config")
    override fun commandUserConfig(data: JSONObject) {
        commandDelegate.commandUserConfig(data)
    }

    @CommandName(commandName = "command_videoplay")
    override fun CommandManager.commandVideoPlay(data: JSONObject) {
        with(commandDelegate) { this@commandVideoPlay.commandVideoPlay(data) }
    }

    @CommandName(commandName = "command_video_play_back_info")
    override fun commandVideoPlayBackInfo(data: JSONObject) {
        commandDelegate.commandVideoPlayBackInfo(data)
    }

    @CommandName(commandName = "command_view_config")
    override fun CommandManager.commandViewConfig(data: JSONObject) {
        with(commandDelegate) { this@commandViewConfig.commandViewConfig(data) }
    }

    @CommandName(commandName = "command_view_photos")
    override fun CommandManager.commandViewPhotos(data: JSONObject) {
        with(commandDelegate) { this@commandViewPhotos.commandViewPhotos(data) }
    }

    @CommandName(commandName = "command_send_paper_pdf")
    override fun CommandManager.command_send_paper_pdfs(jsonObject: JSONObject) {
        // Registered under "command_send_paper_pdf" even though the method name ends in "pdfs".
        with(commandDelegate) { this@command_send_paper_pdfs.command_send_paper_pdfs(jsonObject) }
    }

    @CommandName(commandName = "command_video_experience_close")
    override fun CommandManager.command_video_experience_close(jsonObject: JSONObject) {
        with(commandDelegate) { this@command_video_experience_close.command_video_experience_close(jsonObject) }
    }

    override fun registerCommand(any: Any) {
        // Called from the init block during construction, so the delegate receives this fragment
        // before onCreate runs.
        commandDelegate.registerCommand(any)
    }

    override val bindActivity: FragmentActivity?
        get() = commandDelegate.bindActivity
    /**
     * The command manager used in onCreate and initCommand is the delegate's, so interceptors and
     * the bound fragment live in commandDelegate rather than in this class.
     */
    override val command: CommandManager
        get() = commandDelegate.command
    override val commandManager: CommandManager
        get() = commandDelegate.commandManager
    override val handlerActivity: FragmentActivity?
        get() = commandDelegate.handlerActivity

    //</editor-fold>
}
