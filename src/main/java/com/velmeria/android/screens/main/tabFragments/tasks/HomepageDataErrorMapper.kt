/*
 * Turns a NoContentException into an empty default HomepageGoalsResponse so the stream carries on
 * with a value, and rethrows any other Throwable so it stays an error.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.api.exception.NoContentException
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import io.reactivex.functions.Function

internal object HomepageDataErrorMapper : Function<Throwable, HomepageGoalsResponse> {
    override fun apply(it: Throwable): HomepageGoalsResponse {
        // No content: return default data, rethrow anything else
        if (it is NoContentException) return HomepageGoalsResponse()

        throw it
    }
}
