/*
 * Base fragment that runs initView and then initData when its view is created. It defers immersion
 * bar setup and lazyLoadData to the first onResume of each view. The dataLoaded flag guards that
 * deferred step and is cleared in onDestroyView, so a recreated view loads again. The soft
 * keyboard is hidden whenever the view is torn down.
 */
package com.valletix.utilkit.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.valletix.utilkit.utils.KeyboardUtil

abstract class BaseFragment : Fragment() {
    protected var TAG = this.javaClass.simpleName

    /**
     * 懒加载
     */
    private var dataLoaded = false
    /**
     * Lets subclasses check whether the first-resume load has run for the current view.
     */
    protected fun getDataLoaded(): Boolean {
        return dataLoaded
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData(view, savedInstanceState)
    }

    /**
     * 初始化布局及View事件
     */
    open fun initView() {}

    /**
     * 初始化数据源
     *
     * @param view view
     */
    abstract fun initData(view: View, savedInstanceState: Bundle?)

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    /**
     * 懒加载
     */
    private fun lazyLoad() {
        if (!dataLoaded) {

            //初始化沉浸式
            initImmersionBar()
            // Later resumes skip both steps until onDestroyView clears the flag.
            dataLoaded = true
            lazyLoadData()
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
     * 懒加载 第一次可见加载数据 可重复加载数据（刷新等）
     *
     */
    open fun lazyLoadData() {}

    /**
     * 默认为true，如果有需要复写 false
     *
     */
    protected open fun statusBarDarkFont(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let {
            KeyboardUtil.hideSoftKeyBoard(it)
        }
    }
}
