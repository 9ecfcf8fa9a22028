/*
 * Shows a loading dialog with no background dim that neither the back key nor an outside touch can
 * cancel. Its close icon is hidden unless requested and dismisses the dialog. showLoading updates
 * the icon and message and shows the dialog only if it is not already showing, so repeat calls
 * just refresh it. Both showLoading and hideLoading print and swallow any exception.
 */
package com.valletix.common.base.dialog

import android.content.Context
import com.valletix.common.databinding.DialogBaseLoadingBinding
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.throttleFirst

class LoadingDialog {

    class Builder(context: Context): BaseDialog.Builder<Builder,DialogBaseLoadingBinding>(context) {
        init {

            setBackgroundDimEnabled(false)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            binding.ivClose.throttleFirst {
                hideLoading()
            }

        }

        private fun setMessage(message: String?) {
            // Text is set only for a non-empty message; otherwise the view is hidden and keeps its
            // old text.
            if (binding.tvContent.show(!message.isNullOrEmpty())) {
                binding.tvContent.text = message
            }
        }

        @JvmOverloads
        fun showLoading(message: String? = "数据加载中...", showClose: Boolean = false) {
            try {
                binding.ivClose.show(showClose)
                setMessage(message)
                if (!isShowing) {
                    show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun hideLoading() {
            try {
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
