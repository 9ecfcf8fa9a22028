/*
 * Shows a member-renewal banner that can slide off to the right and be swapped for a small expand
 * tab, and slides back in when that tab is tapped. initListener sets the banner's bottom margin
 * from the controller's book-order margin and wires the taps. Tapping the banner passes the buy
 * area's action to the controller. collapse and expand each chain two ObjectAnimators: when the
 * first slide ends, its view is hidden, the other is shown, and the second slide starts.
 * onScreenOrientationChange recomputes the bottom margin, banner width and right margin for
 * portrait versus landscape.
 */
package com.valletix.core_book.component

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.valletix.core_book.controller.IComponentController
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.databinding.LayoutMemberRenewalBinding
import com.valletix.utilkit.extension.expandTouchArea
import com.valletix.extension.getFloatDimensValue
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.extension.tabletDp2px
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.visible
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.widget.R

class MemberRenewalComponentDelegate(
    val context: Context,
    private val buyArea: BookMagicInfo.BuyArea?
) : IMemberRenewalComponent {

    /**
     * Read once, on first use, and reused as the translationX target so a view slides fully past
     * the right screen edge.
     */
    private val screenWidth: Float by lazy {
        getScreenWidth(context).toFloat()
    }

    override fun initListener(
        mController: IComponentController,
        binding: LayoutMemberRenewalBinding
    ) {
        binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            val bookOrderMarginBottom = mController.getBookOrderMarginBottom()
            // A controller margin of 0 falls back to book_dp_42; otherwise, for example, 100 px
            // becomes 100 px plus book_dp_15.
            bottomMargin =
                if (bookOrderMarginBottom == 0) context.getPxWithDp(R.dimen.book_dp_42)
                else bookOrderMarginBottom + context.getPxWithDp(R.dimen.book_dp_15)
        }

        binding.memberContainer.throttleFirst {
            // The action is forwarded as is, so it is null when buyArea or its button is absent.
            mController.handleAction(buyArea?.button?.action)
        }
        // Enlarges the collapse background's touch area by 5 tablet-dp.
        binding.bgCollapse.expandTouchArea(tabletDp2px(context, 5f).toInt())
        binding.expandContainer.throttleFirst {
            expand(binding)
        }
    }

    // 收起
    override fun collapse(binding: LayoutMemberRenewalBinding, block: (() -> Boolean)?) {
        binding.run {
            var action = buyArea?.hide ?: false
            if (block != null) {
                // block is called whenever it is non-null, even when buyArea.hide is already true,
                // so its side effects always run.
                action = block() || action
            }
            if (action) {
                // This guard makes repeated collapse calls harmless: once memberContainer is gone,
                // nothing animates.
                if (memberContainer.visibility == View.VISIBLE &&
                    root.visibility == View.VISIBLE
                ) {

                    val animate = ObjectAnimator.ofFloat(
                        binding.memberContainer,
                        "translationX",
                        screenWidth
                    )
                    animate.duration = 333L
                    animate.start()
                    // The listener is attached after start(), but the end callback still fires. It
                    // hides the banner, shows the tab and moves the tab back to translationX 0 in
                    // 166 ms, undoing the offset an earlier expand left on it.
                    animate.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            binding.memberContainer.gone()
                            binding.expandContainer.visible()
                            val animator2 = ObjectAnimator.ofFloat(
                                binding.expandContainer,
                                "translationX",
                                0f
                            )
                            animator2.duration = 166L
                            animator2.start()
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationStart(animation: Animator) {}

                    })
                }
            }
        }
    }

    override fun expand(binding: LayoutMemberRenewalBinding) {
        //点击展开
        if (binding.expandContainer.visibility == View.VISIBLE) {
            val animate = ObjectAnimator.ofFloat(
                binding.expandContainer,
                "translationX",
                screenWidth
            )
            animate.duration = 166L
            animate.start()
            animate.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    binding.memberContainer.visible()
                    binding.expandContainer.gone()
                    // Keyframes at -10 dp, +20 dp and 0 make the banner wobble before it settles
                    // at its layout position. This also resets the screenWidth offset that
                    // collapse left on it.
                    val animate2 = ObjectAnimator.ofFloat(
                        binding.memberContainer, "translationX",
                        -tabletDp2px(context, 10f),
                        tabletDp2px(context, 20f),
                        0f
                    )
                    animate2.duration = 333L
                    animate2.start()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }
    }


    override fun onScreenOrientationChange(
        mController: IComponentController,
        binding: LayoutMemberRenewalBinding,
        isVertical: Boolean
    ) {
        binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Portrait reuses the formula from initListener. Landscape uses a fixed 25.5 dp.
            bottomMargin = if (isVertical) {
                val bookOrderMarginBottom = mController.getBookOrderMarginBottom()
                if (bookOrderMarginBottom == 0) context.getPxWithDp(R.dimen.book_dp_42)
                else bookOrderMarginBottom + context.getPxWithDp(R.dimen.book_dp_15)
            }
            else context.dp2px(25.5f).toInt()
        }

        binding.memberContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // With width 0 (match constraint), the banner is centred and sized as a percent of its
            // parent.
            if (isVertical) {
                horizontalBias = 0.5f
                rightMargin = 0
                matchConstraintPercentWidth =
                    context.getFloatDimensValue(com.valletix.core_book.R.dimen.member_renewal_width_percent)
                width = 0
            } else {
                horizontalBias = 1f
                matchConstraintPercentWidth = 1f
                // In landscape, width is the screen height times the same percent, for example
                // 1080 × 0.5 = 540 px.
                width = (getScreenHeight(context) *
                        context.getFloatDimensValue(com.valletix.core_book.R.dimen.member_renewal_width_percent) *
                        1f).toInt()

                // Centres the banner in the right half of the screen, not counting the left menu.
                // For example, (2400 − 200) / 2 = 1100, and (1100 − 540) / 2 = 280. A result of
                // zero or less falls back to 10 px.
                val freeSpace =
                    (getScreenWidth(context) - context.getPxWithDp(com.valletix.core_book.R.dimen.component_left_menu_bg_width)) / 2
                val rightMargin = (freeSpace - width) / 2

                this.rightMargin = if (rightMargin <= 0) 10 else rightMargin
            }
        }
    }
}
