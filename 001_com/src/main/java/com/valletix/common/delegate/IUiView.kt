/*
 * Declares loading and state-page handling for a UI owner: a blocking loading dialog, an inline
 * progress indicator, and a state-page container bound to a layout.
 */
package com.valletix.common.delegate

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.valletix.common.base.dialog.LoadingDialog
import com.valletix.widget.multistatepage.StatePageContainer

/**
 * Loading 和 StatePage处理
 */
interface IUiView {

    var statePage: StatePageContainer?
    val loadingDialog: LoadingDialog.Builder?

    /**
     * 绑定View
     */
    fun LifecycleOwner.registerLoading()

    /**
     * 绑定布局
     */
    fun registerStatePage(view: View?)

    /**
     * Both parameters have defaults, so callers may omit them.
     */
    fun showBlockLoading(loadingText: String = "加载中...", showClose: Boolean = false)

    fun hideBlockLoading()

    /**
     * 显示加载
     */
    fun showLoading()

    /**
     * 隐藏加载
     */
    fun hideLoading()

}
