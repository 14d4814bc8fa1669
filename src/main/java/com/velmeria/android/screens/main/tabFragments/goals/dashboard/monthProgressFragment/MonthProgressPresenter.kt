/*
 * Loads one month's dashboard goals and hands them to the view. onCreate stores the month and
 * shimmer controller. onResume starts a one-item Rx chain that checks connectivity on the UI
 * thread, then fetches the goals list and header values together in the background. onDestroy
 * clears the subscriptions. A successful load sets areGoalsLoaded, so later resumes make no
 * request.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.monthProgressFragment

import android.content.Context

import com.velmeria.android.R
import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.response.Goal
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.DashboardGoalsView
import com.velmeria.android.utils.disposeBy
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

import timber.log.Timber

class MonthProgressPresenter(
  val view: MonthProgressView,
  val rxSchedulers: RxSchedulers,
  val compositeDisposables: CompositeDisposable,
  private val goalsApi: GoalsApi,
  private val context: Context
) {
  var shimmerController: DashboardGoalsView.ShimmerController? = null
  var month = 0
  var areGoalsLoaded = false
  /**
   * Written by the zip combiner on the background thread and read on the UI thread when the list
   * is shown.
   */
  var newHeaderGoalValues: HomepageGoalsResponse = HomepageGoalsResponse()

  fun checkInternetConnection(): Boolean {
    if (view.isConnectedToInternet()) {
      return true
    }

    view.showNoInternetConnectionMessage()
    return false
  }

  fun onCreate(month: Int, shimmerController: DashboardGoalsView.ShimmerController?) {
    this.shimmerController = shimmerController
    this.month = month
  }

  fun onResume() {
    onNextMonthClick()
  }

  fun onDestroy() {
    compositeDisposables.clear()
  }

  private fun onNextMonthClick() {
    Observable
      .just("")
      .filter {
        // Once goals are loaded the chain stops here, so later resumes show no placeholders and
        // send no request.
        !areGoalsLoaded
      }
      .observeOn(rxSchedulers.androidUI())
      .doOnNext {
        view.showShimmerPlaceholders(false)
      }
      .doOnError {
        Timber.e(it.localizedMessage)
      }
      .distinctUntilChanged()
      .filter {
        // With no connection the message is shown and nothing is fetched, leaving areGoalsLoaded
        // false so the next resume tries again.
        checkInternetConnection()
      }
      .observeOn(rxSchedulers.background())
      .switchMap {
        getNewMonthGoalsProgress()
      }
      .observeOn(rxSchedulers.androidUI())
      .subscribe({ goals ->
        shimmerController?.hideShimmer()
        view.hideLoaderWithoutDelay()
        goals?.let {
          view.showGoalsList(it, newHeaderGoalValues)
        }

        areGoalsLoaded = true
      }, { error ->
        view.hideLoaderWithoutDelay()
        view.showMessage(context.getString(R.string.error_retrieving_data))
      }).disposeBy(compositeDisposables)
  }

  private fun getNewMonthGoalsProgress(): Observable<List<Goal>> {
    // zip waits for both requests and pairs their first results; if either fails, the error
    // reaches the subscribe error handler.
    return Observable.zip(
      goalsApi.getDashboardGoals(month),
      goalsApi.getHomepageGoals(month),
      BiFunction {
          goals: List<Goal>,
          headerGoalValues: HomepageGoalsResponse
        ->
        newHeaderGoalValues = headerGoalValues
        return@BiFunction goals
      }
    )
  }

  companion object {
    const val MONTH_PERIOD_KEY = "month_period_key"
  }
}
