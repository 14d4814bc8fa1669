/*
 * MainPresenter drives the main screen. On creation it applies the language, starts a connectivity
 * monitor, registers itself with OneSignal for subscription changes, and subscribes to view
 * clicks, keyboard state and bus events. All subscriptions except the network one live in a shared
 * CompositeDisposable. The selected tab is saved to and restored from the Bundle by screen index.
 * Each resume flags a task refresh when enough hours have passed, rebinds the toolbar click and
 * sends the current time zone to the settings API. onCreate clears the shared composite, so
 * subscriptions added before it are dropped.
 */
package com.velmeria.android.screens.main

import android.os.Bundle

import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.api.request.UpdateNotifications
import com.velmeria.android.data.api.response.LanguageSettings
import com.velmeria.android.data.api.response.RegisterDeviceResponse
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.data.domain.eventData.ReloadData
import com.velmeria.android.data.domain.notificationHandlers.CloseKeyboardEvent
import com.velmeria.android.data.domain.util.TimeUtil
import com.velmeria.android.screens.base.baseActivity.BasePresenter
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import org.json.JSONObject

import timber.log.Timber

import java.net.UnknownHostException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements OSSubscriptionObserver so OneSignal can call onOSSubscriptionChanged once
 * addSubscriptionObserver(this) has run in onCreate.
 */
class MainPresenter(
        override val view: MainView,
        override val rxSchedulers: RxSchedulers,
        override val userApi: UserApi,
        private val tasksApi: TasksApi,
        private val settingsApi: SettingsApi,
        override val userDataRepository: UserDataRepository,
        override val userService: UserService,
        override val sharedPrefUtil: SharedPrefUtil,
        private val compositeDisposables: CompositeDisposable,
        override val rxBus: RxBus,
        private val errorHandler: ErrorHandler,
        private val keyboardObserver: TedRxKeyboardObserver,
        private val languageCode: String?
) : BasePresenter(compositeDisposables, rxSchedulers, view, rxBus, sharedPrefUtil, userApi, userDataRepository, userService), OSSubscriptionObserver {

    /**
     * Handed to the view in addConnectionMonitor so the view can feed it. false shows the
     * no-internet message and true posts ReloadData on the bus.
     */
    private val networkSubject = PublishSubject.create<Boolean>()

    /**
     * Kept outside the composite so clearing the composite does not cancel it. Only onDestroy or a
     * later addConnectionMonitor disposes it.
     */
    private var networkDisposable: Disposable? = null

    /**
     * Holds the latest toolbar subscription so onToolbarClick can remove it from the composite
     * before a new one is added.
     */
    private var toolbarClickDisposable: Disposable? = null

    /**
     * Set to true by triggerRefreshData and never reset in this class.
     */
    var refreshTasksNeeded = false

    /**
     * With no saved state, tasks are shown and HOME is selected. Otherwise only the saved tab is
     * reselected.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        onCreate()
        if (savedInstanceState == null) {
            view.showTasksScreen()
            view.selectTabForCurrentScreen(MainView.AvailableScreensEnum.HOME)
        } else {
            onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onCreate() {
        setLanguage(languageCode)
        addConnectionMonitor()
        isLoading = true
        OneSignal.addSubscriptionObserver(this)
        // Clearing first disposes handlers from any earlier onCreate, so each stream is subscribed
        // once.
        compositeDisposables.clear()
        compositeDisposables.addAll(
                onNotificationReceived(),
                onSettingsClick(),
                keyboardObserver(),
                onToolbarClick(),
                onBackArrowClicked()
        )
    }

    private fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // If the key is missing, HOME's index is used, and getScreenByIndex maps the int back to
        // the enum.
        val defaultValue = MainView.AvailableScreensEnum.HOME.index
        val intValue = savedInstanceState.getInt(SELECTED_TAH_KEY, defaultValue)
        val correctScreen = MainView.AvailableScreensEnum.getScreenByIndex(intValue)
        view.selectTabForCurrentScreen(correctScreen)
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Written here and read back by onRestoreInstanceState.
        outState.putInt(SELECTED_TAH_KEY, view.activeScreen.index)
    }

    override fun onDestroy() {
        compositeDisposables.clear()
        // Disposed separately because networkDisposable is never added to the composite.
        networkDisposable?.dispose()
    }

    private fun unregisterUserFromNotification() {
        if (userService.getDeviceToken() != null) {
            val deviceToken = userService.getDeviceToken()
            compositeDisposable.add(unregisterDevice(deviceToken!!))
        }
    }

    private fun unregisterDevice(deviceToken: String): Disposable {
        return userApi.unregisterDeviceForNotifications(RegisterDeviceResponse(deviceToken, 1))
                .observeOn(rxSchedulers.network())
                .subscribe({ t: Any -> Timber.d(t.toString()) },
                        { t: Throwable -> Timber.e(t.toString()) }
                )
    }

    override fun onResume() {
        super.onResume()
        triggerRefreshData()
        // onToolbarClick first removes the previous toolbar subscription, so repeated resumes keep
        // only one in the composite.
        compositeDisposables.add(onToolbarClick())
        // Only the time zone is filled in and the other fields are null.
        compositeDisposables.add(updateNotifications(UpdateNotifications(null, Utils.getTimeZone(), null, null)))
    }

    private fun keyboardObserver(): Disposable {
        // The emitted keyboard boolean is passed straight through to showHideTabLayout.
        return keyboardObserver
                .listen()
                .subscribe {
                    if (it) {
                        view.showHideTabLayout(true)
                    } else {
                        view.showHideTabLayout(false)
                    }
                }
    }

    override fun onOSSubscriptionChanged(stateChanges: OSSubscriptionStateChanges) {
        // Acts only on the transition from unsubscribed to subscribed. The OneSignal user id
        // serves as the device token and is stored through saveDeviceToken.
        if (!stateChanges.from.subscribed && stateChanges.to.subscribed) {
            stateChanges.to.userId
            registerDevice(stateChanges.to.userId)
            userService.saveDeviceToken(stateChanges.to.userId)
        }
    }

    private fun registerDevice(deviceToken: String): Disposable {
        // On an HTTP error, the error body is parsed as JSON only to log it. A non-JSON body makes
        // JSONObject throw inside doOnError.
        return userApi.registerDeviceForNotifications(RegisterDeviceResponse(deviceToken, 1))
                .observeOn(rxSchedulers.network())
                .doOnError {
                    if (it is HttpException) {
                        val errorBody = it.response().errorBody()
                        Timber.e(JSONObject(errorBody?.string()).toString())
                    }
                }
                .subscribe({}, { Timber.e(it.localizedMessage) })
    }

    private fun onNotificationReceived(): Disposable {
        // retry() resubscribes to the bus after an error, so one failing event does not end
        // listening. Only UpdateNotifications events are handled and the rest are ignored.
        return rxBus.toObservable()
                .observeOn(rxSchedulers.androidUI())
                .retry()
                .doOnError { Timber.e(it.localizedMessage) }
                .subscribe({
                    when (it) {
                        is UpdateNotifications -> updateNotifications(it)
                    }
                }, { Timber.e(it.localizedMessage) })
    }

    private fun updateNotifications(updateNotificationsObject: UpdateNotifications): Disposable {
        // The empty just value is only a trigger, letting flatMap run the API call on the
        // background scheduler. Results are ignored, and errors reach handleErrors on the UI
        // thread before being logged.
        return Observable.just("")
                .observeOn(rxSchedulers.background())
                .flatMap {
                    settingsApi.sendNotificationsOptions(updateNotificationsObject)
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError { it -> handleErrors(it) }
                .subscribe({}, { Timber.e(it.localizedMessage) })

    }

    private fun handleErrors(it: Throwable) {
        // UnknownHostException means the host could not be resolved, so it gets the no-internet
        // message. Any other error is shown as is.
        if (it is UnknownHostException) {
            view.showNoInternet()
        } else {
            view.showErrorMessage(it)
        }
    }

    private fun onSettingsClick(): Disposable {
        return view.onSettingsClick()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .doOnError { Timber.e(it.localizedMessage) }
                .subscribe(
                        {
                            // The keyboard is hidden before the fragment switch, then the SETTINGS
                            // tab is marked.
                            view.showHideKeyboard(false)
                            view.showSettingsFragment()
                            view.selectTabForCurrentScreen(MainView.AvailableScreensEnum.SETTINGS)
                        }
                        , { Timber.e(it.localizedMessage) }
                )
    }

    private fun onBackArrowClicked(): Disposable {
        return view.onBackArrowClick()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe({ view.onBackPressed() }, { Timber.e(it.localizedMessage) })
    }

    fun sendEvent(closeKeyboardEvent: CloseKeyboardEvent) {
        // Posts to the shared bus for whatever subscribers listen for CloseKeyboardEvent.
        rxBus.send(closeKeyboardEvent)
    }

    private fun addConnectionMonitor() {
        // Disposing the old subscription keeps a single monitor when onCreate runs again.
        networkDisposable?.dispose()
        networkDisposable = networkSubject
                .observeOn(rxSchedulers.androidUI())
                .doOnNext {
                    if (!it) {
                        view.showNoInternet()
                    } else {
                        rxBus.send(ReloadData(true))
                    }
                }
                .subscribe()
        view.initNetworkMonitor(networkSubject)
    }

    private fun onToolbarClick(): Disposable {
        // The old subscription is only removed from the composite here. The caller adds the
        // returned one, and also records it for the next call.
        toolbarClickDisposable?.let { compositeDisposables.remove(it) }
        return view.onToolbarClick()
                .observeOn(rxSchedulers.androidUI())
                .doOnError { Timber.e(it.localizedMessage) }
                .subscribe({
                    view.showHideKeyboard(false)
                }, {}).also { toolbarClickDisposable = it }
    }

    private fun triggerRefreshData() {
        // VelmeRiaApp.startTime must be set before the first resume or the !! throws. Example: a
        // start 13 hours ago gives 13 > 12, so the flag is set, while exactly 12 hours does not
        // set it.
        val timeDifference = TimeUtil.getDifferenceInHoursBetweenTwoDates(VelmeRiaApp.startTime!!.timeInMillis, Calendar.getInstance().timeInMillis)
        if (timeDifference > HOURS_TO_REFRESH)
            refreshTasksNeeded = true
        // Resetting the start time makes the next check measure from this resume.
        VelmeRiaApp.startTime = Calendar.getInstance()
    }

    private fun setLanguage(newLanguageCode: String?) {
        // A null code leaves the locale unchanged. Otherwise the code is normalised by
        // getCorrectLanguageCodeFromString before building the Locale.
        newLanguageCode?.let { safeLanguageCode ->
            view.setLanguage(Locale(LanguageSettings.getCorrectLanguageCodeFromString(safeLanguageCode)))
        }
    }

    override fun showLoginScreen() {
        view.showLoginScreen()
    }

    companion object {
        /**
         * Compared with a strict greater-than in triggerRefreshData.
         */
        const val HOURS_TO_REFRESH = 12
        const val SELECTED_TAH_KEY = "selected_tab_key"
    }

}
