/*
 * Writes only the Throwable's localized message to Timber at error level, leaving out the stack
 * trace.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object RescheduleTaskErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
