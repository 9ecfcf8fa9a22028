/*
 * Wraps ConnectivityManager so a listener learns whether any network with internet capability is
 * usable. A callback is registered at construction, and each availability change recomputes the
 * overall state and pushes one Boolean to the listener. isOnline polls the same state on demand.
 * shutdown must be called to unregister the callback, because construction is the only place it is
 * registered.
 */
package com.valletix.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * implementor for [NetworkObserver].
 *
 * @param connectivityManager [ConnectivityManager]
 * @param listener [NetworkObserver.Listener]
 */
internal class RealNetworkObserver(
    private val connectivityManager: ConnectivityManager,
    private val listener: NetworkObserver.Listener
) : NetworkObserver {
    /**
     * net work check callback's instance.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Both callbacks share one path, so the listener always gets the combined state across all
        // networks rather than the state of a single network.
        override fun onAvailable(network: Network) = onConnectivityChange(network, true)
        override fun onLost(network: Network) = onConnectivityChange(network, false)
    }

    init {
        // Only networks requesting internet capability trigger callbacks, and these start as soon
        // as the object is built.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback)
    }

    /**
     * @see NetworkObserver#isOnline
     */
    override val isOnline: Boolean
        get() {
            return connectivityManager.allNetworks.any { isOnline(it) }
        }

    /**
     * @see NetworkObserver#shutdown
     */
    override fun shutdown() {
        // After this call the listener receives no further changes, but isOnline still queries
        // live state.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * on connectivity change.
     */
    private fun onConnectivityChange(network: Network, isOnline: Boolean) {
        // The changed network uses the callback's flag instead of its queried capabilities, and
        // every other network is checked directly. For example, if Wi-Fi is lost while cellular
        // still has internet, the result is true.
        listener.onConnectivityChange(connectivityManager.allNetworks.any { if (it == network) isOnline else isOnline(it) })
    }

    /**
     * check whether the network has internet capability.
     */
    private fun isOnline(network: Network): Boolean {
        // Missing capabilities make the null-safe chain yield null, so the comparison with true
        // gives false.
        return connectivityManager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
