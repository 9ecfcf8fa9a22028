/*
 * Shows the member renewal (buy area) panel for a PDF practice page and lets the user collapse or
 * expand it. getInstanceIfCanBeAttach returns an instance only when a buy area exists. initData
 * wires the shared listeners, picks the initial expanded or collapsed state, hooks up the collapse
 * controls and binds the buy area; onPdfInitSuccess may later rebind newer buy-area data. The
 * IMemberRenewalComponent methods for collapse, expand, listeners and orientation all forward to
 * one MemberRenewalComponentDelegate built from the same context and buy area.
 */
package com.valletix.pdf.weekpractise.component

import android.content.Context
import android.view.View
import com.valletix.core_book.component.IMemberRenewalComponent
import com.valletix.core_book.component.MemberRenewalComponentDelegate
import com.valletix.core_book.controller.IComponentController
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.databinding.LayoutMemberRenewalBinding
import com.valletix.core_book.preference.BaseBookPreference
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.utils.DateUtil
import java.time.LocalDate

class PdfMemberRenewalComponent constructor(
    context: Context,
    private val buyArea: BookMagicInfo.BuyArea
) : BaseBindPdfComponent<LayoutMemberRenewalBinding>(context), IMemberRenewalComponent {

    private val delegate = MemberRenewalComponentDelegate(context, buyArea)

    override fun initData() {
        // mController must be set before initData runs; the !! throws a NullPointerException
        // otherwise.
        initListener(mController!!, binding)
        setViewStatus(buyArea)
        initViewListener()
        binding.data = buyArea
    }

    override fun onPdfInitSuccess(initialize: ExerciseInitialize) {
        super.onPdfInitSuccess(initialize)
        initialize.buy_area?.let {
            // Only a non-null buy_area replaces the bound data, while setViewStatus and the
            // delegate were set up with the constructor's buyArea.
            binding.data = it
        }
    }

    private fun initViewListener() {
        // Both the background and the icon collapse the panel, each wrapped in throttleFirst to
        // limit repeated taps.
        binding.bgCollapse.throttleFirst {
            collapse(binding)
        }

        binding.imgCollapse.throttleFirst {
            collapse(binding)
        }
    }

    override fun onScreenOrientationChange(isVertical: Boolean) {
        super.onScreenOrientationChange(isVertical)
        // This calls the three-argument overload, not itself, so the delegate applies the
        // orientation change with the current controller and binding.
        onScreenOrientationChange(mController!!, binding, isVertical)
    }

    private fun setViewStatus(buyArea: BookMagicInfo.BuyArea?) {
        // Collapse controls appear only when the buy area's hide flag is true; when it is false,
        // or the area is null, the panel stays expanded with no way to collapse it.
        val tipsRenewalFlag = buyArea?.hide == true
        //显示折叠按钮
        binding.bgCollapse.visibility = if (tipsRenewalFlag) View.VISIBLE else View.GONE
        binding.imgCollapse.visibility = if (tipsRenewalFlag) View.VISIBLE else View.GONE
        binding.imgExpand.visible()

        if (tipsRenewalFlag) {
            var showMember: Boolean

            val memberRenewal = BaseBookPreference.memberRenewal
            //默认展开
            showMember = if (memberRenewal.isNullOrEmpty() || DateUtil.isAfter(memberRenewal)) {
                true
            } else {
                false
            }
            binding.memberContainer.visibility = if (showMember) View.VISIBLE else View.GONE
            binding.expandContainer.visibility = if (showMember) View.GONE else View.VISIBLE
            if (showMember) {
                // Stores today's date in LocalDate's ISO year-month-day text, which is the value
                // the check above reads on the next call.
                BaseBookPreference.memberRenewal = LocalDate.now().toString()
            }
        } else {
            binding.memberContainer.visibility = View.VISIBLE
            binding.expandContainer.visibility = View.GONE
        }
    }


    override fun collapse(binding: LayoutMemberRenewalBinding, block: (() -> Boolean)?) {
        delegate.collapse(binding, block)
    }

    override fun expand(binding: LayoutMemberRenewalBinding) {
        delegate.expand(binding)
    }

    override fun initListener(mController: IComponentController, binding: LayoutMemberRenewalBinding) {
        delegate.initListener(mController, binding)
    }

    override fun onScreenOrientationChange(
        mController: IComponentController,
        binding: LayoutMemberRenewalBinding,
        isVertical: Boolean
    ) {
        delegate.onScreenOrientationChange(mController, binding, isVertical)
    }


    companion object {

        /**
         * Returns null for a null buy area so callers can skip attaching the component.
         */
        fun getInstanceIfCanBeAttach(context: Context, buyArea: BookMagicInfo.BuyArea?): PdfMemberRenewalComponent? {
            return if (buyArea != null) {
                PdfMemberRenewalComponent(context, buyArea)
            } else {
                null
            }
        }
    }
}
