/*
 * A NetworkObserver stub that always reports online and does nothing on shutdown.
 */
package com.valletix.utilkit.utils

import com.valletix.utils.NetworkObserver

/**
 * 空网络观察实现，始终返回网络已连接。
 */
private class EmptyNetworkObserver : NetworkObserver {
    override val isOnline: Boolean
        get() = true

    override fun shutdown() = Unit
}
