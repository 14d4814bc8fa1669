/*
 * Drives the My Account settings screen: it loads the delivery address, contact details and
 * language list from the APIs, checks form edits as the user types, and sends address, contact and
 * language updates or logs the user out. onCreate hands listeners to the view and subscribes every
 * stream into the shared CompositeDisposable, which onDestroy clears after dropping pending
 * handler callbacks. The delivery address fetched into userDetails supplies the zip code regex
 * used while typing, and it is the object the address update later changes and resends. The
 * network loads first pass checkInternetConnection, which stops them from emitting when offline.
 * Click streams are throttled and resubscribe after errors.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.velmeria.android.R
import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.api.exception.ExpireTokenEvent
import com.velmeria.android.data.api.request.UpdateNotifications
import com.velmeria.android.data.api.response.LanguageSettings
import com.velmeria.android.data.api.response.NotificationSettings
import com.velmeria.android.data.api.response.RegisterDeviceResponse
import com.velmeria.android.data.api.response.UserDetails
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.ValidatorUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import com.onesignal.OneSignal

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import timber.log.Timber

/**
 * The view, schedulers, disposables and bus override the base presenter's members and are also
 * passed to its constructor, so both share the same instances.
 */
class MyAccountPresenter(override val view: MyAccountView,
                         override val rxSchedulers: RxSchedulers,
                         override val compositeDisposables: CompositeDisposable,
                         val userApi: UserApi,
                         val settingsApi: SettingsApi,
                         private val userService: UserService,
                         private val userDataRepository: UserDataRepository,
                         override val rxBus: RxBus,
                         private val context: Context,
                         private val errorHandler: ErrorHandler,
                         private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil) : BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers) {

    /**
     * Replaced by each delivery-address fetch and then changed in place by updateUserDetails.
     * Until the first fetch succeeds it is a default UserDetails, so zip validation uses that
     * object's regex.
     */
    private var userDetails: UserDetails = UserDetails()
    /**
     * Holds the language name from the notification settings, compared by exact equality with
     * LanguageSettings.name; it stays empty until getLanguageData succeeds.
     */
    var selectedLanguage: String = ""
    var languages: List<LanguageSettings> = ArrayList()
    /**
     * Handed to the view in onCreate so it can push the tapped LanguageSettings; onLanguageSelect
     * is the only consumer.
     */
    private val selectLanguage = PublishSubject.create<LanguageSettings>()
    /**
     * Runs the delayed language apply on the main thread; onDestroy removes anything still queued
     * on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Attached by the view through setListeners; after every edit it updates both the zip error
     * and the upload button.
     */
    private val deliveryAddressTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // The zip code is checked against the regex held in userDetails. An empty field never
            // shows an error, but the button still depends on validZipCode, whatever the validator
            // returns for empty input.
            val validZipCode = ValidatorUtil.isValidZipCode(view.newZipCode, userDetails.zipCodeRegex)
            if (view.newZipCode.isNotEmpty() && !validZipCode) {
                view.showZipCodeError()
            } else {
                view.hideZipCodeError()
            }

            // The button needs both the view's check of the whole address and a passing zip code.
            if (view.isDeliveryAddressValid() && validZipCode) {
                view.enableBtnUploadAddress()
            } else {
                view.disableBtnUploadAddress()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    private val contactDetailsTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            validateContactDetails()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Listeners go to the view before any stream is subscribed, so the click observables and the
     * language subject exist when the subscriptions below attach to them.
     */
    override fun onCreate() {
        view.setListeners(selectLanguage)
        view.addResizeForSoftInputMode()
        view.focusChangeListener()
        view.setListeners(deliveryAddressTextWatcher, contactDetailsTextWatcher)

        // All these subscriptions share compositeDisposables, as does an unregister request added
        // at logout, so one clear() in onDestroy stops all of them.
        compositeDisposables.addAll(
                getUserDeliveryAddress(),
                getUserDetails(),
                onLogoutClick(),
                getLanguageData(),
                onLanguageSelect(),
                updateContactDetails(),
                onUpdateDeliveryAddress(),
                view.observeKeyboard())
    }

    /**
     * Removing queued callbacks keeps a pending delayed language apply from calling the view after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        compositeDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    /**
     * A single trigger item passes the connectivity filter, then the languages and notification
     * settings are requested together. The zip combiner stores both results and marks the selected
     * language before the list reaches the UI thread. Errors are only logged.
     */
    private fun getLanguageData(): Disposable {
        return Observable.just("")
                .filter { checkInternetConnection() }
                .observeOn(rxSchedulers.background())
                .flatMap {
                    Observable.zip(userApi.getLanguages(), settingsApi.getNotifications(),
                            BiFunction<List<LanguageSettings>, NotificationSettings, List<LanguageSettings>> { t1, t2 ->
                                languages = t1
                                selectedLanguage = t2.language
                                assignSelectedLanguage()
                                languages
                            })
                }
                .observeOn(rxSchedulers.androidUI())
                .subscribe({
                    view.updateLanguages(it, selectedLanguage)
                }, {
                    Timber.e(it.localizedMessage)
                })
    }

    /**
     * Sets isSelected on every entry whose name equals selectedLanguage, including duplicates, and
     * never resets other entries to false. With names English and Deutsch and a stored language of
     * Deutsch, only the second entry is marked.
     */
    internal fun assignSelectedLanguage() {
        for (language in languages) {
            if (language.name == selectedLanguage) {
                language.isSelected = true
            }
        }
    }

    /**
     * The containers are disabled at the start and enabled again only on success. When offline the
     * filter drops the item, the stream completes, and the containers stay disabled.
     */
    private fun getUserDeliveryAddress(): Disposable {
        return Observable.just("")
                .doOnNext { view.disableEnableExtendableContainers(false) }
                .filter { checkInternetConnection() }
                .observeOn(rxSchedulers.background())
                .flatMap { userApi.getDeliveryAddress() }
                .observeOn(rxSchedulers.androidUI())
                .subscribe({
                    // Keeping the response is what later provides the zip regex and the base
                    // object that the address update changes.
                    userDetails = it
                    view.showUserDeliveryAddress(it)
                    view.disableEnableExtendableContainers(true)
                }, {
                    Timber.e(it.localizedMessage)
                    view.disableEnableExtendableContainers(false)
                    view.showMessage(context.getString(R.string.error_retrieving_data))
                })
    }

    /**
     * Follows the same pattern as the address load, but the contact details are only displayed and
     * never stored.
     */
    private fun getUserDetails(): Disposable {
        return Observable.just("")
                .doOnNext { view.disableEnableExtendableContainers(false) }
                .filter { checkInternetConnection() }
                .observeOn(rxSchedulers.background())
                .flatMap { userApi.getContactDetails() }
                .observeOn(rxSchedulers.androidUI())
                .subscribe({
                    view.showUserContactDetails(it)
                    view.disableEnableExtendableContainers(true)
                }, {
                    view.disableEnableExtendableContainers(false)
                    view.showMessage(context.getString(R.string.error_retrieving_data))
                })
    }

    /**
     * On failure the stored device token is removed and the HTTP error body is logged when
     * present; nothing here removes the token on success.
     */
    private fun unregisterDevice(deviceToken: String): Disposable {
        return userApi.unregisterDeviceForNotifications(RegisterDeviceResponse(deviceToken, 1))
                .observeOn(rxSchedulers.network())
                .doOnError {
                    Timber.e(it.localizedMessage)
                    userService.removeDeviceToken()
                    // as? gives null for non-HTTP errors, so the chain ends as null and the blank
                    // check skips the extra log.
                    val errorBody = (it as? HttpException)?.response()?.errorBody()?.string()
                    if (!errorBody.isNullOrBlank()) {
                        Timber.e(errorBody)
                    }
                }
                .subscribe({ }, { Timber.e(it.localizedMessage) })
    }

    /**
     * throttleFirst passes the first click in each one-second window and drops the rest, so a
     * double tap logs out once.
     */
    private fun onLogoutClick(): Disposable {
        return view.onLogoutClick()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    executeAtLogout()
                }, {
                    Timber.e(it.localizedMessage)

                })
    }

    /**
     * Local auth state is cleared before the login screen is shown. The unregister request runs
     * asynchronously, and the screen does not wait for it.
     */
    private fun executeAtLogout() {
        userDataRepository.removeAuthenticationTokens()
        OneSignal.clearOneSignalNotifications()
        userService.saveKeepUserLogged(false)
        // The unregister request is sent only when a device token is stored.
        if (userService.getDeviceToken() != null) {
            compositeDisposables.add(unregisterDevice(userService.getDeviceToken()!!))
        }
        OneSignal.setSubscription(false)
        view.showLoginScreen()
    }

    /**
     * On each click the form values are copied into userDetails off the UI thread and sent. A
     * successful response shows that same object and clears the form. For an unsuccessful
     * response, nothing changes on screen. After an error, a message is shown and retry
     * resubscribes to the click stream.
     */
    private fun onUpdateDeliveryAddress(): Disposable {
        return view.onUpdateDeliveryAddressClick()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.background())
                .flatMap {
                    // This changes the shared userDetails in place, so the edits stay in it even
                    // when the request then fails.
                    updateUserDetails()
                    return@flatMap userApi.setDeliveryAddress(userDetails.toUserDetailsRequest())
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    Timber.e(it.localizedMessage)
                    view.showUserMessage(context.getString(R.string.error_saving_data))
                }
                .retry()
                .subscribe({
                    if (it.isSuccessful()) {
                        view.showUserDeliveryAddress(userDetails)
                        view.clearMyDeliveryAddressFields()
                        view.showSoftwareKeyboard(false)
                    }
                }, {
                    view.showUserMessage(context.getString(R.string.error_saving_data))
                    Timber.e(it.localizedMessage)
                })
    }

    /**
     * Builds a fresh request holding only the fields that are not empty; empty ones become null.
     * The Completable is followed by that request object, so the subscriber knows which fields
     * were sent. For example, a typed email with an empty phone gives (email, null), and only the
     * email display is updated.
     */
    private fun updateContactDetails(): Disposable {
        return view.onUpdateContactDetails()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.background())
                .flatMap {
                    // This local variable shadows the field, so the held delivery-address object
                    // is not touched.
                    val userDetails = UserDetails(
                            if (view.getNewEmail().isNotEmpty()) view.getNewEmail() else null,
                            if (view.getNewPhoneNumber().isNotEmpty()) view.getNewPhoneNumber() else null)
                    return@flatMap userApi.setContactDetails(userDetails).andThen(Observable.just(userDetails))
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    // A 401 is sent on the bus as an ExpireTokenEvent carrying the handler's
                    // message. Any other error shows the generic save error instead.
                    val message = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.getActivity(), message))
                    } else {
                        view.showUserMessage(context.getString(R.string.error_saving_data))
                    }
                    Timber.e(it.localizedMessage)
                }
                // resubscribe so later clicks still work after a failed update
                .retry()
                .subscribe({
                    // The view's field text is shown, which still matches what was sent because
                    // the fields are cleared only afterwards.
                    if (it.mail != null) {
                        view.showUserEmail(view.getNewEmail())
                    }
                    if (it.phone != null) {
                        view.showUserPhoneNumber(view.getNewPhoneNumber())
                    }
                    view.clearMyContactFields()
                    view.showSoftwareKeyboard(false)
                }, {
                    view.showUserMessage(context.getString(R.string.error_saving_data))
                    Timber.e(it.localizedMessage)
                })
    }

    /**
     * The button is enabled only when both the phone and the email pass ValidatorUtil. Errors
     * appear only for fields that are not empty and fail, so an empty field never shows one. For
     * example, an empty phone and a rejected email disable the button, hide the phone error and
     * show the email error.
     */
    private fun validateContactDetails() {
        val validPhoneNumber = ValidatorUtil.isValidPhoneNumber(view.getNewPhoneNumber())
        val validEmail = ValidatorUtil.isValidEmail(view.getNewEmail())
        if (validPhoneNumber && validEmail) {
            view.enableBtnUploadContactDetails()
            view.hidePhoneNumberError()
            view.hideEmailError()
        } else {
            view.disableBtnUploadContactDetails()
            if (!validPhoneNumber && view.getNewPhoneNumber().isNotEmpty()) {
                view.showPhoneNumberError()
            } else {
                view.hidePhoneNumberError()
            }

            if (!validEmail && view.getNewEmail().isNotEmpty()) {
                view.showEmailError()
            } else {
                view.hideEmailError()
            }
        }
    }

    /**
     * A throttled selection disables the tabs and shows the loader, then sends the time zone and
     * the chosen code. Success schedules the apply on the handler. An error hides the loader,
     * turns a 401 into an ExpireTokenEvent, re-enables the tabs, and resubscribes through retry.
     */
    private fun onLanguageSelect(): Disposable {
        // This variable is shared between flatMap and the delayed runnable; each selection
        // overwrites it, and the runnable reads it when it runs.
        var selectedLanguageSettings = LanguageSettings()
        return selectLanguage.throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .doOnNext {
                    view.disableTabLayoutClicks()
                    view.showLoader()
                }
                .observeOn(rxSchedulers.androidUI())
                .flatMap {
                    selectedLanguageSettings = it
                    return@flatMap settingsApi.sendNotificationsOptions(UpdateNotifications(
                            null,
                            Utils.getTimeZone(),
                            null,
                            it.code)
                    )
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    view.hideLoader()
                    val message = errorHandler.getErrorMessage(it, view.context)
                    if (it is HttpException && it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.getActivity(), message))
                    }
                    view.enableTabLayoutClicks()
                    Timber.e(it.localizedMessage)
                }
                .retry()
                .subscribe({
                    // The handler is bound to the main looper. The language is applied DELAY ms
                    // (2 s) after the request succeeds.
                    handler.postDelayed({
                        view.hideLoader()
                        // correctLanguageCode is applied, not the code that was sent in the
                        // request.
                        view.applyLanguage(selectedLanguageSettings.correctLanguageCode)
                        view.enableTabLayoutClicks()
                        view.adaptTextSizeByDisplayDevice()
                    }, DELAY)
                }, {
                    view.enableTabLayoutClicks()
                    Timber.e(it.localizedMessage)
                })
    }

    /**
     * Copies the five form values into the held userDetails. It must run before
     * toUserDetailsRequest so that the request carries them.
     */
    private fun updateUserDetails() {
        userDetails.updateDetails(
                view.newStreetAddress,
                view.newTown,
                view.newZipCode,
                view.getNewStateKey(),
                view.getNewStateDescription()
        )
    }

    /**
     * Used as a stream filter. When offline it shows the message as a side effect and returns
     * false, so the load completes without calling either subscribe callback.
     */
    fun checkInternetConnection(): Boolean {
        if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            return false
        }
        return true
    }

    /**
     * Runs the three one-shot loads again; the click and selection streams from onCreate are not
     * subscribed a second time.
     */
    fun refreshData() {
        compositeDisposables.addAll(
                getUserDeliveryAddress(),
                getUserDetails(),
                getLanguageData())
    }

    companion object {
        /**
         * Milliseconds, used only by postDelayed in onLanguageSelect.
         */
        const val DELAY = 2000L
    }

    /**
     * Reloads only the address and the contact details; the language list is left as it is.
     */
    override fun reloadData() {
        compositeDisposables.addAll(
                getUserDeliveryAddress(),
                getUserDetails())
    }
}
