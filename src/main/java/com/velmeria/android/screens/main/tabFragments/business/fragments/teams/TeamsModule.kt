/*
 * Supplies the teams screen's view and presenter as single TeamsScope instances per component. The
 * presenter combines that view with app-wide services and gets its own CompositeDisposable.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams

import android.content.Context

import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class TeamsModule(private val activity: TeamsFragment) {

    /**
     * Because of the scope, the fragment and the presenter share this one view instance.
     */
    @TeamsScope
    @Provides
    fun view() = TeamsView(activity)

    @TeamsScope
    @Provides
    fun presenter(
        view: TeamsView,
        rxSchedulers: RxSchedulers,
        businessApi: BusinessApi,
        rxBus: RxBus,
        errorHandler: ErrorHandler,
        context: Context,
        firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    ):
            TeamsPresenter {

        // A fresh container per presenter, so this screen's subscriptions are not mixed with those
        // of other screens.
        val disposables = CompositeDisposable()
        return TeamsPresenter(view, rxSchedulers, disposables, businessApi, errorHandler, rxBus, context, firebaseAnalyticsUtil)
    }
}
