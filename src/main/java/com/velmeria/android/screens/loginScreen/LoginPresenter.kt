/*
 * Drives the login screen by turning the view's click, toggle and keyboard streams into Rx
 * subscriptions. All of them go into one shared CompositeDisposable in onCreate, and onDestroy
 * clears it. A login tap is throttled, validated and checked for connectivity, then sent to the
 * login API on the network scheduler. On success the tokens and preferences are saved, the device
 * may be registered for push notifications, and the main screen opens after a short delay. On
 * failure an error is shown and the chain resubscribes, so later taps still work.
 */
package com.velmeria.android.screens.loginScreen

import android.os.Handler
import com.google.gson.JsonParser
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.velmeria.android.R
import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.request.LoginRequest
import com.velmeria.android.data.api.response.LanguageSettings
import com.velmeria.android.data.api.response.LoginResponse
import com.velmeria.android.data.api.response.RegisterDeviceResponse
import com.velmeria.android.data.database.entities.UserData
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.screens.base.baseActivity.BasePresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.ValidatorUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import gun0912.tedkeyboardobserver.TedRxKeyboardObserver
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.net.ConnectException
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import com.onesignal.OneSignal
import timber.log.Timber

/**
 * Presenter for LoginView. showErrorMessage only decides whether a snack bar appears on creation,
 * and settingsApi is held but not called by the code here.
 */
class LoginPresenter(override val view: LoginView,
                     override val rxSchedulers: RxSchedulers,
                     override val userService: UserService,
                     override val userApi: UserApi,
                     private val settingsApi: SettingsApi,
                     override val sharedPrefUtil: SharedPrefUtil,
                     override val compositeDisposable: CompositeDisposable,
                     override var rxBus: RxBus,
                     override val userDataRepository: UserDataRepository,
                     private val showErrorMessage: Boolean,
                     private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil,
                     private val keyboardObserver: TedRxKeyboardObserver
) : BasePresenter(compositeDisposable, rxSchedulers, view, rxBus, sharedPrefUtil, userApi, userDataRepository, userService) {

    /**
     * Every subscription made here is owned by compositeDisposable and lives until onDestroy
     * clears it.
     */
    override fun onCreate() {
        when (showErrorMessage) {
            true -> view.showSnackBar()
            else -> {}
        }

        // Each time the screen is created, the keep-logged check is stored as true, whatever value
        // it had before.
        userService.saveKeepLoggedCheck(true)

        compositeDisposable.addAll(
                loginDisposable(),
                becomeBGDisposable(),
                forgotPasswordDisposable(),
                observeRememberMeState(),
                observeRememberMeClickActions(),
                keyboardObserver(),
                userNameClicked(),
                userPasswordClicked()
        )
    }

    override fun onResume() {
        super.onResume()

        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    /**
     * clear() disposes the screen subscriptions and any pending device registration, but leaves
     * the composite able to accept new disposables.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
    }

    /**
     * throttleFirst lets through only the first tap in each two-second window. For example, taps
     * at 0 s, 1 s and 2.5 s focus the field twice.
     */
    private fun userNameClicked(): Disposable {
        return view.actionUserName()
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe(Consumer{
                    view.focusUserEditText()
                }, Consumer {
                    view.showErrorMessage(view.getContext().resources.getString(R.string.user_error_tasks))
                })
    }

    private fun userPasswordClicked(): Disposable {
        return view.actionPasswordName()
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .subscribe(Consumer{
                    view.focusPasswordEditText()
                }, Consumer {
                    view.showErrorMessage(view.getContext().resources.getString(R.string.user_error_tasks))
                })
    }

    private fun loginDisposable(): Disposable {
        // Errors from validation are not possible here: the filter drops the tap instead, and the
        // loader is only shown for taps that passed both checks.
        return view.actionLoginClick()
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter({ validateFields(view.getUsername().trim(), view.getPassword()) && checkInternetConnection() })
                .doOnNext({ view.toggleLoginLoader(true) })
                .observeOn(rxSchedulers.network())
                .flatMap({ userApi.login(getUserProfile()) })
                .doOnNext {
                    // This runs on the network scheduler, so the database and token writes happen
                    // before the switch back to the UI thread.
                    saveUserDetailsAndDeviceToken(it)
                }
                .observeOn(rxSchedulers.androidUI())
                .doOnError {
                    // Hides the loader and shows the error. The retry below then resubscribes to
                    // the click stream, so the login button stays live after a failed attempt.
                    handleErrorDisplay(it)
                }
                .retry { _: Throwable -> true }
                .observeOn(rxSchedulers.androidUI())
                .subscribe(Consumer<LoginResponse> {
                    // Handler() binds to the current thread's Looper, which is the UI thread
                    // because of the observeOn above. Navigation waits 1000 ms.
                    Handler().postDelayed({
                        // With a null languageCode, the app language is left as it is.
                        it.languageCode?.let { code ->
                            view.setLanguage(LanguageSettings.getCorrectLanguageCodeFromString(code))
                        }
                        view.toggleLoginLoader(false)
                        view.hideErrorMessage()
                        view.showMainActivity()
                        view.closeLoginScreen()
                    }, 1000)}, Consumer {
                    view.showErrorMessage(view.getContext().resources.getString(R.string.user_error_tasks))
                    view.toggleLoginLoader(false)
                })
    }

    /**
     * Builds the request from the current field values, not from anything cached.
     */
    private fun getUserProfile(): LoginRequest {
        val username = view.getUsername().trim()
        // Spaces in the password are sent as '@'; for example "a b" becomes "a@b". Validation
        // checked the unreplaced text.
        val password = view.getPassword().replace(' ', '@')
        // A stored language such as "en_US" becomes "en-us". If none is stored, null is sent.
        val currentLanguage = sharedPrefUtil.getCurrentLanguage()?.replace('_', '-')?.toLowerCase()
        val timeZone = Utils.getTimeZone()

        return LoginRequest(username, password, "1.14", 1, currentLanguage, timeZone)
    }

    private fun saveUserDetailsAndDeviceToken(response: LoginResponse) {
        val accessToken = response.access

        userDataRepository.saveUser(getUserData(response))
        userService.saveUserToken(response.access)
        userService.saveKeepUserLogged(view.getKeepUserLoggedValue())
        userService.saveRememberMeOption(view.getRememberMeValue())

        // Register the device for notifications with the freshly stored access token
        val deviceToken = userService.getDeviceToken()
        // Registration happens only when a device token is stored and the repository's user, read
        // back after saveUser, has an access token. Otherwise it is skipped silently.
        if (deviceToken != null) {
            val updatedUserData = userDataRepository.userDataSimple
            val access = updatedUserData?.access
            if (access != null) {
                compositeDisposable.add(registerDevice(deviceToken, access))
            }
        }
    }

    /**
     * A ConnectException gets a fixed server-connection message plus the snack bar. Every other
     * error is passed to checkErrorType.
     */
    private fun handleErrorDisplay(it: Throwable) {
        view.toggleLoginLoader(false)

        if (it is ConnectException) {
            view.showMessage(R.string.could_not_establish_connection_to_server)
            view.showSnackBar()
        } else {
            checkErrorType(it)
        }
    }

    /**
     * The id is always 0L. The stored password is the untrimmed, unreplaced field text, which
     * observeRememberMeState later fills back into the form.
     */
    private fun getUserData(response: LoginResponse) = UserData(
            0L,
            view.getUsername().trim(),
            view.getPassword(),
            response.refresh,
            response.access,
            response.refreshExpires,
            response.accessExpires
    )

    /**
     * Only HTTP 401 and 403 try to show the server's own text. All other codes, and non-HTTP
     * errors, show the generic loginError string.
     */
    private fun checkErrorType(it: Throwable) {
        when(it) {
            is HttpException -> {
                when(it.code()) {
                    401, 403 -> {
                        val errorBody = it.response().errorBody()
                        val inputAsString = errorBody?.string()
                        // Any failure falls back to loginError, including a null body, a body that
                        // is not JSON, or a missing "error" key. The body is read once into
                        // inputAsString, so it is logged from that string.
                        val responseErrorMessage = try {
                            JsonParser().parse(inputAsString).asJsonObject["error"].asString
                        } catch (e: Exception) {
                            view.getContext().resources.getString(R.string.loginError)
                        }

                        Timber.e(inputAsString.toString())

                        // Newlines are removed, not replaced; for example "Bad\ncredentials"
                        // becomes "Badcredentials".
                        view.showErrorMessage(responseErrorMessage.replace("\n", ""))
                    }
                    else -> {
                        view.showErrorMessage(view.getContext().resources.getString(R.string.loginError))
                    }
                }
            }
            else -> {
                view.showErrorMessage(view.getContext().resources.getString(R.string.loginError))
            }
        }
    }

    /**
     * Unlike the field and login clicks, this click is not throttled.
     */
    private fun forgotPasswordDisposable(): Disposable = view.actionForgotPasswordClick()
            .subscribe {
                view.openForgotPasswordWebPage()
            }

    /**
     * Scrolls to the bottom on every keyboard emission, whatever value it carries.
     */
    private fun keyboardObserver(): Disposable = keyboardObserver
            .listen()
            .subscribe(Consumer {
                view.scrollToBottom()
            })

    private fun becomeBGDisposable(): Disposable = view.actionBecomeBGClick()
            .subscribe {
                view.openBecomeBGdWebPage()
            }

    /**
     * Focusing the login button first takes focus away from the fields before their errors are
     * updated.
     */
    private fun validateFields(username: String, password: String): Boolean {
        view.focusLoginButton()

        // When both fields are invalid, both errors are set and the method returns at once.
        if (!ValidatorUtil.isValidUsername(username.trim()) && !ValidatorUtil.isValidPassword(password)) {
            view.checkErrorMessageVisibility()
            view.setEmailError()
            view.setPasswordError()
            return false
        } else
            view.clearUsernameError()

        // Both errors are cleared here so that each check below sets only its own error. For
        // example, a valid username with a bad password ends with only the password error showing.
        view.clearPasswordError()

        if (!ValidatorUtil.isValidUsername(username.trim())) {
            view.checkErrorMessageVisibility()
            view.setEmailError()
            return false
        } else
            view.clearUsernameError()

        if (!ValidatorUtil.isValidPassword(password)) {
            view.checkErrorMessageVisibility()
            view.setPasswordError()
            return false
        } else {
            view.clearPasswordError()
            return true
        }
    }

    /**
     * Both callbacks run on the network scheduler. Success turns on the OneSignal subscription,
     * and failure is only logged, so login itself does not depend on this call.
     */
    private fun registerDevice(deviceToken: String, accessToken: String): Disposable {
        return userApi.registerDeviceForNotifications(RegisterDeviceResponse(deviceToken, 1))
                .observeOn(rxSchedulers.network())
                .doOnError {
                    val execute = it as HttpException
                    val inputAsString = execute.response().errorBody()
                    if (inputAsString != null) {
                        Timber.e(JSONObject(inputAsString.string()).toString())
                    }
                }
                .subscribe ({
                    OneSignal.setSubscription(true)
                }, {
                    Timber.e(it.localizedMessage)
                })
    }

    /**
     * In the login filter this runs only after validateFields returns true, because &&
     * short-circuits.
     */
    fun checkInternetConnection(): Boolean {
        if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            return false
        }
        return true
    }

    /**
     * Reads the remember-me preference once, at creation.
     */
    private fun observeRememberMeState(): Disposable {
        return Observable.just(userService.getRememberMePref())
                .observeOn(rxSchedulers.androidUI())
                .filter {
                    // When the preference is false, the fields are cleared, the box is unchecked
                    // and the stream ends there.
                    if (!it) {
                        view.clearFields()
                        view.uncheckRememberMe()
                    }

                    it
                }
                .flatMap { userDataRepository.getUserData().toObservable() }
                .subscribe {
                    if (it != null) {
                        // Null username or password values are filled in as empty strings.
                        view.completeCredentials(it.username ?: "", it.password ?: "")
                    }
                }
    }

    /**
     * Intentionally does nothing, since this is already the login screen.
     */
    override fun showLoginScreen() {
    }

    /**
     * Each toggle is saved right away. A successful login saves the current value again in
     * saveUserDetailsAndDeviceToken.
     */
    private fun observeRememberMeClickActions(): Disposable {
        return view.onRememberMeValueChanged()
                .subscribe {
                    userService.saveRememberMeOption(view.getRememberMeValue())
                }
    }
}
