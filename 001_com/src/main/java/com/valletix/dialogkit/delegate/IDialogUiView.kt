/*
 * Declares the loading contract for a screen: a blocking loading dialog with optional text and
 * close button, and a lighter spinner shown over the content. registerLoading ties both to a
 * lifecycle owner.
 */
package com.valletix.dialogkit.delegate

import androidx.lifecycle.LifecycleOwner
import com.valletix.dialogkit.dialog.loading.LoadingDialog

interface IDialogUiView {
    /**
     * 阻塞式加载视图
     */
    val loadingDialog: LoadingDialog.Builder?

    /**
     * 注册dialog加载动画与生命周期
     */
    fun LifecycleOwner.registerLoading()

    /**
     * 显示全局加载视图
     *
     * @param loadingText String
     * @param showClose Boolean
     */
    fun showBlockLoading(
        loadingText: String = "加载中...",
        showClose: Boolean = false
    )

    /**
     * 隐藏全局加载视图
     */
    fun hideBlockLoading()

    /**
     * 显示加载限制遮罩的圆框框
     */
    fun showLoading()

    /**
     * 隐藏加载限制的圆框框
     * */
    fun hideLoading()
}
