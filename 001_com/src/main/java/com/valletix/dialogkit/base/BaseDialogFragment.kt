/*
 * A base dialog fragment that inflates its view through a view-binding delegate, sizes and
 * positions its window from lazily built WindowsParams, and hands loading, state-page and
 * orientation work to three separate delegates. The lifecycle drives everything: onCreate sets the
 * theme, onActivityCreated applies the window settings, onViewCreated wires the delegates in a
 * fixed order, and onDismiss undoes the orientation setup. onPause and onResume turn window
 * animations off and back on. The show and dismiss variants return early on a destroyed or
 * state-saved manager and catch exceptions.
 */
package com.valletix.dialogkit.base

import android.content.Context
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
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.valletix.dialogkit.R
import com.valletix.dialogkit.action.AnimAction
import com.valletix.dialogkit.action.DialogLimitOrientation
import com.valletix.dialogkit.action.OrientationDelegate
import com.valletix.dialogkit.action.WindowsParams
import com.valletix.dialogkit.delegate.IDialogUiView
import com.valletix.dialogkit.delegate.IDialogUiViewDelegate
import com.valletix.dialogkit.dialog.loading.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.valletix.uikit.base.deleagte.IUiView
import com.valletix.uikit.base.deleagte.IUiViewDelegate
import com.valletix.uikit.widget.multistatepage.StatePageContainer
import com.valletix.utilkit.binding.FragmentBinding
import com.valletix.utilkit.binding.FragmentBindingDelegate

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment(),
    FragmentBinding<VB>,
    IDialogUiView,
    IUiView,
    BaseDialogWindow,
    DialogLimitOrientation {

    private val fragmentBindingDelegate = FragmentBindingDelegate<VB>()
    private val dialogUiViewDelegate = IDialogUiViewDelegate()
    private val uiViewDelegate = IUiViewDelegate()
    private val orientationDelegate = OrientationDelegate()
    /**
     * Built on first read, which is setWindowParams in onActivityCreated, so initWindowParams must
     * already return its final lambda by then. `also(initWindowParams())` runs that lambda on the
     * fresh WindowsParams.
     */
    private val windowsParams by lazy {
        WindowsParams().also(initWindowParams())
    }
    private var cancelListener: ((dialog: DialogInterface) -> Unit)? = null
    private var dismissListener: ((dialog: DialogInterface) -> Unit)? = null
    private var showListener: ((dialog: DialogInterface?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set here, before the dialog is built; setting it later has no effect
        // on the dialog already created.
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog, and with it the window, exists by this point. Before it exists, every
        // BaseDialogWindow setter would silently do nothing.
        setWindowParams()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createViewWithBinding(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImmersionBar()
        registerLoading()
        registerStatePage(statePageRootView())
        // Subclass binding setup runs after loading and state-page registration, so a subclass can
        // use both while it sets up its views.
        onViewCreatedWithBinding(view, savedInstanceState)
        onDialogCreate(context)
    }

    protected open fun initImmersionBar() {
        ImmersionBar.with(
            this,
            false
        ).apply {
            statusBarColor(android.R.color.transparent)
            navigationBarColor(android.R.color.transparent)
            titleBar(immersionBarView())
            init()
        }
    }

    /**
     * The default lambda changes nothing, so WindowsParams keeps its own defaults.
     */
    open fun initWindowParams(): (windowsParams: WindowsParams) -> Unit = {}


    private fun setWindowParams() {
        windowsParams.also {
            // Whatever animStyle initWindowParams chose is always replaced, based on gravity
            // alone. A combined gravity such as Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // matches no branch and gives -1.
            it.animStyle = when (it.gravity) {
                Gravity.LEFT -> {
                    AnimAction.ANIM_LEFT
                }
                Gravity.RIGHT -> {
                    AnimAction.ANIM_RIGHT
                }
                Gravity.CENTER -> {
                    AnimAction.NB_ANIM_DEFAULT
                }
                Gravity.TOP -> {
                    AnimAction.ANIM_TOP
                }
                Gravity.BOTTOM -> {
                    AnimAction.ANIM_BOTTOM
                }
                else -> {
                    -1
                }
            }
        }
        setWidth(windowsParams.width)
        setHeight(windowsParams.height)
        gravity = windowsParams.gravity
        windowAnimations = windowsParams.animStyle
    }

    override fun onResume() {
        super.onResume()
        // `dialog?.isShowing == false` is false when dialog is null, so a missing dialog does not
        // stop the code that follows.
        if (dialog?.isShowing == false) return
        // The delay restores the animation only after the window has reappeared, so the resume
        // itself plays no enter animation.
        binding.root.postDelayed({
            // Checked again because the dialog may have been dismissed during the 100 ms wait.
            if (dialog?.isShowing == false) return@postDelayed
            windowAnimations = windowsParams.animStyle
        }, 100L)
    }

    override fun onPause() {
        super.onPause()
        if (dialog?.isShowing == false) return
        // Zero turns off window animation while the host is paused, so the window hides and
        // reappears without playing its exit and enter animations.
        windowAnimations = 0
    }


    open fun show(fragment: Fragment) = show(fragment.childFragmentManager)

    open fun show(activity: FragmentActivity) = show(activity.supportFragmentManager)

    open fun show(fragmentManager: FragmentManager) = show(fragmentManager, fragmentTag)

    override fun show(manager: FragmentManager, tag: String?) {
        // Stops the same instance from being added twice.
        if (isAdded) return
        // Committing after state is saved would throw IllegalStateException, so the call is
        // skipped instead.
        if (manager.isDestroyed || manager.isStateSaved) {
            return
        }
        try {
            super.show(manager, tag)
            // super.show commits asynchronously, so dialog can still be null here; this is why the
            // listener takes a nullable DialogInterface.
            showListener?.invoke(dialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike show, this does not check isAdded and does not call showListener.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed || manager.isStateSaved) {
            return
        }
        try {
            super.showNow(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The runtime class name, so every instance of the same subclass shares one tag.
     */
    val fragmentTag: String
        get() = javaClass.name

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
        cancelListener?.invoke(dialog)
    }


    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
    }


    /**
     * The value is not stored, so this does nothing if the dialog does not exist yet.
     */
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the pending removal at once rather than waiting for the next frame.
     * parentFragmentManager throws when the fragment is not attached, and the catch block swallows
     * that.
     */
    fun dismissNow() {
        try {
            super.dismiss()
            parentFragmentManager.executePendingTransactions()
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


    override fun onDismiss(dialog: DialogInterface) {
        // Orientation is restored before the base dismissal, while context can still be non-null;
        // the user listener runs last.
        onDialogDestroy(context)
        super.onDismiss(dialog)
        dismissListener?.invoke(dialog)
    }

    /**
     * Extension functions are resolved statically, so `with` is needed to reach the delegate's
     * implementation of the same member.
     */
    override fun Fragment.createViewWithBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View = with(fragmentBindingDelegate) {
        this@createViewWithBinding.createViewWithBinding(inflater, container)
    }

    override val binding: VB
        get() = fragmentBindingDelegate.binding

    override val loadingDialog: LoadingDialog.Builder?
        get() = dialogUiViewDelegate.loadingDialog


    override var statePage: StatePageContainer?
        get() = uiViewDelegate.statePage
        set(container) {
            uiViewDelegate.statePage = container
        }

    override fun hideBlockLoading() {
        dialogUiViewDelegate.hideBlockLoading()
    }

    override fun hideLoading() {
        dialogUiViewDelegate.hideLoading()
    }

    /**
     * Null before the dialog is created, and after it is gone.
     */
    override val window: Window?
        get() = dialog?.window

    protected open fun immersionBarView(): View? = null

    override fun onDialogCreate(context: Context?) {
        orientationDelegate.onDialogCreate(context)
    }

    override fun onDialogDestroy(context: Context?) {
        orientationDelegate.onDialogDestroy(context)
    }


    override fun Fragment.onViewCreatedWithBinding(
        view: View,
        savedInstanceState: Bundle?
    ) {
        with(fragmentBindingDelegate) {
            this@onViewCreatedWithBinding.onViewCreatedWithBinding(view, savedInstanceState)
        }
    }


    override fun LifecycleOwner.registerLoading() {
        with(dialogUiViewDelegate) {
            this@registerLoading.registerLoading()
        }
    }

    override fun registerStatePage(view: View?) {
        uiViewDelegate.registerStatePage(view)
    }

    override fun showBlockLoading(loadingText: String, showClose: Boolean) {
        dialogUiViewDelegate.showBlockLoading(loadingText, showClose)
    }

    override fun showLoading() {
        dialogUiViewDelegate.showLoading()
    }

    /**
     * A null default means registerStatePage gets null unless a subclass supplies a root.
     */
    open fun statePageRootView(): View? = null
}
