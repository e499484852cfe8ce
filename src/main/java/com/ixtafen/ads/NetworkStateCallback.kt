/*
 * Keeps the shared networkConnected flag in step with connectivity and calls each registered
 * listener with true when a network becomes available and false when it is lost.
 */
package com.ixtafen.ads

import android.net.ConnectivityManager
import android.net.Network

internal class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        networkConnected = true
        networkListeners.forEach { it(true) }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        networkConnected = false
        networkListeners.forEach { it(false) }
    }
}
