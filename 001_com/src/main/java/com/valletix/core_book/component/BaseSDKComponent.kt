/*
 * Base for book-reader components that inflate their own ViewBinding under the controller's
 * control view. The controller must call attach before inflateView, which builds binding and then
 * hands off to the subclass's initData; getView only works after inflation. hide and show do
 * nothing until binding exists, and the remaining IComponent hooks default to empty bodies, -1 or
 * true.
 */
package com.valletix.core_book.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation

import androidx.viewbinding.ViewBinding

import com.valletix.core_book.controller.BaseBookController
import com.valletix.core_book.controller.IBookLifecycleInstance
import com.valletix.core_book.controller.IComponentController
import com.valletix.utilkit.extension.gone
import com.valletix.utils.AnimaUtil
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseSDKComponent<VB : ViewBinding>(val context: Context) :
    IComponent {
    lateinit var mController: BaseBookController<IBookLifecycleInstance>
    lateinit var binding: VB
    override fun attach(controller: IComponentController) {
        // Unchecked cast: a controller that is not a BaseBookController fails here with
        // ClassCastException.
        this.mController = controller as BaseBookController<IBookLifecycleInstance>
    }

    override fun inflateView(): View {
        val layoutInflater = LayoutInflater.from(context)
        binding = ViewBindingUtil.inflateWithGeneric(
            this,
            layoutInflater,
            mController.controlView,
            false
        )
        initData()
        return binding.root
    }

    override fun getView(): View {
        return binding.root
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun getLayoutId(): Int {
        return -1
    }

    override fun initView(view: View) {}

    override fun onBackPressed(): Boolean {
        // Defaults to true for every subclass that does not override it.
        return true
    }

    override fun release() {

    }

    override fun hide() {
        if (::binding.isInitialized) {
            binding.root.clearAnimation()
            binding.root.gone()
        }
    }

    override fun show() {
        if (::binding.isInitialized) {
            val it = binding.root
            // Only animates from a hidden or gone state, so repeated show calls do not restart the
            // fade.
            if (it.visibility != View.VISIBLE) {
                AnimaUtil.alphaAnimation(it, true, 300L, null)
            }
        }
    }

    override fun onScreenOrientationChange(isVertical: Boolean) {

    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

}
