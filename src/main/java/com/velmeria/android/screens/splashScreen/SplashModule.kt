/*
 * Supplies the splash screen's view and presenter, both in SplashScope, so one component hands the
 * activity the same SplashView instance that its presenter receives. The view is built from the
 * activity passed to the constructor. The presenter takes that view plus schedulers, repositories,
 * APIs, preferences, bus and analytics objects, which must come from the parent AppComponent
 * because this module does not provide them.
 */
package com.velmeria.android.screens.splashScreen

import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.database.repository.UpdatedTasksRepository
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class SplashModule(private val activity: SplashActivity) {


    @SplashScope
    @Provides
    fun view(): SplashView
            = SplashView(activity)


    @SplashScope
    @Provides
    fun presenter(
            view: SplashView,
            rxSchedulers: RxSchedulers,
            userDataRepository: UserDataRepository,
            updatedTasksRepository: UpdatedTasksRepository,
            userService: UserService,
            tasksApi: TasksApi,
            settingsApi: SettingsApi,
            userApi: UserApi,
            sharedPreferences: SharedPrefUtil,
            rxBus: RxBus,
            firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    ): SplashPresenter {
        // A new CompositeDisposable is created here rather than injected, so each presenter owns
        // its own container for subscriptions.
        return SplashPresenter(view,
                rxSchedulers,
                userDataRepository,
                updatedTasksRepository,
                userService,
                tasksApi,
                settingsApi,
                userApi,
                sharedPreferences,
                CompositeDisposable(),
                rxBus,
                firebaseAnalyticsUtil

        )
    }


}
