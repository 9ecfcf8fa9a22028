/*
 * Lays out the reader's bottom bar: a buy button, an optional VIP button, an optional AI button
 * and a bottom spacer. In the init block the binding is attached and, when hosted in a
 * BookReaderActivity, the view model's bottom-padding flow is collected into the spacer height.
 * showOrderBuyButton picks a one-button or two-button arrangement and fills each from its bean;
 * filling the buy button also resizes the spacer for WY engines through a router-provided manager.
 * Both the flow collector and updateBottomMargin write spaceBottom's height, so whichever runs
 * last decides it. showAIButton shows the AI button only for WY engines with middle_button data,
 * feeding it image groups parsed from that JSON.
 */
package com.valletix.booknb.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.moshi.forEachJSONObject
import com.valletix.booknb.databinding.LayoutBookCommonBinding
import com.valletix.common.extension.nativeAction
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.manager.baseI.IWYBookManager
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.gone
import com.valletix.extension.htmlText
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.image.load
import com.valletix.isWY
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited
import kotlinx.coroutines.launch
import org.json.JSONObject

class BookCommonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToRoot false and added in init, so the binding root becomes this
     * layout's only direct child.
     */
    internal val binding = LayoutBookCommonBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Null when the context is not a BookReaderActivity, in which case the init coroutine returns
     * at once and no padding is tracked.
     */
    private val activity by lazy {
        context as? BookReaderActivity
    }

    init {
        addView(binding.root)
        // Runs in the activity's lifecycleScope, so collection stops when that scope is cancelled;
        // a missing view model or flow ends it early.
        activity?.lifecycleScope?.launch {
            val activity = activity ?: return@launch
            val viewModel = activity.viewModel ?: return@launch
            val bookItemPaddingBottom = viewModel.bookItemPaddingBottom ?: return@launch
            bookItemPaddingBottom.collect {
                binding.spaceBottom.updateLayoutParams<MarginLayoutParams> {
                    // Example: an emitted 100 px plus 30 px for 15dp gives 130; if
                    // tabletDp2px(20f) yields 40, the spacer becomes 130 px tall.
                    val bookOffset = it + context.dp2px(15f).toInt()
                    val viewOffset = context.tabletDp2px(20f)
                    height = bookOffset.coerceAtLeast(viewOffset.toInt())
                }
            }
        }
    }

    /**
     * A null bean still wires the click, passing a null action, and loads "" as the icon.
     */
    private fun setVipHighButton(vipButton: BookMagicInfo.OrderInfoBean.BuyButtonBean?) {
        binding.ctlVip.throttleFirst {
            context?.nativeAction(vipButton?.action)
        }
        binding.icVipBg.load(vipButton?.icon ?: "")
        binding.tvVipTitle.htmlText(vipButton?.title)
        binding.tvVipSubtitle.htmlText(vipButton?.subtitle)
    }

    private fun setVipBuyButton(buyButton: BookMagicInfo.OrderInfoBean.BuyButtonBean?, engineType: String?) {
        binding.ctlBuy.throttleFirst {
            context?.nativeAction(buyButton?.action)
        }
        binding.icBuyBg.load(buyButton?.icon ?: "")
        binding.tvBuyTitle.htmlText(buyButton?.title)
        binding.tvBuySubtitle.htmlText(buyButton?.subtitle)
        // Runs after the texts are set, recomputing the spacer whenever the buy button is filled.
        updateBottomMargin(engineType)
    }

    fun showOrderBuyButton(orderData: BookMagicInfo.OrderInfoBean?, engineType: String?) {
        if (orderData?.vip_button != null) {
            binding.ctlVip.visible()
            binding.ctlBuy.visible()
            setVipHighButton(orderData.vip_button)
            setVipBuyButton(orderData.buy_button, engineType)
            // The negative 39dp margin pushes the buy button past its right constraint, and the
            // matching positive margin on its text keeps the text inset by the same amount.
            binding.ctlBuy.updateLayoutParams<MarginLayoutParams> {
                rightMargin = -context.dp2px(39f).toInt()
            }
            binding.llBuyText.updateLayoutParams<MarginLayoutParams> {
                rightMargin = context.dp2px(39f).toInt()
            }
        } else {
            binding.ctlVip.gone()
            binding.ctlBuy.visible()
            setVipBuyButton(orderData?.buy_button, engineType)
            // In the single-button case the button sits 15dp from the edge and the text's extra
            // margin is removed, undoing the two-button offsets.
            binding.ctlBuy.updateLayoutParams<MarginLayoutParams> {
                rightMargin = context.dp2px(15f).toInt()
                bottomMargin = bottomMargin
            }
            binding.llBuyText.updateLayoutParams<MarginLayoutParams> {
                rightMargin = 0
            }
        }
    }

    fun showAIButton(bookInit: BookInitialize?, callback: (JSONObject) -> Unit) {
        val extEngineInfo = bookInit?.engine_info
        if (extEngineInfo == null) {
            binding.imgAi.gone()
            return
        }
        // A null engineType counts as not WY, so the button is hidden.
        val isWYEngineType = extEngineInfo.engineType?.isWY() ?: false
        val isVisible = isWYEngineType
        if (!isVisible) {
            binding.imgAi.gone()
            return
        }
        // These early returns leave imgAi in whatever visibility it already had.
        val publicInitInfo = bookInit.public_init_info ?: return
        val middleButton = publicInitInfo.middle_button ?: return
        val imageList = getMiddleButtons(middleButton)
        val icon = middleButton.optString("icon")
        binding.imgAi.setImageGroups(icon, imageList)
        binding.imgAi.visible()
        binding.imgAi.throttleFirst {
            callback(middleButton)
        }
    }

    /**
     * Collects one string list per entry in action.tools, skipping tools whose image_list is
     * absent or empty; any exception is logged and null is returned instead.
     */
    private fun getMiddleButtons(middleButton: JSONObject): MutableList<MutableList<String>>? {
        try {
            val imageList = mutableListOf<MutableList<String>>()
            middleButton.optJSONObject("action")?.optJSONArray("tools")?.forEachJSONObject {
                val imageItemList = mutableListOf<String>()
                it.optJSONArray("image_list")?.let { array ->
                    for (i in 0 until array.length()) {
                        val value = array.optString(i)
                        imageItemList.add(value)
                    }
                }
                if (imageItemList.isNotEmpty()) {
                    imageList.add(imageItemList)
                }
            }
            return imageList
        } catch (e: Exception) {
            NBLog.e("getMiddleButtons", "getMiddleButtons 报错", e)
        }
        return null
    }


    private fun updateBottomMargin(engineType: String?) {
        if (engineType?.isWY() == true) {
            binding.spaceBottom.updateLayoutParams<MarginLayoutParams> {
                // TheRouter.get is only called after router initialization; otherwise a debug line
                // is logged and the fallback height is used.
                val provider = if (!theRouterInited()) {
                    LOG.d("getProvider -> TheRouter未初始化 ${IWYBookManager::class}")
                    null
                } else {
                    TheRouter.get(IWYBookManager::class.java)
                }
                // The spacer takes the provider's bottom view height, or 233 px when no provider
                // or view exists, and never less than the tablet-scaled 20dp.
                val bottomViewHeight = provider?.getBottomView()?.height ?: 233
                val viewOffset = context.tabletDp2px(20f)
                height = bottomViewHeight.coerceAtLeast(viewOffset.toInt())
            }
        }
    }

}
