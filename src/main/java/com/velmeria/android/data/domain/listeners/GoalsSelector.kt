/*
 * Lets a caller open the goals dashboard with a goals response, or open goal setting.
 */
package com.velmeria.android.data.domain.listeners

import com.velmeria.android.data.api.response.HomepageGoalsResponse

interface GoalsSelector {

	fun goToGoalsDashboard(goals: HomepageGoalsResponse)

	fun goToSetGoalsFragment()
}
