/*
 * Carries one connectivity flag, false when built without an argument.
 */
package com.velmeria.android.utils.events

data class InternetConnectionEvent(val isConnectedToInternet: Boolean = false)
