/*
 * Provides a base view controller that is bound to a book lifecycle instance and adds marketing
 * widgets to the book screen. On attach it calls initData. requestOrderInfo fetches sale data in
 * the instance's lifecycle scope and then adds a purchase button and possibly a membership renewal
 * component. For RJ and WY engines the button view is inserted straight into the host activity's
 * layout; for other engines it goes through addComponents. The two nullable component fields act
 * as guards against adding a component twice, and every engine-type helper reads
 * lifecycleInstance.
 */
package com.valletix.core_book.controller

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.valletix.core_book.R
import com.valletix.core_book.component.BuyBookComponent
import com.valletix.core_book.component.MemberRenewalComponent
import com.valletix.core_book.data.BookMagicInfo.OrderInfoBean
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.service.CoreBookService
import com.valletix.network.di.NetworkModule
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class BaseBookController<T : IBookLifecycleInstance> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : IComponentController(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "BaseSDKController"
    }

    /**
     * This must be assigned before onAttachedToWindow, requestOrderInfo or any engine helper runs;
     * only the lifecycleInstance constructor sets it, and reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleInstance: T

    abstract fun initData()

    constructor(context: Context, lifecycleInstance: T) : this(context) {
        this.lifecycleInstance = lifecycleInstance
    }

    /**
     * 底部菜单Menu
     */
    open fun getBottomMenuComponentView(): View? {
        return null
    }

    /**
     * 营销按钮
     */
    var orderButtonComponent: BuyBookComponent? = null

    /**
     * 会员续费
     */
    var memberRenewalComponent: MemberRenewalComponent? = null

    /**
     * 网络接口服务
     */
    private val service = NetworkModule.retrofit.create(CoreBookService::class.java)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every attach, so a controller that is detached and re-added calls initData
        // again.
        initData()
    }

    /**
     * 请求运营营销数据
     * @param beforeAddComponentCallback 添加Component之前的回调
     */
    fun requestOrderInfo(
            beforeAddComponentCallback: ((OrderInfoBean?) -> Unit)?,
            afterAddComponentCallback: (() -> Unit)?
    ) {
        // The coroutine is cancelled when the owner's lifecycle is destroyed, so neither callback
        // fires after that.
        lifecycleInstance.lifeCycleOwner.lifecycleScope.launch {
            val bookId = lifecycleInstance.bookId
            val engineType = lifecycleInstance.engineType
            // If the book id, engine type or init data is missing, the request is skipped with
            // only a debug log, and neither callback runs.
            if (bookId.isNullOrEmpty() || engineType.isNullOrEmpty() || lifecycleInstance.bookInitData == null) {
                LOG.d(TAG, "requestOrderInfo 必要参数缺失，无法请求营销接口")
                return@launch
            }
            // The value is the inverse of isBuy: isBuy false gives "true", while isBuy true or a
            // missing engine_info gives "false".
            val localUserType =
                if (lifecycleInstance.bookInitData?.engine_info?.isBuy == false) "true" else "false"
            // Exceptions thrown by getBookSale, such as network errors, are captured here and
            // logged in onFailure instead of propagating.
            val response = kotlin.runCatching {
                service.getBookSale(bookId, engineType, localUserType, false, "", lifecycleInstance.transParam)
            }
            response.onSuccess {
                if (it.isSuccess) {
                    // The before-callback receives the order info, which may be null, before any
                    // component is added.
                    beforeAddComponentCallback?.invoke(it.data?.order_info)
                    addBookOrderComponent(it.data?.order_info)
                    val recommendButton = lifecycleInstance.bookInitData?.public_init_info?.recommend_button
                    // Renewal is added only when there is no recommend button or that button has
                    // no action; a recommend button with an action suppresses it.
                    if (recommendButton == null || lifecycleInstance.bookInitData?.public_init_info?.recommend_button?.action == null) {
                        addMemberRenewalComponent(it.data?.order_info)
                    }
                    afterAddComponentCallback?.invoke()
                } else {
                    LOG.e(TAG, "requestOrderInfo 请求报错：$it")
                }
            }
            response.onFailure {
                it.printStackTrace()
                LOG.e(TAG, "requestOrderInfo 请求报错：${it.message}")
            }
        }
    }

    /**
     * 添加会员续费Component
     */
    fun addMemberRenewalComponent(orderInfo: OrderInfoBean?) {
        // A non-null memberRenewalComponent blocks repeat adds; if getInstanceIfCanBeAttach
        // returns null, nothing is added and a later call can try again.
        if (orderInfo != null && memberRenewalComponent == null) {
            memberRenewalComponent = MemberRenewalComponent.getInstanceIfCanBeAttach(context, this, orderInfo)
            memberRenewalComponent?.let { addComponents(it, false) }
        }
    }

    /**
     * 添加营销浮标Component
     */
    fun addBookOrderComponent(orderInfo: OrderInfoBean?) {
        // Nothing is added when there is no order info, buttonCount is 0, or an updatepro_button
        // exists.
        if (orderInfo == null || orderInfo.buttonCount == 0 || orderInfo.updatepro_button != null) return
        if (orderButtonComponent != null) {
            return
        }
        // With a non-Activity context act is null, so the RJ and WY branches still create the
        // component but add its view nowhere, and the field then blocks later attempts.
        val act = context as? Activity
        if (EngineType.isRJ(lifecycleInstance.engineType)) {/* 人教课本 */ //悬浮按钮View添加
            val layout = act?.findViewById<ViewGroup?>(R.id.rd_main_id)
            sdkAddBookOrderComponent(layout, orderInfo)

            // Raising the catalog layout keeps it drawn above the newly inserted button.
            act?.findViewById<View?>(R.id.catalog_layout)?.run {
                bringToFront()
            }
        } else if (EngineType.isWY(lifecycleInstance.engineType)) {/* 外研课本 */
            //悬浮按钮View添加
            val layout = act?.findViewById<ViewGroup?>(R.id.ll_bottom)
            // The button goes into the parent of ll_bottom, not into ll_bottom itself.
            sdkAddBookOrderComponent(layout?.parent as? ViewGroup, orderInfo)

            // Both playbar overlays are raised after insertion so the button does not cover them.
            act?.findViewById<View?>(R.id.touch_playbar_view)?.run {
                bringToFront()
            }
            act?.findViewById<View?>(R.id.touch_module_playbar_view)?.run {
                bringToFront()
            }
        } else {
            orderButtonComponent = BuyBookComponent(context, orderInfo)
            orderButtonComponent?.let { addComponents(it, false) }
        }
    }

    private fun sdkAddBookOrderComponent(viewGroup: ViewGroup?, data: OrderInfoBean) {
        // The component is attached before inflateView and stored in the field even when no
        // container is found.
        orderButtonComponent = BuyBookComponent(context, data).apply {
            attach(this@BaseBookController)
        }
        val view = orderButtonComponent?.inflateView() // 悬浮组件View加载

        // removeView detaches the cl_buy_book_root view only if it is a direct child of viewGroup.
        viewGroup?.findViewById<ViewGroup?>(R.id.cl_buy_book_root)?.run {
            viewGroup.removeView(this)
        }
        viewGroup?.addView(view) // 浮标按钮组件View添加
    }

    /**
     * 移除直接添加到布局上的营销按钮
     */
    fun removeSdkBookOrderComponent() {
        // This resolves the same container the add path used; other engines give null, so buttons
        // added through addComponents are not removed here. The field stays set, which blocks
        // re-adding.
        val layout: ViewGroup? = if (EngineType.isRJ(lifecycleInstance.engineType)) {
            (context as? Activity)?.findViewById<ViewGroup?>(R.id.rd_main_id)
        } else if (EngineType.isWY(lifecycleInstance.engineType)) {
            val parent = (context as? Activity)?.findViewById<ViewGroup?>(R.id.ll_bottom)?.parent
            parent as? ViewGroup
        } else {
            null
        }
        orderButtonComponent?.getView()?.let {
            layout?.removeView(it)
        }
    }

    /**
     * 行为判断 - 分发给魔法师处理
     */
    override fun handleAction(action: JSONObject?, callBack: MethodCallBack?) {
        // Actions and back presses are passed unchanged to the lifecycle instance.
        lifecycleInstance.handleAction(action, callBack)
    }

    /**
     * 返回逻辑 - 分发给魔法师处理
     */
    override fun back() {
        lifecycleInstance.back()
    }

    /**
     * 隐藏营销浮标Component
     */
    fun hideBookOrderComponent() {
        // The hide and show calls do nothing until the matching component has been created.
        orderButtonComponent?.hide()
    }

    /**
     * 显示营销浮标Component
     */
    fun showBookOrderComponent() {
        orderButtonComponent?.show()
    }

    /**
     * 隐藏会员购买Component
     */
    open fun hideMemberRenewalComponent() {
        memberRenewalComponent?.hide()
    }

    /**
     * 显示会员购买Component
     */
    fun showMemberRenewalComponent() {
        memberRenewalComponent?.show()
    }

    fun isV2(): Boolean = EngineType.isV2(lifecycleInstance.engineType)

    fun isV3(): Boolean = EngineType.isV3(lifecycleInstance.engineType)

    fun isV4(): Boolean = EngineType.isV4(lifecycleInstance.engineType)

    fun isSDK(): Boolean = EngineType.isSDK(lifecycleInstance.engineType)

    /**
     * A null book id is returned as an empty string.
     */
    open fun getBookId(): String = lifecycleInstance.bookId ?: ""

    fun getEngineTypeStr(): String? {
        // The checks run in order, so the first matching predicate picks the label; an
        // unrecognised engine type gives null.
        return when {
            isV2() -> {
                "魔法课本"
            }

            isV3() -> {
                "小鱼数媒"
            }

            isV4() -> {
                "打卡营"
            }

            EngineType.isRJ(lifecycleInstance.engineType) -> {
                "人教课本"
            }

            EngineType.isWY(lifecycleInstance.engineType) -> {
                "外研课本"
            }

            else -> null
        }
    }
}
