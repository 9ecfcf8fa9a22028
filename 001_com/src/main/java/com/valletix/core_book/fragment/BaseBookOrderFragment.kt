/*
 * Abstract fragment base that forwards each screen-orientation member to one private
 * ScreenOrientationDelegate, and turns that handling on only for engine types that EngineType.isWY
 * accepts. It also stores optional BookStackParams and gives subclasses empty hooks to override
 * for showing, hiding and SDK pay dialogs.
 */
package com.valletix.core_book.fragment

import android.content.Context
import android.content.res.Configuration

import androidx.lifecycle.LifecycleOwner

import com.valletix.common.base.BaseBindingFragment
import com.valletix.common.delegate.IScreenOrientation
import com.valletix.common.delegate.ScreenOrientationDelegate
import com.valletix.core_book.data.BookStackParams
import com.valletix.core_book.databinding.BookOrderLayoutBinding
import com.valletix.core_book.helper.EngineType
import com.valletix.utils.ScreenOrientationDialogListener

/****
 * 扩展自己的屏幕旋转相关逻辑和方法
 */
abstract class BaseBookOrderFragment : BaseBindingFragment<BookOrderLayoutBinding>(),
    IScreenOrientation, ScreenOrientationDialogListener {

    /**
     * Owned only by this fragment and never exposed. initScreenOrientationHelper initializes it
     * with a context before it enables the helper.
     */
    private val screenOrientationDelegate = ScreenOrientationDelegate()

    // 传递到书本内容中的参数
    private var bookInitParams: BookStackParams? = null

    /**
     * Overwrites any earlier value; passing null clears it.
     */
    fun setBookInitParams(bookInitParams: BookStackParams?) {
        this.bookInitParams = bookInitParams
    }

    /**
     * Left empty so this fragment applies no immersion bar setup of its own.
     */
    override fun initImmersionBar() {
    }

    override fun initScreenOrientationDelegate(context: Context) {
        screenOrientationDelegate.initScreenOrientationDelegate(context)
    }

    /****
     * 开启屏幕旋转相关监听
     */
    protected fun initScreenOrientationHelper(engineType: String) {
        // For any other engine type nothing is initialized or enabled here. The fragment passes
        // itself as both the lifecycle owner and the dialog listener.
        if (EngineType.isWY(engineType)) {
            initScreenOrientationDelegate(requireContext())
            enableScreenOrientationHelper(this, this)
        }
    }

    override fun onDelegateConfigurationChanged(newConfig: Configuration) {
        screenOrientationDelegate.onDelegateConfigurationChanged(newConfig)
    }

    /**
     * Reads and writes go straight to the delegate, so this fragment keeps no copy of the ratio.
     */
    override var contentWidthRatio: Float?
        get() = screenOrientationDelegate.contentWidthRatio
        set(contentWidthRatio) {
            screenOrientationDelegate.contentWidthRatio = contentWidthRatio
        }

    override fun enableScreenOrientationHelper(
        lifecycleOwner: LifecycleOwner,
        listener: ScreenOrientationDialogListener,
        invisiblePause: Boolean
    ) {
        screenOrientationDelegate.enableScreenOrientationHelper(lifecycleOwner, listener, invisiblePause)
    }

    override fun disableScreenOrientationHelper() {
        screenOrientationDelegate.disableScreenOrientationHelper()
    }

    override fun dismissOrientationHintDialog() {
        screenOrientationDelegate.dismissOrientationHintDialog()
    }

    // 显示自研控件，默认不处理
    open fun showAll() {
    }

    // 隐藏自研控件，默认不处理
    open fun hideAll() {
    }

    // SDK购买弹窗处理，默认不处理
    open fun handleSDKPayDialog(): Boolean {
        // The default of false means this fragment did not handle the dialog; subclasses that
        // handle it return true.
        return false
    }
}
