/*
 * Order counts for the previous and current month. The _2 getters return 0 wherever JSON left a
 * count null.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

class TotalOrders(
    @SerializedName("total_previous_month")
    var totalPreviousMonth: Int? = 0,

    @SerializedName("total_current_month")
    var totalCurrentMonth: Int? = 0,
) {
    val totalPreviousMonth_2: Int get() = totalPreviousMonth ?: 0

    val totalCurrentMonth_2: Int get() = totalCurrentMonth ?: 0
}
