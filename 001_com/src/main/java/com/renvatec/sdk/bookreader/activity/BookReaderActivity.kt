/*
 * Runs the book reader screen: a ViewPager2 of book pages fed by BookVM flows, with orientation
 * locking, purchase gating and audio and video playback for the current track. onCreate runs
 * theme, content view, orientation, pager setup, data loading and skin loading in that order, so
 * the pager and adapter exist before the flows start pushing page lists and page jumps into them.
 * The view model and the BookDataProvider taken from it are the shared state: page callbacks and
 * touch handling write to the provider, and flow collectors read from the view model. Book load
 * results, orientation changes and the book controller are reported to the SDK callback obtained
 * from the view model.
 */
package com.renvatec.sdk.bookreader.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.adapter.BookReaderAdapter
import com.renvatec.sdk.bookreader.adapter.BookReaderViewHolder
import com.renvatec.sdk.bookreader.controller.BookControllerImpl
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.delegate.IReaderSettingEvent
import com.renvatec.sdk.bookreader.delegate.IReadingHelper
import com.renvatec.sdk.bookreader.delegate.ReaderSettingEventDelegate
import com.renvatec.sdk.bookreader.delegate.ReadingHelperDelegate
import com.renvatec.sdk.bookreader.dialog.BookReaderFailDialog
import com.renvatec.sdk.bookreader.dialog.BuyBookDialog
import com.renvatec.sdk.bookreader.preference.BookPreference
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.utils.BookSignatureUtils
import com.renvatec.sdk.bookreader.utils.loadSkinResources
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.NoAnimationPageTransformer
import com.renvatec.sdk.bookreader.widget.PageCurlTransformer
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isContinue
import com.renvatec.sdk.init.manager.IBookController
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renvatec.sdk.nb_tools.isTablet
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.screenIsHorizontal
import com.valletix.utilkit.sound.SoundPoolDelegate
import com.valletix.utilkit.sound.SoundPoolInterface
import com.renvatec.sdk.reader.databinding.ActivityBookReaderBinding
import com.renvatec.sdk.sdk_rj.R
import com.valletix.evaluatekit.EngineInitCallback
import com.valletix.evaluatekit.EvaluationManager
import com.valletix.evaluatekit.data.EvaluationEngineConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BookReaderActivity : AppCompatActivity(),
    IReadingHelper by ReadingHelperDelegate(),
    IReaderSettingEvent by ReaderSettingEventDelegate(), SoundPoolInterface by SoundPoolDelegate() {

    /**
     * Orientation requested at startup, saved so enableOrientation can restore it after
     * disableOrientation has locked it; null until initOrientation runs.
     */
    private var initOrientation: Int? = null

    //是否忽略屏幕方向改变
    var ignoreOrientationChange = false

    /**
     * Optional predicate that receives the horizontal drag distance since ACTION_DOWN; returning
     * false makes the pager's touch listener intercept the rest of that gesture, so the page does
     * not turn.
     */
    var canScroll: ((Float) -> Boolean)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.NBBookReaderTheme)
        setContentView(binding.root)
        initOrientation()
        initViewPage()
        initData()
        initSkinOrService()
    }

    /**
     * Phones are locked to sensor portrait, and the landscape-only config overrides that on every
     * device. A tablet without landscape-only keeps whatever orientation was already requested,
     * and that value is what gets saved.
     */
    private fun initOrientation() {
        if (!this.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        if (PdpSDKManager.config.onlySupportLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        initOrientation = requestedOrientation
    }

    /**
     * Book data is initialised from the intent before it is requested, and the collectors are
     * attached before the signature check and onBookOpened run.
     */
    private fun initData() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()

        initReadingHelper(this)
        registerReaderSettingEvent(this)

        viewModel.initBookData(intent)

        //获取书本数据
        viewModel.getBookData(this)
        initFlowObserver()
        val signature = viewModel.initRepo.bookInitializeBean?.config?.appSignatures
        // A failed signature check only shows a dialog with the current signature MD5 and package
        // name; the rest of initialisation still runs.
        if (!BookSignatureUtils.contrastSignature(signature)) {
            BookReaderFailDialog(
                this,
                "签名验证失败,请重试\n当前签名:${BookSignatureUtils.getAppSignatureMD5()}\n当前包名:${this.packageName}"
            ).show()
        }
        viewModel.onBookOpened()
    }

    private fun initSkinOrService() {
        //加载皮肤
        lifecycleScope.launch {
            // skinResources stays null until this coroutine finishes, so readers of it must handle
            // null.
            skinResources = loadSkinResources(this@BookReaderActivity)
        }
    }

    private fun initFlowObserver() {
        // The initial landscape flag is true only for a tablet whose screen is currently
        // horizontal.
        viewModel.updateOrientation(screenIsHorizontal() && this.isTablet())

        lifecycleScope.launch {
            // Collection is sequential, so the 500 ms delay inside bookReaderLoadSuccessCallback
            // holds back handling of the next book result.
            viewModel.bookFlow.collect { result ->
                player.bookId = result.magicBook?.bookinfo?.bookId
                // Both players get the book id, because either may be used for book media.
                normalPlayer.bookId = result.magicBook?.bookinfo?.bookId
                viewModel.updateBookPageList()
                bookReaderLoadSuccessCallback(result)
            }
        }

        lifecycleScope.launch {
            viewModel.bookPageListFlow.collect {
                // Each emitted page list is copied into a new mutable list before it is handed to
                // the adapter.
                adapter.setDataList(it.toMutableList())
            }
        }

        lifecycleScope.launch {
            viewModel.requirePageTurningFlow.collect {
                // first is the target page index and second is the smooth-scroll flag passed to
                // ViewPager2.
                binding.viewpage2.setCurrentItem(it.first, it.second)
            }
        }

        lifecycleScope.launch {
            viewModel.allowPageTurningFlow.collect {
                // The emitted value is ignored; each emission only re-evaluates the swipe lock
                // from the current track mode.
                enableViewPagerScroll()
            }
        }

        lifecycleScope.launch {
            viewModel.currentPlayTrackFlow.collect { trackInfo ->
                if (trackInfo != null && !trackInfo.isEmptyTrack()) {
                    // A null track url is passed as an empty string; an empty or null track stops
                    // playback instead.
                    player.playAudio(trackInfo.track_url ?: "", true)
                } else {
                    player.stop()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.currentPlayVideoFlow.collect { videoInfo ->
                NBLog.d("BookReaderActivity", "播放小剧场:$videoInfo")
                // Audio tracks and videos share player, so a null video stops whatever that player
                // is playing, including track audio.
                if (videoInfo == null) {
                    player.stop()
                } else {
                    player.playVideo(videoInfo.video_url ?: "", true)
                }
            }
        }
    }

    val binding: ActivityBookReaderBinding by lazy {
        ActivityBookReaderBinding.inflate(layoutInflater)
    }

    val adapter: BookReaderAdapter by lazy {
        BookReaderAdapter(this)
    }

    val viewModel: BookVM by viewModels()

    /**
     * The property viewModel already produces a JVM getter named getViewModel, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("viewModelValue")
    fun getViewModel(): BookVM = viewModel

    private fun initViewPage() {
        // The transformer is chosen once at creation; changing isEnableAnimation later does not
        // swap it.
        val transformer = if (bookDataProvider.isEnableAnimation) {
            PageCurlTransformer()
        } else {
            NoAnimationPageTransformer()
        }
        binding.viewpage2.setPageTransformer(transformer)
        binding.viewpage2.adapter = adapter

        // Keeps one page on each side of the current page laid out.
        binding.viewpage2.offscreenPageLimit=1
        binding.viewpage2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Negative pixel offsets are logged and not passed to the default callback.
                if (positionOffsetPixels < 0) {
                    //书本翻页异常错误
                    //这儿将其忽略,外部不能接收此异常回调
                    NBLog.e(
                        "BookReaderActivity",
                        "书本翻页异常:position=$position,positionOffset=$positionOffset,positionOffsetPixels=$positionOffsetPixels"
                    )
                } else {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            }

            // The purchase check runs with no argument, so it tests the view model's current page
            // after onBookPageChange has updated it.
            override fun onPageSelected(position: Int) {
                viewModel.onBookPageChange(position)
                bookDataProvider.isManualTurningPage = false
                handlerBookNotBuyEvent()
            }

            // isManualTurningPage is true only from a drag until the pager becomes idle or a page
            // is selected; the settling state leaves it unchanged.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        bookDataProvider.isManualTurningPage = false
                    }

                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        //手动翻页
                        bookDataProvider.isManualTurningPage = true
                    }

                    else -> {}
                }

            }
        })

        // ViewPager2's first child is its internal RecyclerView; the touch listener is attached
        // only when that holds.
        val rView = binding.viewpage2.getChildAt(0)
        if (rView is RecyclerView) {
            rView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {

                private var startX = 0f
                private var isIntercepted = false

                // Every intercepted event is forwarded to bookTouchEvent first. Once set,
                // isIntercepted stays true until the next ACTION_DOWN. Example: down at x=100 and
                // move to x=40 gives diffX=-60; if canScroll(-60) is false, the rest of the
                // gesture goes to the empty onTouchEvent and the pager does not scroll.
                override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                    viewModel.bookTouchEvent(event.action)
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            startX = event.x
                            isIntercepted = false
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val diffX = event.x - startX
                            val can = canScroll
                            if (can != null && !can(diffX)) {
                                isIntercepted = true
                            }
                        }
                    }
                    return isIntercepted
                }

                override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }
            })
        }
    }


    /**
     * While ignoreOrientationChange is true, only the framework handling runs. Otherwise
     * isOrientationChangePageIndex is set before the page list is rebuilt, so the rebuild can see
     * it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ignoreOrientationChange) {
            return
        }
        val isHorizontal = this.screenIsHorizontal()
        viewModel.updateOrientation(isHorizontal)
        viewModel.getSDKCallback()?.onOrientationChanged(isHorizontal, viewModel.getPDPSDKBookInfo())
        bookDataProvider.isOrientationChangePageIndex = true
        //更新页面列表
        viewModel.updateBookPageList()

    }

    /**
     * Swiping is disabled during recite, follow reading and listening challenge modes, and while
     * repeat reading is in progress; any other mode re-enables it.
     */
    internal fun enableViewPagerScroll() {
        val trackMode = viewModel.currentTrackMode;
        val isBlockScroll =
            (trackMode == TrackMode.RECITE
                    || trackMode == TrackMode.FOLLOW_READING
                    || trackMode == TrackMode.LISTENING_CHALLENGE) || this.repeatReadingHelper.inProcess()
        binding.viewpage2.isUserInputEnabled = !isBlockScroll
    }

    /**
     * A new controller is created on each call and handed to the SDK callback before the error
     * check, so the SDK receives it even when loading failed.
     */
    internal suspend fun bookReaderLoadSuccessCallback(requestMagicBookResult: RequestMagicBookResult) {
        delay(500)
        val bookInfo = viewModel.getPDPSDKBookInfo()
        controller = BookControllerImpl(this)
        viewModel.getSDKCallback()?.bookControllerCallback(bookInfo, controller)
        if (requestMagicBookResult.error != null) {
            NBLog.d(
                printerType(this),
                "BookReaderActivity",
                "书本数据加载异常," + requestMagicBookResult.error.message
            )
            val message = this.getString(R.string.pdp_open_failed)
            BookReaderFailDialog(this, message).show()
            viewModel.getSDKCallback()?.onReaderLoadFail(requestMagicBookResult.error)
        } else {
            viewModel.getSDKCallback()?.onReaderLoadSuccess(bookInfo)
        }
    }

    /**
     * Falls back to the current request if the startup orientation was never saved.
     */
    fun enableOrientation() {
        requestedOrientation = initOrientation ?: requestedOrientation
    }

    /**
     * Locks to landscape when the view model is in landscape or the config is landscape-only;
     * otherwise locks to portrait.
     */
    fun disableOrientation() {
        requestedOrientation =
            if (viewModel.isLandscape || PdpSDKManager.config.onlySupportLandscape) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
    }

    /**
     * Bought books return at once. A page found in the experience list, or one with a negative
     * page_id, is allowed. Anything else, including a null page, exits continue mode if it is
     * active, jumps to the last experience page (index 0 if the list is empty) and shows the buy
     * dialog. Example: with experience pages at indexes 0 to 4, swiping to page 5 jumps back to 4.
     */
    fun handlerBookNotBuyEvent(page: BookPage? = null) {
        if (viewModel.isBuy) {
            return
        }
        val currentPage = page ?: viewModel.currentBookPage
        val experiencePageIdList = bookDataProvider.experiencePageIdList
        val index = experiencePageIdList.indexOf(currentPage)
        if (index != -1 || (currentPage != null && currentPage.page_id < 0)) {
            return
        }
        if (viewModel.currentTrackMode.isContinue()) {
            viewModel.exitContinueReadingMode();
        }
        // 不在体验页,需要跳到体验页最后一页
        val maxExperiencePage = experiencePageIdList.lastOrNull()
        viewModel.jumpSpecificPageIndex(maxExperiencePage?.getPageIndex() ?: 0)
        BuyBookDialog.showDialog(this, viewModel.getPDPSDKBookInfo())
    }

    /**
     * Null until the first book load result arrives.
     */
    var controller: IBookController? = null

    /**
     * Created on first access; the user id comes from the config for the current book id, and the
     * engine init result is only logged.
     */
    val evaluationManager: EvaluationManager by lazy {
        EvaluationManager(
            this, EvaluationEngineConfig.Builder()
                .userId(PdpSDKManager.config.getUserId(viewModel.initRepo.bookId))
                .engineInitCallback(object : EngineInitCallback {
                    override fun onInitResult(success: Boolean, code: Int, msg: String) {
                        NBLog.d(
                            printerType(this@BookReaderActivity),
                            TAG,
                            "onInitResult:$success,$msg"
                        )
                    }
                })
                .build()
        )
    }

    /**
     * Same provider instance the view model holds, resolved lazily once the view model exists.
     */
    val bookDataProvider: BookDataProvider by lazy {
        viewModel.bookDataProvider
    }

    /**
     * When the "setting_focus" switch is on, book sounds are suppressed.
     */
    fun playBookSound(name: String, loop: Int = 0) {
        val isFocus = BookPreference.getSettingSwitchStatus(
            "setting_focus",
            false
        )
        if (isFocus) {
            return
        }
        playSound(name, loop)
    }

    //支持多媒体播放
    val player: NBPlayer by lazy {
        NBPlayer(this)
    }

    val normalPlayer: NBPlayer by lazy {
        NBPlayer(this)
    }

    fun componentContainer(): IComponentManager {
        return binding.componentContainer
    }

    fun getCustomContainer(): FrameLayout {
        return binding.customContainer
    }

    fun getBindingRoot(): ViewGroup {
        return binding.root
    }

    /**
     * Only looks in the holder at the pager's current position. It returns null when bookPage is
     * null, when that holder is not bound or is not a BookReaderViewHolder, or when none of its
     * item views shows bookPage.
     */
    fun getCurrentControlInfoContainer(bookPage: BookPage?): ControlInfoContainer? {
        if (bookPage == null) {
            return null;
        }
        val rView = binding.viewpage2.getChildAt(0) as? RecyclerView
        val rHolder = rView?.findViewHolderForAdapterPosition(binding.viewpage2.currentItem)
        val viewHolder = rHolder as? BookReaderViewHolder ?: return null
        return viewHolder.pageItemViewList
            ?.firstOrNull { it.getControlInfoContainer().bookPage == bookPage }?.getControlInfoContainer()
    }

    /**
     * The bookmark is saved on every stop, before the framework's own stop handling.
     */
    override fun onStop() {
        viewModel.saveBookmark()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter releases the pager's page views before the view model is told the
        // book closed.
        binding.viewpage2.adapter = null
        viewModel.onBookClosed()
    }

    companion object {
        private const val TAG = "BookReaderActivity"
    }

    var skinResources: Resources? = null
}
