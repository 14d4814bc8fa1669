/*
 * Loads the growth tab's figures, which are commissions from the start of the current month, total
 * orders, homepage goals and rankings, in one combined request and hands them to the view. Each
 * load first checks connectivity on the UI thread, then zips the four API calls on the network
 * scheduler. The zip function stores every result in presenter fields, and the success callback on
 * the UI thread reads those fields to fill the view. The same pipeline runs on create, on
 * swipe-to-refresh and on reloadData, and each subscription joins the shared disposable container
 * that is cleared on destroy.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.api.exception.ExpireTokenEvent
import com.velmeria.android.data.api.exception.NoContentException
import com.velmeria.android.data.api.response.CommissionsResponse
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.data.api.response.Ranking
import com.velmeria.android.data.api.response.TotalOrders
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.data.domain.util.TimeUtil
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Function4

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class GrowthPresenter(
    override val view: GrowthView,
    override val rxSchedulers: RxSchedulers,
    override val compositeDisposables: CompositeDisposable,
    private val tasksApi: TasksApi,
    private val businessApi: BusinessApi,
    private val errorHandler: ErrorHandler,
    override val rxBus: RxBus,
    private val goalsApi: GoalsApi,
    private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil
) : BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned only inside the zip function, so reading it before the first successful load
     * throws.
     */
    lateinit var commissions: CommissionsResponse

    /**
     * Stays null when the rankings call had no content, because the fallback response has a null
     * body.
     */
    private var rankings: Ranking? = null
    /**
     * Empty defaults until a successful load replaces them.
     */
    private var totalOrders: TotalOrders = TotalOrders()
    private var goals: HomepageGoalsResponse = HomepageGoalsResponse()
    var mainLayoutListener: MainLayoutListener? = null

    override fun onCreate() {
        view.showShimmer()
        // Registers this presenter as the refresh listener, so a pull gesture reaches onRefresh
        // and starts another load.
        view.initSwipeRefreshGrowth(this)
        compositeDisposables.addAll(
            getGrowthData()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every pending load but leaves the container able to accept new
        // subscriptions.
        compositeDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    private fun getGrowthData(): Disposable {
        // The emitted item is only a trigger. The connectivity filter runs on the UI thread
        // because it touches the view, and when offline nothing is emitted, so the filter itself
        // stops refreshing. The placeholders stay until the reload when the connection is back.
        return Observable.just("")
            .observeOn(rxSchedulers.androidUI())
            .filter {
                // When offline, checkInternetConnection has already shown the no-connection
                // message before this returns false.
                checkInternetConnection().also { connected -> if (!connected) view.disableRefreshing() }
            }
            .observeOn(rxSchedulers.network())
            .flatMap {
                    // zip emits once, and only after all four calls have emitted. A failure that
                    // is not mapped to a fallback ends the whole load, and none of the fields is
                    // updated.
                    Observable.zip(
                        tasksApi.getCommissions(TimeUtil.getCurrentMonthStartDate()),
                        businessApi.getTotalOrders(),
                        // No content means there are no goals yet
                        goalsApi.getHomepageGoals().onErrorReturn {
                            if (it is NoContentException) HomepageGoalsResponse() else throw it

                        },
                        // No content means there is no ranking yet
                        businessApi.getRankings(TimeUtil.getCurrentMonthStartDate(), null).onErrorReturn {
                            if (it is NoContentException) retrofit2.Response.success(null) else throw it
                        },
                        Function4<CommissionsResponse, TotalOrders, HomepageGoalsResponse, retrofit2.Response<Ranking>, CommissionsResponse> { commissionResponse, totalOrders, goals, rankings ->
                            this.commissions = commissionResponse
                            this.totalOrders = totalOrders
                            this.goals = goals
                            // For the no-content fallback, body() is null, so setRankProgression
                            // receives null.
                            this.rankings = rankings.body()
                            // Emitted only so the stream carries a value, because the success
                            // callback reads the stored fields.
                            commissionResponse
                        })
            }
            .observeOn(rxSchedulers.androidUI())
            .doOnError { e ->
                // A rethrow inside onErrorReturn above arrives wrapped in a CompositeException.
                val t = (e as? CompositeException)?.exceptions?.firstOrNull() ?: e
                // The message is passed on only as the payload of the expired-token event for a
                // 401 response. For other errors it is discarded here, and the error callback
                // below still runs.
                errorHandler.getErrorMessage(t, view.context).apply {
                    if (t is HttpException && t.code() == 401)
                        rxBus.send(ExpireTokenEvent(view.fragment.requireActivity(), this))
                }
            }.subscribe({
                view.initViews(commissions)
                view.showAccomplishGoals(goals)
                view.setRankProgression(rankings)
                setNumberOfOrders(totalOrders)
                // Placeholders are hidden only on success, so after an error the shimmer stays
                // visible.
                view.hideShimmerPlaceholders()
                view.disableRefreshing()
            }, {
                view.disableRefreshing()
                // On failure the view is initialised without commissions, and the previously
                // stored figures are not shown.
                view.initViews(null)
            })
    }

    private fun setNumberOfOrders(totalOrders: TotalOrders) {
        view.setThisMonthOrders(totalOrders.totalCurrentMonth_2)
        view.setLastMonthOrders(totalOrders.totalPreviousMonth_2)
        view.checkLengthForDisplayedValues()
    }

    /**
     * Returns false and shows the no-connection message when offline, and true otherwise.
     */
    fun checkInternetConnection(): Boolean {
        return if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage(); false
        } else {
            true
        }
    }


    override fun reloadData() {
        // Each call adds a fresh subscription, and earlier ones remain until they finish or the
        // container is cleared.
        compositeDisposables.add(getGrowthData())
    }

    override fun onRefresh() {
        reloadData()
    }

}
