/*
 * Bus payload that names the activity to finish and the toast text ErrorHandler shows.
 */
package com.velmeria.android.data.api.exception

import android.app.Activity

data class ExpireTokenEvent(
    var activity: Activity,
    var message: String
)
