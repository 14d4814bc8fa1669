/*
 * Fragment presenter base: onCreate(Bundle) resets subscriptions, listens for ReloadData bus
 * events, runs the subclass setup and drops restored dialogs, and onResume reloads when the view
 * reports pending updates.
 */
package com.velmeria.android.screens.base.baseFragment

import android.os.Bundle
import com.velmeria.android.data.domain.eventData.ReloadData
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragmentPresenter(open val view: BaseFragmentView,
                                     open val rxBus: RxBus,
                                     open val compositeDisposables: CompositeDisposable,
                                     open val rxSchedulers: RxSchedulers){

    abstract fun onCreate()

    fun onCreate(savedInstanceState: Bundle?) {
        // Clearing first keeps a second onCreate from leaving a duplicate ReloadData listener.
        compositeDisposables.clear()
        compositeDisposables.add(listenWhenInternetIsBack())
        onCreate()
        if(savedInstanceState != null) {
            // A non-null bundle means the fragment is being recreated, so dialogs restored by the
            // child fragment manager are removed.
            view.removeActiveDialogs()
        }
    }

    open fun onResume(){
        if(view.requireDataUpdate()){
            reloadData()
        }
        view.setDataRefreshIndicator(false)
    }

    abstract fun reloadData()

    open fun onDestroy() {
        compositeDisposables.clear()
    }

    private fun listenWhenInternetIsBack(): Disposable {
        return rxBus.listen(ReloadData::class.java)
            .observeOn(rxSchedulers.network())
            .subscribe {
                reloadData()
            }
    }

}
