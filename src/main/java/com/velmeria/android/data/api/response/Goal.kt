/*
 * Holds one goal's progress as Gson maps it from JSON: its label, type, event count, remaining,
 * completed and percent figures, plus a translated label.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * hasAnimation has no SerializedName, so Gson matches it by its field name; it is the only var,
 * while every other field is read-only.
 */
data class Goal(@SerializedName("goal_label") val goalLabel: String? = null,
                @SerializedName("goal_type") val goalType: String? = null,
                @SerializedName("count_events") val countEvents: Int? = null,
                @SerializedName("remaining_events") val remainingEvents: Int? = null,
                @SerializedName("completed_events") val completedEvents: Int? = null,
                @SerializedName("percent_events") val percentEvents: Int? = null,
                @SerializedName("goal_translated") val goalTranslated: String? = null,
                var hasAnimation: Boolean = false
)
