/*
 * Shows a purchase or renewal web dialog for one book. newInstance packs the book id, engine type,
 * transParams, purchase flag and an optional URL into arguments. initData reads them and removes
 * the fragment when the id or engine type is empty. Otherwise it opens the given URL at once, or
 * first fetches sale info through CoreBookService and lets handleBuyData choose a toast, a web
 * dialog or a command. A command interceptor closes the dialog on command_closepopup through
 * BookBuyWebDialogHelper, which is built lazily around this fragment's container and shadow views.
 */
package com.valletix.core_book.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.valletix.common.base.BaseBindingFragment
import com.valletix.common.command.CommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.data.BookSaleBean
import com.valletix.core_book.databinding.FragmentBuyWebDialogLayoutBinding
import com.valletix.core_book.helper.BookBuyWebDialogHelper
import com.valletix.core_book.service.CoreBookService
import com.valletix.extension.isAvailable
import com.valletix.extension.removeFromParent
import com.valletix.extension.showToast
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack

import kotlinx.coroutines.launch

import org.json.JSONObject

/****
 * 购买/续费半弹窗展示：
 *      1、传入了购买url时直接展示url弹窗；
 *      2、否则先请求售卖信息接口，再根据返回结果展示toast、url弹窗或调起命令
 */
class BuyWebDialogFragment : BaseBindingFragment<FragmentBuyWebDialogLayoutBinding>() {
    /**
     * Retrofit creates the service on first use, so no service is created when a buyUrl is
     * supplied and no request is made.
     */
    private val service: CoreBookService by lazy {
        NetworkModule.retrofit.create(CoreBookService::class.java)
    }
    private lateinit var bookid: String
    private lateinit var engineType: String
    private var transParam: String? = null // 接口参数
    /**
     * getBoolean returns false for a missing key, so once the arguments are read this holds true
     * or false.
     */
    private var isBuy: Boolean? = null
    private var buyUrl: String? = null

    /**
     * Created on the first dialog request and reused after that.
     */
    private var dialogHelper: BookBuyWebDialogHelper? = null

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // The interceptor is added before the argument checks, so it is registered even when the
        // fragment then removes itself.
        initCommand()
        arguments?.let {
            bookid = it.getString("book_id", "")
            engineType = it.getString("engine_type", "")
            transParam = it.getString("transParams")
            isBuy = it.getBoolean("is_buy")
            buyUrl = it.getString("buy_url")
        }
        if (bookid.isEmpty() || engineType.isEmpty() || isBuy == null) {
            LOG.d("BuyWebDialogFragment", "bookid/engineType为空，无法展示购买弹框")
            // 直接移除当前fragment
            (activity as? FragmentActivity)?.run {
                val trans = this.supportFragmentManager.beginTransaction()
                // commitNowAllowingStateLoss runs the removal immediately and does not throw if
                // the activity state has already been saved.
                trans.remove(this@BuyWebDialogFragment).commitNowAllowingStateLoss()
            }
            return
        }
        // When isAvailable reports false, the method returns without removing the fragment, so the
        // fragment shows nothing.
        if (!activity.isAvailable()) {
            LOG.d("BuyWebDialogFragment", "activity状态异常，无法展示购买弹框")
            return
        }
        // A non-empty URL skips the network call, and isBuy and transParams go unused.
        if (!buyUrl.isNullOrEmpty()) {
            showBuyWebDialog(buyUrl!!)
        } else {
            // 请求购买的拉起接口
            requestSaleInfo(bookid, engineType, isBuy!!, transParam) { handleBuyData(it) }
        }
    }

    override fun initImmersionBar() {
    }

    private fun initCommand() {
        command.addInterceptor(object : CommandInterceptor{
            override fun interception(commandManager: CommandManager,
                                      commandName: String,
                                      jsonObject: JSONObject,
                                      callBack: MethodCallBack?): Boolean {
                LOG.i(TAG, "commandIntercept = $commandName ; $jsonObject")
                when(commandName) {
                    "command_closepopup" -> {
                        // With an activity attached, the helper is told whether that activity is
                        // on top; with no activity it receives false.
                        if (activity != null) {
                            dialogHelper?.closeExpDialog(ActivityManager.isTop(requireActivity()))
                        } else {
                            dialogHelper?.closeExpDialog(false)
                        }
                        callBack?.success()
                        // Returning true marks the command as consumed after success is reported.
                        // Any other command name returns false, so the command passes on to later
                        // handlers.
                        return true
                    }
                    else -> {
                        // 其它命令不拦截
                        return false
                    }
                }
            }
        })
    }

    /**
     * 根据订单信息展示toast、购买url弹窗或调起购买命令
     */
    private fun handleBuyData(orderInfo: BookMagicInfo.OrderInfoBean?) {
        // memberopen_button takes priority over buy_alert when both are set. If orderInfo is null
        // or has neither field, nothing is shown.
        if (orderInfo?.memberopen_button != null) {
            // 老会员 - 使用toast提示
            showOldMemberDialog()
        } else if (orderInfo?.buy_alert != null) {
            // 正常获取到了购买按钮
            val buyAlert = orderInfo.buy_alert!!
            val buyAlertUrl = BookBuyWebDialogHelper.getBuyAlertUrl(buyAlert.action)
            // An action that yields an empty URL goes to the command manager instead of a web
            // dialog.
            if (buyAlertUrl.isNotEmpty()) {
                showBuyWebDialog(buyAlertUrl)
            } else {
                // 进行命令调起
                command!!.handleCommand(buyAlert.action, null)
            }
        }
    }

    private fun showOldMemberDialog() {
        "请先在课本中完成购买".showToast()
    }

    /***************************购买弹框展示控制逻辑 **************************/

    private fun showBuyWebDialog(expUrl: String) {
        initDialogHelper() // init helper
        // 弹窗url数据加载
        dialogHelper?.preloadOrShowExpWebDialogIfNeed(expUrl, true)
    }

    private fun initDialogHelper() {
        // This guard keeps a single helper per fragment.
        if (dialogHelper == null) {
            dialogHelper = BookBuyWebDialogHelper(requireContext()).apply {
                // 设置action拦截list
                setCommandInterceptList(command!!.getInterceptors())
                // 设置遮罩layout
                shadowView = binding!!.viewShadowExpDialog
                // 处理弹框操作事件回调
                setResultListener {
                }
                // 处理弹框关闭后状态
                setCloseAfterAnimationCallback {
                    // After the close animation the container is detached from its parent and the
                    // helper's reference to it is cleared, but the helper itself is kept for later
                    // calls.
                    binding!!.flExpDialogContainer.removeFromParent()
                    this.container = null
                }
                // 设置弹框容器layout
                container = binding!!.flExpDialogContainer
                // 设置FragmentManager
                fragmentManager = childFragmentManager
            }
        }
    }

    /****
     * 请求书籍售卖信息
     */
    private fun requestSaleInfo(bookId: String,
                                engineType: String,
                                isPurchase: Boolean,
                                transParams: String?,
                                callback: (BookMagicInfo.OrderInfoBean?) -> Unit // 成功返回
    ) {
        // The coroutine runs in the fragment's lifecycleScope, so it ends when the fragment is
        // destroyed. runCatching routes exceptions thrown by the request to onFailure.
        lifecycleScope.launch {
            runCatching {
                // The purchase flag is inverted into a string: isPurchase false sends "true", and
                // isPurchase true sends "false".
                val isFirstbuy = if (!isPurchase) "true" else "false"
                // A null transParams is sent as an empty string.
                service.getBookSale(bookId, engineType, isFirstbuy, false,
                    "",transParams?:"")
            }.onSuccess {
                // The callback runs only for a successful response, and gets null when the data
                // has no order_info. Failed responses and exceptions are only logged, so no dialog
                // appears.
                if (it.isSuccess) {
                    val t = it.data as BookSaleBean?
                    callback(t?.order_info)
                } else {
                    LOG.e("BuyWebDialogFragment", "requestOrderInfo 请求报错：$it")
                }
            }.onFailure {
                it.printStackTrace()
                LOG.e("BuyWebDialogFragment", "requestOrderInfo 请求报错：" + it.message)
            }
        }
    }

    companion object {
        fun newInstance(bookId: String,
                        engineType: String,
                        transParam: String?, // 接口参数
                        isBuy: Boolean,
                        buyUrl: String?): BuyWebDialogFragment {
            val dialogFragment = BuyWebDialogFragment()
            // The keys match the ones initData reads. A null transParam or buyUrl is stored and
            // read back as null, and a null buyUrl leads to the sale-info request.
            dialogFragment.arguments = Bundle().apply {
                putString("book_id", bookId)
                putString("engine_type", engineType)
                putString("transParams", transParam)
                putBoolean("is_buy", isBuy)
                putString("buy_url", buyUrl)
            }
            return dialogFragment
        }
    }
}
