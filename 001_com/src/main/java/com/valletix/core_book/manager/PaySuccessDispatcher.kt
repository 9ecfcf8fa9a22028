/*
 * Reacts to a completed purchase. When an activity is given, it marks the stored book as ordered
 * and clears that book's SDK authorization. It then tells listeners through PaySuccessManger and,
 * for a logged-in user, asks the SDK manager to refresh. An sdkId of "waiyan_sdk" selects
 * IWYBookManager, and any other value selects IPDPSDKManager; each is fetched through TheRouter
 * only after the router is initialized. Member purchases use a single stored callback, set by
 * setMemberPaySuccessListener and fired by onMemberPaySuccess.
 */
package com.valletix.core_book.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.valletix.common.pay.PaySuccessManger
import com.valletix.core_book.manager.baseI.IPDPSDKManager
import com.valletix.core_book.manager.baseI.IWYBookManager
import com.valletix.pay.IPaySuccess
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.therouter.TheRouter
import com.therouter.inject.ServiceProvider
import com.therouter.theRouterInited
import kotlinx.coroutines.launch

@ServiceProvider
class PaySuccessDispatcher : IPaySuccess {

    val TAG = "PaySuccessDispatcher"
    override fun paySuccess(
        activity: FragmentActivity?,
        sdkId: String,
        bookId: String,
        type: String,
        product_type: String,
        paySuccessType: String
    ) {
        //未传activity时仅通知外部监听者，不刷库、不调课本sdk
        if (activity == null) {
            PaySuccessManger.get().onPaySuccess(bookId, type, paySuccessType)
            return
        }
        // The database and suspend SDK calls run in the activity's lifecycleScope, so they are
        // cancelled if the activity is destroyed first.
        activity.lifecycleScope.launch {
            //用bookId从本地取book
            val book = BookDBManager.getBook(bookId)
            if (book != null) {
                book.isOrdered = true
                BookDBManager.updateBook(book)
            } else {
                LOG.e(TAG, "paySuccess book获取为空，无法更新本地购买状态，bookId=$bookId")
            }
            // Prefers the id held by the stored book. When no row was found, the incoming bookId
            // is used unchanged, so the later steps still run.
            val realBookId = book?.bookid ?: bookId

            // If TheRouter is not yet initialized, the manager is null and this step is skipped
            // with only a log line.
            if (sdkId == "waiyan_sdk") {
                val iWyBookManager = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${IWYBookManager::class}")
                    null
                } else {
                    TheRouter.get(IWYBookManager::class.java)
                }
                iWyBookManager?.cleanAuthWithBookId(realBookId)
            } else {
                val ipdpManager = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${IPDPSDKManager::class}")
                    null
                } else {
                    TheRouter.get(IPDPSDKManager::class.java)
                }
                ipdpManager?.cleanAuthWithBookId(realBookId)
            }
            LOG.d(TAG, "PaySuccessDispatcher 收到购买消息,bookid=$realBookId,paySuccessType=$paySuccessType")
            //通知外部
            PaySuccessManger.get().onPaySuccess(realBookId, type, paySuccessType)

            // Listeners have already been told by this point. Only the SDK refresh needs a real
            // login, and without one the coroutine ends here.
            when {
                !UserUtils.isRealLogin() -> {
                    LOG.d(TAG, "paySuccess 未登录，不刷新人教或外研")
                    return@launch
                }
                sdkId == "waiyan_sdk" -> {
                    val iWyBookManager = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 ${IWYBookManager::class}")
                        null
                    } else {
                        TheRouter.get(IWYBookManager::class.java)
                    }
                    iWyBookManager?.notifyPaySuccess(realBookId)
                }
                else -> {
                    val ipdpManager = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 ${IPDPSDKManager::class}")
                        null
                    } else {
                        TheRouter.get(IPDPSDKManager::class.java)
                    }
                    // The second argument is true only when sdkId is exactly "renjiaosdk".
                    ipdpManager?.notifyPaySuccess(realBookId, sdkId == "renjiaosdk")
                }
            }
        }
    }

    // 会员购买成功回调
    private var memberListener: (() -> Unit)? = null

    /**
     * Replaces any earlier listener, because only one is held.
     */
    override fun setMemberPaySuccessListener(listener: () -> Unit) {
        memberListener = listener
    }

    override fun onMemberPaySuccess() {
        memberListener?.invoke()
    }


}
