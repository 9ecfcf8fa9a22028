/*
 * Shows a full-screen, undimmed dialog with two overlapping cards for the reader's coins: a detail
 * card with the coin total, check-in progress and a per-source breakdown, and a rule card with a
 * title and a list of tips. show() reads coin and rule data from the reader's BookReadFragment,
 * then its data-convert callback fills both cards and wires the flip animators. Tapping tvQuestion
 * flips from detail to rule and ivButton flips back, each using a pair of animators held in fields
 * so that dismissal can cancel them and drop their listeners. Tip rows that carry an action pass
 * it to the fragment's command handler and close the dialog.
 */
package com.valletix.booknb.dialog

import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.data.RuleInfo
import com.renvatec.sdk.data.StudyCoinInfo
import com.renvatec.sdk.nb_tools.NBViewKt.invisible
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.TAG
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renvatec.sdk.nb_tools.isTablet
import com.valletix.booknb.R
import com.valletix.booknb.databinding.DialogCoinRuleBinding
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CustomViewDialog
import com.valletix.core_book.data.ExtraCoinButton
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.logkit.LOG

class CoinRuleDialog {

    /**
     * Loaded in setAnimators: the right-out/left-in pair turns from the detail card to the rule
     * card, the left-out/right-in pair turns back. They stay null until the dialog content is
     * bound, and each show() call on the same instance overwrites them.
     */
    private var mRightOutSet: Animator? = null
    private var mLeftInSet: Animator? = null
    private var mLeftOutSet: Animator? = null
    private var mRightInSet: Animator? = null

    fun show(activity: BookReaderActivity) {
        val fragment = BookReadFragment.getBookFragment(activity)
        // Without coin info nothing is shown; rule info, by contrast, may be null and only affects
        // the duration rate in initCoinDetailLayout.
        val coinInfo = fragment?.coinEnergyDelegate?.coinInfo ?: return

        val bookFragment = BookReadFragment.getBookFragment(activity)
        val ruleInfo = bookFragment?.coinEnergyDelegate?.ruleInfo

        // The dialog fills the whole screen with a zero dim amount, so the page behind is not
        // darkened.
        CustomViewDialog.Builder<DialogCoinRuleBinding>(activity)
            .bindingLayout(DialogCoinRuleBinding::inflate)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setBackgroundDimAmount(0F)
            .setAnimStyle(0)
            .setDataConvertListener { dialog, binding ->
                dialog?.let {
                    // Hides both the status and navigation bars for this dialog's window as well.
                    ImmersionBar.with(activity, dialog)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .init()
                }
                // The click lambdas set in initView read the animator fields only when tapped, so
                // setAnimators running after initView is fine; all of this completes inside the
                // bind callback.
                initView(binding, activity, coinInfo, dialog)
                setAnimators(binding, activity)
                setCameraDistance(binding)
                initCoinDetailLayout(binding, coinInfo, ruleInfo)
                initRuleLayout(binding, activity, dialog, coinInfo)
            }
            .setOnConfigurationChangedListener { dialog, _ ->
                dialog?.dismiss()
            }
            .addOnDismissListener(object : BaseDialog.OnDismissListener {
                // Cancelling and removing listeners keeps the animators from touching this binding
                // once the dialog is gone.
                override fun onDismiss(dialog: BaseDialog) {
                    mRightOutSet?.release()
                    mLeftInSet?.release()
                    mLeftOutSet?.release()
                    mRightInSet?.release()
                }
            })
            .show()
    }

    /**
     * If a flip is running, cancel() still delivers onAnimationEnd to the listeners before they
     * are removed, so the end-of-flip visibility changes run once.
     */
    private fun Animator.release() {
        cancel()
        removeAllListeners()
    }

    private fun initView(binding: DialogCoinRuleBinding, activity: BookReaderActivity, coinInfo: StudyCoinInfo, dialog: BaseDialog?) {
        // Falls back to a fixed default title when coin_info or its title is null.
        val title = coinInfo.coin_info?.title ?: "如何获取金币"
        binding.tvTitleRule.text = title
        // Tablets get their own card backgrounds, applied to both cards alike.
        binding.clCoinRule.setBackgroundResource(if (activity.isTablet()) R.drawable.bg_coin_detail_pad else R.drawable.bg_coin_detail)
        binding.clCoinDetail.setBackgroundResource(if (activity.isTablet()) R.drawable.bg_coin_detail_pad else R.drawable.bg_coin_detail)

        binding.ivClose.limitFastClick {
            dialog?.dismiss()
        }
        // Detail to rule: both animators start together so the outgoing and incoming cards turn at
        // the same time; targets are set right before starting.
        binding.tvQuestion.limitFastClick {
            mRightOutSet?.setTarget(binding.clCoinDetail)
            mLeftInSet?.setTarget(binding.clCoinRule)
            mRightOutSet?.start()
            mLeftInSet?.start()
        }
        // Rule back to detail, the mirror of the tvQuestion flip.
        binding.ivButton.limitFastClick {
            mLeftOutSet?.setTarget(binding.clCoinRule)
            mRightInSet?.setTarget(binding.clCoinDetail)
            mLeftOutSet?.start()
            mRightInSet?.start()
        }
    }

    private fun setAnimators(binding: DialogCoinRuleBinding, context: Context) {
        mRightOutSet = AnimatorInflater.loadAnimator(context, R.animator.anim_rotate_right_out)
        mLeftInSet = AnimatorInflater.loadAnimator(context, R.animator.anim_rotate_left_in)
        mRightOutSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The rule card must be visible before it turns in, and the close button shrinks
                // away for the length of the flip.
                binding.clCoinRule.visible()
                binding.showCloseAnim(false)
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        mLeftInSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The old card is hidden only after the incoming one finishes, so both stay drawn
                // during the turn. The last tip row is then notified with the payload "showAnim"
                // as a partial update; the itemCount check avoids notifying position -1 on an
                // empty list.
                binding.clCoinDetail.invisible()
                binding.showCloseAnim(true)
                binding.rvTips.adapter?.apply {
                    if (itemCount > 0) {
                        notifyItemChanged(itemCount - 1, "showAnim")
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })


        mLeftOutSet = AnimatorInflater.loadAnimator(context, R.animator.anim_rotate_left_out)
        mRightInSet = AnimatorInflater.loadAnimator(context, R.animator.anim_rotate_right_in)
        mLeftOutSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The detail card must be visible before it turns back in, and the close button
                // hides during the flip.
                binding.clCoinDetail.visible()
                binding.showCloseAnim(false)
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        mRightInSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Once the detail card has turned in, the rule card is hidden and the close button
                // returns.
                binding.clCoinRule.invisible()
                binding.showCloseAnim(true)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    private fun setCameraDistance(binding: DialogCoinRuleBinding) {
        val resources = binding.root.context.resources
        // cameraDistance only matters for rotation about the X or Y axis; a large value, scaled by
        // density so it looks alike across screens, keeps a turning card from appearing to bulge
        // toward the viewer. Example: density 3 gives 48000.
        val scale = resources.displayMetrics.density * 16000
        LOG.d(binding.TAG(), "setCameraDistance scale:$scale")
        binding.clCoinDetail.cameraDistance = scale
        binding.clCoinRule.cameraDistance = scale
    }

    @SuppressLint("SetTextI18n")
    private fun initCoinDetailLayout(
        binding: DialogCoinRuleBinding,
        coinInfo: StudyCoinInfo,
        ruleInfo: RuleInfo?
    ) {
        binding.tvCoinObtain.text = coinInfo.coin.toString()
        binding.showCheckInView(coinInfo)
        // The check label is fixed text, set whatever coinInfo holds.
        binding.tvCheck.text = "已签到"
        binding.tvReadDuration.text = String.format("阅读时长：%1\$s分钟", coinInfo.read_duration)
        // timeRate turns the duration cap into a coin cap and defaults to 1 when rule info or its
        // coin rule is missing. Example: read_duration_max 30 with rate 2 gives a cap of 60, so
        // the done label shows once read_duration_coin reaches 60.
        val timeRate = ruleInfo?.coin_rule?.read_duration ?: 1
        val maxReadDurationCoin = coinInfo.read_duration_max * timeRate
        val readDurationCoinDone = coinInfo.read_duration_coin >= maxReadDurationCoin
        binding.tvDurationDone.show(readDurationCoinDone)

        // No rate is applied here: read_action_coin is compared with read_action_max directly, and
        // the label shows that coin value.
        val maxReadOperation = coinInfo.read_action_max
        val readOperationCoinDone = coinInfo.read_action_coin >= maxReadOperation
        binding.tvReadOperation.text = String.format("阅读操作：%1\$s", coinInfo.read_action_coin)
        binding.tvOperationDone.show(readOperationCoinDone)

        binding.initLearnDetailList(coinInfo)
    }

    private fun initRuleLayout(
        binding: DialogCoinRuleBinding,
        activity: BookReaderActivity,
        dialog: BaseDialog?,
        coinInfo: StudyCoinInfo
    ) {
        // With no coin_info the tip list gets no adapter and the title margins and sizes below
        // stay at their layout values; the title text was already set to the default in initView.
        coinInfo.coin_info ?: return
        val builds = mutableListOf<ExtraCoinButton>()
        // Each content string becomes one tip row; builds is passed to the adapter as its data
        // list.
        coinInfo.coin_info?.contents?.forEach {
            builds.add(
                ExtraCoinButton(
                    null, it, ""
                )
            )
        }
        binding.rvTips.adapter = object :
            BaseQuickAdapter<ExtraCoinButton, BaseViewHolder>(
                R.layout.item_single_text_coin_rule, builds
            ) {

            override fun convert(holder: BaseViewHolder, item: ExtraCoinButton) {
                // LeadingMarginSpan.Standard(0, dp_15) leaves the first line flush and indents
                // every following line by 15dp, a hanging indent for wrapped tips.
                val spannableStringBuilder = SpannableStringBuilder(item.text)
                spannableStringBuilder.setSpan(
                    LeadingMarginSpan.Standard(
                        0,
                        activity.resources.getDimensionPixelSize(com.valletix.widget.R.dimen.dp_15)
                    ), 0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Rows with an action are underlined, take the link color and get a click handler;
                // rows without one use the body color.
                if (item.action != null) {
                    holder.itemView.throttleFirst {
                        // The fragment is looked up again at tap time, and the dialog is dismissed
                        // after the command is handed off even when no fragment or command manager
                        // is found.
                        val fragment = BookReadFragment.getBookFragment(activity)
                        val commandManager = fragment?.command
                        commandManager?.handleCommand(item.action)
                        dialog?.dismiss()
                    }
                    spannableStringBuilder.setSpan(
                        UnderlineSpan(),
                        0,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder.setTextColor(R.id.tv_text, Color.parseColor("#00B9FF"))
                } else {
                    holder.setTextColor(R.id.tv_text, Color.parseColor("#1F2B42"))
                }
                // getDimensionPixelSize rounds the sp dimension to whole pixels, which is then
                // applied as a raw px size.
                holder.getView<TextView>(R.id.tv_text)
                    .setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimensionPixelSize(com.valletix.widget.R.dimen.sp_13).toFloat()
                    )
                holder.setText(R.id.tv_text, spannableStringBuilder)
            }
        }

        // Landscape uses the smaller margin and text size for both titles. Because a configuration
        // change dismisses the dialog, these values are computed once per show.
        val topMargin =
            activity.resources.getDimensionPixelSize(if (activity.viewModel.isLandscape()) com.valletix.widget.R.dimen.dp_14 else com.valletix.widget.R.dimen.dp_20)
        // Assigning layoutParams back requests a layout pass so the new margin takes effect.
        val lpRule = binding.tvTitleRule.layoutParams as MarginLayoutParams
        lpRule.topMargin = topMargin
        binding.tvTitleRule.layoutParams = lpRule
        val lp = binding.tvTitle.layoutParams as MarginLayoutParams
        lp.topMargin = topMargin
        binding.tvTitle.layoutParams = lp
        // getDimension keeps the fractional pixel value, unlike the rounded tip text size above.
        val textSize =
            activity.resources.getDimension(if (activity.viewModel.isLandscape()) com.valletix.widget.R.dimen.sp_18 else com.valletix.widget.R.dimen.sp_21)
        binding.tvTitleRule.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }


    companion object {
        /**
         * Shows or hides the close button with a 100ms scale-and-fade about its centre. The same
         * from/to pair drives both scale and alpha, so 0 to 1 grows it in and 1 to 0 shrinks it
         * out; fillAfter keeps the end state once the animation finishes.
         */
        private fun DialogCoinRuleBinding.showCloseAnim(showClose: Boolean) {
            ivClose.show(showClose)
            val fromAlpha = if (showClose) 0f else 1f
            val toAlpha = if (showClose) 1f else 0f
            val animationSet = AnimationSet(true)
            animationSet.fillAfter = true
            animationSet.duration = 100
            val scaleAnimation = ScaleAnimation(
                fromAlpha, toAlpha, fromAlpha, toAlpha,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            animationSet.addAnimation(scaleAnimation)
            val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
            animationSet.addAnimation(alphaAnimation)
            ivClose.startAnimation(animationSet)
        }

        private fun DialogCoinRuleBinding.showCheckInView(info: StudyCoinInfo) {
            // The check-in view gets the tick background with an empty label, then its progress
            // from read duration and read-action coins against their caps.
            checkInView.updateCheckInfo(R.drawable.check_in_circle_tick_bg, "")
            checkInView.initProgress(
                info.read_duration,
                info.read_duration_max,
                info.read_action_coin,
                info.read_action_max,
                true
            )
        }

        private fun DialogCoinRuleBinding.initLearnDetailList(info: StudyCoinInfo) {
            // A mutable copy lets fallback rows be added without changing what getColumnInfoList
            // returned.
            val listData = info.getColumnInfoList().toMutableList()
            // When there are no columns, three fixed rows show the read-duration, repeat and
            // recite coin totals instead.
            if (listData.isEmpty()) {
                LOG.d(TAG(), "initLearnDetailList平台没有数据，本地写死")
                listData.add("魔法书阅读时长奖励" to "${info.read_duration_coin}")
                listData.add("魔法书跟读和朗读奖励" to "${info.repeat_coin}")
                listData.add("魔法书背诵奖励" to "${info.recite_coin}")
            }
            rvDetail.adapter = object :
                BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(
                    R.layout.item_coin_operation_detail, listData
                ) {
                // Each row shows its label and count as strings, with a tablet-specific row
                // background.
                override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
                    holder.setText(R.id.tv_text, item.first)
                    holder.setText(R.id.tv_count, item.second)
                    holder.getView<ConstraintLayout>(R.id.cl_root).run {
                        setBackgroundResource(
                            if (context.isTablet()) R.drawable.bg_item_learn_detail_pad else R.drawable.bg_item_learn_detail_new
                        )
                    }
                }
            }
        }
    }
}
