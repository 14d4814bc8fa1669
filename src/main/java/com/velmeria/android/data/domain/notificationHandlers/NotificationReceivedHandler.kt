/*
 * Logs the id of each received OneSignal notification and publishes the whole OSNotification
 * object on the shared RxBus for its subscribers.
 */
package com.velmeria.android.data.domain.notificationHandlers

import android.content.Context

import com.velmeria.android.utils.rx.RxBus
import com.onesignal.OSNotification
import com.onesignal.OneSignal

import timber.log.Timber

// Called when a notification is received; forwards it on the RxBus.
class NotificationReceivedHandler(val context: Context, val rxBus: RxBus) :
    OneSignal.NotificationReceivedHandler {

    override fun notificationReceived(notification: OSNotification) {
        // This is logged at error level even though nothing has failed.
        Timber.e("OneSignalExample: NotificationID received: ${notification.payload.notificationID}")
        rxBus.send(notification)
    }
}
