/*
 * Turns system network callbacks for cellular and Wi-Fi into Boolean connectivity changes pushed
 * to an optional PublishSubject. The constructor records the starting state from
 * Utils.isNetworkConnected. register must run before any callback arrives, and unregister stops
 * them. Each onAvailable or onLost re-checks connectivity, and waits 5 seconds before reporting a
 * disconnect. changePreviousState emits only when the value differs from the last one recorded.
 */
package com.velmeria.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.os.Handler

import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class ConnectionStateChangeMonitor : ConnectivityManager.NetworkCallback {


    private val networkRequest: NetworkRequest
    private var context: Context
    private var networkSubject: PublishSubject<Boolean>? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Holds the last state emitted or measured at construction. For example, if it is true and
     * onLost fires while another network still connects, the check yields true again and nothing
     * is emitted.
     */
    private var previousState: Boolean? = null


    constructor(context: Context, networkSubject: PublishSubject<Boolean>?) {
        networkRequest = NetworkRequest.Builder()
            .addTransportType(TRANSPORT_CELLULAR)
            .addTransportType(TRANSPORT_WIFI)
            .build()

        this.context = context
        this.networkSubject = networkSubject

        previousState = Utils.isNetworkConnected(context = context)
    }

    override fun onAvailable(network: Network) {
        checkConnectivityAfterDelay()
    }

    override fun onLost(network: Network) {
        checkConnectivityAfterDelay()
    }

    override fun onUnavailable() {
    }

    // Re-checks after 5 seconds when not connected, so short drops are not reported
    private fun checkConnectivityAfterDelay() {
        if (Utils.isNetworkConnected(context)){
            Timber.w("Connected Now!!!")
            changePreviousState(true)
        }
        else {
            // The delayed block reads connectivity again instead of reusing the first result. A
            // drop that recovers within 5000 ms therefore reports true, which changePreviousState
            // ignores if true was already the last state.
            Handler().postDelayed(
                {
                    if (Utils.isNetworkConnected(context)){
                        Timber.w("Connected after 5 seconds!!")
                        changePreviousState(true)
                    }
                    else{
                        Timber.w("NOT Connected after 5 seconds!!")
                        changePreviousState(false)
                    }
            }, 5000)
        }

    }

    private fun changePreviousState(newState: Boolean){
        if (previousState != newState){
            previousState = newState
            networkSubject?.onNext(newState)
        }

    }

    fun register(){

        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        connectivityManager?.registerNetworkCallback(networkRequest, this)
    }

    /**
     * Does nothing if register was never called, because connectivityManager is still null then.
     */
    fun unregister(){
        connectivityManager?.unregisterNetworkCallback(this)
    }

}
