package com.valletix.utils

/**
 * Reports online unconditionally, and shutdown has nothing to release.
 */
private class EmptyNetworkObserver : NetworkObserver {
    override val isOnline: Boolean
        get() = true

    override fun shutdown() = Unit
}
