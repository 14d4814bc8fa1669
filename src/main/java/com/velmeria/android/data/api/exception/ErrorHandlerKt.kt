/*
 * Length in seconds of the throttle window for token-expiry events in ErrorHandler.
 */
@file:JvmName("ErrorHandlerKt")

package com.velmeria.android.data.api.exception

const val TIME_TO_HANDLE_EVENTS = 5L
