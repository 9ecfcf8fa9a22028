/*
 * Operations for a member renewal panel that take the controller and its
 * LayoutMemberRenewalBinding as arguments instead of holding them.
 */
package com.valletix.core_book.component

import com.valletix.core_book.controller.IComponentController
import com.valletix.core_book.databinding.LayoutMemberRenewalBinding

interface IMemberRenewalComponent{
    //横竖屏切换需要重新布局
    fun onScreenOrientationChange(mController: IComponentController,binding: LayoutMemberRenewalBinding,isVertical:Boolean)

    fun initListener(mController: IComponentController, binding: LayoutMemberRenewalBinding)

    /**
     * expand and collapse act directly on the passed binding; collapse's optional block reports
     * whether closing is allowed.
     */
    fun expand(binding: LayoutMemberRenewalBinding)

    /**
     *
     * @param block Function0<Boolean> 是否可以关闭
     */
    fun collapse(binding: LayoutMemberRenewalBinding, block: (() -> Boolean)? = null)
}
