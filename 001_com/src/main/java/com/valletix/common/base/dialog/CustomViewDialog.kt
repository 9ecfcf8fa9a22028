/*
 * Builds a dialog whose layout comes from an inflate function supplied by the caller instead of a
 * fixed binding type.
 */
package com.valletix.common.base.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * 自定义的一个 [BaseDialog]
 */

class CustomViewDialog {

    class Builder<VB : ViewBinding>(context: Context) : BaseDialog.Builder<Builder<VB>, VB>(context) {

        /**
         * This must run before show, which throws IllegalArgumentException while contentView is
         * still null.
         */
        fun bindingLayout(inflate: (LayoutInflater) -> VB):Builder<VB>{
            binding = inflate(newLayoutInflater)
            contentView = binding.root
            return this
        }

        override fun show() {
            if (contentView==null){
                throw IllegalArgumentException("使用CustomViewDialog是不是忘记写bindingLayout方法了？")
            }
            super.show()
        }

        override fun inflateWithGeneric(): VB? = null
    }


}
