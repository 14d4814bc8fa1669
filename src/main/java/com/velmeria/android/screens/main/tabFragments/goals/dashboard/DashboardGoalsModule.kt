/*
 * Dagger module that keeps the fragment it was created with and provides one view and one
 * presenter per component scope, building the presenter from that fragment's view, app-wide
 * services and arguments.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard

import android.content.Context
import android.os.Parcelable

import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class DashboardGoalsModule(private val activity: DashboardGoalsFragment) {

    @Provides
    @DashboardGoalsScope
    fun view(): DashboardGoalsView {
        return DashboardGoalsView(activity)
    }

    /**
     * Each presenter gets a new CompositeDisposable; the goals data is the parcelable stored under
     * "GOALS" in the fragment arguments, or null when the fragment has no arguments.
     */
    @Provides
    @DashboardGoalsScope
    fun presenter(dashboardGoalsView: DashboardGoalsView, rxSchedulers: RxSchedulers,
                  goalsApi: GoalsApi, context: Context, rxBus: RxBus,
                  firebaseAnalyticsUtil: FirebaseAnalyticsUtil): DashboardGoalsPresenter =
            DashboardGoalsPresenter(dashboardGoalsView, rxSchedulers, CompositeDisposable(), goalsApi,
                    context, activity.arguments?.let { it.getParcelable<Parcelable>("GOALS") as HomepageGoalsResponse }, rxBus, firebaseAnalyticsUtil)

}
