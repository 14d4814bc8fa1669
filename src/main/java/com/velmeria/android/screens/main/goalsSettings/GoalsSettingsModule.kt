/*
 * Dagger module that provides the goals-settings view and presenter under AddTaskScope, built
 * around the fragment passed to its constructor. Dagger builds the view from SharedPrefUtil first
 * and then passes it into the presenter.
 */
package com.velmeria.android.screens.main.goalsSettings

import android.content.Context

import com.velmeria.android.data.api.GoalSettingsApi
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

@Module
class GoalsSettingsModule(private val activity: GoalsSettingsFragment) {
    @Provides
    @AddTaskScope
    fun view(sharedPref: SharedPrefUtil): GoalsSettingsView = GoalsSettingsView(activity, sharedPref)

    /**
     * Each presenter gets its own new CompositeDisposable, so clearing it affects only this
     * screen's subscriptions.
     */
    @Provides
    @AddTaskScope
    fun presenter(view: GoalsSettingsView, rxSchedulers: RxSchedulers, context: Context, goalsSetingApi: GoalSettingsApi, rxBus: RxBus, firebaseAnalyticsUtil: FirebaseAnalyticsUtil): GoalsSettingsPresenter = GoalsSettingsPresenter(view, rxSchedulers, CompositeDisposable(), context, goalsSetingApi, rxBus, firebaseAnalyticsUtil)
}
