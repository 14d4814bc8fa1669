/*
 * Logs only the error's localized message via Timber at error level and omits the stack trace.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object UpdateModifiedTaskPageErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
