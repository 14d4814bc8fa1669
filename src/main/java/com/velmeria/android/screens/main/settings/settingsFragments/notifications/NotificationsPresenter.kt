/*
 * Presenter for the notifications settings screen. It loads notification categories from
 * SettingsApi into the view and checks connectivity before any network work. On pause it posts the
 * activated ids on the RxBus as an UpdateNotifications request. All subscriptions go into one
 * CompositeDisposable, which onDestroy clears.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.velmeria.android.R
import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.request.UpdateNotifications
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class NotificationsPresenter(
    override val view: NotificationsView,
    override val rxSchedulers: RxSchedulers,
    override val compositeDisposables: CompositeDisposable,
    private val settingsApi: SettingsApi,
    private val userDataRepository: UserDataRepository,
    override val rxBus: RxBus,
    private val context: Context,
    private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil
) : BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers) {

    private var displayNotificationsPermissionPopup: Boolean = true

    override fun onCreate() {
        compositeDisposables.add(getNotifications())
    }

    override fun onResume() {
        // If the system has notifications turned off for the app, the view is asked to show the
        // allow dialog and the flag is cleared.
        if (!NotificationManagerCompat.from(view.context).areNotificationsEnabled()) {
            view.displayAllowNotificationDialog(false)
            displayNotificationsPermissionPopup = false
        }
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    // Sends the currently activated notification ids so they get saved
    fun onPause() {
        // When offline, nothing is sent and the no-connection message is shown instead; the
        // request carries the device time zone and leaves its last two fields null.
        if (checkInternetConnection()) {
            rxBus.send(UpdateNotifications(getSelectedNotifications(), Utils.getTimeZone(), null, null))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposables.clear()
    }

    private fun getNotifications(): Disposable {
        // A single dummy item starts the chain. When offline, the filter drops it, so no request
        // runs and neither callback fires. The loader is shown on the calling thread, the API call
        // runs on the background scheduler, and results or errors are handled on the UI scheduler,
        // where the loader is hidden in both cases.
        return Observable.just("")
            .filter { checkInternetConnection() }
            .doOnNext { view.displayLoader(true) }
            .observeOn(rxSchedulers.background())
            .flatMap { settingsApi.getNotifications() }
            .observeOn(rxSchedulers.androidUI())
            .subscribe(
                {
                    view.initViews(it.notificationCategories)
                    view.displayLoader(false)
                },
                {
                    view.displayLoader(false)
                    view.showErrorMessage(context.getString(R.string.error_retrieving_data))
                }
            )

    }

    /**
     * Keeps only activated entries, in view order. For example, ids 3, 5 and 8 with only 5 and 8
     * activated give [5, 8]; if none are activated, the list is empty.
     */
    private fun getSelectedNotifications(): List<Int> {
        val selectedNotifications = ArrayList<Int>()
        view.getNotifications().forEach { notification ->
            if (notification.activated) {
                selectedNotifications.add(notification.id)
            }
        }
        return selectedNotifications
    }

    fun checkInternetConnection(): Boolean {
        if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            return false
        }
        return true
    }

    /**
     * Each reload adds a new subscription, and earlier ones stay in the disposable until it is
     * cleared.
     */
    override fun reloadData() {
        compositeDisposables.add(getNotifications())
    }
}
