/*
 * Shared presenter logic for activity screens, driven by the view lifecycle. On each resume it may
 * queue the notification prompt, revalidates the user once 24 hours have passed, and resubscribes
 * to the bus so connection events can hide the no-connection dialog. The last validation time is
 * kept in SharedPrefUtil, with -1 meaning none is stored. All subscriptions go into the injected
 * CompositeDisposable, which onDestroy clears.
 */
package com.velmeria.android.screens.base.baseActivity

import androidx.core.app.NotificationManagerCompat
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.data.domain.util.TimeUtil
import com.velmeria.android.screens.loginScreen.LoginPresenter
import com.velmeria.android.screens.loginScreen.LoginView
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.screens.splashScreen.SplashPresenter
import com.velmeria.android.screens.splashScreen.SplashView
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.events.InternetConnectionEvent
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import com.onesignal.OneSignal
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.Date

abstract class BasePresenter(open val compositeDisposable: CompositeDisposable,
                             open val rxSchedulers: RxSchedulers,
                             open val view: BaseView,
                             open val rxBus: RxBus,
                             open val sharedPrefUtil: SharedPrefUtil,
                             open val userApi: UserApi,
                             open val userDataRepository: UserDataRepository,
                             open val userService: UserService) {

    /**
     * While true, a regained connection does not hide the no-connection dialog.
     */
    var isLoading = false
    private var connectionDisposable: Disposable? = null
    private val appType = 1
    private val appVersion = "1.14"

    open fun onCreate() {
    }

    /**
     * Each resume adds new subscriptions to the container. The previous connection subscription is
     * replaced; the others are released only by onDestroy.
     */
    open fun onResume() {
        if (isNotificationFunctionalityMandatory()) {
            compositeDisposable.add(showAllowNotificationDialog())
        }
        verifyUser()
        // CompositeDisposable.remove also disposes the old subscription, so repeated resumes keep
        // a single bus listener instead of stacking them.
        connectionDisposable?.let { compositeDisposable.remove(it) }
        connectionDisposable = getConnectionStatusObservable().also { compositeDisposable.add(it) }
    }

    private fun isNotificationFunctionalityMandatory(): Boolean {
        // Login and splash screens never get the notification prompt.
        return ((view !is LoginView) && (view !is SplashView))
    }

    private fun getConnectionStatusObservable(): Disposable {
        return rxBus.toObservable()
            .subscribe {
                handleConnectionState(it)
            }
    }

    abstract fun showLoginScreen()

    /*
    * Checks if the user is valid by validating it every 24 hours
    *
    * */
    private fun verifyUser() {
        if ((this is SplashPresenter) || (this is LoginPresenter)) {
            return
        }
        // A first run has no stored date (-1), so a date from TimeUtil.getPreviousDayDateTime is
        // stored and the check below runs against it.
        if (!hasPreviousSessions()) {
            saveUserValidationDate(TimeUtil.getPreviousDayDateTime())
        }
        if (hasPreviousSessions()) {
            val savedDate = Date(sharedPrefUtil.getUserValidationDate())
            val currDate = Date()
            val hours = TimeUtil.convertMillisToHours(currDate.time - savedDate.time)
            // Example: a date saved 30 hours ago gives 30, so validation runs; 10 hours gives 10
            // and nothing is sent.
            if (hours >= 24) {
                compositeDisposable.add(validateUser(currDate))
            }
        }
    }

    private fun validateUser(currDate: Date): Disposable {
        return userApi.validateUser(appVersion, appType)
            .subscribeOn(rxSchedulers.network())
            .observeOn(rxSchedulers.androidUI())
            .subscribe(
                {
                    // The date is saved only on a successful response, so a failed request is
                    // retried on the next resume.
                    saveUserValidationDate(currDate.time)
                    if (!it.isValid) {
                        clearUserData()
                        showLoginScreen()
                    }
                },
                {
                    // Errors are only logged, and the stored user data is kept.
                    Timber.e(it.localizedMessage)
                })
    }

    private fun handleConnectionState(it: Any) {
        if (it is InternetConnectionEvent) {
            // Only connection events act here, and only to hide the dialog; a lost connection is
            // not handled in this method.
            if (it.isConnectedToInternet && !isLoading) {
                view.hideNoConnectionDialog()
            }
        }
    }

    private fun showAllowNotificationDialog(): Disposable {
        // The single emitted item is ignored; it only moves the check onto the UI scheduler.
        return Observable.just("")
            .observeOn(rxSchedulers.androidUI())
            .subscribe {
                if (!NotificationManagerCompat.from(view.getContext()).areNotificationsEnabled()
                    && sharedPrefUtil.getIsFirstTimeForNotificationsPopup()
                ) {
                    // Priority 0 matches the ModalController entry that BaseView queues for this
                    // dialog.
                    QueuePopups.setPrioStatus(0, false)
                    view.displayAllowNotificationDialog()
                    // Clearing the first-time flag means the prompt is offered at most once, even
                    // if notifications stay disabled.
                    sharedPrefUtil.saveFirstTimeForNotificationsPopup(false)
                } else {
                    QueuePopups.setPrioStatus(0, true)
                }
            }
    }

    private fun hasPreviousSessions(): Boolean {
        return (sharedPrefUtil.getUserValidationDate() != -1L)
    }

    private fun saveUserValidationDate(millis: Long) {
        sharedPrefUtil.saveUserValidationDate(millis)
    }

    private fun clearUserData() {
        // Leaves a logged-out state: stored user removed, token overwritten, remember-me off and
        // the OneSignal push subscription turned off.
        userDataRepository.removeUserData()
        userService.saveUserToken("")
        userService.saveRememberMeOption(false)
        OneSignal.setSubscription(false)
    }

    open fun onDestroy() {
        // clear disposes every subscription but leaves the container usable for a later onResume.
        compositeDisposable.clear()
    }

}
