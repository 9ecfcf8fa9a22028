/*
 * Shows a purchase button overlay for one book and, optionally, a rotating banner on top of the
 * reading page. newInstance packs the order parameters as a Parcelable and the banner data as a
 * JSON string, and initData unpacks them. If the parameters are missing, initData removes the
 * fragment; otherwise it asks the view model for order info, and the flow collector passes each
 * result to setOrderData. Command hooks add book and page data to outgoing commands and hand some
 * command names to the view model. EventBus events hide or show the overlay during study modes and
 * react to payment results, and the margins follow screen orientation and the book manager's top
 * and bottom views.
 */
package com.valletix.core_book.order

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.hjq.shape.view.ShapeView
import com.valletix.app.AbsTgaEvent
import com.valletix.app.fitScreenWidth
import com.valletix.common.base.BaseBindingFragment
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.delegate.IScreenOrientation
import com.valletix.common.delegate.ScreenOrientationDelegate
import com.valletix.common.extension.openKefu
import com.valletix.common.manager.ResourceExposureHelper
import com.valletix.core_book.R
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.data.QiweiBean
import com.valletix.core_book.data.QiweiDetail
import com.valletix.core_book.databinding.LayoutComponentBuyBookBinding
import com.valletix.core_book.event.BookButtonEvent
import com.valletix.core_book.event.PDPPayEvent
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.baseI.IRJBookManager
import com.valletix.core_book.manager.bookstack.BookStackManager
import com.valletix.core_book.widget.LightMoveView
import com.valletix.extension.debugToast
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.extension.getScaleByDesignSize
import com.valletix.utilkit.extension.gone
import com.valletix.extension.htmlText
import com.valletix.extension.isAvailable
import com.valletix.extension.reverseModifySize
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.image.load
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.router.NavigationUtils
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.ScreenOrientationDialogListener
import com.valletix.utils.safetyEventBusRegister
import com.valletix.utils.safetyEventBusUnRegister
import com.valletix.utils.screenIsHorizontal
import com.valletix.utils.screenIsVertical
import com.squareup.moshi.JsonAdapter
import com.therouter.TheRouter
import com.therouter.theRouterInited

import kotlinx.coroutines.launch

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 售卖页展示
 */
class OrderInfoFragment : BaseBindingFragment<LayoutComponentBuyBookBinding>(),
    CancelAdapt, IScreenOrientation by ScreenOrientationDelegate(),
    ScreenOrientationDialogListener {

    /**
     * Scoped to this fragment. It supplies orderInfoFlow, which drives setOrderData, and
     * orderInfo, which handleRJPayEvent reads for the follow-up action.
     */
    private val viewModel: OrderInfoViewModel by viewModels()
    /**
     * Filled from the arguments in initData. If it is null there, the fragment is removed. The
     * interceptors, the banner listener and addCommandParam later read it with !!.
     */
    private var orderInfoParam: OrderRequestParam? = null
    /**
     * Decoded from the JSON argument. It stays null when the argument is absent, empty or cannot
     * be parsed, and then no banner is shown.
     */
    private var qiweiBean: QiweiBean? = null
    /**
     * Set while a study mode (复读, 背诵, 跟读, 连读) is active, so that "关闭设置" does not bring the overlay
     * back during that mode.
     */
    private var isInStudyMode = false

    companion object {
        const val TAG = "OrderInfoFragment"
        const val KEY_PARAM_ORDER = "orderInfoParam"

        // 书本购买广播
        const val KEY_PARAM_BROADCAST = "broadcastData"

        /**
         * Either argument may be null, and its key is then left out. The bean is stored as a Moshi
         * JSON string. If serialization throws, an empty string is stored instead, and initData
         * treats that the same as no bean.
         */
        fun newInstance(orderInfoParam: OrderRequestParam?,
                        qiweiBean: QiweiBean?): OrderInfoFragment {
            return OrderInfoFragment().apply {
                val arguments = Bundle()
                if (orderInfoParam != null) {
                    arguments.putParcelable(KEY_PARAM_ORDER, orderInfoParam)
                }
                if (qiweiBean != null) {
                    val json = MoshiUtil.moshi.run {
                        try {
                            val adapter: JsonAdapter<QiweiBean> = adapter(
                                object : TypeReference<QiweiBean>() {}.type
                            )
                            adapter.toJson(qiweiBean)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            debugToast("moshi-toJson:${e.message}")
                            ""
                        }
                    }
                    // The key is written even when serialization failed, so a reader must check
                    // for an empty value as well as a missing one.
                    arguments.putString(KEY_PARAM_BROADCAST, json)
                }
                this.arguments = arguments
            }
        }
    }

    /**
     * Banner indices that have already been reported as exposed. Each index is reported at most
     * once per fragment instance, because this code never clears the list.
     */
    private val exposureList = mutableListOf<Int>()


    /**
     * Order matters here. EventBus, the flow observer and the command hooks are set up first. Then
     * the arguments are parsed, then orientation support is started, because it reads
     * orderInfoParam. Only after that do the checks and the requests run.
     */
    override fun initData(view: View, savedInstanceState: Bundle?) {
        safetyEventBusRegister()
        initObserver()
        initCommandInterceptor()

        // ===初始化状态
        arguments?.also { args ->
            this.orderInfoParam = args.getParcelable(KEY_PARAM_ORDER) as OrderRequestParam?
            val qiweiJson: String? = args.getString(KEY_PARAM_BROADCAST)
            val json = MoshiUtil.moshi
            // Both null and "" map to null. A failed serialization in newInstance therefore ends
            // here as "no banner" rather than as a parse error.
            this.qiweiBean = if (qiweiJson.isNullOrEmpty()) {
                null
            } else {
                try {
                    json.adapter<QiweiBean>(
                        object :
                            TypeReference<QiweiBean>() {}.type
                    ).fromJson(qiweiJson)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD(
                        "moshi报错",
                        "content:${qiweiJson}"
                    )
                    debugToast("moshi-fromJson:${e.message}")
                    null
                }
            }
        }
        initScreenOrientationHelper()
        // This is true exactly when orderInfoParam is null. Only the parameters are tested: a
        // missing qiweiBean just skips the banner further down.
        if (this.orderInfoParam?.let { true } != true) {
            LOG.d(TAG, "orderInfoParam 或 qiweiBean为空，无法展示营销UI")
            // The removal commits at once, and the return stops the requests below from running.
            removeFragment()
            return
        }
        // When the activity is unavailable, the fragment is not removed. It stays in place without
        // requesting any data.
        if (!activity.isAvailable()) {
            LOG.d(TAG, "activity状态异常，无法展示营销UI")
            return
        }
        // 到此，就具有了orderInfoParam

        // ===请求售卖页
        this.orderInfoParam?.also {
            // The order info result arrives later through orderInfoFlow, which initObserver
            // collects. It does not come back from this call.
            viewModel.requestOrderInfo(it)
            // 请求魔法书
            viewModel.getMagicBook(it)
        }

        // ===展示横幅
        qiweiBean?.also {
            // Runs in the same pass as the requests, so banner items exist before setOrderData
            // later calls updateMargin on them.
            showBroadcast(it)
        }
    }

    /**
     * Installs two hooks on the same command object. The message intercept reacts to "closebook"
     * and "broadcast_gift_package". The interceptor adds book parameters and routes three command
     * names to the view model.
     */
    private fun initCommandInterceptor() {
        // command命令
        command.setCommandMessageIntercept { command: String, jsonObject: JSONObject? ->
            when (command) {
                "closebook" -> {
                    // A closebook message for any other book id, or without one, leaves the book
                    // stack untouched.
                    val bookId: String? = jsonObject?.optString("bookid")
                    bookId?.also {
                        if (it == this.orderInfoParam?.bookId) {
                            BookStackManager.bookStackList
                                .finishBookAndRemoveData(it)
                        }
                    }
                }

                "broadcast_gift_package" ->
                    viewModel.requestOrderInfo(this.orderInfoParam!!)
            }
        }
        // Returns true only when the view model handled the command, and calls callBack.success
        // only in that case. Any other command name returns false, so this interceptor does not
        // claim it.
        command.addInterceptor(object : CommandInterceptor {
            override fun interception(
                commandManager: CommandManager,
                commandName: String,
                message: JSONObject,
                callBack: MethodCallBack?
            ): Boolean {
                LOG.d(TAG, "书本内执行命令：$message")

                // Mutates the message before any branch below reads it. Every intercepted command,
                // including ones that are not claimed, carries the added book fields.
                addCommandParam(message, commandName)

                when (commandName) {
                    "command_event_report" -> {
                        val isHandled: Boolean = viewModel.handleTgaEvent(message)
                        if (isHandled) {
                            callBack?.success()
                        }
                        return isHandled
                    }
                    "command_app_action" -> {
                        // The view model gets a callback that feeds follow-up commands back into
                        // the same command manager.
                        val isHandled: Boolean = viewModel.handleAppAction(
                            message, orderInfoParam!!
                        ) { command.handleCommand(it) }
                        if (isHandled) {
                            callBack?.success()
                        }
                        return isHandled
                    }
                    "command_printBrowser" -> {
                        // The view model decides whether printing is possible, and its callback
                        // forwards the parameters and that verdict to jumpToPrinter.
                        val isHandled: Boolean =
                            viewModel.handlePrinterCommand(orderInfoParam!!) { params, printAvailable ->
                                jumpToPrinter(params, printAvailable)
                            }
                        if (isHandled) {
                            callBack?.success()
                        }
                        return isHandled
                    }
                    else -> return false
                }
            }
        })
    }

    // 初始化横竖屏相关功能
    private fun initScreenOrientationHelper() {
        // Only the WY engine turns on the orientation delegate, with this fragment as both
        // lifecycle owner and dialog listener. For other engines it is never initialized.
        if (EngineType.isWY(this.orderInfoParam?.engineType)) {

            // 需要设置:弹框,初始化方向
            initScreenOrientationDelegate(requireContext())

            // 开启代理功能
            enableScreenOrientationHelper(
                lifecycleOwner = this,          // 指定生命周期
                listener = this                 // 弹框的监听代理和回调
            )
        }
    }

    /**
     * Does nothing unless hasQiwei() is true. The interval is in seconds and is converted to
     * milliseconds for the flipper, so an interval of 5 gives 5000 ms. A null interval leaves the
     * flipper's own setting unchanged.
     */
    private fun showBroadcast(qiwei: QiweiBean) {
        if (!qiwei.hasQiwei()) {
            LOG.d(TAG, "没有qiwei数据，不展示横幅")
            return
        }
        qiwei.interval?.let {
            // 切换间隔
            binding.broadcastContainer.flipperInterval = it * 1000L
        }
        // Runs whenever an item is shown. The V3 engine reports exposure under "shumeihengfu" and
        // others under "kebenhengfu". The flipper index is used directly as an index into
        // qiwei.list.
        binding.broadcastContainer.itemShowingListener = { index ->
            try {
                if (!exposureList.contains(index)) {
                    exposureList.add(index)
                    if (EngineType.isV3(orderInfoParam!!.engineType)) {
                        ResourceExposureHelper.exposure(
                            "shumeihengfu",
                            qiwei.list?.get(index)?.content_id
                        )
                    } else {
                        ResourceExposureHelper.exposure(
                            "kebenhengfu",
                            qiwei.list?.get(index)?.content_id
                        )
                    }

                    // The item's tga_event object gains a "command" field in place and is then run
                    // through the command manager. Because of exposureList, this happens only the
                    // first time that index is shown.
                    val event: JSONObject? = qiwei.list?.get(index)?.tga_event
                    event?.also {
                        // 手动加了 tga_event 的命令，故手动执行
                        it.put(
                            "command",
                            "tga_event"
                        )
                        command.handleCommand(it)
                    }

                }
            } catch (e: Exception) {
                // Any failure, such as an index outside qiwei.list, is only logged, and the item
                // stays on screen.
                LOG.e(TAG, "横幅显示埋点报错", e)
            }
        }
        // Builds one view per detail, in list order, so flipper indices line up with qiwei.list. A
        // detail with a blank rightbtn gets the layout without a button; otherwise it gets the
        // layout whose button shows rightbtn.
        val viewList: MutableList<View> = ArrayList()
        qiwei.list?.forEach { detail ->
            val itemLayout: View
            if (TextUtils.isEmpty(detail.rightbtn)) {
                itemLayout =
                    inflateFlipperItemView(R.layout.click_new_componnet_broadcast)
                initBlue(itemLayout, detail, qiwei.show_close)
            } else {
                itemLayout =
                    inflateFlipperItemView(R.layout.click_new_componnet_broadcast1)
                initYellow(itemLayout, detail, qiwei.show_close)
            }
            viewList.add(itemLayout)
        }
        binding.broadcastContainer.setViews(viewList)
    }

    /**
     * Binds one banner item without a side button: hidden click overlay, light sweep animation,
     * throttled tap action, close button and title. The title width shrinks once its text is known
     * to fit.
     */
    private fun initBlue(itemView: View, item: QiweiDetail, showClose: Boolean) {
        val close = itemView.findViewById<ImageView>(R.id.back)
        val title = itemView.findViewById<TextView>(R.id.broadcast_text)
        val lightMoveView: LightMoveView? =
            itemView.findViewById(R.id.light_move_widget)
        val viewClick = itemView.findViewById<View>(R.id.view_click)
        viewClick.gone()

        val container = itemView.findViewById<View>(R.id.bg)
        startAnim(lightMoveView, title)

        // Tapping the item adds android_native_type="qiwei" to its trigger before running it.
        // addCommandParam then skips adding book parameters. Nothing happens if the trigger is
        // null.
        container.throttleFirst {
            try {
                item.trigger?.putOpt("android_native_type", "qiwei")
                    ?.also {
                        command.handleCommand(it)
                    }
            } catch (e: Exception) {
                LOG.e(TAG, "执行横幅命令报错", e)
            }
        }
        close.setOnClickListener {
            // Clears the whole banner container, not only this item.
            binding.broadcastContainer.removeAllViews()
        }
        title.text = item.message

        //考虑到左侧单字换行问题，开始根据行数调整宽度
        title.post {
            title.layout?.also { layout ->
                layout.lineCount.takeIf { it > 0 }
                    ?.also { lineCount ->
                        val lastLineIndex = lineCount - 1
                        layout.getEllipsisCount(lastLineIndex)
                            .takeIf { it <= 0 }
                            ?.also {
                                title.layoutParams.width =
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                title.requestLayout()
                            }
                    }
            }
        }

        // 是否隐藏关闭按钮
        if (showClose) {
            close.visible()
        } else {
            close.gone()
        }
    }

    /**
     * Same binding as initBlue, plus the button label. It does not adjust the title width.
     */
    private fun initYellow(itemView: View, item: QiweiDetail, showClose: Boolean) {
        val btnBroadcast = itemView.findViewById<TextView>(R.id.btn_anim)
        btnBroadcast.text = item.rightbtn
        val close = itemView.findViewById<ImageView>(R.id.back)
        val title = itemView.findViewById<TextView>(R.id.broadcast_text)
        val lightMoveView: LightMoveView? =
            itemView.findViewById(R.id.light_move_widget)
        val viewClick = itemView.findViewById<View>(R.id.view_click)
        viewClick.gone()
        val container = itemView.findViewById<View>(R.id.bg)
        startAnim(lightMoveView, title)

        container.throttleFirst {
            try {
                item.trigger?.putOpt("android_native_type", "qiwei")?.also {
                    command.handleCommand(it)
                }
            } catch (e: Exception) {
                LOG.e(TAG, "执行横幅命令报错", e)
            }
        }
        close.setOnClickListener {
            binding.broadcastContainer.removeAllViews()
        }
        title.text = item.message

        // 是否隐藏关闭按钮
        if (showClose) {
            close.visible()
        } else {
            close.gone()
        }
    }

    // 启动动画
    private fun startAnim(lightMoveView: LightMoveView?, tvTitle: TextView) {
        // Posted on the container so that the title has been measured. The sweep view receives the
        // title's height and y offset. Layouts without light_move_widget skip the animation.
        binding.broadcastContainer.post {
            lightMoveView?.run {
                this.visible()
                init(64, 16, 0, tvTitle.height, tvTitle.y.toInt())
                move()
            }
        }
    }

    /**
     * Inflated against the container for its layout params but not attached; setViews adds the
     * views later.
     */
    private fun inflateFlipperItemView(layoutId: Int): View {
        return LayoutInflater.from(context).inflate(
            layoutId,
            binding.broadcastContainer,
            false,
        )
    }

    /**
     * Must run after the view exists, because it uses viewLifecycleOwner. Every emission,
     * including null, goes to setOrderData, and a null emission removes the fragment.
     */
    private fun initObserver() {
        // 观察者监听营销数据变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection keeps running while the fragment's view is at least CREATED and restarts if it
            // drops below that and returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.orderInfoFlow.collect {
                    Log.d(TAG, "营销接口请求完成：${it}")
                    setOrderData(it)
                }
            }
        }
    }

    /**
     * After a 200 ms delay, rescales the root and recomputes the margins, because both depend on
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.root.postDelayed({
            binding.root.reverseModifySize(
                getScaleByDesignSize(requireContext(), fitScreenWidth)
            )

            updateMargin()
        }, 200)
    }

    /**
     * Returns silently without a context. In landscape each banner item's background gets 18dp
     * corners and 60% of the constraint width. In portrait it has square corners and full width.
     * Only the children present at call time are updated.
     */
    private fun updateMargin() {
        val ctx = context ?: return

        binding.clOrderButton.run {
            (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginEnd = ctx.getPxWithDp(com.valletix.widget.R.dimen.dp_24)
                bottomMargin = getMarginBottom()
                // Assigning the params back makes the view pick up the changed margins.
                this@run.layoutParams = this
            }
        }
        binding.broadcastContainer.run {
            (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = getTopMargin()
                this@run.layoutParams = this
            }
        }
        if (screenIsHorizontal(ctx)) {
            val radius: Int = ctx.dp2px(18f).toInt()
            binding.broadcastContainer.children.forEach {
                it.findViewById<ShapeView>(R.id.bg)?.also { shapeView ->
                    shapeView.shapeDrawableBuilder.setRadius(radius
                        .toFloat()).intoBackground()
                    shapeView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        matchConstraintPercentWidth =
                            0.6f
                    }
                }
            }
        } else {
            binding.broadcastContainer.children.forEach {
                it.findViewById<ShapeView>(R.id.bg)?.also { shapeView ->
                    shapeView.shapeDrawableBuilder.setRadius(0f).intoBackground()
                    shapeView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        matchConstraintPercentWidth =
                            1f
                    }
                }
            }
        }
    }

    /**
     *  将 数据 设置到Fragment
     */
    private fun setOrderData(orderData: BookMagicInfo.OrderInfoBean?) {
        // A null result means there is nothing to sell, so the whole fragment is removed.
        if (orderData == null) {
            removeFragment()
            return
        }
        binding.root.visible()
        val button: BookMagicInfo.OrderInfoBean.BuyButtonBean? = orderData.buy_button
        // 点击执行按钮命令
        binding.icon.throttleFirst {
            // A missing buy_button still installs the click handler, but it passes a null action.
            command.handleCommand(button?.action)
        }
        binding.icon.load(button?.icon)
        binding.tvTitle.htmlText(button?.title)
        binding.tvSubtitle.htmlText(button?.subtitle)

        // Scaling happens before updateMargin, so the margins are set on the resized layout.
        binding.root.reverseModifySize(
            getScaleByDesignSize(requireContext(), fitScreenWidth)
        )
        updateMargin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun buttonObserver(event: BookButtonEvent) {
        // "设置" hides the overlay. "扩展按钮" runs the action and reports a click. Study-mode starts
        // and exits set isInStudyMode and hide or show the overlay. "关闭设置" restores it only
        // outside study mode. Any other type is ignored.
        when (event.buttonType) {
            "设置" -> {
                binding.root.gone()
            }

            "扩展按钮" -> {
                event.data?.also { data ->
                    command.handleCommand(data.optJSONObject("action"))

                    val jsonObject = JSONObject()
                    jsonObject.put("book_version", "人教SDK")
                    jsonObject.put("page", "人教课本")
                    jsonObject.put(
                        "button",
                        data.optString("name").replace("\n", "")
                    )
                    jsonObject.put("book_id", data.optString("book_id"))
                    AbsTgaEvent.eventClick(jsonObject)
                }
            }


            "退出复读准备阶段", "退出复读", "退出背诵", "退出跟读", "退出连读" -> {
                isInStudyMode = false
                binding.root.visible()
            }

            "复读", "背诵", "跟读", "连读" -> {
                isInStudyMode = true
                binding.root.gone()
            }

            "关闭设置" -> {
                if (!isInStudyMode) {
                    binding.root.visible()
                }
            }

            "" -> {}
        }
    }


    //收到购买成功消息 有 action 直接执行 没有就弹窗提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRJPayEvent(event: PDPPayEvent) {
        LOG.d(TAG, "handleRJPayEvent,bookId:${event.bookId}")
        // Payment events for other books are ignored.
        if (event.bookId != orderInfoParam?.bookId) {
            LOG.d(TAG, "handleRJPayEvent,bookId不匹配：${orderInfoParam?.bookId}")
            return
        }
        // Uses the order info most recently held by the view model. If it has no action, the user
        // is shown a dialog offering to exit (which finishes the activity) or to contact support.
        val action: JSONObject? = viewModel.orderInfo?.action
        if (action != null) {
            //存在下一步事件，直接执行
            command.handleCommand(action)
        } else {
            activity?.also {
                // 兜底：提示用户退出重试，仍无法使用时联系客服
                CommonDialog.Builder(it)
                    .setTitle("温馨提示")
                    .setContent("您订购的【${orderInfoParam?.bookName ?: ""}】正在处理中，请您退出重试。若仍无法使用，请联系人工客服处理")
                    .setLeftButton("退出") { dialog, _ ->
                        dialog?.dismiss()
                        it.finish()
                    }
                    .setRightButton("联系客服") { dialog, _ ->
                        it.openKefu()
                        dialog?.dismiss()
                    }
                    .create()
                    .show()
            }
        }
    }

    // extra_book_id ,extra_unit_id
    private fun addCommandParam(jsonObject: JSONObject, command: String) {
        // Commands carrying android_native_type, which banner triggers get, are left untouched.
        // For other commands, extra_book_id and page_no are added only when bookId is non-empty. A
        // null page position adds no page_no, because putOpt ignores null values.
        try {
            val isBuy = jsonObject.has("android_native_type") // 是否是营销的命令
            if (!isBuy) {
                val bookId = orderInfoParam!!.bookId
                if (bookId.isNotEmpty()) {
                    jsonObject.putOpt("extra_book_id", bookId)
                    val bookManagerImp: IRJBookManager? = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 ${IRJBookManager::class}")
                        null
                    } else {
                        TheRouter.get(IRJBookManager::class.java)
                    }

                    jsonObject.putOpt("page_no", bookManagerImp?.getPagePosition(bookId))
                }
                val bookManagerImp: IRJBookManager? = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${IRJBookManager::class}")
                    null
                } else {
                    TheRouter.get(IRJBookManager::class.java)
                }
                val pageNum: Int? = bookManagerImp?.getPagePosition(bookId)
                // "-1" is the default. It is kept when the page is unknown or -1, and also when
                // the found unit's audio_id is null, since putOpt then does nothing.
                jsonObject.putOpt("extra_unit_id", "-1")
                if (pageNum != null && pageNum != -1) {
                    viewModel.findPageUnit(pageNum) {
                        try {
                            jsonObject.putOpt("extra_unit_id", it?.audio_id)
                            LOG.d(TAG, "action中拼接参数，extra_unit_id：${it?.audio_id}")
                        } catch (e: Exception) {
                            LOG.e(TAG, "addCommandParam 报错", e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "拦截命令添加书本参数时报错", e)
        }
    }

    private fun jumpToPrinter(params: Map<String, Any>, printAvailable: Boolean) {
        // When printing is unavailable, the user sees a toast and no navigation happens.
        if (printAvailable) {
            params.let {
                NavigationUtils.navigate("pdf/printer_preview", it)
            }
        } else {
            showToast("该页不支持打印")
        }
    }

    private fun removeFragment() {
        // The removal commits synchronously and is allowed even after state has been saved.
        // Without an activity it does nothing.
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            remove(this@OrderInfoFragment)
            commitNowAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initData, so EventBus events reach this fragment only
        // while its view exists.
        safetyEventBusUnRegister()
        Log.d(TAG, "fragment destroy")
    }

    private fun getMarginBottom(): Int {
        // Falls back to 20 px when there is no context. In portrait the margin is the book
        // manager's bottom view height plus dp_10; for example, a 150 px view and a dp_10 of 30 px
        // give 180. Without a bottom view it is dp_80. In landscape it is dp_10.
        val ctx = context ?: return 20
        return if (screenIsVertical(ctx)) {
            var h = 0
            val bookManagerImp: IRJBookManager? = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 ${IRJBookManager::class}")
                null
            } else {
                TheRouter.get(IRJBookManager::class.java)
            }
            bookManagerImp?.getBottomView()?.also {
                h = it.height + ctx.getPxWithDp(com.valletix.widget.R.dimen.dp_10)
            }
            if (h == 0) {
                h = ctx.getPxWithDp(com.valletix.widget.R.dimen.dp_80)
            }
            h
        } else {
            ctx.getPxWithDp(com.valletix.widget.R.dimen.dp_10)
        }
    }

    private fun getTopMargin(): Int {
        // Zero in landscape or without a context. In portrait it is the top view's height, falling
        // back to dp_80 when the view is missing or has a height of 0.
        val ctx = context ?: return 0
        var h = 0
        if (screenIsVertical(ctx)) {
            val bookManagerImp: IRJBookManager? = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 ${IRJBookManager::class}")
                null
            } else {
                TheRouter.get(IRJBookManager::class.java)
            }
            bookManagerImp?.run {
                getRjTopView()?.also {
                    h = it.height
                }
            }

            if (h == 0) {
                h = ctx.getPxWithDp(com.valletix.widget.R.dimen.dp_80)
            }
        }
        return h
    }

    /**
     * Overridden with an empty body, so this fragment does no immersion bar setup.
     */
    override fun initImmersionBar() {}

}
