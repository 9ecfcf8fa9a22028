/*
 * Builds a message dialog from the shared common dialog layout. The title and two-button row are
 * hidden, the message fills the content text, and the single confirm button only dismisses.
 */
package com.renvatec.sdk.bookreader.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.renvatec.sdk.reader.databinding.PdpBookCommonDialogBinding

/**
 * 打开书本失败、签名校验失败的提示，只有一个确定按钮
 */
class BookReaderFailDialog(activity: Activity, private val message: String) : Dialog(activity) {

    private val binding = PdpBookCommonDialogBinding.inflate(LayoutInflater.from(activity))

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close it, so only the single button can.
        setCancelable(false)
        binding.tvTitle.isVisible = false
        binding.tvContent.text = message
        binding.btCancel.isVisible = false
        binding.btConfirm.isVisible = false
        binding.btSingleConfirm.isVisible = true
        binding.btSingleConfirm.setOnClickListener { dismiss() }
    }
}
