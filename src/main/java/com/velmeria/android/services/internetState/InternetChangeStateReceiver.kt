/*
 * Broadcast receiver that, on every broadcast, builds a new Dagger component, injects its
 * presenter and passes the context and intent on to it.
 */
package com.velmeria.android.services.internetState

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velmeria.android.application.VelmeRiaApp
import javax.inject.Inject

class InternetChangeStateReceiver : BroadcastReceiver() {

    @Inject
    lateinit var presenter: InternetStatePresenter

    override fun onReceive(context: Context, intent: Intent?) {
        // A new component per call means a new presenter and container each time; injection must
        // finish before the presenter is used below.
        DaggerInternetChangeStateComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(context))
            .internetChangeStateModule(InternetChangeStateModule(this))
            .build()
            .inject(this)

        presenter.onReceive(context, intent)
    }
}
