/*
 * Dagger module that supplies the customers screen's view and presenter. Both are scoped to
 * TeamsScope, so one CustomersComponent hands out a single instance of each. The presenter
 * receives the view from view(), app-wide dependencies from AppComponent, and a new
 * CompositeDisposable.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers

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
class CustomersModule  (private val activity: CustomersFragment){
    @TeamsScope
    @Provides
    fun view(): CustomersView {
        // The view is built around the fragment given to the module.
        return CustomersView(activity)
    }

    @TeamsScope
    @Provides
    fun presenter(
        view: CustomersView,
        rxSchedulers: RxSchedulers,
        businessApi: BusinessApi,
        rxBus: RxBus,
        errorHandler: ErrorHandler,
        context: Context,
        firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    ): CustomersPresenter {
        // A new CompositeDisposable is created for each presenter here rather than being injected,
        // so the presenter's subscriptions are held apart from other screens.
        val compositeDisposable = CompositeDisposable()
        return CustomersPresenter(
            view,
            rxSchedulers,
            compositeDisposable,
            businessApi, errorHandler, rxBus, context,firebaseAnalyticsUtil
        )
    }
}
