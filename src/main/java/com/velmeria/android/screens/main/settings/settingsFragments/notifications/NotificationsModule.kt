/*
 * Dagger module that creates the notifications view from the fragment and builds the presenter
 * from that view plus app-level dependencies.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.notifications

import android.content.Context

import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class NotificationsModule(private val activity: NotificationsFragment) {

    @NotificationsScope
    @Provides
    fun view() = NotificationsView(activity)

    /**
     * Both providers are scoped, so the presenter receives the same view instance that is injected
     * into the fragment, and each presenter gets its own new CompositeDisposable.
     */
    @NotificationsScope
    @Provides
    fun presenter(
        view: NotificationsView,
        rxSchedulers: RxSchedulers,
        settingsApi: SettingsApi,
        userDataRepository: UserDataRepository,
        rxBus: RxBus,
        context: Context,
        firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    ) = NotificationsPresenter(
        view,
        rxSchedulers,
        CompositeDisposable(),
        settingsApi,
        userDataRepository,
        rxBus,
        context,
        firebaseAnalyticsUtil
    )
}
