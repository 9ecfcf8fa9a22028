/*
 * Builds a modal login-verification dialog that the user cannot dismiss by tapping outside or by
 * the cancellable flag. It shows a code image fetched from the server next to a text field. A text
 * watcher strips spaces and enables confirm once four or more characters remain. Tapping the image
 * reloads it. Cancel and confirm both dismiss the dialog before invoking the optional callbacks
 * set through the chained setters.
 */
package com.valletix.login.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.extension.appendHost
import com.valletix.extension.getContent
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.login.databinding.DialogLoginVerifyBinding
import com.valletix.utilkit.utils.KeyboardUtil

/**
 * @desc 登录验证弹窗
 */
class LoginVerifyDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder, DialogLoginVerifyBinding>(context) {

        private var cancelClick: (() -> Unit)? = null
        private var confirmClick: ((String) -> Unit)? = null

        init {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // Runs during construction, before any callback is set; the click handlers read the
            // callback fields only when tapped, so callbacks set later still take effect.
            initViewAndListener()
        }

        fun cancelClick(cancelFunc: () -> Unit): Builder {
            this.cancelClick = cancelFunc
            return this
        }

        fun confirmClick(confirmFunc: (String) -> Unit): Builder {
            this.confirmClick = confirmFunc
            return this
        }

        private fun initViewAndListener() {
            binding.etContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val content: String = s.toString()
                    if (content.contains(" ")) {
                        val replaceContent: String = content.replace(" ", "")
                        // setText re-triggers afterTextChanged with the stripped text, which then
                        // takes the else branch; for example, "ab cd" becomes "abcd" and enables
                        // confirm.
                        binding.etContent.setText(replaceContent)
                        binding.etContent.setSelection(replaceContent.length)
                    } else {
                        // Three characters disable the button and four enable it.
                        binding.btConfirm.isEnabled = content.length >= 4
                    }
                }
            })

            loadCodeImage()

            binding.ivCode.throttleFirst {
                loadCodeImage()
            }

            binding.btCancel.throttleFirst {
                dismiss()
                cancelClick?.invoke()
            }

            binding.btConfirm.throttleFirst {
                dismiss()
                confirmClick?.invoke(binding.etContent.getContent())
            }
        }

        private fun loadCodeImage() {
            // With both caches off, every call fetches a fresh image from the same URL.
            binding.ivCode.load(url = "/auth/check_codeimage/".appendHost()) {
                skipMemoryCache = true
                diskCacheStrategy = DiskCacheStrategy.NONE
            }
        }

        override fun show() {
            super.show()
            binding.root.postDelayed({
                KeyboardUtil.showSoftKeyBoard(context = context, editText = binding.etContent)
            }, 200)
        }
    }
}
