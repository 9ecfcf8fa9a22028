/*
 * Shows a floating "upgrade to pro" button, created only when the order info has an
 * updatepro_button. initData wires the click to the controller. It then shows the configured
 * image, or a Lottie animation when there is no image.
 */
package com.valletix.core_book.component

import android.content.Context
import android.text.TextUtils
import com.valletix.core_book.controller.IComponentController
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.core_book.databinding.UpdateProFloatLayoutBinding
import com.valletix.widget.button.ClickReadTabView

/**
 * pro升级入口按钮
 */
class RjUpdateProButtonComponent(
    context: Context,
    private val orderInfo: BookMagicInfo.OrderInfoBean
) : BaseSDKComponent<UpdateProFloatLayoutBinding>(context) {

    companion object {
        /**
         * Returns null when there is no button config, so callers can skip attaching the
         * component.
         */
        fun getInstanceIfCanBeAttach(
            context: Context,
            orderInfo: BookMagicInfo.OrderInfoBean
        ): RjUpdateProButtonComponent? {
            return if (orderInfo.updatepro_button != null) {
                RjUpdateProButtonComponent(context, orderInfo)
            } else null
        }
    }

    override fun initData() {
        initListener()
        orderInfo.updatepro_button?.apply {
            // A non-empty image replaces the Lottie animation. Otherwise the Lottie animation
            // plays.
            if (!TextUtils.isEmpty(image)) {
                binding.tabUpdate.removeLottie()
                binding.tabUpdate.setImage(image)
            } else {
                binding.tabUpdate.playLottie()
            }
        }
    }

    private fun initListener() {
        binding.tabUpdate.apply {
            setOnTouchListener(object : ClickReadTabView.OnTouchSimpleListener() {
                override fun onClick() {
                    // mController is cast here, so it must be an IComponentController by the time
                    // a click arrives.
                    super.onClick()
                    (mController as IComponentController).handleAction(orderInfo.updatepro_button?.action)
                }
            })
        }
    }

    override fun show() {
        super.show()
    }

}
