/*
 * Logs screen-view events to Firebase Analytics. The companion holds the screen names that callers
 * pass in as the screen name parameter.
 */
package com.velmeria.android.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsUtil {

    companion object {

        /**
         * Each value is sent as-is as the screen name, so renaming one changes how that screen
         * appears in analytics.
         */
        const val TASKS_FRAGMENT = "Tasks Screen"
        const val NOTIFICATIONS_FRAGMENT = "Notifications Screen"
        const val ORDERS_FRAGMENT = "Orders Screen"
        const val GROWTH_FRAGMENT = "Growth Screen"
        const val MY_ACCOUNT_FRAGMENT = "My Account Screen"
        const val LOGIN_SCREEN = "Login Screen"
        const val SPLASH_SCREEN = "Splash Screen"
        const val RESCHEDULE_DIALOG = "Reschedule Dialog"
        const val ADD_TASK_FRAGMENT = "Add Task Screen"
        const val TASK_DIALOG = "Task Dialog"
        const val CUSTOMERS_FRAGMENT = "Customers Screen"
        const val TEAMS_FRAGMENT = "Teams Screen"
        const val GOALS_SETTINGS_FRAGMENT = "Goals Settings Screen"
        const val SEE_GOALS_PROGRESS_SCREEN = "See Goals Progress Screen"
        const val SEE_CUSTOMERS_DETAILS_SCREEN = "See Customer Details Screen"
        const val DASHBOARD_GOAL_FRAGMENT = "Dashboard Goal Screen"
    }

    /**
     * Builds a Bundle holding only SCREEN_NAME and logs it as a SCREEN_VIEW event. The instance
     * keeps no state, so any instance gives the same result.
     */
    fun startAnalyticsForSpecificScreen(context: Context, screenName: String){
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

}
