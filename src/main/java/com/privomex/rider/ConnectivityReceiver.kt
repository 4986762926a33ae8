/*
 * Each connectivity broadcast reads the active network and sends one flag to the listener in the
 * shared companion field. Nothing is sent while that field is null, so a listener set later misses
 * earlier changes.
 */
package com.privomex.rider

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Told of android.net.conn.CONNECTIVITY_CHANGE; tells the listener that
 * TaxiApplication.setConnectivityListener set whether the network is there.
 */
class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        // False when there is no active network, or when it exists but is not yet connected.
        connectivityReceiverListener?.onNetworkConnectionChanged(network != null && network.isConnected)
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    companion object {
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
    }
}
