/*
 * Provides a component base that inflates a ViewBinding of the subclass's generic type instead of
 * a layout id. The -1 layout id passed up is never inflated, because BaseComponent uses root for
 * binding subclasses.
 */
package com.renvatec.sdk.componentui.component

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseBindingComponent<VB : ViewBinding> : BaseComponent(-1) {

    lateinit var binding: VB
        protected set

    val root: View
        get() = binding.root

    override fun attachToController(controller: ComponentContainer, index: Int) {
        val context = controller.context
        val inflater = LayoutInflater.from(context)
        // binding must be set before super runs, because the base reads root and then calls
        // initView, which uses binding.
        binding = ViewBindingUtil.inflateWithGeneric(this, inflater, controller, false)
        super.attachToController(controller, index)
    }
}
