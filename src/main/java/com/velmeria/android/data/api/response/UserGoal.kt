/*
 * Gson-mapped user goal: JSON "id" fills goalId, and each target field defaults to zero.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

class UserGoal(

    @SerializedName("id")
    var goalId: Int? = 0,

    @SerializedName("prv_target")
    var prvTarget: Float = 0f,

    @SerializedName("recruitment_target")
    var recruitsTarget: Int? = 0,

    @SerializedName("events_target")
    var eventsTarget: Int? = 0,

    )
