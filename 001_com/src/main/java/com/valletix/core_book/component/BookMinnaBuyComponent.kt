/*
 * Builds a purchase panel from an order's buy-button data: a book cover frame, a title and
 * subtitle, a horizontal gift list, and a parallelogram buy button with a shadow behind it.
 * initData waits for the bottom menu view's first global layout when that view exists, then calls
 * setData once. setData sizes the illustration and background for orientation, tablet and bottom
 * margin, sizes the shadow, attaches a press effect and binds the data. One touch-listener factory
 * serves the buy button and every gift item: a press shifts the button and book frame and restyles
 * them, and release undoes it. Tapping the frame, the button or any gift sends the same action to
 * the controller.
 */
package com.valletix.core_book.component

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.jaldezo.shapes.ParallelogramView
import com.valletix.app.AppUtil
import com.valletix.core_book.controller.IComponentController
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.databinding.ItemMinaGiftBinding
import com.valletix.core_book.databinding.LayoutComponentBookMinnaBuyBinding
import com.valletix.core_book.helper.EngineType
import com.valletix.extension.dp2px
import com.valletix.extension.htmlText
import com.valletix.utilkit.extension.show
import com.valletix.extension.tabletDp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.image.load
import com.valletix.logkit.LOG
import com.valletix.utils.screenIsHorizontal
import com.valletix.utils.screenIsVertical
import com.valletix.widget.R
import com.valletix.widget.recyclerview.ItemSpacingDecoration

class BookMinnaBuyComponent(
    context: Context,
    private val orderData: BookMagicInfo.OrderInfoBean,
) : BaseSDKComponent<LayoutComponentBookMinnaBuyBinding>(
    context,
) {
    /**
     * Extra shadow size beyond the button's measured width while not pressed; extraHeight plays
     * the same role for height.
     */
    private val extraWidth by lazy {
        context.resources.getDimension(R.dimen.book_dp_2)
    }
    private val extraHeight by lazy {
        context.resources.getDimension(R.dimen.book_dp_3)
    }

    /**
     * Horizontal shift applied to the button and book frame on press, equal to two border widths
     * (book_dp_0_6).
     */
    private val translationX by lazy {
        context.resources.getDimension(R.dimen.book_dp_0_6) * 2
    }

    /**
     * Vertical press offset, for example 1.5 + 0.6 × 1.5 = 2.4 units of dp when extraHeight is 3.
     */
    private val translationY by lazy {
        extraHeight / 2 + context.resources.getDimension(R.dimen.book_dp_0_6) * 1.5f
    }

    /**
     * With a bottom menu present, setData is delayed until that view has gone through a layout
     * pass, so the margin queries in setMinnaStyle run after it is laid out.
     */
    override fun initData() {
        if (mController.getBottomMenuComponentView() != null) {
            mController.getBottomMenuComponentView()?.viewTreeObserver?.let { observer ->
                observer.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself first, so later layout passes don't run
                            // setData again and stack more listeners, item decorations and
                            // animators.
                            observer.removeOnGlobalLayoutListener(
                                this
                            )
                            setData()
                        }
                    })
            }
        } else {
            setData()
        }
    }

    /**
     * Style and shadow sizing run before the data binding; the shadow size is read later in a
     * posted block, after measurement.
     */
    private fun setData() {
        binding.root.visible()
        setMinnaStyle()
        updateShadowViewParams(binding.rightShadow, binding.rightBuy)
        binding.rightBuy.setOnTouchListener(onTouchListener())
        setBuyData(orderData.buy_button)
    }

    private fun setMinnaStyle() {
        val engineType = mController.lifecycleInstance.engineType
        // A margin of 0 in SDK mode also selects the SDK backgrounds and the shorter heights
        // below.
        val bottomMargin =
            if (mController.isSDK()) {
                0
            } else {
                mController.getBookOrderMarginBottom()
            }

        // The illustration and lightning shift right by 32dp only on phones in portrait; otherwise
        // they stay in place.
        val bgOffsetX = dp2px(context, if (!AppUtil.isTablet() && screenIsVertical(context)) 32.0f else 0.0f)
        binding.ivMinnaIp.translationX = bgOffsetX
        binding.ivLightning.translationX = bgOffsetX

        binding.ivMinnaIp.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Landscape always uses 250dp, whatever the margin; portrait uses 202 or 240,
            // depending on whether a bottom margin exists.
            height =
                (if (screenIsHorizontal(context)) {
                    dp2px(context, 250.0f)
                } else if (bottomMargin == 0) {
                    tabletDp2px(context, 202.0f)
                } else {
                    tabletDp2px(context, 240.0f)
                }).toInt()

            // The illustration sits 20 units below the menu edge. If bottomMargin is 120px and
            // tabletDp2px(20) gives 40px, the margin becomes 80px.
            this.bottomMargin =
                if (screenIsVertical(context) && bottomMargin != 0) {
                    bottomMargin - tabletDp2px(context, 20.0f).toInt()
                } else {
                    0
                }
        }
        // Tablet landscape wins first; the other cases split on the SDK zero margin and then on
        // tablet versus phone.
        if (AppUtil.isTablet() && screenIsHorizontal(context)) {
            binding.viewBg.setBackgroundResource(com.valletix.core_book.R.drawable.img_minna_buy_bg_hor)
        } else if (bottomMargin == 0) {
            binding.viewBg.setBackgroundResource(
                if (AppUtil.isTablet()) {
                    com.valletix.core_book.R.drawable.img_minna_buy_bg_sdk_pad
                } else {
                    com.valletix.core_book.R.drawable.img_minna_buy_bg_sdk
                }
            )
        } else {
            binding.viewBg.setBackgroundResource(
                if (AppUtil.isTablet()) {
                    com.valletix.core_book.R.drawable.img_minna_buy_bg_pad
                } else {
                    com.valletix.core_book.R.drawable.img_minna_buy_bg
                }
            )
        }

        binding.viewBg.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The value -1 is MATCH_PARENT, so the background fills the width except on tablets in
            // landscape.
            width = if (AppUtil.isTablet() && screenIsHorizontal(context)) {
                dp2px(context, 482.0f).toInt()
            } else {
                -1
            }

            // In portrait with a margin, the background grows by that margin so it reaches behind
            // the bottom menu.
            height = if (screenIsHorizontal(context)) {
                dp2px(context, 113.0f).toInt()
            } else {
                if (bottomMargin != 0) {
                    bottomMargin + tabletDp2px(context, 94.0f).toInt()
                } else {
                    tabletDp2px(context, 100.0f).toInt()
                }
            }
        }

        // Only for the WY engine does the whole panel lift by the order margin. This reads the
        // controller directly, so in SDK mode it is not the zeroed value.
        if (EngineType.isWY(engineType)) {
            binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = mController.getBookOrderMarginBottom()
            }
        }

        // A single target value animates from the current translation to 5px and back every 500ms,
        // with no end. Nothing here stops it.
        val arrowAnim = ObjectAnimator.ofFloat(binding.ivArrow, "translationX", 5.0f)
        arrowAnim.duration = 500L
        arrowAnim.repeatMode = ObjectAnimator.REVERSE
        arrowAnim.repeatCount = ObjectAnimator.INFINITE
        arrowAnim.start()
    }

    /**
     * The listener returns false, so click and throttle listeners on the same view still get the
     * events.
     */
    private fun onTouchListener(): View.OnTouchListener {
        return View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // The -= undoes the matching += from ACTION_DOWN. Translation drifts if an UP or
                // CANCEL arrives without a prior DOWN, while Y is reset absolutely to 0.
                binding.rightBuy.translationX -= translationX
                binding.rightBuy.translationY = 0f
                binding.leftBookFrame.translationX -= translationX
                binding.leftBookFrame.translationY = 0f
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                binding.rightBuy.translationX += translationX
                binding.rightBuy.translationY = translationY
                binding.leftBookFrame.translationX += translationX
                binding.leftBookFrame.translationY = translationY
            }

            // MOVE and other actions leave the style unchanged; only press and release toggle it.
            if (event.action == MotionEvent.ACTION_UP
                || event.action == MotionEvent.ACTION_CANCEL
                || event.action == MotionEvent.ACTION_DOWN
            ) {
                buyClickChangeStyle(
                    event.action == MotionEvent.ACTION_DOWN,
                    binding.rightShadow,
                    binding.viewRightBg,
                    binding.rightBuy,
                    binding.clRightContent,
                )
            }
            false
        }
    }

    private fun buyClickChangeStyle(
        isClick: Boolean,
        shadow: ParallelogramView,
        underBgView: View,
        buyContent: ParallelogramView,
        contentBg: View,
    ) {
        // While pressed, the shadow border disappears so the shifted button appears to sit flush
        // on it.
        shadow.borderWidth = if (isClick) {
            0f
        } else {
            context.resources.getDimension(R.dimen.book_dp_0_6)
        }
        shadow.borderColor = if (isClick) {
            Color.TRANSPARENT
        } else {
            Color.parseColor("#1F2B42")
        }
        // The pressed and released colours swap between the under-background and the content
        // background.
        underBgView.setBackgroundColor(if (isClick) Color.WHITE else Color.parseColor("#C3B3FC"))
        contentBg.setBackgroundColor(if (isClick) Color.parseColor("#ECE6FF") else Color.WHITE)
        // While pressed, the shadow shrinks to the button size plus two border widths instead of
        // the extraWidth/extraHeight padding.
        updateShadowViewParams(shadow, buyContent, isClick)
        binding.leftShade.show(!isClick)
        binding.rightShade.show(!isClick)
    }

    private fun updateShadowViewParams(
        shadow: ParallelogramView,
        buyContent: ParallelogramView,
        isClick: Boolean = false
    ) {
        // The posted block runs after the current layout, so measuredWidth/Height reflect the
        // button's real size rather than 0.
        buyContent.post {
            shadow.updateLayoutParams {
                width =
                    buyContent.measuredWidth + (if (isClick) context.resources.getDimension(R.dimen.book_dp_0_6) * 2 else extraWidth).toInt()
                height =
                    buyContent.measuredHeight + (if (isClick) context.resources.getDimension(R.dimen.book_dp_0_6) * 2 else extraHeight).toInt()
            }
        }
    }

    /**
     * A null button hides both the button and its shadow and skips all binding. The cover frame
     * and the button trigger the same action.
     */
    private fun setBuyData(data: BookMagicInfo.OrderInfoBean.BuyButtonBean?) {
        binding.rightBuy.visible(data != null)
        binding.rightShadow.visible(data != null)
        if (data == null) {
            LOG.i("BookMinnaBuyComponent setBuyData data == null")
            return
        }
        binding.leftBookFrame.throttleFirst {
            (mController as IComponentController).handleAction(data.action)
        }
        binding.leftBookImage.load(data.icon) {
            placeholderResId = com.valletix.core_book.R.drawable.book_cover_placeholder
            errorResId = com.valletix.core_book.R.drawable.book_cover_placeholder
        }
        binding.title.htmlText(data.title, true)
        binding.subtitle.htmlText(data.subtitle, true)
        setGiftData(data)
        binding.rightBuy.throttleFirst {
            (mController as IComponentController).handleAction(data.action)
        }
    }

    /**
     * The gift list scrolls horizontally with 8dp spacing. The adapter is attached only when
     * item_list is non-null, so a null list leaves the RecyclerView empty.
     */
    private fun setGiftData(data: BookMagicInfo.OrderInfoBean.BuyButtonBean) {
        binding.rvGift.run {
            val layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            this.layoutManager = layoutManager
            addItemDecoration(
                ItemSpacingDecoration(
                    resources.getDimension(R.dimen.book_dp_8).toInt(), 0
                )
            )
            data.item_list?.let {
                // The adapter gets a fresh listener from onTouchListener, but it still moves the
                // buy button and book frame, so pressing a gift animates the buy button too.
                adapter = GiftAdapter(
                    it,
                    onTouchListener(),
                    itemClickCallback = {
                        (mController as IComponentController).handleAction(data.action)
                    }
                )
            }
        }
    }

    /**
     * Each row is bound from BuyButtonItem. Row clicks ignore the item and call one shared
     * callback.
     */
    private class GiftAdapter(
        val dataList: List<BookMagicInfo.OrderInfoBean.BuyButtonItem>,
        val touchListener: View.OnTouchListener,
        val itemClickCallback: () -> Unit
    ) :
        RecyclerView.Adapter<GiftAdapter.GiftViewHolder>() {
        class GiftViewHolder(binding: ItemMinaGiftBinding) : RecyclerView.ViewHolder(binding.root) {
            val tipGroup = binding.gpTip
            val backGround = binding.backGround
            val tvTip = binding.tvTip
            val tvContent = binding.tvContent
            val ivIcon = binding.ivIcon
        }

        /**
         * Computed once when the adapter is built, from the list given then.
         */
        private val isAllNoTips = isAllNoTips()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
            return GiftViewHolder(
                ItemMinaGiftBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
            val itemData = dataList[position]
            holder.backGround.load(itemData.background)
            holder.tvContent.htmlText(itemData.title, true)
            holder.ivIcon.load(itemData.icon)
            // Which visibility helper applies depends on whether the whole list lacks tips; each
            // item's own tips still decide the flag passed in.
            if (isAllNoTips) {
                holder.tipGroup.show(!itemData.tips.isNullOrEmpty())
            } else {
                holder.tipGroup.visible(!itemData.tips.isNullOrEmpty())
            }
            holder.tvTip.text = itemData.tips
            holder.itemView.setOnClickListener {
                itemClickCallback()
            }
            // The shared touch listener gives each gift row the same press effect as the buy
            // button.
            holder.itemView.setOnTouchListener(touchListener)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * Returns true for an empty list, and false as soon as any item has non-empty tips.
         */
        private fun isAllNoTips(): Boolean {
            for (item in dataList) {
                if (!item.tips.isNullOrEmpty()) {
                    return false
                }
            }
            return true
        }
    }
}
