/*
 * Base class for the PDF exercise components. attach stores the controller, and inflateView then
 * uses it as the parent (without attaching) while inflating getLayoutId's layout, before handing
 * the root to initView. So attach must come before inflateView, and getView only works after
 * inflation, because it force-unwraps rootView. The lifecycle hooks are empty defaults, and
 * onBackPressed returns true unless a subclass overrides it.
 */
package com.valletix.pdf.weekpractise.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.valletix.core_book.component.IComponent
import com.valletix.core_book.controller.IComponentController
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.pdf.weekpractise.controller.PdfComponentController

abstract class BasePdfComponent(private val context: Context) : IComponent {

    protected var rootView: View? = null

    /**
     *
     *初始化参数
     */
    protected var mInitialize: ExerciseInitialize? = null

    protected var mController: PdfComponentController? = null

    override fun attach(controller: IComponentController) {
        // The cast throws ClassCastException if any other IComponentController implementation is
        // attached.
        mController = controller as PdfComponentController
    }

    override fun inflateView(): View {
        rootView =
            LayoutInflater.from(context).inflate(getLayoutId(), mController, false)
        initView(rootView!!)
        return rootView!!
    }

    override fun getView(): View {
        return rootView!!
    }

    override fun show() {

    }

    override fun hide() {

    }

    override fun release() {

    }

    /**
     * 初始化pdf的工作完成，可以做一些额外的操作
     */
    open fun onPdfInitSuccess(initialize: ExerciseInitialize) {
    }


    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onScreenOrientationChange(isVertical: Boolean) {
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

}
