/*
 * Firebase messaging service that logs the notification title of incoming messages at debug level
 * and each new registration token at error level.
 */
package com.velmeria.android.services.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class NotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {

        }

        // Only messages carrying a notification title are logged.
        if (remoteMessage.notification?.title != null) {
            Timber.d("FCM ${remoteMessage.notification?.title ?: null}")
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Timber.e("Firebase Token --->$newToken")
    }
}
