/*
 * Provides the account screen's view and presenter to MyAccountComponent, both under
 * MyAccountScope, so one component instance creates one of each. The view gets the fragment and
 * shared preferences. The presenter gets that same view plus the schedulers, APIs, user storage,
 * event bus, context, error handler and analytics helper, all taken from AppComponent.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount

import android.content.Context

import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.exception.ErrorHandler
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
class MyAccountModule(private val activity: MyAccountFragment) {

    @Provides
    @MyAccountScope
    fun view(sharedPrefUtil: SharedPrefUtil): MyAccountView {
        return MyAccountView(activity, sharedPrefUtil)
    }

    @Provides
    @MyAccountScope
    fun presenter(view: MyAccountView, rxSchedulers: RxSchedulers, userApi: UserApi,
                  settingsApi: SettingsApi, userService: UserService, userDataRepository: UserDataRepository,
                  rxBus: RxBus, context: Context, errorHandler: ErrorHandler,
                  firebaseAnalyticsUtil: FirebaseAnalyticsUtil): MyAccountPresenter {
        // Each presenter built here receives its own new CompositeDisposable, not one shared
        // through the graph.
        val disposables = CompositeDisposable()
        return MyAccountPresenter(view, rxSchedulers, disposables, userApi, settingsApi, userService,
            userDataRepository, rxBus, context, errorHandler, firebaseAnalyticsUtil)
    }
}
