/*
 * Tracks the default network with a ConnectivityManager callback and writes its type into
 * NetworkUtil.isNetworkConnected. startNetworkCallback seeds the value from the active network and
 * then registers. stopNetworkCallback unregisters, after which start may register again.
 */
package com.velmeria.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Keeps NetworkUtil.isNetworkConnected up to date for the whole app (from Q on, NetworkUtil reads
 * only that value). The callback lives in the companion, so any instance can stop it.
 */
class NetworkMonitor(private val context: Context) {

    companion object {
        private var callback: ConnectivityManager.NetworkCallback? = null

        /**
         * Wi-Fi is checked first, so a network with both transports counts as Wi-Fi; any other
         * transport counts as not connected.
         */
        private fun typeOf(capabilities: NetworkCapabilities?) = when {
            capabilities == null -> NetworkUtil.TYPE_NOT_CONNECTED
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkUtil.TYPE_WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkUtil.TYPE_MOBILE
            else -> NetworkUtil.TYPE_NOT_CONNECTED
        }
    }

    private val connectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun startNetworkCallback() {
        // Only one callback is registered at a time, so a second start does nothing.
        if (callback != null) return
        val cm = connectivityManager
        // Seeded before registering so the value is current before the first callback arrives;
        // with no active network it is not connected.
        NetworkUtil.isNetworkConnected = typeOf(cm.activeNetwork?.let { cm.getNetworkCapabilities(it) })
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                NetworkUtil.isNetworkConnected = typeOf(capabilities)
            }

            override fun onLost(network: Network) {
                NetworkUtil.isNetworkConnected = NetworkUtil.TYPE_NOT_CONNECTED
            }
        }.also { cm.registerDefaultNetworkCallback(it) }
    }

    fun stopNetworkCallback() {
        callback?.let { connectivityManager.unregisterNetworkCallback(it) }
        callback = null
    }
}
