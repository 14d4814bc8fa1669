/*
 * Sends only the error's localized message to Timber at error level, so no stack trace is
 * recorded.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object  SetHomepageDataErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error.localizedMessage)
    }
}
