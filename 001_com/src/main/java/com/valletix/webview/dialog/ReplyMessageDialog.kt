/*
 * Builds a bottom-anchored, full-width reply dialog with a text box, a live character counter and
 * a send button. The constructor wires the counter and opens the keyboard. setReplayParams applies
 * labels and the length limit from a JSON object. setReplyClickListener passes non-empty text to
 * the caller. The counter reads maxInputLength on every edit, so a limit set through
 * setReplayParams applies to later counts too.
 */
package com.valletix.webview.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.extension.showToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.utils.KeyboardUtil
import com.valletix.webview.databinding.DialogReplyMessageBinding
import org.json.JSONObject

/**
 * 回复消息弹框
 */
class ReplyMessageDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder, DialogReplyMessageBinding>(context) {

        /**
         * Default limit, kept when the JSON has no "reply_limit". It drives both the counter text
         * and the LengthFilter set in setReplayParams.
         */
        private var maxInputLength: Int = 100

        init {
            setGravity(Gravity.BOTTOM)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)

            binding.etContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val currentLength = s?.toString()?.length
                    // Shows typed length against the current limit, e.g. three characters with a
                    // limit of 50 gives "3/50".
                    binding.tvLimit.text = "$currentLength/$maxInputLength"
                }
            })

            // The 200 ms delay lets the dialog view attach before the keyboard is requested for
            // the edit box.
            binding.etContent.postDelayed({
                KeyboardUtil.showSoftKeyBoard(context, binding.etContent)
            }, 200)
        }

        fun setReplayParams(jsonObject: JSONObject): Builder {
            val nickName = jsonObject.optString("reply_title")
            // Assigned before the filter and counter below, so both use the new limit; the
            // TextWatcher also reads it on later edits.
            maxInputLength = jsonObject.optInt("reply_limit", maxInputLength)
            val replyPlaceholder = jsonObject.optString("reply_placeholder")
            val sendTitle = jsonObject.optString("send_title")

            if (!nickName.isNullOrEmpty()) {
                binding.tvNickName.text = nickName
            } else {
                // An empty or missing "reply_title" falls back to this fixed label, so the title
                // is never left blank.
                binding.tvNickName.text = "回复："
            }
            if (!sendTitle.isNullOrEmpty()) {
                binding.tvSendReply.text = sendTitle
            }
            binding.etContent.hint = replyPlaceholder

            // Assigning filters replaces any filters already on the edit box. Input beyond the
            // limit is cut, e.g. pasting 120 characters with a limit of 100 keeps 100.
            binding.etContent.filters = arrayOf(InputFilter.LengthFilter(maxInputLength))
            binding.tvLimit.text = "0/$maxInputLength"
            return this
        }

        fun setReplyClickListener(f: (replyContent: String) -> Unit): Builder {
            binding.tvSendReply.throttleFirst {
                val replyContent = binding.etContent.text.toString()
                // Only a zero-length string is rejected; whitespace-only text passes. The dialog
                // stays open after the toast.
                if (replyContent.isEmpty()) {
                    "输入内容为空，无法提交！".showToast()
                } else {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    dismiss()
                    f.invoke(replyContent)
                }
            }
            return this
        }
    }
}
