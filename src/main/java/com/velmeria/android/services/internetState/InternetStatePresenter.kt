/*
 * Turns any received broadcast into an internet-connection event on the bus, reading the current
 * connectivity state rather than anything in the intent.
 */
package com.velmeria.android.services.internetState

import android.content.Context
import android.content.Intent
import com.velmeria.android.utils.NetworkUtil
import com.velmeria.android.utils.events.InternetConnectionEvent
import com.velmeria.android.utils.rx.RxBus
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class InternetStatePresenter(private val compositeDisposable: CompositeDisposable, private val rxBus: RxBus) {

    fun onReceive(context: Context, intent: Intent?) {
        compositeDisposable.add(sendInternetConnectionEventDisposable(context))
    }

    /**
     * Emitting one dummy value runs the check and send inside subscribe, on the calling thread
     * since no scheduler is set; any error from either goes to the empty error handler.
     */
    private fun sendInternetConnectionEventDisposable(context: Context): Disposable =
        Observable.just("")
            .subscribe(
                { rxBus.send(InternetConnectionEvent(NetworkUtil.isConnectedToInternet(context))) },
                {}
            )
}
