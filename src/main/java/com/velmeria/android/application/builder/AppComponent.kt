/*
 * Declares the application-wide Dagger graph: it joins the listed modules under AppScope and
 * exposes their bindings as provision methods. VelmeRiaApp builds it once with an AppModule that
 * carries the application context and keeps it in a static field. Other code reaches it through
 * VelmeRiaApp.appComponent(context) and calls these methods to get shared instances. Providers in
 * the modules shown here are AppScope-scoped, so their bindings yield one instance per component.
 */
package com.velmeria.android.application.builder

import android.content.Context

import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.GoalSettingsApi
import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.database.AppDatabase
import com.velmeria.android.data.database.repository.UpdatedTasksRepository
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.data.domain.notificationHandlers.NotificationOpenedHandler
import com.velmeria.android.data.domain.notificationHandlers.NotificationReceivedHandler
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Component

import retrofit2.Retrofit

/**
 * Every dependency these methods need, such as Context or SharedPrefUtil, must have a provider
 * among these modules, or Dagger fails at compile time.
 */
@AppScope
@Component(modules = [
    AppModule::class,
    DatabaseServiceModule::class,
    RxModule::class,
    RestServiceModule::class,
    GsonModule::class,
    NetworkModule::class,
    SharedPrefModule::class,
    NotificationHandlerModule::class,
    AuthorizationModule::class,
    FirebaseAnalyticsUtilModule::class])
interface AppComponent {
    fun context(): Context
    fun appDatabase(): AppDatabase

    /**
     * Unqualified Retrofit; the authorization module's instance is qualified as RetrofitAuth and
     * is not exposed here.
     */
    fun retrofit(): Retrofit

    fun tasksApi(): TasksApi
    fun userApi(): UserApi
    fun goalsApi(): GoalsApi
    fun settingsApi(): SettingsApi
    fun goalsSettingsApi(): GoalSettingsApi
    fun businessApi(): BusinessApi

    fun userDataRepository(): UserDataRepository
    /**
     * Returns the UserService binding, the same object VelmeRiaApp keeps as userService.
     */
    fun userRepository(): UserService
    fun updatedTasksRepository(): UpdatedTasksRepository
    fun rxBus(): RxBus
    fun rxSchedulers(): RxSchedulers

    /**
     * Built by NetworkModule around the app's RxBus.
     */
    fun errorHandler(): ErrorHandler
    fun notificationOpened(): NotificationOpenedHandler
    fun notificationReceived(): NotificationReceivedHandler
    fun sharePref(): SharedPrefUtil
    fun firebaseAnalytisUtil(): FirebaseAnalyticsUtil
}
