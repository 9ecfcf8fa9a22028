/*
 * Shows the purchase prompt for a book. showDialog first asks the host's sdkCallback; if
 * showBuyAlert returns true, nothing more happens. Otherwise the style comes from
 * defaultBuyAlertStyle, or from a default BuyDialogStyleConfig when there is no callback or it
 * returns null. Each text view takes its text, color, size and optional background from a
 * TextStyle, and both buttons dismiss before passing the book data to the matching style listener.
 */
package com.renvatec.sdk.bookreader.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.view.isVisible
import com.renvatec.sdk.data.BuyDialogStyleConfig
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.TextStyle
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.reader.databinding.PdpBookCommonDialogBinding

/**
 * 未购买时的购买提示：宿主 showBuyAlert 返回 true 时由宿主自己提示，否则按 defaultBuyAlertStyle 显示
 */
class BuyBookDialog private constructor(
    activity: Activity,
    private val data: PdpSDKBookInfo,
    private val style: BuyDialogStyleConfig
) : Dialog(activity) {

    private val binding = PdpBookCommonDialogBinding.inflate(LayoutInflater.from(activity))

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.tvTitle.applyStyle(style.titleStyle)
        binding.tvContent.applyStyle(style.contentStyle)
        binding.btCancel.applyStyle(style.cancelStyle)
        binding.btConfirm.applyStyle(style.confirmStyle)
        binding.btSingleConfirm.isVisible = false
        binding.btCancel.setOnClickListener {
            dismiss()
            style.onCancelClickListener?.onClick(data)
        }
        binding.btConfirm.setOnClickListener {
            dismiss()
            style.onConfirmClickListener?.onClick(data)
        }
    }

    private fun TextView.applyStyle(textStyle: TextStyle) {
        text = textStyle.text
        setTextColor(textStyle.color)
        textSize = textStyle.sizeSp
        // A null background leaves the layout's own background in place.
        textStyle.background?.let { setBackgroundColor(it) }
    }

    companion object {
        fun showDialog(activity: Activity, data: PdpSDKBookInfo) {
            val callback = PdpSDKManager.config.sdkCallback
            // A missing callback gives null rather than true, so it falls through to the built-in
            // dialog.
            if (callback?.showBuyAlert(activity, data) == true) return
            val style = callback?.defaultBuyAlertStyle(data) ?: BuyDialogStyleConfig()
            BuyBookDialog(activity, data, style).show()
        }
    }
}
