/*
 * Groups the timezone, language and Notification categories returned for notification settings.
 * The constructor default for the category list is an empty list.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

class NotificationSettings(
        var timezone: String = "",
        var language: String = "",
        @SerializedName("notification_categories")
        var notificationCategories: List<Notification> = ArrayList(),
        @SerializedName("language_code")
        var languageCode: String = ""
)
