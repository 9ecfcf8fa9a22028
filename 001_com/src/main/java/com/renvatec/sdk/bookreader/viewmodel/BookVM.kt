/*
 * Acts as the reader screen's view model: it loads book data, keeps reading state in coroutine
 * flows, and passes user actions on to flow collectors, the host app callback and an optional
 * analytics service. Most setters launch a coroutine that emits into a private MutableSharedFlow
 * or MutableStateFlow exposed read-only, so a change reaches collectors after the call returns.
 * Flows with replay 1 also serve as current-value stores read through replayCache (page list,
 * playing track and video, paddings), while flows without replay carry one-off events. The page
 * position is bookDataProvider.currentPageIndex, which indexes the list last published on
 * bookPageListFlow, so getCurrentBookPage returns null until updateBookPageList has published a
 * list. initBookData feeds the intent to initRepo, from which the book-info, bookmark and
 * evaluation methods read their ids.
 */
package com.renvatec.sdk.bookreader.viewmodel

import android.content.Context

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.repository.BookDataRepository
import com.renvatec.sdk.bookreader.repository.BookInitRepository
import com.renvatec.sdk.callback.PdpSDKCallback
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.PdpPageInfo
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.data.toSimpleEvaluationResult
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.FlowBus
import com.valletix.utilkit.utils.NBTimer
import com.renvatec.sdk.nb_tools.base.BaseVM
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomBookInfo
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.throttleFirst
import com.valletix.evaluatekit.data.EvaluationData
import com.renvatec.sdk.sdk_rj.R
import java.util.ServiceLoader
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject

/**
 * Returns null for any context that is not a BookReaderActivity itself; a wrapper around the
 * activity, such as a ContextThemeWrapper, also yields null because the cast does not unwrap it.
 */
fun Context.getBookViewModel(): BookVM? {
    return (this as? BookReaderActivity)?.viewModel
}

/**
 * 工具方法，获取当前页面的BookDataProvider。
 */
fun Context.getBookDataProvider(): BookDataProvider? {
    return (this as? BookReaderActivity)?.viewModel?.bookDataProvider
}

/**
 * The JvmName keeps this function apart from the extension of the same name, since both would
 * otherwise compile to a static getBookViewModel(Context) in the same file class.
 */
@JvmName("getBookViewModelOf")
fun getBookViewModel(context: Context): BookVM? = context.getBookViewModel()

/**
 * Renamed for the same JVM signature clash with the getBookDataProvider extension.
 */
@JvmName("getBookDataProviderOf")
fun getBookDataProvider(context: Context): BookDataProvider? = context.getBookDataProvider()


// 书本阅读VM
class BookVM : BaseVM() {
    // 初始化需要的数据管理器
    val initRepo: BookInitRepository by lazy { BookInitRepository() }

    // 书本操作相关的数据管理器
    val bookDataProvider: BookDataProvider by lazy { BookDataProvider() }

    // 书籍数据仓库
    private val bookRepo: BookDataRepository by lazy { BookDataRepository() }

    // 页面变化监听器
    private val pageChangeListenerList = CopyOnWriteArrayList<BookPageChangeListener>()

    // 大数据服务
    private val pepBigDataService: IPepBigDataService? by lazy {
        // Takes the first IPepBigDataService implementation registered with ServiceLoader, or null
        // when none is registered, in which case the analytics calls in onButtonPress,
        // onBookOpened and onBookClosed are skipped; the lookup runs once, on first access.
        ServiceLoader.load(IPepBigDataService::class.java).firstOrNull()
    }

    /**
     * 书本数据
     */
    internal val _bookFlow = MutableSharedFlow<RequestMagicBookResult>(replay = 1)
    // replay = 1 lets a collector that subscribes after the book has loaded still receive the
    // latest result.
    val bookFlow = _bookFlow.asSharedFlow()


    // Starts as portrait (false) until updateOrientation publishes a value; isLandscapeDoublePage
    // and the page list layout depend on it.
    private val _isLandscapeFlow = MutableStateFlow(false)
    val isLandscapeFlow = _isLandscapeFlow.asStateFlow()

    /**
     * 根据阅读布局模式分页显示的书籍列表
     */
    private val _bookPageListFlow = MutableSharedFlow<List<BookPage>>(replay = 1)
    // getBookPageList reads this flow's replay cache, so currentPageIndex is only meaningful
    // against the list last emitted here.
    val bookPageListFlow = _bookPageListFlow.asSharedFlow()

    /**
     * 书本左右item离屏幕左边的距离
     */
    private val _bookItemPaddingLeft = MutableSharedFlow<Int>(replay = 1)

    /**
     * 书本上下item离屏幕上边的距离
     */
    private val _bookItemPaddingTop = MutableSharedFlow<Int>(replay = 1)

    /**
     * 书本上下item离屏幕下边的距离
     */
    private val _bookItemPaddingBottom = MutableSharedFlow<Int>(replay = 1)

    /**
     * 书本item的左边距
     */
    val bookItemPaddingLeft = _bookItemPaddingLeft.asSharedFlow()

    /**
     * 书本item的上边距
     */
    val bookItemPaddingTop = _bookItemPaddingTop.asSharedFlow()

    /**
     * 书本item的下边距
     */
    val bookItemPaddingBottom = _bookItemPaddingBottom.asSharedFlow()


    /**
     * 设置阅读模式
     */
    internal val _readerSettingEventFlow = MutableSharedFlow<ReaderSettingEvent?>()
    // Has no replay, so an event emitted while no collector is active is lost, including the null
    // signal sent after each book data result.
    val readerSettingEventFlow = _readerSettingEventFlow.asSharedFlow()


    /**
     * 当前正在播放的轨道
     */
    private val _currentPlayTrackFlow = MutableSharedFlow<TrackInfo?>(replay = 1)
    // Its replay cache backs getCurrentPlayTrack; setCurrentPlayTrack and setCurrentPlayVideo each
    // clear the other flow before setting their own, so after either completes at most one of the
    // two holds a value.
    val currentPlayTrackFlow = _currentPlayTrackFlow.asSharedFlow()


    /**
     * 当前正在播放视频的元素
     */
    private val _currentPlayVideoFlow = MutableSharedFlow<VideoInfo?>(replay = 1)
    val currentPlayVideoFlow = _currentPlayVideoFlow.asSharedFlow()


    /**
     * 启动跟读评测
     */
    private val _followTrackClickFlow = MutableSharedFlow<TrackInfo?>()
    val followTrackClickFlow = _followTrackClickFlow.asSharedFlow().throttleFirst()

    /**
     * 显示组件评测结果
     */
    private val _scoreTrackClickFlow = MutableSharedFlow<TrackInfo?>()
    val scoreTrackClickFlow = _scoreTrackClickFlow.asSharedFlow().throttleFirst()

    /**
     * 更新组件评测回显
     */
    private val _updateEvaluationTrackFlow = MutableSharedFlow<TrackInfo?>()
    val updateEvaluationTrackFlow = _updateEvaluationTrackFlow.asSharedFlow()


    /**
     * 轨道容器空白处点击
     */
    private val _trackContainerEmptyClickFlow = MutableSharedFlow<Boolean>()
    val trackContainerEmptyClickFlow = _trackContainerEmptyClickFlow.asSharedFlow()

    /**
     * 轨道播放状态改变
     */
    private val _trackPlayStateFlow = MutableSharedFlow<Pair<Int, TrackInfo?>>()
    val trackPlayStateFlow = _trackPlayStateFlow.asSharedFlow()

    /**
     * 跟读后跟读、后复述，启用状态
     */
    private val _followReciteEnableFlow = MutableSharedFlow<Boolean>(replay = 1)
    // replay = 1 keeps the last enabled state for components that start collecting later.
    val followReciteEnableFlow = _followReciteEnableFlow.asSharedFlow()

    /**
     * 开始启动听音模式检查通知
     */
    private val _listeningChallengeFlow = MutableSharedFlow<BookPage?>()
    val listeningChallengeFlow = _listeningChallengeFlow.asSharedFlow()

    /**
     * 点击听音文本块
     */
    private val _listeningClickFlow = MutableSharedFlow<TrackInfo?>()
    val listeningClickFlow = _listeningClickFlow.asSharedFlow().throttleFirst()

    /**
     * 听音任务成功通知
     */
    private val _listeningSuccess = MutableSharedFlow<TrackInfo?>()
    val listeningSuccess = _listeningSuccess.asSharedFlow().throttleFirst()

    /**
     * 听音任务完成通知
     */
    private val _listeningDone = MutableSharedFlow<Boolean>()
    val listeningDone = _listeningDone.asSharedFlow()

    // The emit runs in a coroutine started by launch, so a read of bookItemPaddingLeft_2 straight
    // after this call is not guaranteed to see the new value; the top and bottom setters behave
    // the same way.
    fun setBookItemPaddingLeft(left: Int) {
        launch {
            _bookItemPaddingLeft.emit(left)
        }
    }

    fun setBookItemPaddingTop(top: Int) {
        launch {
            _bookItemPaddingTop.emit(top)
        }
    }

    fun setBookItemPaddingBottom(bottom: Int) {
        launch {
            _bookItemPaddingBottom.emit(bottom)
        }
    }

    // Synchronous reads of the latest padding values from the replay caches, returning 0 until the
    // matching setter's coroutine has emitted.
    val bookItemPaddingLeft_2: Int get() = _bookItemPaddingLeft.replayCache.firstOrNull() ?: 0
    val bookItemPaddingTop_2: Int get() = _bookItemPaddingTop.replayCache.firstOrNull() ?: 0
    val bookItemPaddingBottom_2: Int get() = _bookItemPaddingBottom.replayCache.firstOrNull() ?: 0


    /**
     * @return 是否为横屏
     */
    val isLandscape: Boolean
        get() = _isLandscapeFlow.value

    // The JvmName is needed because the isLandscape property getter already compiles to
    // isLandscape(), which would clash with this function; the other renamed function accessors
    // below follow the same pattern.
    @JvmName("isLandscapeNow")
    fun isLandscape(): Boolean = isLandscape

    @JvmName("isLandscapeDoublePageNow")
    fun isLandscapeDoublePage(): Boolean = isLandscapeDoublePage

    @JvmName("isNotV3orV4Now")
    fun isNotV3orV4(): Boolean = isNotV3orV4

    // These property getters would compile to the same JVM names as the getX functions they wrap,
    // such as getCurrentBookPage(), so each accessor gets its own JvmName.
    val currentBookPage: BookPage? @JvmName("currentBookPageValue") get() = getCurrentBookPage()

    @JvmName("currentTrackModeValue")
    fun getCurrentTrackMode() = currentTrackMode

    // Assigning goes through setCurrentPlayTrack, so it also clears the playing video and takes
    // effect asynchronously.
    var currentPlayTrack: TrackInfo?
        @JvmName("currentPlayTrackValue") get() = getCurrentPlayTrack()
        @JvmName("currentPlayTrackUpdate") set(value) = setCurrentPlayTrack(value)

    val pdpSDKBookInfo: PdpSDKBookInfo @JvmName("pdpSDKBookInfoValue") get() = getPDPSDKBookInfo()

    val repeatStartTrack: TrackInfo? @JvmName("repeatStartTrackValue") get() = getRepeatStartTrack()

    val repeatEndTrack: TrackInfo? @JvmName("repeatEndTrackValue") get() = getRepeatEndTrack()

    /**
     * @return 是否横屏且不是试卷模式
     */
    val isLandscapeDoublePage: Boolean
        get() = isLandscape && !bookDataProvider.isTestPaperBook

    /**
     * @return 是否购买了书本
     */
    val isBuy: Boolean
        get() = initRepo.isBuy()


    // True only when initRepo's engine type passes neither EngineType.isV3 nor EngineType.isV4.
    val isNotV3orV4: Boolean
        get() = !EngineType.isV3(initRepo.getEngineType()) && !EngineType.isV4(initRepo.getEngineType())

    /**
     * 宿主app的回调接口。
     */
    fun getSDKCallback(): PdpSDKCallback? = PdpSDKManager.getConfig().sdkCallback

    // Auto-exit delay in minutes used by startCountdown for continue and repeat reading; 0 or less
    // means no countdown starts.
    var scheduleTime = 0

    // 自动退出的倒计时任务
    private var countdownJob: Job? = null

    /**
     * 初始化书籍数据
     * @param intent Intent
     */
    fun initBookData(intent: Intent?) {
        // The intent goes to initRepo first, then the same repository instance is handed to
        // bookDataProvider, so the provider and this view model share it.
        initRepo.initData(intent)
        bookDataProvider.initRepo = initRepo
        launch {
            FlowBus.asFlow("init_info", Pair::class.java).collect { }
        }
    }

    /**
     * @return 当前书籍信息
     */
    fun getPDPSDKBookInfo(): PdpSDKBookInfo {
        // Builds the snapshot sent to the host app and analytics: the book id prefers
        // bookDataProvider, then initRepo, then an empty string, while junior_id always comes from
        // initRepo.
        val bookData = bookDataProvider.bookInfo
        val bookId = bookDataProvider.bookId ?: initRepo.getBookId() ?: ""
        val junior_id: String = initRepo.getBookId() ?: ""
        val title = bookData?.bookName ?: ""
        val category_lesson: String = initRepo.getEngineInfo()?.category_lesson ?: ""
        val imgUrl: String = bookData?.bookCover ?: ""
        val buy: Boolean = isBuy
        val engineType: String? = initRepo.getEngineType()
        val pdpSdkBookInfo =
            PdpSDKBookInfo(bookId, junior_id, title, imgUrl, category_lesson, buy, engineType)
        // Audio, unit and chapter ids are resolved for the current page only and shared by the
        // left and right page infos, so a right page in another audio range still reports the left
        // page's ids.
        val audio_id = getAudioIdWithBookPage()
        val my_content_id: String = getUnitIdWithBookPage()
        val chapter_id: String = getChapterIdWithBookPage()
        getCurrentBookPage()?.let {
            val pageInfo = PdpPageInfo(it.pageNo, it.page_id, audio_id, my_content_id, chapter_id)
            pdpSdkBookInfo.leftPage = pageInfo
        }
        // rightPage is set only when the current page carries a rightBookPage; otherwise only
        // leftPage is filled, and neither is when there is no current page.
        getCurrentBookPage()?.rightBookPage?.let {
            val pageInfo = PdpPageInfo(it.pageNo, it.page_id, audio_id, my_content_id, chapter_id)
            pdpSdkBookInfo.rightPage = pageInfo
        }
        return pdpSdkBookInfo
    }

    /**
     * 获取书本
     * @param activity BookReaderActivity
     */
    fun getBookData(activity: BookReaderActivity) {
        // flowOn runs the repository flow upstream on Dispatchers.IO, while BookDataEmitter, in
        // the launching coroutine's context, stores the magic book, publishes the result on
        // bookFlow and sends the reader-settings refresh signal. An error is only logged and ends
        // the collection.
        launch {
            bookRepo.getBookData(activity)
                .flowOn(Dispatchers.IO)
                .catch { NBLog.d(TAG, "getBookData error: ${it.message}") }
                .collect(BookDataEmitter(this@BookVM))
        }
    }

    /**
     * 监听横竖屏改变
     */
    fun updateOrientation(isLandscape: Boolean) {
        launch {
            _isLandscapeFlow.emit(isLandscape)
        }
    }

    /**
     * 更新bookPage被拆分成书本列表的数据，即横屏下会水平拆分、竖屏下会拆分成多个模块
     * */
    fun updateBookPageList() {
        // The current page and index are captured before the new list is emitted, because
        // getCurrentBookPage indexes whatever list is cached at the time; a null copy (no list
        // yet) makes getBookmarkIndex use the opening rules instead.
        val tempBookPage = getCurrentBookPage()?.copyPage()
        val lastPageIndex = bookDataProvider.currentPageIndex
        val showList =
            bookDataProvider.getMagicBook()?.getBookPageList(isLandscapeDoublePage) ?: emptyList()
        launch {
            _bookPageListFlow.emit(showList)
            // The old page is looked up in the new list and jumped to without smooth scrolling.
            val newPageIndex = getBookmarkIndex(tempBookPage, showList)
            jumpSpecificPageIndex(newPageIndex, false)
            // When the index did not change, onBookPageChange is called directly so listeners and
            // the host still receive the page object from the new list.
            if (newPageIndex == lastPageIndex) {
                onBookPageChange(newPageIndex)
            }
        }
    }

    /**
     * 获取书本当前所在位置
     *
     * @param tempBookPage  临时变量
     * @param showList  书本列表
     * @return  当前所在位置
     */
    private suspend fun getBookmarkIndex(
        tempBookPage: BookPage?,
        showList: List<BookPage>
    ): Int {
        // With no previous page, the opening page is chosen in this order: the initRepo start/end
        // range (with the saved bookmark used if it lies inside), the requested page_no, the
        // requested page_id, the first page in auto mode, the saved bookmark, then the book's
        // default page.
        var targetPage: BookPage? = tempBookPage
        if (targetPage == null) {
            // The bookmark is the page id saved by saveBookmark for this book id, and is null when
            // no row exists.
            val bookMarkPageId = NBMagicBookDB.getBookInfoDao(PdpSDKManager.application)
                .getBookInfo(initRepo.getBookId() ?: "")
                ?.bookmarkPageId
            val bookmarkPage = showList.firstOrNull {
                (bookMarkPageId != null && it.page_id == bookMarkPageId) || (it.rightBookPage?.page_id == bookMarkPageId)
            }

            val defaultPageId: Long? = bookDataProvider.bookInfo?.default?.default_page_id?.toLong()

            val defaultPage = showList.firstOrNull {
                (defaultPageId != null && it.page_id == defaultPageId) || (it.rightBookPage?.page_id == defaultPageId)
            }
            NBLog.d(
                TAG,
                "getBookmarkIndex：bookMarkPageId:${bookMarkPageId};startPageId:${initRepo.getStartPageId()};endPageId:${initRepo.getEndPageId()};openPageNo:${initRepo.page_no};openPageId:${initRepo.page_id}"
            )
            var startPageId = initRepo.getStartPageId()
            var endPageId = initRepo.getEndPageId()
            // An end page without a start page takes its start from a non-zero bookmark, else the
            // default page, else the first page in the list. Example: start 0, end 120, bookmark
            // 45 gives the range 45 to 120.
            if (startPageId <= 0 && endPageId > 0) {
                startPageId = if (bookMarkPageId != null && bookMarkPageId != 0L) {
                    bookMarkPageId
                } else if (defaultPage != null) {
                    defaultPage.page_id
                } else {
                    showList[0].page_id
                }
            }
            // A missing end page defaults to the last page in the list, so a start page alone
            // opens a range that reaches the end.
            if (endPageId <= 0) {
                endPageId = showList[showList.size - 1].page_id
            }
            if (startPageId > 0) {
                val startPage = showList.firstOrNull {
                    it.page_id == startPageId || it.rightBookPage?.page_id == startPageId
                }
                val endPage = showList.firstOrNull {
                    it.page_id == endPageId || it.rightBookPage?.page_id == endPageId
                }
                val startIndex = startPage?.verticalPageIndex ?: -1
                val endIndex = endPage?.verticalPageIndex ?: -1
                // Missing pages give index -1. The bookmark is used only when it lies strictly
                // after the start and before the end: with startIndex 2 and endIndex 8, a bookmark
                // at 5 is used, while one at 2, 8 or -1 opens the start page.
                val lastIndex = bookmarkPage?.verticalPageIndex ?: -1
                // 书签页不在起止页范围内时打开起始页
                targetPage = if (startIndex + 1 > lastIndex || lastIndex >= endIndex) {
                    startPage
                } else {
                    bookmarkPage
                }
            } else if (initRepo.page_no?.isNotEmpty() == true) {
                val openPageNo: String? = initRepo.page_no
                // page_no "0" selects the first page in the list; any other value is matched
                // against the left or right page number.
                if (initRepo.page_no == "0") {
                    targetPage = showList.firstOrNull()
                } else {
                    targetPage = showList.firstOrNull {
                        (it.pageNo == openPageNo) || (it.rightBookPage?.pageNo == openPageNo)
                    }
                }
            } else if (initRepo.page_id?.isNotEmpty() == true) {
                // page_id is compared as text against each page id and right page id.
                val openPageId: String? = initRepo.page_id
                targetPage = showList.firstOrNull {
                    (it.page_id.toString() == openPageId) || (it.rightBookPage?.page_id?.toString() == openPageId)
                }
            }

            // 自动模式下默认打开第一页
            if (targetPage == null) {
                // extraInfo is parsed as a JSON object, defaulting to {} when absent; a non-empty
                // auto_mode string opens the first page.
                val jObject = JSONObject(initRepo.extraInfo ?: "{}")
                val autoMode = jObject.optString("auto_mode")?.isNotEmpty()
                if (autoMode == true) {
                    targetPage = showList.firstOrNull()
                }
            }

            // The last fallbacks try the bookmark and then the default page, which covers the case
            // where no range, page_no or page_id was given.
            if (targetPage == null) {
                targetPage = showList.firstOrNull {
                    bookMarkPageId != null && (it.page_id == bookMarkPageId || it.rightBookPage?.page_id == bookMarkPageId)
                }
            }
            if (targetPage == null) {
                targetPage = showList.firstOrNull {
                    (defaultPageId != null && it.page_id == defaultPageId) || (it.rightBookPage?.page_id == defaultPageId)
                }
            }
        }
        // 横屏状态直接返回
        if (isLandscapeDoublePage) {
            // Landscape double-page lists are indexed by horizontalPageIndex and portrait module
            // lists by verticalPageIndex; a null target gives 0.
            return targetPage?.horizontalPageIndex ?: 0
        }
        // 竖屏状态，定位到正在播放的元素所在的模块
        getCurrentPlayTrack()?.let { track ->
            val list = targetPage?.getAllTrackInfoList() ?: arrayListOf()
            // In portrait, if the playing track belongs to the target page, the index of the
            // module holding that track is returned instead of the page's first module.
            list.indexOf(track).let {
                if (it != -1) {
                    return list[it].bookPage?.verticalPageIndex ?: 0
                }
            }
        }
        // Same lookup for a playing video; a track match above takes priority.
        getCurrentPlayVideo()?.let { track ->
            val list = targetPage?.getAllVideoInfoList() ?: arrayListOf()
            list.indexOf(track).let {
                if (it != -1) {
                    return list[it].bookPage?.verticalPageIndex ?: 0
                }
            }
        }
        return targetPage?.verticalPageIndex ?: 0
    }


    // 当前正在播放视频的元素
    fun getCurrentPlayVideo() = _currentPlayVideoFlow.replayCache.firstOrNull()

    /**
     * 设置当前正在评测的轨道
     *
     * @param trackInfo 当前评测的轨道
     */
    fun setCurrentPlayTrack(trackInfo: TrackInfo?) {
        // Clearing the video and setting the track happen in one coroutine, in that order, so once
        // it has run at most one of the two current-element flows holds a value.
        launch {
            innerSetCurrentPlayVideo(null)
            innerSetCurrentPlayTrack(trackInfo)
        }
    }

    private suspend fun innerSetCurrentPlayTrack(trackInfo: TrackInfo?) {
        // Emits unless both the new and the current value are null, so clearing an already empty
        // track sends collectors no extra null.
        if (trackInfo != null || getCurrentPlayTrack() != null) {
            _currentPlayTrackFlow.emit(trackInfo)
        }
    }

    /**
     * 设置当前正在评测的视频
     *
     * @param videoInfo 当前评测的视频
     */
    fun setCurrentPlayVideo(videoInfo: VideoInfo?) {
        launch {
            innerSetCurrentPlayTrack(null)
            innerSetCurrentPlayVideo(videoInfo)
        }
    }

    private suspend fun innerSetCurrentPlayVideo(videoInfo: VideoInfo?) {
        if (videoInfo != null|| getCurrentPlayVideo() != null) {
            _currentPlayVideoFlow.emit(videoInfo)
        }
    }

    /**
     * @param trackMode 改变是当前轨道模式
     * 1、置空正在播放的录音
     * 2、置空正在播放的视频
     * 3、切换模式
     * 4、更新翻页状态
     */
    private fun setCurrentTrackMode(trackMode: TrackMode) {
        // Clears the playing track and video, records the outgoing mode in lastTrackMode, then
        // publishes the new mode and re-enables page turning; the clearing calls launch their own
        // coroutines, so their emissions are not guaranteed to be ordered against the mode change.
        launch {
            setCurrentPlayTrack(null)
            setCurrentPlayVideo(null)
            lastTrackMode = currentTrackMode
            _currentTrackModeFlow.emit(trackMode)
            updatePageTurningState()
        }
    }


    /**
     * 重复读的元素轨道
     */
    private val _repeatReadScopeTrackFlow = MutableStateFlow<Pair<TrackInfo?, TrackInfo?>?>(null)
    // Holds the start and end tracks: null outside repeat reading, with the end null while only a
    // start has been chosen.
    val repeatReadScopeTrackFlow = _repeatReadScopeTrackFlow.asStateFlow()

    /**
     * 是否显示目录框
     */
    private val _catalogVisibleFlow = MutableStateFlow(false)
    val catalogVisibleFlow = _catalogVisibleFlow.asStateFlow()

    /**
     * 书本的点击状态
     */
    private val _bookTouchEventFlow = MutableSharedFlow<Int>()
    val bookTouchEventFlow = _bookTouchEventFlow.asSharedFlow()

    /**
     * 移动到上一页，一般由滑动事件触发
     */
    fun swiperToPreviousPage() {
        // The target index is not range-checked here; from page 0 the request carries -1, and
        // collectors of requirePageTurningFlow receive it as is. swiperToNextPage below likewise
        // passes the next index unchecked.
        launch {
            _requirePageTurningFlow.emit(
                Pair(
                    bookDataProvider.currentPageIndex - 1,
                    true
                )
            )
        }
    }

    /**
     * 移动到下一页，一般由滑动事件触发
     */
    fun swiperToNextPage() {
        launch {
            _requirePageTurningFlow.emit(
                Pair(
                    bookDataProvider.currentPageIndex + 1,
                    true
                )
            )
        }
    }

    /**
     *  跳转到指定页码，未指定是否平滑滚动时，相邻页平滑滚动
     */
    fun jumpSpecificPageIndex(index: Int, _smoothScroll: Boolean? = null) {
        if (_smoothScroll == null) {
            // Without an explicit choice, only a move to an adjacent page scrolls smoothly: from
            // index 4, a jump to 5 or 3 is smooth and a jump to 7 is not.
            val shouldSmooth = abs(index - bookDataProvider.currentPageIndex) == 1
            launch {
                _requirePageTurningFlow.emit(Pair(index, shouldSmooth))
            }
        } else {
            launch {
                _requirePageTurningFlow.emit(Pair(index, _smoothScroll))
            }
        }
    }

    //重复读的起始元素轨道
    fun getRepeatStartTrack() = _repeatReadScopeTrackFlow.value?.first

    //重复读的结束元素
    fun getRepeatEndTrack() = _repeatReadScopeTrackFlow.value?.second

    /**
     * 设置定点重复读的起点或终点
     * 已有起点时，按两个轨道在轨道列表中的位置决定起点和终点的先后，起点和终点都确定后开始自动退出的倒计时
     */
    fun setRepeatStartOrEndTrack(track: TrackInfo?) {
        // With no start yet, the track becomes the start and the end stays null. With a start, the
        // two tracks are ordered by position in getAllTrackList: if the start is at 5 and the new
        // track at 3, the new track becomes the start and the old start becomes the end.
        var startTrack: TrackInfo? = null
        var endTrack: TrackInfo? = null
        getRepeatStartTrack()?.let {
            val startIndex = bookDataProvider.getAllTrackList()?.indexOf(it) ?: 0
            // indexOf gives -1 for a track not in the list, and a null list makes both sides 0,
            // which takes this branch and makes the new track the start.
            if (startIndex >= (bookDataProvider.getAllTrackList()?.indexOf(track) ?: 0)) {
                startTrack = track
                endTrack = it
            } else {
                startTrack = it
                endTrack = track
            }
        } ?: let {
            startTrack = track
        }
        launch {
            _repeatReadScopeTrackFlow.emit(Pair(startTrack, endTrack))
            updatePageTurningState()
        }
        when {
            // The host gets RepeatStart while only a start exists and RepeatEnd once an end is
            // set.
            startTrack != null && endTrack == null -> onEvent(PDPSDKEvent.RepeatStart(startTrack?.track_id.toString()))
            endTrack != null -> onEvent(PDPSDKEvent.RepeatEnd(endTrack?.track_id.toString()))
        }
        Log.d(
            "updatePageTurningState", "startTrack = $startTrack; endTrack = $endTrack"
        )
        // The auto-exit countdown starts only once both ends are set, and it exits with
        // isProcessing true.
        if (startTrack != null && endTrack != null) {
            startCountdown("复读") {
                exitRepeatReadingMode(true)
            }
        }

    }

    /**
     * 发送阅读模式设置相关的事件。
     *
     * @param event 要发送的图书阅读模式相关的事件
     */
    fun sendReaderSettingEvent(event: ReaderSettingEvent) {
        launch {
            _readerSettingEventFlow.emit(event)
        }
    }

    /**
     * 添加一个图书页面变化的监听器
     *
     * @param listener 要添加的页面变化监听器
     */
    fun addPageChangeListener(listener: BookPageChangeListener) {
        // Duplicates are ignored; the copy-on-write list lets a listener remove itself while
        // onBookPageChange iterates over it.
        if (!pageChangeListenerList.contains(listener)) {
            pageChangeListenerList.add(listener)
        }
    }

    /**
     * 从监听器列表中移除一个图书页面变化的监听器
     *
     * @param listener 要移除的页面变化监听器
     */
    fun removePageChangeListener(listener: BookPageChangeListener) {
        pageChangeListenerList.remove(listener)
    }

    /**
     * 当图书页面发生变化时，处理相关的逻辑。
     * 更新当前图书页面数据
     *
     * @param index 新的图书页面位置
     */
    fun onBookPageChange(index: Int) {
        // The new index is stored before anyone is notified, so getCurrentBookPage and
        // getPDPSDKBookInfo inside listeners and the host callback already describe the new page.
        NBLog.d(
            initRepo.getEngineType()?.let { it.printerType() },
            TAG,
            "onBookPageChange :" + "currentPageIndex = ${bookDataProvider.currentPageIndex}, newIndex = $index, "
        )
        // 更新当前图书页数据
        bookDataProvider.currentPageIndex = index
        // 如果不是切换方向导致的页面变化，则置空当前播放的轨道
        if (!bookDataProvider.isOrientationChangePageIndex) {
            setCurrentPlayTrack(null)
        }
        // 通知所有已注册的页面变化监听器
        pageChangeListenerList.forEach {
            it.onBookPageChange(index, getCurrentBookPage())
        }
        // 通知宿主app回调
        getSDKCallback()?.onBookPageChanged(getPDPSDKBookInfo())

        // isOrientationChangePageIndex is cleared 500 ms after this call, so page changes within
        // that window also keep the playing track.
        launch {
            delay(500)
            // 重置标志，表示不再处于切换屏幕方向导致的页面切换状态
            bookDataProvider.isOrientationChangePageIndex = false
        }
    }

    /**
     * 当前页
     */
    fun getCurrentBookPage(): BookPage? {
        val currentIndex = bookDataProvider.currentPageIndex
        val list = getBookPageList()
        // Returns null when the index is outside the cached list, which includes the time before
        // any list is published.
        return if (currentIndex in list.indices) {
            list[currentIndex]
        } else {
            null
        }
    }

    fun setShowCatalogComponent(show: Boolean) {
        launch {
            _catalogVisibleFlow.emit(show)
        }
        // The host hears of the catalog opening or closing only when a current page exists; the
        // visibility flow is updated either way.
        if (getCurrentBookPage() != null) {
            if (show) {
                onButtonPress(PdpSDKButton.CATALOG)
            } else {
                onButtonPress(PdpSDKButton.EXIT_CATALOG)
            }
        }
    }

    fun showOrHideCatalogComponent() {
        // Toggles based on the StateFlow value, which changes only once the emit launched by
        // setShowCatalogComponent has run.
        setShowCatalogComponent(!_catalogVisibleFlow.value)
    }

    /**
     * 进入连读模式
     */
    fun enterContinueReadingMode() {
        setCurrentTrackMode(TrackMode.CONTINUE_READING)
        onButtonPress(PdpSDKButton.CONTINUE)
        // When the countdown ends after scheduleTime minutes, exitContinueReadingMode is called;
        // with scheduleTime 0 no countdown starts.
        startCountdown("连读") {
            exitContinueReadingMode()
        }
    }

    /**
     * 退出连读模式
     */
    fun exitContinueReadingMode() {
        // The countdown is stopped even when the mode is no longer continue reading, and the early
        // return keeps a late call from resetting another mode to NORMAL or reporting a second
        // exit.
        stopCountdown()
        if (currentTrackMode != TrackMode.CONTINUE_READING) {
            return
        }
        setCurrentTrackMode(TrackMode.NORMAL)
        onButtonPress(PdpSDKButton.EXIT_CONTINUE)
    }

    /**
     * 进入背诵模式
     */
    fun enterReciteMode() {
        // beginEvaluateTime marks the start of the session; it is stored with each saved
        // evaluation and passed into SimpleEvaluationResult.
        beginEvaluateTime = SystemClock.elapsedRealtime()
        setCurrentTrackMode(TrackMode.RECITE)
        onButtonPress(PdpSDKButton.RECITE)
    }

    /**
     * 进入听音模式
     */
    fun enterListeningChallengeMode() {
        setCurrentTrackMode(TrackMode.LISTENING_CHALLENGE)
    }

    /**
     * 退出听音模式
     */
    fun exitListeningChallengeMode() {
        setCurrentTrackMode(TrackMode.NORMAL)
        onButtonPress(PdpSDKButton.EXIT_LISTENING_CHALLENGE)
    }

    /**
     * 退出背诵模式
     */
    fun exitReciteMode() {
        setCurrentTrackMode(TrackMode.NORMAL)
        onButtonPress(PdpSDKButton.EXIT_RECITE)
    }

    /**
     * 进入跟读模式
     */
    fun enterFollowReadingMode() {
        beginEvaluateTime = SystemClock.elapsedRealtime()
        setCurrentTrackMode(TrackMode.FOLLOW_READING)
        onButtonPress(PdpSDKButton.FOLLOW)
    }

    /**
     * 退出跟读模式
     */
    fun exitFollowReadingMode() {
        setCurrentTrackMode(TrackMode.NORMAL)
        onButtonPress(PdpSDKButton.EXIT_FOLLOW)
    }

    /**
     * 进入复读模式
     */
    fun enterRepeatReadingMode() {
        setCurrentTrackMode(TrackMode.REPEAT_READING)
        onButtonPress(PdpSDKButton.REPEAT)
    }

    /**
     * 退出复读模式
     *
     * @param isProcessing 是否已设置好复读的起点和终点
     */
    fun exitRepeatReadingMode(isProcessing: Boolean) {
        // Stops any auto-exit countdown and clears the start and end tracks.
        stopCountdown()
        launch {
            _repeatReadScopeTrackFlow.emit(null)
        }
        setCurrentTrackMode(TrackMode.NORMAL)
        // isProcessing true (range set, as when the countdown fires) reports EXIT_REPEAT; false
        // reports EXIT_REPEAT_PREPARE.
        onButtonPress(if (isProcessing) PdpSDKButton.EXIT_REPEAT else PdpSDKButton.EXIT_REPEAT_PREPARE)
    }

    /**
     * 按钮点击，通知宿主app并上报大数据
     */
    fun onButtonPress(button: PdpSDKButton, data: PdpSDKBookInfo = getPDPSDKBookInfo()) {
        // data defaults to a fresh getPDPSDKBookInfo snapshot taken at call time. The host
        // callback receives it first; then the analytics service gets a JSON event whose
        // passive_type.function holds button.value, together with the same snapshot.
        getSDKCallback()?.onButtonPress(button, data)
        val jsonObject = JSONObject()
        jsonObject.put("action_type", "dd_digitalTextbooks_functionUsage")
        jsonObject.put("group_type", "示例点读_数字教材_功能使用")
        jsonObject.put("passive_type", JSONObject().put("function", button.value))
        pepBigDataService?.onUmsAgentParamEventSyn(jsonObject, data)
    }

    /**
     * 事件通知宿主app
     */
    fun onEvent(event: PDPSDKEvent, data: PdpSDKBookInfo = getPDPSDKBookInfo()) {
        getSDKCallback()?.onEvent(event, data)
    }

    fun onBookOpened() {
        getSDKCallback()?.bookOpened(getPDPSDKBookInfo())
        pepBigDataService?.onBookOpened(getPDPSDKBookInfo())
    }

    fun onBookClosed() {
        val pdpSdkBookInfo = getPDPSDKBookInfo()
        getSDKCallback()?.bookClosed(pdpSdkBookInfo)
        // Closing passes null as the second argument of bookControllerCallback; analytics gets its
        // own snapshot, built after both host callbacks.
        getSDKCallback()?.bookControllerCallback(pdpSdkBookInfo, null)
        pepBigDataService?.onBookClosed(getPDPSDKBookInfo())
    }

    val trackType = "track"
    val videoType = "video"


    // 根据书本列表分页显示的书籍数据
    fun getBookPageList() = _bookPageListFlow.replayCache.firstOrNull() ?: arrayListOf()



    //==============================================================================================================

    /**
     * 轨道评测模式
     */
    private val _currentTrackModeFlow = MutableStateFlow(TrackMode.NORMAL)
    val currentTrackModeFlow = _currentTrackModeFlow.asStateFlow()

    // Read straight from the StateFlow, so it changes only once the coroutine started by
    // setCurrentTrackMode has emitted.
    val currentTrackMode get() = _currentTrackModeFlow.value

    // The mode in effect before the latest setCurrentTrackMode call; it is null until the first
    // mode change.
    var lastTrackMode: TrackMode? = null

    /**
     * 请求翻页（页码，是否平滑滚动）
     */
    private val _requirePageTurningFlow = MutableSharedFlow<Pair<Int, Boolean>>()
    // Page-turn requests as (target index, smooth scroll); with no replay, requests made while no
    // collector is active are lost.
    val requirePageTurningFlow = _requirePageTurningFlow.asSharedFlow()

    /**
     * 正在播放的轨道
     */
    fun getCurrentPlayTrack() = _currentPlayTrackFlow.replayCache.firstOrNull()


    /**
     * 组件的添加与移除
     */
    private val _componentLifecycleFlow = MutableSharedFlow<Pair<IComponent, Boolean>>()
    val componentLifecycleFlow = _componentLifecycleFlow.asSharedFlow()


    /**
     * 允许翻页
     */
    private val _allowPageTurningFlow = MutableSharedFlow<Boolean>()
    val allowPageTurningFlow = _allowPageTurningFlow.asSharedFlow()

    /**
     * 背诵时轨道的选中状态
     */
    private val _reciteCheckedTrackInfoFlow = MutableSharedFlow<Pair<Boolean, TrackInfo?>>()
    val reciteCheckedTrackInfoFlow = _reciteCheckedTrackInfoFlow.asSharedFlow()


    /**
     * 背诵状态
     */
    private val _reciteStateFlow = MutableSharedFlow<ReciteState>()
    val reciteStateFlow = _reciteStateFlow.asSharedFlow()

    /**
     * 重新进行评测
     */
    private val _restartEvaluationFlow = MutableSharedFlow<Boolean>()
    val restartEvaluationFlow = _restartEvaluationFlow.asSharedFlow()

    /**
     * 视频元素的状态
     */
    private val _videoElementViewStateFlow = MutableSharedFlow<Int>()
    val videoElementViewStateFlow = _videoElementViewStateFlow.asSharedFlow()

    /**
     * 元素的播放进度
     */
    private val _elementViewProgressFlow = MutableSharedFlow<Pair<String, Long>>()
    val elementViewProgressFlow = _elementViewProgressFlow.asSharedFlow()

    // The click goes to followTrackClickFlow in a coroutine while the host event is sent at once;
    // isRetry picks FollowTrackAgain over FollowTrack, and the id is an empty string when
    // trackInfo is null.
    fun enterFollowEvaluation(trackInfo: TrackInfo?, isRetry: Boolean = false) {
        launch { _followTrackClickFlow.emit(trackInfo) }
        val trackId = trackInfo?.track_id?.toString() ?: ""
        if (isRetry) {
            onEvent(PDPSDKEvent.FollowTrackAgain(trackId))
        } else {
            onEvent(PDPSDKEvent.FollowTrack(trackId))
        }
    }

    /** 显示组件评测结果 */
    fun showTrackEvaluationResult(trackInfo: TrackInfo?) {
        launch {
            _scoreTrackClickFlow.emit(trackInfo)
        }
    }

    fun listeningTrackClick(trackInfo: TrackInfo?) {
        launch {
            _listeningClickFlow.emit(trackInfo)
        }
    }


    /** 更新组件评测回显 */
    fun updateEvaluationTrack(trackInfo: TrackInfo?) {
        launch {
            _updateEvaluationTrackFlow.emit(trackInfo)
        }
    }

    /** 启用跟读后复述、跟读后跟读的组件显示 */
    fun enableFollowReciteTrack() {
        launch { _followReciteEnableFlow.emit(true) }
    }

    /** 禁用跟读后复述、跟读后跟读的组件显示 */
    fun disableFollowReciteTrack() {
        launch { _followReciteEnableFlow.emit(false) }
    }


    /**
     * 开始听音检查
     */
    fun dispatchListeningChallengeData(bookPage: BookPage?) {
        launch { _listeningChallengeFlow.emit(bookPage) }
    }

    fun listeningChallengeSuccess(trackInfo: TrackInfo) {
        launch { _listeningSuccess.emit(trackInfo) }
    }

    fun listeningChallengeDone() {
        launch { _listeningDone.emit(true) }
    }

    fun addComponent(component: IComponent) {
        launch { _componentLifecycleFlow.emit(Pair(component, true)) }
    }

    fun removeComponent(component: IComponent) {
        launch { _componentLifecycleFlow.emit(Pair(component, false)) }
    }

    // Always emits true; mode changes and repeat-range changes both pass through here.
    private fun updatePageTurningState() {
        launch {
            _allowPageTurningFlow.emit(true)
        }
    }

    fun reciteSelectedTrackInfo(isChecked: Boolean, trackInfo: TrackInfo?) {
        launch { _reciteCheckedTrackInfoFlow.emit(Pair(isChecked, trackInfo)) }
    }

    fun reciteState(reciteState: ReciteState) {
        // The playing track is cleared before the recite state is published.
        setCurrentPlayTrack(null)
        launch { _reciteStateFlow.emit(reciteState) }
    }


    fun saveBookmark() {
        // Nothing is saved without a book id or a current page; the stored page id is what
        // getBookmarkIndex later reads as bookMarkPageId.
        val bookId = initRepo.getBookId() ?: return
        val pageId = getCurrentBookPage()?.page_id ?: return
        launch {
            NBMagicBookDB.getBookInfoDao(PdpSDKManager.application)
                .insert(RoomBookInfo(bookId = bookId, bookmarkPageId = pageId))
        }
    }

    //==============================================================================================================

    /**
     * 保存跟读评测结果
     */
    fun saveTrackFollowEvaluationToDB(page: BookPage?, trackInfo: TrackInfo?, data: EvaluationData) {
        launch {
            val bookId = initRepo.getBookId()
            // The checks run inside the coroutine, so an empty or missing book id, page or track
            // skips the save without any signal to the caller.
            if (bookId.isNullOrEmpty() || page == null || trackInfo == null) {
                return@launch
            }
            bookRepo.saveTrackFollowEvaluationToDB(bookId, page.page_id, beginEvaluateTime, trackInfo, data)
        }
    }

    /**
     * @param trackInfoList 需要查询评测结果的轨道
     * @return 跟读评测结果
     */
    suspend fun getTrackFollowEvaluationFromDB(trackInfoList: List<TrackInfo>): List<EvaluationData>? {
        // Returns null without a book id; bookDataProvider.isFollowBeforePlay is forwarded to the
        // query.
        val bookId = initRepo.getBookId() ?: return null
        return bookRepo.getTrackEvaluationFromDB(
            TrackMode.FOLLOW_READING, trackInfoList, bookId, bookDataProvider.isFollowBeforePlay
        )
    }

    /**
     * @param page BookPage
     * @param trackMode TrackMode
     * @return 获取当前页的评测结果
     */
    suspend fun getPageTrackEvaluationFromDB(
        page: BookPage?,
        trackMode: TrackMode
    ): List<EvaluationData>? {
        // A null page falls back to the current page; null is returned when there is neither a
        // page nor a book id.
        val bookPage = page ?: getCurrentBookPage() ?: return null
        val bookId = initRepo.getBookId() ?: return null
        return bookRepo.getPageTrackEvaluationFromDB(
            trackMode,
            bookPage,
            bookId,
            bookDataProvider.isFollowBeforePlay
        )
    }

    /**
     * @return 获取当前页的跟读评测结果
     */
    suspend fun getPageTrackFollowEvaluationFromDB(page: BookPage?): List<EvaluationData>? {
        return getPageTrackEvaluationFromDB(page, TrackMode.FOLLOW_READING)
    }

    //当前页开始评测的时间
    var beginEvaluateTime = 0L

    /**
     * 获取当前页面的评分，并回调
     */
    suspend fun getPageEvalResultList(evaluationList: List<EvaluationData>? = null): List<SimpleEvaluationResult> {
        val trackMode = currentTrackMode
        // A non-empty evaluation list is used as given; an empty or null one triggers a database
        // load for the current page in the current track mode.
        val evaluationResultList = if (!evaluationList.isNullOrEmpty()) {
            evaluationList
        } else {
            getPageTrackEvaluationFromDB(getCurrentBookPage(), trackMode)
        }
        val simpleEvaluationResultList = arrayListOf<SimpleEvaluationResult>()
        // Each evaluation is matched to a track on the current page by track_id; with no match,
        // the page number and id are null, and the audio, unit and chapter ids fall back to those
        // of the current page.
        evaluationResultList?.forEach { evaluationData ->
            val trackInfo =
                getCurrentBookPage()?.getAllTrackInfoList()?.firstOrNull { it.track_id == evaluationData.trackId }
            val bookPageInfo = PdpPageInfo(
                trackInfo?.bookPage?.pageNo,
                trackInfo?.bookPage?.page_id,
                getAudioIdWithBookPage(trackInfo?.bookPage),
                getUnitIdWithBookPage(trackInfo?.bookPage),
                getChapterIdWithBookPage(trackInfo?.bookPage)
            )
            // 添加评分
            evaluationData.evaluationResult?.let { result ->
                val simpleEvaluationResult =
                    result.toSimpleEvaluationResult(
                        trackMode,
                        bookPageInfo,
                        evaluationData,
                        null,
                        beginEvaluateTime,
                        evaluationData.originalEvalResult
                    )

                // Evaluations with no evaluationResult, or whose conversion returns null, are left
                // out, so the result can be shorter than the input and is empty when nothing is
                // found.
                simpleEvaluationResult?.let {
                    simpleEvaluationResultList.add(it)
                }
            }
        }
        return simpleEvaluationResultList
    }

    /**
     * 保存背诵评测结果
     */
    fun saveTrackReciteEvaluationToDB(page: BookPage?, trackInfo: TrackInfo?, data: EvaluationData) {
        launch {
            val bookId = initRepo.getBookId()
            if (bookId.isNullOrEmpty() || page == null || trackInfo == null) {
                return@launch
            }
            // trackInfo is checked above but, unlike in the follow-reading save, not passed to the
            // repository.
            bookRepo.saveTrackReciteEvaluationToDB(bookId, page.page_id, beginEvaluateTime, data)
        }
    }

    /**
     * @param trackInfoList 需要查询评测结果的轨道
     * @return 背诵评测结果
     */
    suspend fun getTrackReciteEvaluationFromDB(trackInfoList: List<TrackInfo>): List<EvaluationData>? {
        val bookId = initRepo.getBookId() ?: return null
        return bookRepo.getTrackEvaluationFromDB(
            TrackMode.RECITE, trackInfoList, bookId, bookDataProvider.isFollowBeforePlay
        )
    }

    /**
     * @return 获取当前页的背诵评测结果
     */
    suspend fun getPageTrackReciteEvaluationFromDB(page: BookPage?): List<EvaluationData>? {
        return getPageTrackEvaluationFromDB(page, TrackMode.RECITE)
    }

    /**
     * 重新评测
     */
    fun restartEvaluation(isRestart: Boolean) {
        launch { _restartEvaluationFlow.emit(isRestart) }
    }

    /**
     * 点击轨道容器空白处
     */
    fun trackContainerEmptyClick() {
        launch { _trackContainerEmptyClickFlow.emit(true) }
    }

    /**
     * 轨道播放状态改变
     */
    fun trackPlayStateChanged(playbackState: Int, elementInfo: TrackInfo?) {
        launch { _trackPlayStateFlow.emit(Pair(playbackState, elementInfo)) }
    }

    /**
     * 书本的点击事件
     */
    fun bookTouchEvent(event: Int) {
        launch { _bookTouchEventFlow.emit(event) }
    }


    fun videoElementState(playbackState: Int) {
        launch { _videoElementViewStateFlow.emit(playbackState) }
    }

    /**
     * 元素的播放进度
     */
    fun elementPlayProgress(type: String, position: Long) {
        launch { _elementViewProgressFlow.emit(Pair(type, position)) }
    }

    private fun startCountdown(type: String, callback: () -> Unit) {
        // No countdown starts when scheduleTime is 0 or negative.
        if (scheduleTime > 0) {
            // The toast text is formatted from the scheduleTime value and the mode label passed as
            // type.
            val timeText =
                PdpSDKManager.application.getString(R.string.pdp_timer_auto_exit, scheduleTime, type)
            showToast(timeText)
            // Any running countdown is cancelled first, so at most one auto-exit timer is held at
            // a time.
            stopCountdown()
            // scheduleTime * 60 * 1000L converts minutes to milliseconds, e.g. 5 gives 300000; the
            // final multiplication is done in Long.
            countdownJob = NBTimer.startTimer(
                null,
                scheduleTime * 60 * 1000L,
                0L,
                1000L
            ) {
                onFinish = { callback() }
            }
            countdownJob?.start()
        }

    }

    private fun stopCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    // Stopping the countdown here keeps a pending timer from calling the exit methods on a cleared
    // view model.
    override fun onCleared() {
        super.onCleared()
        stopCountdown()
        // 清空页面监听器
        pageChangeListenerList.clear()
    }


    // --------------------------------             获取书本选中audioId、unitId、chaperId相关处理             --------------------------------
    /**
     * @param bookPage BookPage?
     * @return 需要使用音频的id
     */
    fun getAudioIdWithBookPage(bookPage: BookPage? = null): String {
        // Each of the three id getters uses the BookAudio that getIdWithBookPage finds for the
        // given or current page, and returns an empty string when none matches or no magic book is
        // loaded.
        return getIdWithBookPage(bookPage, bookDataProvider.getMagicBook()?.getBookAudio() ?: arrayListOf())?.getAudioId()
            ?: ""
    }

    /**
     * @param bookPage BookPage?
     * @return 配置的audio_id，对外称为unitId
     */
    fun getUnitIdWithBookPage(bookPage: BookPage? = null): String {
        // The unit id is the BookAudio's audio_id as text, a different value from getAudioId()
        // used above.
        return getIdWithBookPage(bookPage, bookDataProvider.getMagicBook()?.getBookAudio() ?: arrayListOf())?.audio_id?.toString()
            ?: ""
    }

    /**
     * @param bookPage BookPage?
     * @return 获取配置的chapter_id
     */
    fun getChapterIdWithBookPage(bookPage: BookPage? = null): String {
        // Returns chapter_id_3rd from the same BookAudio lookup.
        return getIdWithBookPage(bookPage, bookDataProvider.getMagicBook()?.getBookAudio() ?: arrayListOf())?.chapter_id_3rd
            ?: ""
    }

    /**
     * @param bookPage BookPage?，为空时使用当前页
     * @param idList List<BookAudio>
     * @return 最后一个包含该页的BookAudio
     */
    private fun getIdWithBookPage(bookPage: BookPage?, idList: List<BookAudio>): BookAudio? {
        // The list is scanned from the end, so when several BookAudio entries contain the page,
        // the last one wins: if entries A and B both list page 12, B is returned.
        val cPage = bookPage ?: getCurrentBookPage()
        idList.reversed().forEach { bookAudioItem ->
            if (bookAudioItem.containsPageIds.contains(cPage?.page_id)) {
                return bookAudioItem
            }
        }
        return null
    }

    // --------------------------------             获取书本选中audioId、unitId、chaperId相关处理End             --------------------------------

}
