/*
 * Error consumer with an empty body, so errors are neither logged nor acted upon.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import io.reactivex.functions.Consumer

// Errors are ignored
internal object SaveLocalTaskTrackerErrorConsumer : Consumer<Throwable> {
    override fun accept(ignore: Throwable)  {
    }
}
