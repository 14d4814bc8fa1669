/*
 * Pairs a nullable period id with a month name, both read from JSON.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

class GoalsDashboardMonth(@SerializedName("period_id") var periodId: Int? = null,
                          @SerializedName("month_name") var monthName: String = "")
