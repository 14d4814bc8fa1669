/*
 * Logs only the error's localized message through Timber at error level, with no stack trace.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object NewPageErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
