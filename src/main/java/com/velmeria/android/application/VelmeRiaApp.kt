/*
 * Bootstraps the process: on creation it stores itself in a static holder, builds the Dagger
 * graph, takes the notification handlers and user service from it, and passes those handlers to
 * OneSignal. It then watches its own activities, clearing OneSignal notifications when one is
 * destroyed while a device token exists and the keep-logged flag is off. Locale handling sits
 * around the context: attachBaseContext gives LanguageChangerUtils a preference helper before the
 * graph exists, and getApplicationContext and onConfigurationChanged apply the chosen
 * localization.
 */
package com.velmeria.android.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import com.facebook.stetho.Stetho
import com.google.firebase.analytics.FirebaseAnalytics
import com.velmeria.android.application.builder.AppComponent
import com.velmeria.android.application.builder.AppModule
import com.velmeria.android.application.builder.DaggerAppComponent
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.data.domain.notificationHandlers.NotificationOpenedHandler
import com.velmeria.android.data.domain.notificationHandlers.NotificationReceivedHandler
import com.velmeria.android.utils.NetworkMonitor
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.languageChanger.LanguageChangerUtils
import com.onesignal.OneSignal

import java.util.Calendar

class VelmeRiaApp : Application(), Application.ActivityLifecycleCallbacks {

    companion object {

        const val BUILD_VERSION_PRODUCTION = "prod"
        const val BUILD_VERSION_DEVELOP = "develop"

        /**
         * Assigned in onCreate and read through a synchronized getter; it is null until onCreate
         * has run.
         */
        @get:Synchronized
        var instance: VelmeRiaApp? = null
            private set

        var startTime : Calendar? = Calendar.getInstance()

        /**
         * Reaches the graph through the given context's application object, so any Activity or
         * Service context works, but it throws if the component has not been built yet, because
         * getAppComponent uses !!.
         */
        fun appComponent(context: Context): AppComponent {
            return (context.applicationContext as VelmeRiaApp).getAppComponent()
        }

        var appComponent: AppComponent? = null
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var notificationReceivedHandler: NotificationReceivedHandler
    private lateinit var notificationOpenedHandler: NotificationOpenedHandler
    private lateinit var userService: UserService

    override fun onCreate() {
        super.onCreate()
        instance = this

        // initComponent has to run first, because initOneSignalPushNotifications and
        // onActivityDestroyed read the lateinit fields it assigns, and reading them earlier throws
        // UninitializedPropertyAccessException.
        initComponent()
        initTimber()
        initTestFairy()
        initOneSignalPushNotifications()
        registerActivityLifecycleCallbacks(this)
        Stetho.initializeWithDefaults(this)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        NetworkMonitor(this).startNetworkCallback()
    }

    protected fun getAppComponent(): AppComponent {
        return appComponent!!
    }

    private fun initComponent() {
        appComponent = DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .build()

        appComponent?.let {
            notificationReceivedHandler = it.notificationReceived()
            notificationOpenedHandler = it.notificationOpened()
            userService = it.userRepository()

            // Replaces the helper set in attachBaseContext with the graph's app-scoped instance,
            // so locale code and injected code share one object.
            LanguageChangerUtils.sharedPrefUtil = it.sharePref()
        } ?: run {
            LanguageChangerUtils.sharedPrefUtil = SharedPrefUtil(this)
        }
    }

    private fun initTimber() {
    }

    private fun initOneSignalPushNotifications() {
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(notificationReceivedHandler)
                .setNotificationOpenedHandler(notificationOpenedHandler)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()
    }

    private fun initTestFairy() {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Fires for every destroyed activity, including ones recreated on a configuration change, so
     * notifications are cleared whenever a token is stored and keep-logged is unchecked.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (userService.getDeviceToken() != null && !userService.getKeepLoggedCheck()) {
            OneSignal.clearOneSignalNotifications()
        }
    }

    /**
     * attachBaseContext runs before onCreate, so the helper is built from the raw base context
     * here, before the Dagger graph exists.
     */
    override fun attachBaseContext(base: Context) {
        LanguageChangerUtils.sharedPrefUtil = SharedPrefUtil(base)
        super.attachBaseContext(base)
    }

    /**
     * Applies the app's chosen language again on top of the configuration the system just
     * delivered.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageChangerUtils.applyLocalizationContext(this)
    }

    /**
     * Each call first records the locale of the unwrapped context's configuration as the default
     * language, then returns the context produced by LanguageChangerUtils.
     */
    override fun getApplicationContext(): Context {
        val context = super.getApplicationContext()
        LanguageChangerUtils.setDefaultLanguage(LanguageChangerUtils.getLocaleFromConfiguration(context.resources.configuration))
        return LanguageChangerUtils.applyLocalizationContext(super.getApplicationContext())
    }

    override fun onTerminate() {
        super.onTerminate()

        NetworkMonitor(this).stopNetworkCallback()
    }
}
