/*
 * Provides a loading dialog with an optional message and close icon. The init block makes it
 * undimmed and not cancelable, and wires the close icon to hideLoading. showLoading updates the
 * views and shows the dialog only when it is not already visible, and hideLoading dismisses it.
 * Both methods print exceptions instead of throwing them.
 */
package com.valletix.dialogkit.dialog.loading

import android.content.Context
import com.valletix.dialogkit.base.BaseDialog
import com.valletix.dialogkit.databinding.DialogkitDialogBaseLoadingBinding
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.throttleFirst

class LoadingDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder, DialogkitDialogBaseLoadingBinding>(context) {
        init {
            setBackgroundDimEnabled(false)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Cancel and outside touch are turned off above, so tapping this icon is the user's
            // only way to close the dialog.
            binding.ivClose.throttleFirst {
                hideLoading()
            }
        }

        private fun setMessage(message: String?) {
            // The text is set only when show returns true, and show is given true only for a
            // non-empty message.
            if (binding.tvContent.show(!message.isNullOrEmpty())) {
                binding.tvContent.text = message
            }
        }

        @JvmOverloads
        fun showLoading(message: String? = "数据加载中...", showClose: Boolean = false) {
            // Any exception here is printed and swallowed, so callers never receive a failure from
            // showing.
            try {
                binding.ivClose.show(showClose)
                setMessage(message)
                // Calling this again while the dialog is visible only refreshes the message and
                // the close icon.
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
