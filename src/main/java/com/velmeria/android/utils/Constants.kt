/*
 * Holds app-wide compile-time values: web links, preference and bundle keys, HTTP status codes,
 * timing values, page sizes and the default language, all read directly by name.
 */
package com.velmeria.android.utils

object Constants {

    const val LINK_REGISTER_BG = "https://www.member-portal.example/CorpOrphan/enrollment"
    const val LINK_FORGOT_PASSWORD = "https://www.member-portal.example/account/forgotpassword"
    const val APP_NAME = "VelmeRia"
    const val KEY_CUSTOMER = "key_customer"
    const val MAX_VALUE = 2000
    const val SET_GOALS_FRAGMENT = "SET_GOALS_FRAGMENT"
    /**
     * These match the HTTP status codes 401 and 403, for comparison with response codes.
     */
    const val UNAUTHORIZED = 401
    const val FORBIDDEN = 403
    const val MAX_TIMEOUT: Long = 20000
    const val KEY_USER_LANGUAGE = "key_user_language"
    const val DUMMY_CHAR_TO_REPLACE_SPACE = '@'
    const val BUTTON_DELAY_DURATION = 1L
    const val MAX_VALUE_PRV = 1000000
    const val EMPTY = ""
    const val DEFAULT_LANGUAGE = "en_US"
    const val DEBOUNCE_DURATION: Long = 300
    const val TASKS_PER_PAGE = 50

    /**
     * DEBOUCE_DURATION (3) is a separate constant from DEBOUNCE_DURATION (300), and the two are
     * not interchangeable.
     */
    const val DEBOUCE_DURATION: Long = 3
    const val DEFAULT_ELEVATION_VALUE = 30.0f

    const val KEY_GOALS_PROGRESS_TEAM_MEMBER = "key_goals_progress_client"

    const val REDIRECT_TO_SET_GOALS = "goal_settings"
    /**
     * The page size for orders (20) differs from the one for tasks (50).
     */
    const val ORDERS_PER_PAGE = 20
    const val GOALS_KEY = "GOALS"

    // Notifications //
    const val BROADCAST_NOTIFICATION = "BROADCAST_NOTIFICATION"

    // Animations //
    const val ANIMATION_DURATION_DASHBOARD_GOALS = 700L

    // Dashboard Goals Fragment //
    const val GOALS_DASHBOARD_FRAGMENT_TAG = "GOALS_DASHBOARD_FRAGMENT"
}
