/*
 * Loads and shows a team member's goals progress. onCreate initialises the view and registers
 * three subscriptions in the injected CompositeDisposable: the first load, back-arrow handling and
 * reloads on ReloadData events. A load shows shimmer placeholders on the UI thread and stops if
 * offline. Otherwise it zips dashboard goals with homepage goals on the background scheduler. The
 * zip step stores goalsDefined and headerGoalValues, which the UI-thread subscriber then reads to
 * choose between the list with its header and the no-goals message. onDestroy clears every
 * subscription.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress

import android.content.Context

import com.velmeria.android.R
import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.response.Goal
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.data.api.response.TeamMember
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.data.domain.eventData.ReloadData
import com.velmeria.android.screens.base.baseActivity.BasePresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

import timber.log.Timber

class SeeGoalsProgressPresenter(
    override val view: SeeGoalsProgressView,
    override val rxSchedulers: RxSchedulers,
    private val goalsApi: GoalsApi,
    override val userApi: UserApi,
    override val sharedPrefUtil: SharedPrefUtil,
    override val userService: UserService,
    override val userDataRepository: UserDataRepository,
    override val compositeDisposable: CompositeDisposable,
    override var rxBus: RxBus,
    private val context: Context,
    private val teamMember: TeamMember?,
    private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil
) : BasePresenter(compositeDisposable, rxSchedulers, view, rxBus, sharedPrefUtil, userApi, userDataRepository, userService) {

    /**
     * Only set when the homepage response has isDefined == 1. If the latest response is not
     * defined, the no-goals message is shown instead of the list.
     */
    private lateinit var headerGoalValues: HomepageGoalsResponse

    /**
     * Written inside the zip on the background scheduler and read by the UI-thread subscriber.
     * When false, it stops any read of headerGoalValues, which would throw if it had never been
     * set.
     */
    private var goalsDefined = false

    override fun onCreate() {
        view.initViews()
        view.showUserName(teamMember)

        compositeDisposable.addAll(
            getGoalsProgressForUser(),
            onBackArrowClicked(),
            listenWhenInternetIsBack()
        )
    }

    /**
     * just("") emits one item only to start the chain. When the filter rejects it because there is
     * no connection, the stream completes without reaching either subscribe callback.
     */
    private fun getGoalsProgressForUser() =
        Observable.just("")
            .observeOn(rxSchedulers.androidUI())
            .doOnNext { view.showShimmerPlaceholders(true) }
            .filter { checkInternetConnection() }
            .observeOn(rxSchedulers.background())
            .flatMap { getGoalsStatistics() }
            .observeOn(rxSchedulers.androidUI())
            .subscribe(
                { goalList ->
                    // header values are only set when the goals are defined
                    if (goalsDefined) {
                        // Both calls depend on the flag set by the same zip, so the list and
                        // header always come from one response pair.
                        view.showGoalsList(goalList)
                        view.showGoalsContainerDetails(headerGoalValues)
                    } else {
                        view.hideShimmerPlaceholders()
                        view.showNoGoalsMessage()
                    }

                    view.hideShimmerPlaceholders()

                }, { ex ->
                    view.hideShimmerPlaceholders()
                    // Failures from either API call in the zip end here.
                    view.showMessage(context.getString(R.string.error_retrieving_data))
                }
            )

    /**
     * zipWith pairs the first emission of each call and errors if either call errors. For example,
     * isDefined 1 sets goalsDefined to true and stores goalValues. isDefined 0 sets it to false
     * and leaves the field unchanged.
     */
    private fun getGoalsStatistics(): Observable<List<Goal>> =
        goalsApi.getDashboardGoals(customerId = teamMember?.customerId).zipWith(goalsApi.getHomepageGoals(customerId = teamMember?.customerId),
            BiFunction { goalList, goalValues ->
                goalsDefined = goalValues.isDefined == 1
                if (goalsDefined) {
                    headerGoalValues = goalValues
                }
                // Only the list flows downstream; the header travels through the field instead.
                goalList
            })

    /**
     * throttleFirst keeps the first tap in each one-second window. Two taps 300 ms apart trigger
     * one onBackPressed.
     */
    private fun onBackArrowClicked() =
        view.onBackArrowClick()
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.androidUI())
            .subscribe({ view.onBackPressed() }, {
                Timber.e(it.localizedMessage)
            })

    /**
     * Public, and it has a side effect: on failure it shows the no-connection message as well as
     * returning false.
     */
    fun checkInternetConnection(): Boolean {
        if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            return false
        }
        return true
    }

    /**
     * Each ReloadData event starts a new load and adds its disposable to the same container. The
     * load switches to the UI scheduler on its own, so the network observeOn here does not affect
     * what the view sees.
     */
    private fun listenWhenInternetIsBack() =
        rxBus.listen(ReloadData::class.java)
            .observeOn(rxSchedulers.network())
            .subscribe { compositeDisposable.add(getGoalsProgressForUser()) }

    /**
     * Width checks and analytics setup run on every resume, after the base presenter's onResume.
     */
    override fun onResume() {
        super.onResume()
        view.checkMaxWidthForDisplayedValues()
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    /**
     * clear disposes every subscription but keeps the container usable, unlike dispose.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
    }

    override fun showLoginScreen() {
        view.showLoginScreen()
    }
}
