/*
 * Maps the "available_statuses" JSON object to a string-keyed map named filters.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

class OrderAvailableStatuses(
    @SerializedName("available_statuses")
    var filters: Map<String, String>,
)
