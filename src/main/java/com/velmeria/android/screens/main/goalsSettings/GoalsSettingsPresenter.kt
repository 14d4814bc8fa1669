/*
 * Drives the goals-settings screen. On create it loads goals from GoalSettingsApi, wires the
 * view's click and keyboard streams, and listens on the RxBus for SaveGoalsEvent to send the
 * edited goals back. Three PublishSubjects go to view.initGoalsList, and values emitted there are
 * rendered back on the UI scheduler. The loaded list is kept in userGoals, and the save body is
 * built from it. Every subscription joins the shared CompositeDisposable, which onDestroy clears.
 */
package com.velmeria.android.screens.main.goalsSettings

import android.app.Activity
import android.content.Context

import com.velmeria.android.R
import com.velmeria.android.data.api.GoalSettingsApi
import com.velmeria.android.data.api.response.Goals
import com.velmeria.android.data.api.response.GoalsBody
import com.velmeria.android.data.api.response.UserGoal
import com.velmeria.android.data.domain.eventData.SaveGoalsEvent
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.disposeBy
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class GoalsSettingsPresenter(override val view: GoalsSettingsView, override val rxSchedulers: RxSchedulers, override val compositeDisposables: CompositeDisposable, private val context: Context, private val goalsSettingApi: GoalSettingsApi, override val rxBus: RxBus, private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil) : BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers) {

    /**
     * Carries running PRV totals from the goal list to the total view.
     */
    private var syncTotalPrvSubject = PublishSubject.create<Float>()
    private var syncTotalRecruitments = PublishSubject.create<Int>()
    /**
     * Focus signal from the goal list: true hides the keyboard, false shows it.
     */
    private var keyBoardSubject = PublishSubject.create<Boolean>()
    /**
     * Each successful getGoals replaces this list, and getNewGoals reads it, so a save before the
     * first load sends an empty goal list.
     */
    private var userGoals: List<Goals> = ArrayList()

    override fun onCreate() {
        getGoals()
        observeFocus()
        onSetGoalsClick()
        observeTotalPrvValue()
        observeTotalRecruitmentsValue()
        view.initViews()
        view.showShimmerOrLoadingProgress(true)
        // The view's context is cast to Activity because the keyboard observer needs an Activity.
        observeKeyboard(view.context as Activity)
        saveSetGoals()
    }

    override fun reloadData() {
        getGoals()
    }

    private fun observeKeyboard(activity: Activity) {
        TedRxKeyboardObserver(activity).listen()
                .subscribe {
                    view.setKeyboardStatus(it)
                    // The tab layout's visibility follows the reported keyboard state.
                    if (it) view.showHideTabLayout(true) else view.showHideTabLayout(false)
                }.disposeBy(compositeDisposables)
    }

    private fun observeFocus() {
        keyBoardSubject
                .observeOn(rxSchedulers.androidUI())
                .subscribe({ position: Boolean ->
                    if (position) view.hideKeyboard() else {
                        view.showKeyboard()
                    }
                }, { error: Throwable ->
                    Timber.e(error.localizedMessage)
                })
                .disposeBy(compositeDisposables)
    }

    private fun observeTotalPrvValue() {
        syncTotalPrvSubject
                .observeOn(rxSchedulers.androidUI())
                .subscribe({ totalPrv: Float ->
                    view.setTotalPrvValue(totalPrv)
                }, { error: Throwable ->
                    Timber.i(error.localizedMessage)
                })
                .disposeBy(compositeDisposables)
    }

    private fun observeTotalRecruitmentsValue() {
        syncTotalRecruitments
                .observeOn(rxSchedulers.androidUI())
                .subscribe({ totalRecruitments: Int ->
                    view.setTotalRecruitmentsValue(totalRecruitments)
                }, { error: Throwable ->
                    Timber.i(error.localizedMessage)
                })
                .disposeBy(compositeDisposables)
    }

    /**
     * Taps within one second of an accepted tap are dropped. Next, view validation and the
     * connectivity check gate the tap, and a failed check also shows the no-internet message. A
     * passing tap opens the notification dialog only if at least one goal is defined.
     */
    private fun onSetGoalsClick() {
        view.onSetGoalsClick()
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter { view.validateGoals() && checkInternetConnection() }
                .doOnNext {
                    view.hideKeyboard()
                }
                .observeOn(rxSchedulers.androidUI())
                .subscribe({
                    when {
                        goalsWereDefined() -> view.showNotificationDialog(rxBus)
                        else -> view.showTopErrorMessage(R.string.no_goals_defined)
                    }
                }, {
                }).disposeBy(compositeDisposables)
    }

    /**
     * Shows the loader on the UI thread, sends the request on the network scheduler and then
     * handles the response code. On error the loader is hidden and a server error shown. retry()
     * then resubscribes to the bus, so later SaveGoalsEvents still trigger saves.
     */
    private fun saveSetGoals() {
        rxBus.listen(SaveGoalsEvent::class.java)
                .observeOn(rxSchedulers.androidUI())
                .doOnNext { view.showLoader() }
                .observeOn(rxSchedulers.network())
                .flatMap {
                    goalsSettingApi.setGoals(view.getMonthlyId(), getNewGoals())
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    view.hideLoader()
                    view.showServerError()
                }
                .retry()
                .subscribe(
                        { checkServerErrors(it.code()) },
                        { view.hideLoader() })
                .disposeBy(compositeDisposables)
    }

    /**
     * Builds one UserGoal per loaded goal, converting prv to Float through Double.
     */
    private fun getNewGoals() : GoalsBody {
        val listGoals : ArrayList<UserGoal> = ArrayList()
        userGoals.forEach {
            listGoals.add(UserGoal(it.goalId, it.prv.toDouble().toFloat(), it.recruitment, it.events))
        }

        return GoalsBody(listGoals)
    }

    /**
     * Checks the goals currently shown by the view, not userGoals. Returns true at the first
     * defined goal and false for an empty list.
     */
    private fun goalsWereDefined(): Boolean {
        view.getGoalsList().forEach {
            if (it.isGoalDefined()) {
                return true
            }
        }
        return false
    }

    /**
     * Codes 400 through 600 inclusive, such as 404 or 500, show a server error. Any other code,
     * such as 200, opens the tasks screen. The loader is hidden in both cases.
     */
    private fun checkServerErrors(status: Int) {
        when (status) {
            in 400..600 -> view.showServerError()
            else -> view.showTasksScreen(rxBus)
        }
        view.hideLoader()
    }

    /**
     * A single placeholder item passes only when online, so an offline call sends no request.
     * Fetched goals get setInitialValue before they are stored and handed to the view. Any failure
     * clears the loading indicators and shows a server error.
     */
    private fun getGoals() {
        Observable.just("")
                .filter{ checkInternetConnection() }
                .observeOn(rxSchedulers.androidUI())
                .doOnNext { view.showShimmerOrLoadingProgress(true) }
                .observeOn(rxSchedulers.background())
                .flatMap {
                    goalsSettingApi.getGoalsSettings() }
                .observeOn(rxSchedulers.androidUI())
                .subscribe({
                    it.forEach {goals ->
                        goals.setInitialValue()
                    }

                    userGoals = it
                    view.initTotals(it)
                    view.initGoalsList(it, syncTotalPrvSubject, syncTotalRecruitments, keyBoardSubject)
                    view.showShimmerOrLoadingProgress(false)
                    view.hideLoader()
                }, {
                    view.showShimmerOrLoadingProgress(false)
                    view.hideLoader()
                    view.showServerError()
                }).disposeBy(compositeDisposables)
    }

    /**
     * Whenever this returns false, it has also shown the no-internet message.
     */
    fun checkInternetConnection(): Boolean {
        if (!view.isConnectedToInternet) {
            view.showNoInternetConnectionMessage()
            return false
        }

        return true
    }

    override fun onDestroy() {
        // clear() disposes all added subscriptions and leaves the container usable.
        compositeDisposables.clear()
    }

    fun onDetach(){
        view.onDetach()
    }

    fun showBackButton(){
        view.showBackButton()
    }

    fun hideTutorial() {
        view.hideTutorial()
    }

    override fun onResume() {
        // Runs on every resume, not only once on create.
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }
}
