/*
 * Wraps a list of UserGoal sent under the JSON key goals.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

class GoalsBody(@SerializedName("goals") var goalId: List<UserGoal> = arrayListOf() )
