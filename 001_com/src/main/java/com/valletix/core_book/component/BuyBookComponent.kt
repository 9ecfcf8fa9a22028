/*
 * Shows a purchase button over the book reader from the order's buy_button data and places it just
 * above the bottom toolbar the current engine uses. initData waits for the bottom menu view's next
 * layout, when that view exists, before setData fills the views. setData then posts to the root to
 * measure toolbar heights and set the icon margins. getProvider guards router lookups, so a
 * missing TheRouter setup yields fallback heights instead of a lookup.
 */
package com.valletix.core_book.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.view.updateLayoutParams

import com.valletix.common.extension.nativeAction
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.databinding.LayoutComponentBuyBookBinding
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.baseI.IRJBookManager
import com.valletix.core_book.manager.baseI.IWYBookManager
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.extension.htmlText
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.logkit.LOG
import com.valletix.utils.screenIsHorizontal
import com.valletix.utils.screenIsVertical
import com.valletix.widget.R
import com.therouter.TheRouter
import com.therouter.theRouterInited

class BuyBookComponent(
    context: Context,
    private val orderData: BookMagicInfo.OrderInfoBean
) : BaseSDKComponent<LayoutComponentBuyBookBinding>(context) {

    override fun initData() {
        mController.getBottomMenuComponentView()?.let {
            //等底部工具栏布局完成后再设置数据
            val vto = it.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val obs = it.viewTreeObserver
                    // Removed first so setData runs once, not on every later layout pass.
                    obs.removeOnGlobalLayoutListener(this)
                    setData()
                }
            })
        } ?: setData()
    }

    private fun setData() {
        with(binding) {
            root.visibility = View.VISIBLE
            val buy_button = orderData.buy_button
            icon.throttleFirst {
                context.nativeAction(buy_button?.action)
            }
            icon.load(buy_button?.icon)
            tvTitle.htmlText(buy_button?.title)
            tvSubtitle.htmlText(buy_button?.subtitle)
            // Posted so toolbar heights are read after layout; before layout a view's height is
            // still 0.
            binding.root.post {
                val engineType = mController.lifecycleInstance.engineType
                val bottomHeight = when {
                    //RJ需要获取底部工具栏高度
                    EngineType.isRJ(engineType) -> {
                        // Fallback pixel heights apply when the provider or its bottom view is
                        // null.
                        getProvider<IRJBookManager>()?.getBottomView()?.height ?: 146
                    }
                    EngineType.isWY(engineType) -> {
                        getProvider<IWYBookManager>()?.getBottomView()?.height ?: 233
                    }
                    // Engines that are neither RJ nor WY use the bottom menu height only in
                    // portrait; landscape gets 0.
                    screenIsVertical(context) -> {
                        mController.getBottomMenuComponentView()?.height ?: 0
                    }
                    else -> {
                        0
                    }
                }
                val dp20 = getPxWithDp(context, R.dimen.book_dp_20)
                getProvider<IWYBookManager>()?.getBottomView()
//                此处让购买按钮的和底部按钮的位置相齐
                icon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginEnd = if (screenIsHorizontal(context)) {
                        dp2px(context, 40f).toInt()
                    } else {
                        dp20
                    }
                    // Example: RJ engine with no provider and dp20 of 40 px gives a bottomMargin
                    // of 146 + 40 = 186 px.
                    bottomMargin = bottomHeight + dp20
                }
            }
        }
    }

    /**
     * 获取路由服务，TheRouter未初始化时返回null
     */
    private inline fun <reified T : Any> getProvider(vararg params: Any?): T? {
        // Returns null instead of calling TheRouter before it is initialised, and logs the
        // requested type.
        if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${T::class}")
            return null
        }
        return TheRouter.get(T::class.java, *params)
    }
}
