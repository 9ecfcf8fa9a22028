package com.valletix.utilkit.application

/**
 * App 可见性状态监听接口
 *
 */
interface AppVisibleStatusListener {

    /**
     * 回到应用前台
     *
     */
    fun onAppForeground() {}

    /**
     * 应用退到后台
     *
     */
    fun onAppBackground() {}
}
