/*
 * Defines a network connectivity observer and a factory that returns a real observer when it can.
 * Otherwise it returns a fallback that always reports online and never uses the listener.
 */
package com.valletix.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

/**
 * 网络连通状态监听
 */
interface NetworkObserver {
    val isOnline: Boolean

    fun shutdown()

    /**
     * A single-method interface, so callers can pass a lambda.
     */
    fun interface Listener {
        fun onConnectivityChange(isOnline: Boolean)
    }
}

/**
 * Without a ConnectivityManager or the ACCESS_NETWORK_STATE permission the observer always reports online.
 */
fun NetworkObserver(context: Context, listener: NetworkObserver.Listener): NetworkObserver {
    // A missing service, a missing permission or an exception from the constructor all give the
    // fallback.
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    if (connectivityManager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
        return EmptyNetworkObserver()
    }
    return try {
        RealNetworkObserver(connectivityManager, listener)
    } catch (e: Exception) {
        EmptyNetworkObserver()
    }
}

private class EmptyNetworkObserver : NetworkObserver {
    override val isOnline: Boolean
        get() = true

    override fun shutdown() = Unit
}
