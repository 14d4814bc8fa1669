/*
 * OneSignal extender that logs the body of each incoming notification and reports it as handled.
 */
package com.velmeria.android.services.notification

import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import timber.log.Timber

class OsNotificationService : NotificationExtenderService() {
    override fun onNotificationProcessing(notification: OSNotificationReceivedResult): Boolean {
        Timber.e(notification.payload?.body.toString())
        notification.payload?.additionalData?.opt("id")?.toString()
        // Returning true tells OneSignal this service handled the notification, so the SDK shows
        // none itself.
        return true
    }
}
