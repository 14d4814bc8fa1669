/*
 * OneSignal extender that suppresses notifications when no user is logged in and otherwise
 * displays them itself, copying an integer task id from the payload's additional data into the
 * notification extras. Each call builds a fresh Dagger component to inject the presenter, and this
 * must happen before the login check.
 */
package com.velmeria.android.services.notificationExtender

import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.velmeria.android.application.VelmeRiaApp
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import org.json.JSONException
import javax.inject.Inject

class NotificationExtender : NotificationExtenderService() {

    @Inject
    lateinit var presenter: NotificationExtenderPresenter

    override fun onNotificationProcessing(notification: OSNotificationReceivedResult): Boolean {
        DaggerNotificationExtenderComponent.builder()
            .appComponent(VelmeRiaApp.appComponent(applicationContext))
            .notificationExtenderModule(NotificationExtenderModule(this))
            .build()
            .inject(this)

        val isUserLoggedIn = presenter.isUserLoggedIn()
        // Returning true tells OneSignal the notification is handled, so nothing is shown.
        if (!isUserLoggedIn) return true //don't show any notification

        val data = notification.payload.additionalData

        val overrideSettings = OverrideSettings()
        // The extender runs when the notification is built and replaces the builder's extras with
        // a bundle that stays empty unless a task id qualifies.
        overrideSettings.extender = NotificationCompat.Extender { builder ->
            val extras = Bundle()

            if(data != null) {
                // The id is copied only when present, non-empty as text and stored as a JSON
                // integer; for example 42 is copied, while "42" or 4.2 is not.
                if (data.has(TASK_ID_KEY) && data.get(TASK_ID_KEY).toString().isNotEmpty() && data.get(
                        TASK_ID_KEY) is Int) {
                    try {
                        extras.putInt(TASK_ID_KEY, data.getInt(TASK_ID_KEY))
                    } catch (e: JSONException) {
                    }

                }

            }
            builder.setExtras(extras)
                builder
        }
        displayNotification(overrideSettings)
        return false
    }

    companion object {
        /**
         * Used both as the payload key and as the extras key, so code reading the notification
         * extras looks up the same name.
         */
        const val TASK_ID_KEY: String = "task_id"
    }
}
