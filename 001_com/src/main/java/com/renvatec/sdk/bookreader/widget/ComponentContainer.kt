/*
 * Hosts reader components in a ConstraintLayout, with component management delegated to
 * ComponentManagerDelegate and registered with this view on construction. Only the container whose
 * id is componentContainer collects the view model's bookFlow. On each emission it picks the first
 * loaded InitComponentsService that reports handling the current engine type, and that service
 * adds the components and the bottom function component. Back presses go through a callback that
 * addBackPressedIntercept attaches and that removeBackPressedIntercept or window detach removes.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.util.AttributeSet
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.delegate.ComponentManagerDelegate
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.service.InitComponentsService
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ComponentContainer(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet), IComponentManager by ComponentManagerDelegate() {

    private val activity: BookReaderActivity by lazy {
        context as BookReaderActivity
    }

    internal val viewModel: BookVM by lazy {
        activity.getViewModel()
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A press consumed by dispatchBackPressed stops here. Otherwise only the main
            // container may finish the activity, and only when no SDK callback is set or the
            // callback returns false.
            if (!dispatchBackPressed() && isMainContainer()) {
                val bookInfo = viewModel.getPDPSDKBookInfo()
                val result = viewModel.getSDKCallback()?.onBackPress(bookInfo) ?: false
                if (result) {
                    return
                }
            } else {
                return
            }
            activity.finish()
        }

    }

    init {
        initComponentManager(this)
        if (isMainContainer()) {
            initialize()
        }
    }

    private fun initialize() {
        viewModel.bookFlow.onEach {
            val bookViewModel = context.getBookViewModel()
            val engineType = bookViewModel?.initRepo?.engineType
            // Services are reloaded on every bookFlow emission. A null engineType is passed on as
            // is, and if no service matches, nothing is added.
            val initHandler = AutoServiceHelper.loadAll(InitComponentsService::class.java)
                .firstOrNull {
                    it.isBestComponentService(engineType) == true  //判断是否处理
                }
            initHandler?.initComponents(context, this@ComponentContainer)
            val extraUrl = viewModel.initRepo.bookInitializeBean?.extra_url
            initHandler?.initBottomFunComponent(context,this@ComponentContainer,extraUrl)
        }.launchIn(activity.lifecycleScope)
    }

    private fun isMainContainer() = id == R.id.componentContainer

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        backPressedCallback.remove()
    }

    fun addBackPressedIntercept() {
        // Returns early while any component is held, so the callback is attached only when
        // getAllComponent() is empty.
        if (getAllComponent().isNotEmpty()) return
        activity.let {
            activity.onBackPressedDispatcher.addCallback(it, backPressedCallback)
        }
    }

    fun removeBackPressedIntercept() {
        if (getAllComponent().isNotEmpty()) return
        backPressedCallback.remove()
    }
}
