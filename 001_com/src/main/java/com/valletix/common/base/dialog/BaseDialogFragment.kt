/*
 * Base dialog fragment that inflates its view through a binding delegate. On view creation it sets
 * up the immersion bar, loading and state page, then calls the subclass hooks. Size, gravity and
 * animation come from a lazily built WindowsParams and are applied once the dialog exists. Window
 * animations are cleared on pause and restored shortly after resume. Show and dismiss wrap the
 * framework calls, skipping unsafe fragment-manager states and printing exceptions rather than
 * throwing. Stored cancel, dismiss and show callbacks run after the matching framework calls.
 */
package com.valletix.common.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.valletix.common.R
import com.valletix.dialogkit.action.AnimAction
import com.valletix.dialogkit.action.WindowsParams
import com.valletix.common.delegate.FragmentBinding
import com.valletix.common.delegate.FragmentBindingDelegate
import com.valletix.common.delegate.IUiView
import com.valletix.common.delegate.IUiViewDelegate
import com.valletix.dialogkit.base.BaseDialogWindow

abstract class BaseDialogFragment<VB : ViewBinding> :
    DialogFragment(), FragmentBinding<VB> by FragmentBindingDelegate(), IUiView by IUiViewDelegate(), BaseDialogWindow,
    DialogLimitOrientation by OrientationDelegate() {

    /**
     * Runs the subclass lambda from initWindowParams once, on first access in setWindowParams;
     * later overrides are not re-read.
     */
    private val windowsParams by lazy { WindowsParams().apply(initWindowParams()) }

    private var cancelListener: ((dialog: DialogInterface) -> Unit)? = null
    private var dismissListener: ((dialog: DialogInterface) -> Unit)? = null
    private var showListener: ((dialog: DialogInterface?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //由于默认的dialog会存在标题，这里改变样式
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme)
    }

    /**
     * 在dialogFragment中，我们统一在onActivityCreated中处理一些关于window相关的属性
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Done here rather than in onCreate because window reads dialog?.window, which is still
        // null before the dialog is created.
        setWindowParams()
    }

    /**
     * 与 onViewCreated 统一提供接口给外部调用，内部重写统一下压逻辑
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createViewWithBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs before onViewCreatedWithBinding, so subclass code sees the loading and state
        // page already registered; onDialogCreate comes last.
        initImmersionBar()
        registerLoading()
        registerStatePage(statePageRootView())
        onViewCreatedWithBinding(view, savedInstanceState)
        onDialogCreate(context)
    }


    /**
     * 当使用沉浸式状态栏时，为了避免布局顶部内容与状体栏重叠，可以使用本方法，传入非沉浸式高度
     */
    protected open fun immersionBarView(): View? {
        return null
    }

    protected open fun initImmersionBar() {
        with(ImmersionBar.with(this, false)) {
            statusBarColor(android.R.color.transparent)
            navigationBarColor(android.R.color.transparent)
            titleBar(immersionBarView())
        }.init()
    }


    // 处理Dialog的返回键和蒙层点击事件
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
    }

    // 需要修改蒙层点击事件的，调用该方法
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        // Does nothing while dialog is null, so it only takes effect once the dialog has been
        // created.
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    override val window: Window?
        get() = dialog?.window

    /**
     * 提供参数给外部自定义
     */
    open fun initWindowParams(): WindowsParams.() -> Unit = {
    }

    /**
     * 在这里设置window相关的属性
     */
    private fun setWindowParams() {
        // The subclass's animStyle is always replaced by a value derived from gravity. Only exact
        // matches count: Gravity.BOTTOM (80) gives ANIM_BOTTOM, but BOTTOM or CENTER_HORIZONTAL
        // (81) falls to -1.
        windowsParams.animStyle = when (windowsParams.gravity) {
            Gravity.TOP -> AnimAction.ANIM_TOP
            Gravity.BOTTOM -> AnimAction.ANIM_BOTTOM
            Gravity.LEFT -> AnimAction.ANIM_LEFT
            Gravity.RIGHT -> AnimAction.ANIM_RIGHT
            Gravity.CENTER -> AnimAction.NB_ANIM_DEFAULT
            else -> -1
        }
        setWidth(windowsParams.width)
        setHeight(windowsParams.height)
        gravity = windowsParams.gravity
        windowAnimations = windowsParams.animStyle
    }

    override fun onResume() {
        super.onResume()
        /**
         * 在onResume中延迟恢复需要的动画，在onPause中设置为0
         */
        if (dialog == null || dialog!!.isShowing) {
            // Restores the animation 100 ms after resume, so the resume itself runs with the 0 set
            // in onPause. The check is repeated because the dialog may be dismissed during the
            // delay.
            binding.root.postDelayed({
                if (dialog == null || dialog!!.isShowing) {
                    window?.setWindowAnimations(windowsParams.animStyle)
                }
            }, 100)
        }
    }

    override fun onPause() {
        super.onPause()
        /**
         * 暂停时去除window动画
         */
        if (dialog == null || dialog!!.isShowing) {
            window?.setWindowAnimations(0)
        }
    }

    open fun show(fragment: Fragment) {
        show(fragment.childFragmentManager)
    }

    open fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager)
    }

    open fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, getFragmentTag())
    }

    override fun show(manager: FragmentManager, tag: String?) {
        with(this) {
            // Adding an already added fragment again would throw, so a repeat show is ignored.
            if (isAdded) {
                return
            }
            // Committing after the state is saved or the manager is destroyed throws, so the show
            // is silently skipped. super.show commits asynchronously, so the dialog passed to
            // showListener may still be null.
            if (!manager.isDestroyed && !manager.isStateSaved) {
                try {
                    super.show(manager, tag)
                    showListener?.invoke(dialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Unlike show, this has no isAdded check and never calls showListener.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        with(this) {
            if (!manager.isDestroyed && !manager.isStateSaved) {
                try {
                    super.showNow(manager, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The fully qualified class name, so all instances of one subclass share a tag.
     */
    fun getFragmentTag(): String {
        return javaClass.name
    }

    fun setOnCancelListener(f: (dialog: DialogInterface) -> Unit) {
        cancelListener = f
    }

    fun setOnDismissListener(f: (dialog: DialogInterface) -> Unit) {
        dismissListener = f
    }

    fun setOnShowListener(f: (dialog: DialogInterface?) -> Unit) {
        showListener = f
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs only on cancel, such as back or an outside touch. dismissListener also runs in that
        // case, through onDismiss.
        cancelListener?.invoke(dialog)
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * super.dismiss bypasses this class's own dismiss. Executing pending transactions finishes the
     * removal before returning. If the fragment is not attached, parentFragmentManager throws and
     * the exception is printed.
     */
    fun dismissNow() {
        try {
            super.dismiss()
            parentFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // onDialogDestroy runs before the framework dismissal, and the external listener runs
        // after it.
        onDialogDestroy(context)
        super.onDismiss(dialog)
        dismissListener?.invoke(dialog)
    }

    /**
     * 用于注册状态页的根View，默认为空
     */
    open fun statePageRootView(): View? = null
}
