/*
 * Hosts the reader's order and answer overlay as a tagged child fragment of the book reader
 * activity. inject attaches it once, with the opening data serialized as JSON. initData decodes
 * that data, then requests sale info and sets up the top banner and AI button. Sale and answer
 * flows from the fragment's view model are collected only while the view is started; they push
 * buy-button state into the layout and answer URLs into the reader adapter's visible pages. Page
 * changes and orientation flips share a debounce job and orientation flags so that answer images
 * reload after a rotation settles, while button and pay events toggle visibility and dispatch
 * actions.
 */
package com.valletix.booknb.common

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.valletix.app.AbsTgaEvent
import com.valletix.booknb.bean.IntentDataParams
import com.valletix.booknb.data.isBuy
import com.valletix.booknb.databinding.FragmentBookOrderBinding
import com.valletix.common.base.BaseBindingFragment
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.extension.openKefu
import com.valletix.core_book.data.BookInitialize
import com.valletix.extension.debugToast
import com.valletix.utilkit.extension.gone
import com.valletix.extension.ifEmpty
import com.valletix.utilkit.extension.visible
import com.valletix.isRJ
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 书籍订单 Fragment
 * 内部处理书籍订购相关逻辑
 */
class BookOrderFragment : BaseBindingFragment<FragmentBookOrderBinding>() {

    companion object {

        private const val ORDER_FRAGMENT_TAG =
            "com.valletix.booknb.common.BookOrderFragment"

        /**
         * 注入 BookOrderFragment
         */
        fun inject(
            activity: FragmentActivity,
            containerId: Int,
            openedInitData: BookInitialize?,
        ) {
            // FragmentManager 已保存状态时跳过注入
            val fragmentManager = activity.supportFragmentManager
            // A transaction committed after the manager saved its state could be lost on restore,
            // so injection is skipped and only a warning is logged.
            if (fragmentManager.isStateSaved) {
                LOG.w(
                    "BookOrderFragment",
                    "BookOrderFragment FragmentManager state already saved, skipping inject."
                )
                return
            }

            // The tag makes injection idempotent: a second call finds the existing fragment, adds
            // nothing and leaves its original arguments untouched.
            if (fragmentManager.findFragmentByTag(ORDER_FRAGMENT_TAG) == null) {
                fragmentManager.beginTransaction()
                    .add(
                        containerId,
                        BookOrderFragment().apply {
                            // The init data travels as a JSON string under "init_info". A null
                            // input and a serialization failure both store an empty string, which
                            // initData later reads as no data.
                            arguments = Bundle().apply {
                                putString(
                                    "init_info",
                                    openedInitData?.let {
                                        try {
                                            MoshiUtil.moshi.adapter<BookInitialize>(object :
                                                TypeReference<BookInitialize>() {}.getType()
                                            )
                                                .toJson(it)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            debugToast("moshi-toJson:${e.message}")
                                            null
                                        }
                                    } ?: ""
                                )
                            }
                        },
                        ORDER_FRAGMENT_TAG
                    )
                    .commitAllowingStateLoss()
                // Runs the add immediately, so orderFragment can find this fragment as soon as
                // inject returns.
                fragmentManager.executePendingTransactions()
            }
        }

        /**
         * 获取订单 Fragment
         */
        val Context.orderFragment: BookOrderFragment?
            get() {
                // Yields null when the receiver is not a FragmentActivity or when no fragment has
                // been added under the tag.
                val targetFragment: BookOrderFragment? =
                    (this as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(
                        ORDER_FRAGMENT_TAG
                    ) as? BookOrderFragment
                return targetFragment
            }

        /**
         * Exposed as a static named orderFragmentOf for Java callers; a null context gives null.
         */
        @JvmStatic
        @JvmName("orderFragmentOf") fun getOrderFragment(context: Context?): BookOrderFragment? = context?.orderFragment
    }

    /**
     * Set in initData from the "init_info" argument. It stays null when the argument is empty or
     * fails to parse, so readers here use safe calls.
     */
    var bookInitData: BookInitialize? = null

    /**
     * Holds the pending answer-image reload from the last page change; a newer change cancels the
     * older one, so only the latest page is handled.
     */
    private var debounceJob: Job? = null

    /**
     * Scoped to this fragment, while bookVM is shared through the host activity's view model
     * store.
     */
    internal val viewModel by viewModels<BookOrderViewModel>()
    internal val bookVM by activityViewModels<BookVM>()
    internal val bookDataProvider by lazy { bookVM.bookDataProvider }

    /**
     * Lazy because it reads binding, so it must not be touched before the view exists; initData is
     * its first use here.
     */
    private val topBannerDelegate: BookTopBannerDelegate by lazy {
        BookTopBannerDelegate(command, bookVM, binding.bannerContainer)
    }
    /**
     * Created on first use with this fragment; initView installs its command interceptor, and page
     * changes ask it to show answer images.
     */
    internal val commandDelegate: BookCommandDelegate by lazy { BookCommandDelegate(this) }


    /**
     * 标记是否首次启动
     */
    var isFirstLaunch: Boolean = true

    /**
     * 是否横竖切换中
     */
    var isOrientationChanging: Boolean = false

    override fun initView() {
        super.initView()

        initObserve()

        commandDelegate.initCommandInterceptor()
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // Decoding must come before requestSaleData and the banner setup, because getOpenedBookId
        // and initTopBanner both read bookInitData.
        bookInitData = arguments?.getString("init_info")
            .let { initContent ->
                if (initContent.isNullOrEmpty()) return@let null
                try {
                    MoshiUtil.moshi.adapter<BookInitialize>(object :
                        TypeReference<BookInitialize>() {}.getType())
                        .fromJson(initContent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$initContent")
                    debugToast("moshi-fromJson:${e.message}")
                    null
                }
            }

        requestSaleData()
        // 顶部状态栏
        topBannerDelegate.initTopBanner(bookInitData)
        //AI按钮显示
        binding.bookCommon.showAIButton(bookInitData) {
            // Only the "action" object of the AI button's JSON payload is forwarded to the command
            // handler.
            command.handleCommand(it.optJSONObject("action"))
        }
    }

    /**
     * 初始化数据订阅
     */
    private fun initObserve() {
        // The collectors below use the view's lifecycle: they pause when the view stops, restart
        // on each return to STARTED and end when the view is destroyed.
        val lifecycleOwner = viewLifecycleOwner
        //订单信息
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.bookSaleData.collect {
                    // The engine type is passed as null when no init data was decoded.
                    binding.bookCommon.showOrderBuyButton(
                        it,
                        bookInitData?.engine_info?.engineType
                    )
                }
            }
        }

        //订阅出答案 dataflow
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission is a pair of page id and answer image URL.
                viewModel.answerDataFlow.collect {
                    updateAnswerImage(
                        it.first,
                        it.second
                    )
                }
            }
        }

        //页面切换监听
        bookVM.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(index: Int, bookPage: BookPage) {
                debounceJob?.cancel()
                // Launched on the fragment's own lifecycle scope rather than the view's, so
                // isAdded is checked before the delegate is used.
                debounceJob = lifecycleScope.launch {
                    // Right after a rotation the reload waits 800 ms; otherwise it runs at once.
                    // The flag is then cleared so later page turns are not delayed.
                    delay(if (isOrientationChanging) 800L else 0L)
                    if (isAdded) commandDelegate.showAnswerImage()
                    isOrientationChanging = false
                }
            }
        })

        // 监听横竖切换浏览
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission empties the answer-page cache. Only emissions after the first one
                // mark an orientation change, so the initial value does not delay the first page's
                // answers.
                bookVM.isLandscapeFlow.collect {
                    viewModel.clearAnswerPageCache()
                    if (!isFirstLaunch) isOrientationChanging = true
                    isFirstLaunch = false
                }
            }
        }
    }

    /**
     * 更新 Adapter 里注册的 Holder
     */
    fun updateAnswerImage(pageId: String?, answerImage: String) {
        if (pageId.isNullOrEmpty()) return
        (activity as? BookReaderActivity)?.adapter?.let { adapter ->
            val curPage = bookVM.getCurrentBookPage()
            // In landscape the current page carries its facing page as rightBookPage. The answer
            // is stored on whichever of the two has the matching id, and on neither if no id
            // matches.
            val rightPage = curPage?.rightBookPage
            //按 pageId 更新对应页的答案
            if (pageId == curPage?.page_id?.toString())
                curPage?.answer_url = answerImage
            else if (pageId == rightPage?.page_id?.toString())
                rightPage?.answer_url = answerImage
            // With two real pages shown, the refresh waits until both sides agree. For example, if
            // the left page already has a URL and a URL arrives for the blank right page, both are
            // filled and the spread refreshes. Had the URL arrived for the left page while the
            // right was still blank, the method would return and wait. A blank answer refreshes
            // only when both sides are blank.
            if (bookVM.isLandscape()
                && curPage?.fillPageType == null
                && rightPage?.fillPageType == null
            ) {
                //横屏且左右都不是填充页
                val isCurEmpty = curPage?.answer_url.isNullOrBlank()
                val isRightEmpty = rightPage?.answer_url.isNullOrBlank()
                //答案图片为空时，仅当左右都为空才刷新
                //答案图片不为空时，仅当左右都有值才刷新
                if (answerImage.isBlank()) {
                    if (!isCurEmpty || !isRightEmpty) return
                } else if (isCurEmpty || isRightEmpty) {
                    return
                }
            }
            (activity as? BookReaderActivity)?.binding?.viewpage2?.post {
                // Posted to the pager's queue and sent as a partial update with payload 1003 for
                // the current index, so only that item is rebound rather than the whole list.
                adapter.notifyItemChanged(bookDataProvider.currentPageIndex, 1003)
            }
        }
    }

    fun requestSaleData() {
        //售卖信息
        val engineType = bookVM.initRepo.engineType ?: ""
        // Requests sale info using the opened book id, the engine type (empty when unknown), the
        // provider's purchase state and the intent's transParams. Results arrive through
        // bookSaleData.
        viewModel.requestSaleInfo(
            getOpenedBookId(),
            engineType,
            bookVM.bookDataProvider.isBuy(),
            intentParams.transParam
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Deferred with post so the banner recalculates after the current configuration callback
        // has returned.
        binding.root.post { topBannerDelegate.updateParams() }
    }

    /**
     * 处理 button
     * @param button PdpSDKButton：事件包装类
     * @param extensionData extension 转发的数据
     */
    fun handleButton(
        button: PdpSDKButton,
        extensionData: JSONObject?
    ) {
        LOG.d(TAG, "handleButton,button:${button.value}")
        // Values not listed in this when fall through and do nothing.
        when (button.value) {
            "" -> return
            "复读", "背诵", "跟读", "连读" -> {
                // Study mode hides the overlay and stops the close-catalogue and close-settings
                // values from showing it again until a matching exit value clears the flag.
                isInStudyMode = true
                binding.root.gone()
            }
            "目录", "设置" -> binding.root.gone()
            "关闭目录", "关闭设置" -> if (!isInStudyMode) {
                lifecycleScope.launch {
                    // Only closing the catalogue waits 300 ms before the overlay reappears;
                    // closing settings shows it at once.
                    if (button.value == "关闭目录") delay(300)
                    binding.root.visible()
                }
            }

            "扩展按钮" -> run {
                // This return leaves handleButton itself, not just the run block.
                if (extensionData == null) return
                command.handleCommand(extensionData.optJSONObject("action"))
                // After the action is dispatched, a click event is logged with the engine type,
                // the button name stripped of newlines and the book id. The page label is chosen
                // by isRJ on the engine type.
                JSONObject().apply {
                    val engineType = extensionData.optString("engine_type")
                    put("book_version", "PDPSDK")
                    put("page", if (isRJ(engineType)) "人教课本" else "魔法课本")
                    put("engine_type", engineType)
                    put("button", extensionData.optString("name").replace("\n", ""))
                    put("book_id", extensionData.optString("book_id"))
                    AbsTgaEvent.eventClick(this)
                }
            }

            "扩展按钮_AI", "扩展按钮_中间" -> {
                if (extensionData != null) {
                    // Unlike the plain extension button, these values pass the whole extension
                    // JSON to the command handler rather than its "action" object.
                    command.handleCommand(extensionData)
                }
            }

            "退出复读", "退出背诵", "退出跟读", "退出连读" -> {
                isInStudyMode = false
                binding.root.visible()
            }
        }
    }

    /**
     * 购买事件回调
     */
    fun handlePayAlert(data: PdpSDKBookInfo) {
        LOG.d(TAG, "handlePayEvent ,bookId:${data.bookId}")
        // Pay callbacks for a book other than the one loaded here are logged and dropped.
        if (data.bookId != bookDataProvider.bookId) {
            LOG.d(TAG, "handlePayEvent, bookId不匹配：${bookDataProvider.bookId}")
            return
        }
        val bookName = bookDataProvider.getBookInfo()?.bookName ?: ""
        // An order action from the last sale-info response takes precedence; the processing dialog
        // is shown only when there is none.
        val action = viewModel.orderInfo?.action
        if (action != null) {
            command.handleCommand(action)
        } else {
            // With no host activity the dialog cannot be built, so the callback ends silently.
            val activity = activity ?: return
            CommonDialog.Builder(activity)
                .setTitle("温馨提示")
                .setContent("您订购的【${bookName}】正在处理中，请您退出重试。若仍无法使用，请联系人工客服处理")
                .setLeftButton("退出") { dialog, _ ->
                    dialog?.dismiss()
                    // Choosing exit closes the whole reader activity, not just the dialog.
                    activity.finish()
                }
                .setRightButton("联系客服") { dialog, _ ->
                    activity.openKefu()
                    dialog?.dismiss()
                }
                .create().show()
        }
    }

    /**
     * 是否处于学习模式（复读、背诵、跟读、连读）
     */
    private var isInStudyMode = false

    /**
     * 获取打开的书籍 id
     */
    fun getOpenedBookId(): String =
        bookInitData?.engine_info?.bookId.ifEmpty { bookVM.initRepo.bookId ?: "" }

    /**
     * Read from the host activity's intent on first access and then cached. Missing extras become
     * empty strings, and if this is first read while detached, all three values stay empty for the
     * fragment's lifetime.
     */
    val intentParams by lazy {
        val intent = activity?.intent
        val endTaskExtra = intent?.getStringExtra("end_task_extra") ?: ""
        val argDetailParams = intent?.getStringExtra("arg_detail_params") ?: ""
        val transParams = intent?.getStringExtra("transParams") ?: ""
        IntentDataParams(
            taskExtra = endTaskExtra,
            detailParams = argDetailParams,
            transParam = transParams
        )
    }

    /**
     * Left empty, so this fragment applies no immersion-bar setup of its own.
     */
    override fun initImmersionBar() {
    }
}
