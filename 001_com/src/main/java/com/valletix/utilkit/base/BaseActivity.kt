/*
 * Base activity that runs a fixed setup sequence in onCreate and leaves initData to subclasses.
 * The fragment and orientation helpers run before super.onCreate; then a high refresh rate is
 * requested, and initView, initImmersionBar and initData run in that order. Subclasses can
 * therefore rely on their views existing when the bar and data setup run. The bar hooks
 * immersionBarView and statusBarDarkFont may be overridden.
 */
package com.valletix.utilkit.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.valletix.logkit.LOG
import com.valletix.utilkit.utils.FixFragmentHelper
import com.valletix.utilkit.utils.FixedOrientation
import com.valletix.utilkit.utils.getCurrentRefreshRate
import com.valletix.utilkit.utils.requestHighRefreshRate

abstract class BaseActivity : AppCompatActivity() {
    var TAG: String = javaClass.simpleName
        protected set
    override fun onCreate(savedInstanceState: Bundle?) {
        FixFragmentHelper.intercept(this, savedInstanceState);
        FixedOrientation.fixOrientation(this)
        super.onCreate(savedInstanceState)
        requestHighRefreshRate(window)
        initView()
        initImmersionBar()
        initData(savedInstanceState)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Requests are dropped entirely while FixedOrientation.isTranslucentOrFloating reports
        // true for this activity.
        if (FixedOrientation.isTranslucentOrFloating(this)) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        // Exceptions thrown by the framework here are logged and swallowed instead of crashing the
        // activity.
        try {
            super.onConfigurationChanged(newConfig)
        } catch (e: Exception) {
            LOG.e(TAG, "onConfigurationChanged 报错", e)
        }
    }

    /**
     * 初始化沉浸式
     *
     */
    protected open fun initImmersionBar() {
        ImmersionBar.with(this, false).let {
            it.statusBarColor(android.R.color.transparent)
            it.navigationBarColor(android.R.color.white) //底部导航栏颜色
            // Passes whatever immersionBarView returns, null by default, so subclasses opt in by
            // overriding it.
            it.titleBar(immersionBarView())
            it.statusBarDarkFont(statusBarDarkFont())
            it.init()
        }
    }

    /**
     * 如果需要设置沉浸式view，请复写该方法
     *
     * @return 沉浸式view
     */
    protected open fun immersionBarView(): View? {
        return null
    }

    /**
     * 初始化布局及View事件
     */
    protected open fun initView() {
        LOG.debugD(TAG, "屏幕刷新率：" + getCurrentRefreshRate(window))
    }

    protected abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 默认为true，如果有需要复写 false
     *
     */
    protected open fun statusBarDarkFont(): Boolean {
        return true
    }
}
