/*
 * Provides the login screen's view, keyboard observer and presenter to Dagger, each under
 * LoginScope so one component holds one instance of each. The presenter receives that same scoped
 * view and observer, plus a new CompositeDisposable. It also gets a show-error flag read from the
 * launching activity's intent.
 */
package com.velmeria.android.screens.loginScreen

import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver

import io.reactivex.disposables.CompositeDisposable

@Module
class LoginModule(private val activity: LoginActivity) {

    @LoginScope
    @Provides
    fun view(): LoginView = LoginView(activity)

    /**
     * Built from the activity the module holds, so it lives only as long as that activity's
     * component.
     */
    @LoginScope
    @Provides
    fun keyboardObserver(): TedRxKeyboardObserver = TedRxKeyboardObserver(activity)

    /**
     * The error flag is read once when the presenter is first provided and is false when the
     * intent lacks the extra.
     */
    @LoginScope
    @Provides
    fun presenter(
        view: LoginView,
        rxSchedulers: RxSchedulers,
        userService: UserService,
        api: UserApi,
        settingsApi: SettingsApi,
        sharedPrefUtil: SharedPrefUtil,
        rxBus: RxBus,
        userDataRepository: UserDataRepository,
        firebaseAnalyticsUtil: FirebaseAnalyticsUtil,
        keyboardObserver: TedRxKeyboardObserver
    ): LoginPresenter =
        LoginPresenter(
            view,
            rxSchedulers,
            userService,
            api,
            settingsApi,
            sharedPrefUtil,
            CompositeDisposable(),
            rxBus,
            userDataRepository,
            activity.intent.getBooleanExtra(LoginActivity.SHOW_ERROR_MESSAGE, false),
            firebaseAnalyticsUtil,
            keyboardObserver
        )
}
