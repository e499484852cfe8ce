package com.ixtafen.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

internal class NetworkChangeReceiver(
    private val intentAction: String,
    private val connectivityManager: ConnectivityManager
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Other actions are ignored.
        if (intent?.action == intentAction) {
            // Counts as connected only when an active network exists and reports connected.
            networkConnected = connectivityManager.activeNetworkInfo?.isConnected == true
            // Listeners, including the executor's queue flush, run on the receiver's thread.
            networkListeners.forEach {
                it.invoke(networkConnected)
            }
        }
    }

}
