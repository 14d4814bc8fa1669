/*
 * Task change body; both fields default to null, and the start date is a string.
 */
package com.velmeria.android.data.api.request

import com.google.gson.annotations.SerializedName

data class TaskUpdate(
    var status: Int? = null,
    @SerializedName("start_date")
    var startDate: String? = null,
)
