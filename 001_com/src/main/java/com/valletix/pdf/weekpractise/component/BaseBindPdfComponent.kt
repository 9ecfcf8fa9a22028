/*
 * Lets a PDF component build its view from the ViewBinding given as type argument instead of a
 * layout id. inflateView inflates the binding through ViewBindingUtil with mController as parent,
 * not attached, then calls initData and returns the binding root, which getView also returns.
 */
package com.valletix.pdf.weekpractise.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseBindPdfComponent<VB : ViewBinding> constructor(protected val context: Context) :
    BasePdfComponent(context) {

    lateinit var binding: VB

    override fun inflateView(): View {
        val inflater = LayoutInflater.from(context)
        binding = ViewBindingUtil.inflateWithGeneric(
            this,
            inflater,
            mController,
            false
        )
        // This runs after binding is assigned, so subclasses can already use binding inside
        // initData.
        initData()
        return binding.root
    }

    override fun initView(view: View) {

    }

    override fun getLayoutId(): Int {
        return -1
    }

    override fun getView(): View {
        return binding.root
    }

    abstract fun initData()

}
