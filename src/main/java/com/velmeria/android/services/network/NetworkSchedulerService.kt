/*
 * Job service that, while its job runs, registers the receiver at runtime for connectivity-change
 * broadcasts and removes it when the job is stopped.
 */
package com.velmeria.android.services.network

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import com.velmeria.android.services.internetState.InternetChangeStateReceiver

class NetworkSchedulerService : JobService() {
    /**
     * Created once in onCreate, so the same instance is registered and later unregistered.
     */
    private lateinit var mConnectivityReceiver: InternetChangeStateReceiver

    override fun onCreate() {
        super.onCreate()
        mConnectivityReceiver = InternetChangeStateReceiver()
    }

    override fun onStartJob(params: JobParameters): Boolean {
        registerReceiver(mConnectivityReceiver, IntentFilter(CONNECTIVITY_ACTION))
        // Returning true tells the system the job is still running, so the receiver stays
        // registered until onStopJob.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and ignored.
        try {
            unregisterReceiver(mConnectivityReceiver)
        } catch (e: IllegalArgumentException) {
        }
        // True asks the system to reschedule the job after it is stopped.
        return true
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return Service.START_NOT_STICKY
    }
}
