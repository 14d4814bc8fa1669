/*
 * Runs the goals dashboard screen. On create it passes the initial goals to the view, starts
 * loading the dashboard months and wires up the edit action. A load shows shimmer placeholders and
 * stops if the view reports no connection. Otherwise it fetches goals and months together on the
 * background scheduler and delivers the months to the view pager on the UI thread. Both
 * subscriptions are handed to the shared CompositeDisposable, which onDestroy clears, and
 * reloadData runs the same load again.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard

import android.content.Context

import com.velmeria.android.R
import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.response.Goal
import com.velmeria.android.data.api.response.GoalsDashboardMonth
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.disposeBy
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

import timber.log.Timber

class DashboardGoalsPresenter(
        override val view: DashboardGoalsView,
        override val rxSchedulers: RxSchedulers,
        override val compositeDisposables: CompositeDisposable,
        private val goalsApi: GoalsApi,
        private val context: Context,
        private var goals: HomepageGoalsResponse?,
        override val rxBus: RxBus, private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil
)
    : BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers) {

    override fun onCreate() {
        view.initViews(goals)
        getDashboardGoals()
        onEditGoalsClicked()
    }

    override fun onResume() {
        super.onResume()
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    fun onDetach() {
        view.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the edit-click and loading subscriptions, so no callback reaches the
        // view after destruction.
        compositeDisposables.clear()
    }

    private fun onEditGoalsClicked() {
        // throttleFirst lets the first click through and drops any more clicks within one second,
        // so a double tap opens the settings screen once.
        view.initEditAction()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe(
                        { view.showGoalsSettingsScreen() }
                        , { Timber.i(it.localizedMessage) }
                )
                .disposeBy(compositeDisposables)
    }

    private fun getDashboardGoals() {
        // The emitted item only starts the chain, and no step reads its value.
        Observable.just("")
                .doOnNext { view.showShimmerPlaceholders(true) }
                .filter {
                    // A false result drops the item, so no request runs and neither subscribe
                    // callback fires. The shimmer stays and only the no-connection message
                    // appears.
                    checkInternetConnection()
                }
                .observeOn(rxSchedulers.background())
                .flatMap {
                    // The goals list is fetched alongside but only the months (listed newest first) are used
                    Observable.zip(
                            goalsApi.getDashboardGoals(),
                            goalsApi.getDashboardGoalsMonths(),
                            BiFunction { dashboardGoalsReponse: List<Goal>, dashboardGoalsMonths: List<GoalsDashboardMonth> ->
                                (dashboardGoalsMonths as MutableList<GoalsDashboardMonth>).reverse()
                                // reverse() flips the list in place, so the same list is emitted
                                // oldest first; zip fails as a whole if either request fails.
                                dashboardGoalsMonths
                            }
                    )
                }
                .observeOn(rxSchedulers.androidUI())
                .subscribe(
                        { goalsDashboardMonths ->
                            if (goalsDashboardMonths != null)
                                // The months are set only when the list is non-null, but the pager
                                // progress is hidden either way.
                                view.setViewPagerMonths(goalsDashboardMonths)
                            view.hideProgressViewPager()
                        },
                        {
                            // An error from either request ends up here and replaces the pager
                            // progress with a generic error message.
                            view.hideProgressViewPager()
                            view.showMessage(context.getString(R.string.error_retrieving_data))
                        }
                )
                .disposeBy(compositeDisposables)
    }

    /**
     * Shows the no-connection message as a side effect before returning false, which is how the
     * dashboard load stops when offline.
     */
    fun checkInternetConnection(): Boolean {
        return if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            false
        } else true
    }

    fun showBackButton() {
        view.showBackButton()
    }

    override fun reloadData() {
        // Each reload subscribes a new chain into the same composite.
        getDashboardGoals()
    }

}
