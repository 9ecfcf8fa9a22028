/*
 * Implements the loading contract for a Fragment or FragmentActivity, keeping one spinner and one
 * loading-dialog builder per registration. registerLoading must run first because it sets the
 * owner that context and showLoading read, inflates the spinner, builds the dialog and hides both
 * on destroy. The spinner is attached to the owner's views on the first showLoading call and stays
 * attached, so later calls only show or hide it.
 */
package com.valletix.dialogkit.delegate

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.dialogkit.R
import com.valletix.dialogkit.dialog.loading.LoadingDialog
import com.valletix.utilkit.extension.dp2px
import com.valletix.extension.getReasonableLifecycle

class IDialogUiViewDelegate : IDialogUiView {

    override var loadingDialog: LoadingDialog.Builder? = null
        private set

    private var loading: ContentLoadingProgressBar? = null

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Set only by registerLoading; reading context or calling showLoading before that throws,
     * since the property is lateinit.
     */
    private lateinit var owner: LifecycleOwner

    override fun LifecycleOwner.registerLoading() {
        owner = this
        // 初始化加载视图
        initLoading()
        loadingDialog = LoadingDialog.Builder(context)
        // 注册生命周期，销毁时隐藏加载视图
        getReasonableLifecycle()?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Hiding is posted to the main looper instead of run inline, so it happens after
                // the destroy callback has returned.
                handler.post {
                    hideBlockLoading()
                    hideLoading()
                }
            }
        })
    }

    /**
     * 加载视图封装
     */
    private fun initLoading() {
        // Inflated without a parent, so the layout gives no layout params; they are set here as a
        // 50dp square centred in a FrameLayout (150px at density 3).
        loading = LayoutInflater.from(context)
            .inflate(R.layout.dialogkit_common_loading, null) as ContentLoadingProgressBar
        val size = context.dp2px(50f).toInt()
        val params = FrameLayout.LayoutParams(size, size)
        params.gravity = Gravity.CENTER
        loading?.layoutParams = params
        // 封装进度条颜色
        loading?.apply {
            indeterminateTintList = ColorStateList.valueOf(Color.parseColor("#00B9FF"))
            visibility = View.GONE
        }
    }

    /**
     * The owner must be a Fragment or a FragmentActivity; any other LifecycleOwner fails the cast.
     */
    private val context: Context
        get() = if (owner is Fragment) (owner as Fragment).requireContext() else owner as FragmentActivity

    override fun showBlockLoading(loadingText: String, showClose: Boolean) {
        loadingDialog?.showLoading(loadingText, showClose)
    }

    override fun hideBlockLoading() {
        loadingDialog?.hideLoading()
    }

    override fun showLoading() {
        // The spinner is attached once, and one that already has a parent is only shown again. A
        // Fragment's spinner is added only when the root view's parent is a FrameLayout; otherwise
        // it stays detached and show displays nothing.
        if (loading?.parent == null) {
            when (owner) {
                is FragmentActivity -> {
                    (owner as FragmentActivity).findViewById<FrameLayout>(android.R.id.content)
                        ?.addView(loading)
                }
                is Fragment -> {
                    ((owner as Fragment).view?.parent as? FrameLayout)?.addView(loading)
                }
            }
        }
        loading?.show()
    }

    override fun hideLoading() {
        loading?.hide()
    }
}
