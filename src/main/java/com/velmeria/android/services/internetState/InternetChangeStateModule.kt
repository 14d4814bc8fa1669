/*
 * Dagger module that gives the graph the receiver instance and builds the presenter, using the bus
 * taken from the app component.
 */
package com.velmeria.android.services.internetState

import com.velmeria.android.utils.rx.RxBus
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable

@Module
class InternetChangeStateModule(private val internetChangeState: InternetChangeStateReceiver) {

    @Provides
    @InternetChangeStateScope
    fun provideInternetChangeState() = internetChangeState

    @Provides
    @InternetChangeStateScope
    fun presenter(rxBus: RxBus): InternetStatePresenter {
        // Each built component gets its own new container, so nothing is shared between
        // broadcasts.
        val disposable = CompositeDisposable()
        return InternetStatePresenter(disposable, rxBus)
    }
}
