/*
 * Dagger module that builds the main screen's view, keyboard observer and presenter from the
 * MainActivity given to its constructor. Each provider is MainScope-scoped, so one instance of
 * each exists per component. The presenter receives the view and observer from this module plus
 * the injected APIs, storage, scheduler, bus and error handler.
 */
package com.velmeria.android.screens.main

import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers
import dagger.Module
import dagger.Provides
import gun0912.tedkeyboardobserver.TedRxKeyboardObserver
import io.reactivex.disposables.CompositeDisposable

@Module
class MainModule(private val activity: MainActivity) {

    @MainScope
    @Provides
    fun view(): MainView = MainView(activity)

    /**
     * Bound to this activity. The same scoped instance is handed to the presenter below.
     */
    @MainScope
    @Provides
    fun keyboardObserver(): TedRxKeyboardObserver = TedRxKeyboardObserver(activity)

    /**
     * Each presenter gets a fresh CompositeDisposable. languageCode is null when the activity has
     * no intent or the intent lacks the "key_user_language" extra.
     */
    @MainScope
    @Provides
    fun presenter(
        view: MainView,
        userApi: UserApi,
        tasksApi: TasksApi,
        settingsApi: SettingsApi,
        userDataRepository: UserDataRepository,
        userService: UserService,
        sharedPrefUtil: SharedPrefUtil,
        rxSchedulers: RxSchedulers,
        rxBus: RxBus,
        errorHandler: ErrorHandler,
        keyboardObserver: TedRxKeyboardObserver
    ): MainPresenter =
        MainPresenter(
            view = view,
            userApi = userApi,
            rxSchedulers = rxSchedulers,
            tasksApi = tasksApi,
            settingsApi = settingsApi,
            userDataRepository = userDataRepository,
            userService = userService,
            sharedPrefUtil = sharedPrefUtil,
            compositeDisposables = CompositeDisposable(),
            rxBus = rxBus,
            errorHandler = errorHandler,
            keyboardObserver = keyboardObserver,
            languageCode = activity.intent?.getStringExtra("key_user_language")
        )

}
