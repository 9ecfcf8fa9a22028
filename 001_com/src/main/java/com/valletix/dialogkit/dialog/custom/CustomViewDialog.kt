/*
 * Builds a dialog whose content comes from a view binding that the caller inflates. bindingLayout
 * installs the binding and its root as the content, and show refuses to run until that has
 * happened.
 */
package com.valletix.dialogkit.dialog.custom

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.valletix.dialogkit.base.BaseDialog

class CustomViewDialog {

    class Builder<VB : ViewBinding>(context: Context) :
        BaseDialog.Builder<Builder<VB>, VB>(context) {

        fun bindingLayout(inflate: (layoutInflater: LayoutInflater) -> VB): Builder<VB> {
            // The binding is inflated with the builder's own newLayoutInflater, and its root
            // becomes the dialog content.
            binding = inflate(newLayoutInflater)
            contentView = binding.root
            return this
        }

        override fun show() {
            // Throws IllegalArgumentException if bindingLayout was never called before show.
            if (contentView == null) {
                throw IllegalArgumentException("使用CustomViewDialog是不是忘记写bindingLayout方法了？")
            }
            super.show()
        }

        override fun inflateWithGeneric(): VB? = null
    }
}
