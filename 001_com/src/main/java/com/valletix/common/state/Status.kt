package com.valletix.common.state

/**
 * @Description  网络数据的来源描述
 */
object Status {
    /**
     * 初始化状态
     */
    const val INIT = 0x00000000
    /**
     * 没有缓存
     */
    const val NO_CACHE = 0x00000001
    /**
     * 获取网络数据失败
     */
    const val ERROR = 0x00000002
    /**
     * 没有网络
     */
    const val OFFLINE = 0x00000004
}
