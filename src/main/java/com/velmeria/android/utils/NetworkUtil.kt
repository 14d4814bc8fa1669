/*
 * Reports whether the device is on Wi-Fi or mobile data as one of the codes TYPE_WIFI, TYPE_MOBILE
 * or TYPE_NOT_CONNECTED. On API 29 and above it returns the isNetworkConnected property as it
 * stands. Below that, it queries ConnectivityManager directly.
 */
package com.velmeria.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log

import kotlin.properties.Delegates

object NetworkUtil {

    const val TYPE_WIFI = 1
    const val TYPE_MOBILE = 2
    const val TYPE_NOT_CONNECTED = 0

    /**
     * Starts at 0 (TYPE_NOT_CONNECTED), and each assignment logs the new value. On API 29 and
     * above this is the only source, so connectivity reads as absent until something assigns it.
     */
    var isNetworkConnected by Delegates.observable(initialValue = 0) { _, _,
                                                                       newValue ->
        Log.i("Network connectivity", newValue.toString())
    }

    private fun getConnectivityStatus(context: Context): Int{
        val connectivityManager = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return isNetworkConnected

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return TYPE_NOT_CONNECTED

            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return TYPE_NOT_CONNECTED
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> TYPE_WIFI
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> TYPE_MOBILE
                // Ethernet maps to not connected, the same as any transport other than Wi-Fi and
                // cellular.
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> TYPE_NOT_CONNECTED
                else -> TYPE_NOT_CONNECTED
            }

        } else {
            // Below API 23 the legacy activeNetworkInfo type is used. A null result means there is
            // no active network and yields 0.
            return connectivityManager.activeNetworkInfo?.run {
                when (type) {
                    ConnectivityManager.TYPE_WIFI -> TYPE_WIFI
                    ConnectivityManager.TYPE_MOBILE -> TYPE_MOBILE
                    else -> TYPE_NOT_CONNECTED
                }
            } ?: TYPE_NOT_CONNECTED
        }
    }

    fun isConnectedToInternet(context: Context): Boolean {
        val conn = getConnectivityStatus(context)
        // Returns true only for codes 1 or 2. For example, ethernet gives 0 and so returns false.
        return conn != 0 && (conn == 1 || conn == 2)
    }

}
