/*
 * Dagger module that builds the growth screen's view from the fragment. It builds the presenter
 * from that view, APIs and helpers taken from the graph, and a new CompositeDisposable. Both are
 * GrowthScope, so each component holds one instance of each.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth

import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@dagger.Module
class GrowthModule constructor(private val activity: GrowthFragment) {

    @GrowthScope
    @Provides
    fun view() = GrowthView(activity)

    @GrowthScope
    @Provides
    fun presenter(view: GrowthView, rxSchedulers: RxSchedulers, tasksApi: TasksApi, businessApi: BusinessApi,
                  errorHandler: ErrorHandler, rxBus: RxBus, goalsApi: GoalsApi, firebaseAnalyticsUtil: FirebaseAnalyticsUtil) =
        GrowthPresenter(view, rxSchedulers, CompositeDisposable(), tasksApi, businessApi, errorHandler, rxBus,goalsApi,firebaseAnalyticsUtil)
}
