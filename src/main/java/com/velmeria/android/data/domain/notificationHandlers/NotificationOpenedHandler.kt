/*
 * Turns an opened OneSignal notification into a launch of MainActivity, copying the notification's
 * task_id into the intent only when it is an Int.
 */
package com.velmeria.android.data.domain.notificationHandlers

import android.content.Context
import android.content.Intent

import com.velmeria.android.screens.main.MainActivity
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

import org.json.JSONException
import org.json.JSONObject

// Called when a notification is opened; starts MainActivity, passing the task id if present.
class NotificationOpenedHandler(var context: Context) :
    OneSignal.NotificationOpenedHandler {

    companion object {
        const val TASK_ID_KEY = "task_id"
    }

    override fun notificationOpened(result: OSNotificationOpenResult) {
        val data: JSONObject? = result.notification.payload.additionalData

        val notificationIntent = Intent(context, MainActivity::class.java)
        // NEW_TASK is needed because the context may not be an Activity, and REORDER_TO_FRONT
        // brings a running MainActivity forward instead of stacking a new one.
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

        data?.let {
            // The key must exist and its string form must be non-empty, so a JSON null or an empty
            // string adds no extra.
            if (data.has(TASK_ID_KEY) && data.get(TASK_ID_KEY).toString().isNotEmpty()) {
                val id = data.get(TASK_ID_KEY)
                // Only an Int is accepted, so a string value such as "42" is skipped rather than
                // parsed.
                if (id is Int) {
                    try {
                        // A JSONException here is swallowed, and the activity still starts without
                        // the extra.
                        val idInt: Int = data.getInt(TASK_ID_KEY)
                        notificationIntent.putExtra(TASK_ID_KEY, idInt)
                    } catch (jsonException: JSONException) {
                    }
                }
            }
        }
        context.startActivity(notificationIntent)
    }
}
