/*
 * Notification settings body. Categories default to an empty list, language and timezone to empty
 * strings, and training status to null.
 */
package com.velmeria.android.data.api.request

import com.google.gson.annotations.SerializedName

class UpdateNotifications(
    @SerializedName("notification_categories")
    var notificationCategories: List<Int>? = arrayListOf(),
    var timezone: String = "",
    @SerializedName("training_status")
    var trainingStatus: Int? = null,
    var language : String? = ""
)
