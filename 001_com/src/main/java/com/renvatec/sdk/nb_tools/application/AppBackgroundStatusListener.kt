package com.renvatec.sdk.nb_tools.application

/**
 * App进入前后台的监听器
 */
interface AppBackgroundStatusListener {
    /**
     * 应用进入后台
     */
    fun onAppBackground() {}

    /**
     * 应用进入前台
     */
    fun onAppForeground() {}
}
