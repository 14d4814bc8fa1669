/*
 * Error consumer with an empty body, so the error is dropped with nothing logged.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer

// Errors are ignored
internal object UpdateTaskAfterTimeErrorConsumer : Consumer<Throwable> {
    override fun accept(ignore: Throwable)  {
    }
}
