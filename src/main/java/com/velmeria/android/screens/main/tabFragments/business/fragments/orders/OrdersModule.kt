/*
 * Dagger module that binds the orders view and presenter to OrdersScope. Both are built around the
 * fragment given to the constructor, and the other presenter dependencies come from the parent
 * component.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders

import android.content.Context

import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class OrdersModule(private val activity: OrdersFragment) {
    /**
     * Because of the scope, one component returns the same OrdersView to every request.
     */
    @OrdersScope
    @Provides
    fun view() = OrdersView(activity)

    /**
     * Each presenter gets a fresh CompositeDisposable, so subscriptions are not shared with other
     * screens.
     */
    @OrdersScope
    @Provides
    fun presenter(
            view: OrdersView,
            rxSchedulers: RxSchedulers,
            businessApi: BusinessApi,
            errorHandler: ErrorHandler,
            rxBus: RxBus,
            context: Context,
            sharedPrefUtil: SharedPrefUtil,
            firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    ) = OrdersPresenter(view, rxSchedulers, CompositeDisposable(), businessApi, rxBus, context, errorHandler, sharedPrefUtil, firebaseAnalyticsUtil)
}
