/*
 * Hosts a book's buy/order bar and its command handling inside an activity that already shows the
 * book. inject adds the fragment once by tag and stores the book init data as JSON in its
 * arguments. initData decodes that JSON, asks WyViewModel for sale info and book data, and redraws
 * the buy button from the view model's sale flow while the view is started. initView moves the
 * shared bookCommon view next to the activity's bottom bar, and the fragment removes itself if
 * that bar never appears. A command interceptor adds book, page and unit parameters to each
 * intercepted message and handles three command names.
 */
package com.valletix.booknb.common

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.booknb.databinding.FragmentWyBookOrderBinding
import com.valletix.common.base.BaseBindingFragment
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.delegate.IScreenOrientation
import com.valletix.common.delegate.ScreenOrientationDelegate
import com.valletix.common.extension.openKefu
import com.valletix.core_book.R
import com.valletix.core_book.data.BookInitialize
import com.valletix.extension.debugToast
import com.valletix.utilkit.extension.invisible
import com.valletix.extension.removeFromParent
import com.valletix.utilkit.extension.visible
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import com.valletix.utils.ScreenOrientationDialogListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class WYBookOrderFragment : BaseBindingFragment<FragmentWyBookOrderBinding>(),
    IScreenOrientation by ScreenOrientationDelegate(), ScreenOrientationDialogListener {

    private var bookInitData: BookInitialize? = null
    private val viewModel by viewModels<WyViewModel>()
    private var transParam: String? = null
    companion object {
        const val WY_ORDER_FRAGMENT_TAG = "com.valletix.booknb.common.WYBookOrderFragment"
        /**
         * Returns without doing anything once the manager's state is saved. It adds a fragment
         * only when none carries the tag, so repeated calls never stack copies.
         * executePendingTransactions runs the add at once, so the fragment is attached when inject
         * returns.
         */
        fun inject(activity: FragmentActivity, containerId: Int, transParam: String?,openedInitData: BookInitialize?) {
            val fm = activity.supportFragmentManager
            if (fm.isStateSaved) {
                LOG.w("WYBookOrderFragment", "WYBookOrderFragment FragmentManager state already saved, skipping inject.")
                return
            }
            if (fm.findFragmentByTag(WY_ORDER_FRAGMENT_TAG) == null) {
                val transaction = fm.beginTransaction()
                val fragment = WYBookOrderFragment()
                val bundle = Bundle()
                // When init data is null or Moshi fails to encode it, the value ends up as an
                // empty string. initData reads an empty string as "no init data".
                val jsonBookInitialize = openedInitData?.let {
                    try {
                        MoshiUtil.moshi.adapter<BookInitialize>(
                            object : TypeReference<BookInitialize>() {}.type
                        ).toJson(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        debugToast("moshi-toJson:${e.message}")
                        ""
                    }
                }
                bundle.putString("init_info", jsonBookInitialize ?: "")
                bundle.putString("transParams", transParam)
                fragment.arguments = bundle
                transaction.add(containerId, fragment, WY_ORDER_FRAGMENT_TAG)
                    .commitAllowingStateLoss()
                fm.executePendingTransactions()
            }
        }
    }

    override fun initView() {
        super.initView()
        
        binding.bookCommon.invisible()
        initCommand()

        // 初始化屏幕方向帮助类
        initScreenOrientationHelper()
        // Polls for ll_bottom up to 40 times, 50 ms apart, so it gives up after about 2 seconds
        // (40 × 50 ms) if the bar has not been inflated.
        lifecycleScope.launch {
            try {
                // 等待底部栏出现，每 50ms 重试一次，最多 40 次
                var leftBottom = activity?.findViewById<ViewGroup>(R.id.ll_bottom)
                var count = 0
                while (leftBottom == null && count < 40) {
                    count++
                    delay(50)
                    leftBottom = activity?.findViewById<ViewGroup>(R.id.ll_bottom)
                }
                if (leftBottom != null) {
                    // An Android view that already has a parent cannot be added to another
                    // ViewGroup, so it is detached first.
                    binding.bookCommon.removeFromParent()
                    (leftBottom.parent as? ViewGroup)?.addView(binding.bookCommon)
                    binding.bookCommon.visible()
                    // 将 playbar 触摸视图置于最前
                    activity?.findViewById<View>(R.id.touch_playbar_view)?.bringToFront()
                    activity?.findViewById<View>(R.id.touch_module_playbar_view)?.bringToFront()
                    return@launch
                } else{
                    // 找不到，自动从容器 remove（兼容兜底方案）
                    activity?.supportFragmentManager?.beginTransaction()?.remove(this@WYBookOrderFragment)?.commit()
                    return@launch
                }
            } catch (e: Exception) {
                // 异常统一捕获，避免闪退
                LOG.e(TAG, "外研添加购买按钮失败", e)
            }
        }
    }

    override fun initImmersionBar() {}

    override fun initData(view: View, savedInstanceState: Bundle?) {
        val jsonInitInfo = arguments?.getString("init_info")
        // A missing or empty string gives null, and so does a parse failure. All later readers
        // therefore handle bookInitData being null.
        bookInitData = if (jsonInitInfo?.isNotEmpty() == true) {
            try {
                MoshiUtil.moshi.adapter<BookInitialize>(object : TypeReference<BookInitialize>() {}.type)
                    .fromJson(jsonInitInfo)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错","content:$jsonInitInfo")
                debugToast("moshi-fromJson:${e.message}")
                null
            }
        } else {
            null
        }
        transParam = arguments?.getString("transParams")

        // 拉取售卖信息
        requestSaleData()
        requestBookData()

        // The AI button's callback passes only the "action" object of the JSON it receives to the
        // command pipeline, which goes through the interceptor below.
        binding.bookCommon.showAIButton(bookInitData) {
            command.handleCommand(it.optJSONObject("action"))
        }

        val bookSaleData = viewModel.bookSaleData
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // The collect is tied to the view's lifecycle. It stops when the view drops below
            // STARTED and restarts when the view is started again, so it only touches binding
            // while the view exists.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                bookSaleData.collect {
                    binding.bookCommon.showOrderBuyButton(it, bookInitData?.engine_info?.engineType)
                }
            }
        }
    }

    // 初始化屏幕方向帮助类
    private fun initScreenOrientationHelper() {
        // 初始化屏幕方向委托
        val ctx = requireContext()

        initScreenOrientationDelegate(ctx)

        // 监听屏幕方向变化
        enableScreenOrientationHelper(this@WYBookOrderFragment as LifecycleOwner, this@WYBookOrderFragment)
    }


    private fun requestSaleData(){
        // Without init data the request falls back to the "engine_sdk_waiyan" type, an empty book
        // id and not bought.
        val bookType = bookInitData?.engine_info?.engineType ?: "engine_sdk_waiyan"
        val bookId = bookInitData?.engine_info?.bookId ?: ""
        val isBuy = bookInitData?.engine_info?.isBuy ?: false
        viewModel.requestSaleInfo(bookId,bookType,isBuy,transParam)
    }

    private fun requestBookData(){
        // Any missing piece among engine info, bookId or jsonurl skips the request silently.
        val engine = bookInitData?.engine_info ?: return
        val releaseId = engine.bookId ?: return
        val magicUrl = engine.jsonurl ?: return
        viewModel.getMagicBook(magicUrl, releaseId)
    }

    private fun initCommand(){
        command.addInterceptor(object : CommandInterceptor {
            override fun interception(
                commandManager: CommandManager,
                commandName: String,
                message: JSONObject,
                callBack: MethodCallBack?
            ): Boolean {
                LOG.d(TAG,"书本内执行命令： commandName = $commandName message = $message")

                // 增加公共参数
                val publishId = bookInitData?.engine_info?.publishBookid
                val bookId = bookInitData?.engine_info?.bookId ?: ""
                // pageIndex stays null when the view model has no index for this publish id, and
                // it is passed on as null.
                val pageIndex = viewModel.getWyBookPageIndex(publishId)?.toString()
                val pageId = viewModel.findPageId(publishId)
                val unitId = viewModel.findPageUnitId(pageId)
                val bookType = bookInitData?.engine_info?.engineType ?: "engine_sdk_waiyan"
                val orderState = bookInitData?.engine_info?.order_state ?: 0
                // These parameters are applied before the branch below, so they run for every
                // command name, including names that return false.
                message.addCommonParam(bookId,pageIndex,unitId)

                message.addUrlExtentInfo(bookId,bookType,pageId,null,pageIndex,unitId,orderState)

                LOG.d(TAG,"书本内执行命令，增加参数后： message = $message")
                // Returning true marks the command as intercepted. success is sent to the callback
                // only in that case.
                when (commandName){
                    "command_app_action" -> {
                        val isIntercept = message.commandAppAction(command,unitId)
                        if (isIntercept) callBack?.success()
                        return isIntercept
                    }
                    "command_event_report" -> {
                        val isIntercept = message.commandEventReport()
                        if (isIntercept) callBack?.success()
                        return isIntercept
                    }
                    "command_tools_popup" -> {
                        // The tools popup needs a host activity. Without one the command is not
                        // intercepted.
                        activity?.let {
                            message.commandToolsPopup(command,bookId,it)
                            callBack?.success()
                            return true
                        }
                        return false
                    }
                }
                // Any other command name is not intercepted.
                return false
            }
        })
    }

    /**
     * Runs the order action from the view model when one exists. If order info or its action is
     * missing, it shows a dialog saying the order is still processing.
     */
    fun showBuyDialog(){
        val orderInfo = viewModel.orderInfo
        val action = orderInfo?.action
        if (action != null){
            command.handleCommand(action)
        } else{
            activity?.let {
                val bookName = viewModel.magicBook?.bookinfo?.bookname
                CommonDialog.Builder(it)
                    .setTitle("温馨提示")
                    .setContent("您订购的【${bookName}】正在处理中，请您退出重试。若仍无法使用，请联系人工客服处理")
                    .setLeftButton("退出"){dialog, _ ->
                        dialog?.dismiss()
                        // "退出" closes the whole host activity, not just this fragment.
                        it.finish()
                    }.setRightButton("联系客服"){dialog, _ ->
                        it.openKefu()
                        dialog?.dismiss()
                    }.create().show()
            }
        }
    }
}
