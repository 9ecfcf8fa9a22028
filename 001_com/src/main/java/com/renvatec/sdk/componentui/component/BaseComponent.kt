/*
 * Gives reader overlay components a shared base for being hosted in a ComponentContainer.
 * attachToController stores the container and obtains the root view, either from a binding or by
 * inflating layoutRes. It then inserts the root at a clamped index, starts collecting orientation
 * changes on the main dispatcher and calls initView followed by initData. context, activity,
 * viewModel and bookDataProvider all go through the container, so they are usable only after
 * attachment. release cancels the component's coroutines and detaches its view.
 */
package com.renvatec.sdk.componentui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import com.renvatec.sdk.init.manager.PdpSDKManager
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.math.min

abstract class BaseComponent(private val layoutRes: Int) : IComponent, CoroutineScope {
    companion object {
        val animationDuration: Long
            get() = PdpSDKManager.config.animationDuration
    }

    protected lateinit var componentManger: ComponentContainer
    protected lateinit var rootView: View

    val TAG: String = javaClass.simpleName

    val context: Context
        get() = componentManger.context

    /**
     * Lazily casts the container's context; the cast fails if the host is not a
     * BookReaderActivity.
     */
    val activity: BookReaderActivity by lazy {
        context as BookReaderActivity
    }

    val viewModel: BookVM by lazy {
        activity.viewModel
    }

    val bookDataProvider: BookDataProvider by lazy {
        viewModel.bookDataProvider
    }

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the others.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun attachToController(controller: ComponentContainer, index: Int) {
        componentManger = controller
        rootView = if (this is BaseBindingComponent<*>) {
            root
        } else {
            LayoutInflater.from(controller.context)
                .inflate(layoutRes, controller, false)
        }
        // Clamping keeps the index within range: with 3 children and index 10, the view is
        // appended at position 3.
        controller.addView(rootView, min(controller.childCount, index))
        // The collection runs until release cancels the job, and it forwards each orientation
        // value to orientationChange.
        launch {
            viewModel.isLandscapeFlow.collect {
                orientationChange(it)
            }
        }
        initView()
        initData()
    }

    fun <V : View> findViewById(@IdRes id: Int): V? {
        return rootView.findViewById(id)
    }

    override fun show() {
        // 默认行为：子类可重写控制动画
    }

    override fun hide() {
        // 默认行为
    }

    override fun isShown(): Boolean {
        return rootView.visibility == View.VISIBLE
    }

    override fun release() {
        // Cancelling first stops the orientation collector before the view is detached.
        coroutineContext.cancel()
        ((rootView.parent) as? ViewGroup)?.removeView(rootView)
    }

    override fun removeSelf() {
        componentManger.removeComponent(this)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    fun bringToFront() {
        rootView.bringToFront()
        componentManger.bringToFront(this)
    }

    open fun orientationChange(isLandscape: Boolean) {
    }

    fun getString(@StringRes resId: Int, vararg args: Any): String =
        context.getString(resId, *args)
}
