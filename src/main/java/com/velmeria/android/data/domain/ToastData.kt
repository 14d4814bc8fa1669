/*
 * Pairs a Context with a message string, the two values a toast is built from.
 */
package com.velmeria.android.data.domain

import android.content.Context

data class ToastData(
    var context: Context,
    var message: String
)
